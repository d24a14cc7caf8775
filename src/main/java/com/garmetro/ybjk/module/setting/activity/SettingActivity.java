/*
 * Settings screen that binds its rows, shows the push-notification state in a switch and routes
 * every row click through one onClick switch. The cache directory is measured on a worker thread,
 * and the result is passed to updateHandler, which writes the label on the main thread. Logging
 * out stores "0" under the current-user keys in ExamDatabase and resets cached values. It then
 * reads the profile fields in resetUserData, posts several RxBus events and closes the screen.
 * Clearing the cache empties Glide, the internal cache and two configured directories, then sets
 * the size label directly.
 */
package com.garmetro.ybjk.module.setting.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.garmetro.mylibrary.BaseApplication;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybactionsheet.ActionSheetView;
import com.garmetro.ybactionsheet.ActionSheet.ActionSheetListener;
import com.garmetro.ybactionsheet.ActionSheet.ActionSheetParams;
import com.garmetro.ybactionsheet.ActionSheet.TextStyle;
import com.garmetro.ybalert.AlertView;
import com.garmetro.ybalert.AlertBuilder;
import com.garmetro.ybalert.AlertBuilder.AlertCallback;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.greendao.AppKv;
import com.garmetro.ybjk.module.setting.bean.RxLoginOutInfo;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjk.web.LinkWebActivity;
import com.garmetro.ybjk.widget.SwitchView;
import com.garmetro.ybjkxc.R;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

/**
 * Implementing SwitchView.OnStateChangedListener lets the push switch call toggleToOff and
 * toggleToOn here. Every view passed to setOnClickListener(this) reaches the single onClick below.
 */
public class SettingActivity extends BaseActivity implements SwitchView.OnStateChangedListener {
    private RelativeLayout praiseLayout, shareFriendLayout, appLayout, cleanCacheLayout, adviseLayout;
    private RelativeLayout aboutUsLayout, secretLayout, agreementLayout;
    private ImageView backButton;
    private TextView titleView, cacheSizeText, quitText;
    private SwitchView pushSwitch;
    private String title = "设置";
    /**
     * Byte total written by the worker thread in calculateCacheSize and read by updateHandler. It
     * grows with += from 0 for each activity instance rather than being assigned.
     */
    private int cacheSize = 0;
    private LinearLayout logoutLayout;
    /**
     * The log-off row and logoutLayout are shown only while UserInfoHelper reports a logged-in
     * user.
     */
    private RelativeLayout logOffLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initViews assigns the fields that setListeners and initData
        // dereference, so running either of those first would hit null views.
        setContentView(R.layout.activity_setting);
        initViews();
        initStatusBar();
        setListeners();
        initData();
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageView) findViewById(R.id.iv_left_1);
        praiseLayout = (RelativeLayout) findViewById(R.id.rl_dianzan);
        shareFriendLayout = (RelativeLayout) findViewById(R.id.rl_friend);
        appLayout = (RelativeLayout) findViewById(R.id.rl_app);
        cleanCacheLayout = (RelativeLayout) findViewById(R.id.rl_cleanCache);
        adviseLayout = (RelativeLayout) findViewById(R.id.rl_advise);
        aboutUsLayout = (RelativeLayout) findViewById(R.id.rl_aboutUs);
        cacheSizeText = (TextView) findViewById(R.id.tv_cache);
        pushSwitch = (SwitchView) findViewById(R.id.sv_push);
        quitText = (TextView) findViewById(R.id.tv_quit);
        logoutLayout=(LinearLayout)findViewById(R.id.ly_logout);
        secretLayout=(RelativeLayout)findViewById(R.id.rl_secret);
        agreementLayout=(RelativeLayout)findViewById(R.id.rl_agreement);
        logOffLayout=(RelativeLayout)findViewById(R.id.ly_log_off);


    }

    @Override
    protected void initStatusBar() {
        // Only when StatusBarUtils returns mode 3 is the first child of the content frame set to
        // fit system windows, which pads it for the system bars. Other modes leave the layout
        // unchanged.
        if(StatusBarUtils.getStatusBarMode(this) == 3){
            ViewGroup contentFrameLayout = (ViewGroup)this.getWindow().findViewById(android.R.id.content);
            View parentView = contentFrameLayout.getChildAt(0);
            if(parentView != null){
                parentView.setFitsSystemWindows(true);
            }
        }
    }

    @Override
    protected void initData() {
        // The switch mirrors JPush's current state, so a stopped service shows as off.
        if (JPushInterface.isPushStopped(getApplicationContext())) {
            pushSwitch.setState(false);
        } else {
            pushSwitch.setState(true);
        }

        titleView.setText(title);

        // Walking the cache directory runs off the main thread, and the result is sent as a
        // message with what == 1. The TextView itself is updated only in updateHandler, because
        // views must be changed on the main thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                calculateCacheSize();
                Message message = new Message();
                message.what = 1;
                updateHandler.sendMessage(message);
            }
        }).start();

        if (UserInfoHelper.isLoggedIn()) {
            logoutLayout.setVisibility(View.VISIBLE);
            logOffLayout.setVisibility(View.VISIBLE);
        } else {
            logoutLayout.setVisibility(View.GONE);
            logOffLayout.setVisibility(View.GONE);
    }
    }

    /**
     * A Handler built without a Looper binds to the thread that creates it, here the main thread
     * that constructs the activity. Only what == 1 is acted on, formatting cacheSize through
     * FileHelper.getFormatSize with 2 as its second argument.
     */
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                cacheSizeText.setText(FileHelper.getFormatSize(cacheSize, 2));
            }
            super.handleMessage(msg);
        }

        ;
    };

    @Override
    public void onClick(View v) {
        // Dispatch is by view id; ids not listed fall to default and are ignored.
        switch (v.getId()) {
            case R.id.ly_log_off:
                // Log-off opens a web page in LinkWebActivity with sharing turned off and records
                // one StatService click event.
                Intent intent = new Intent(mContext, LinkWebActivity.class);
                intent.putExtra("_URL", "https://portal.example/login/logoff?_ait=adv");
                intent.putExtra("is_show_share", false);
                startAnimActivity(intent);
                StatService.onEvent(mContext,"click_logoff_count","注销账号点击次数",1);
                break;
            case R.id.iv_left_1:
                animFinish();
                break;
            case R.id.rl_secret:
                intent = new Intent(mContext, LinkWebActivity.class);
                intent.putExtra("_URL", "https://portal.example/doc/secret.php?_ait=easy");
                intent.putExtra("is_show_title",false);
                intent.putExtra("is_show_share", false);
                startAnimActivity(intent);
                break;
            case R.id.rl_agreement:
                intent = new Intent(mContext, LinkWebActivity.class);
                intent.putExtra("_URL", "https://portal.example/doc/agreement.php?_ait=easy");
                intent.putExtra("is_show_title",false);
                intent.putExtra("is_show_share", false);
                startAnimActivity(intent);
                break;
            // Logout asks first: the action sheet has a hint-style warning title, one red "退出登录"
            // item and a "取消" bottom button that only dismisses.
            case R.id.tv_quit: {
                ActionSheetParams params = new ActionSheetParams();
                params.setBackgroundColor("#111111");

                TextStyle textStyle = new TextStyle();
                textStyle.applyHintStyle();
                textStyle.setText("退出后将无法继续保存你的做题记录，您确定要退出吗？");
                params.setTitleStyle(textStyle);

                TextStyle textStyle1 = new TextStyle();
                textStyle1.applyDefaultStyle();
                textStyle1.setText("退出登录");
                textStyle1.setTextColor("#ff595b");
                params.setItems(new TextStyle[]{textStyle1});

                TextStyle textStyle2 = new TextStyle();
                textStyle2.applyTitleStyle();
                textStyle2.setText("取消");
                params.setBottomStyle(textStyle2);

                params.setListener(new ActionSheetListener() {

                    @Override
                    public void onItemClick(int position, ActionSheetView actionSheet) {
                        // position is not checked because the sheet holds exactly one item.
                        actionSheet.dismiss();
                        Variable.plateBeans = null;
                        Variable.sqhCode = 0;
                        // The "current_user" entry is overwritten with "0" and given an expiry 100
                        // years after the current time.
                        AppKv appKv = new AppKv();
                        appKv.setAppKey("current_user");
                        appKv.setAppVal("0");
                        Calendar calendar = Calendar.getInstance();
                        calendar.add(Calendar.YEAR, 100);
                        appKv.setAppExp(calendar.getTime());
                        ExamDatabase.getInstance().saveAppKv(appKv);

                        // The same calendar is reused, so both entries get the identical expiry
                        // time.
                        AppKv appKv1 = new AppKv();
                        appKv1.setAppKey("current_user_sqhkey");
                        appKv1.setAppVal("0");
                        appKv1.setAppExp(calendar.getTime());
                        ExamDatabase.getInstance().saveAppKv(appKv1);

                        // The key is built from getSqh() as it reads at this point, before
                        // setLoginFlag(false) below, and it stores the logout time in
                        // milliseconds.
                        CacheUtils.putValue(UserInfoHelper.getSqh() + "_user_logout_time", System.currentTimeMillis());

                        // Setting this download timestamp to 0 resets it for whichever user logs
                        // in next.
                        CacheUtils.putValue("user_ctj_download_timestamp", 0);
                        resetUserData();
                        UserInfoHelper.setLoginFlag(false);
                        // The logout event carries the action "out", and three RxBean events with
                        // numeric codes follow. Only after these posts does animFinish close the
                        // screen.
                        RxLoginOutInfo rxLoginOutInfo = new RxLoginOutInfo();
                        rxLoginOutInfo.setAction("out");
                        RxBus.getDefault().post(rxLoginOutInfo);
                        RxBus.getDefault().post(RxBean.instance(20001, null));
                        RxBus.getDefault().post(RxBean.instance(20002, null));

                        RxBus.getDefault().post(RxBean.instance(40006));
                        animFinish();
                    }

                    @Override
                    public void onBottomClick(ActionSheetView actionSheet) {
                        actionSheet.dismiss();
                    }
                });
                // The sheet is built against this activity as its context and shown at once.
                params.build(SettingActivity.this).show();

                break;
            }
            case R.id.rl_friend:
                startActivity(new Intent(this, ShareToFriendActivity.class));
                break;
            case R.id.rl_app:
                Intent mIntent = new Intent(this, LinkWebActivity.class);
                mIntent.putExtra("_URL", "https://apps.example/appstore");
                mIntent.putExtra("_TITLE", "精品应用推荐");
                startAnimActivity(mIntent);
                break;
            case R.id.rl_advise:
                startAnimActivity(new Intent(this, FeedBackActivity.class));
                break;
            case R.id.rl_cleanCache:
                // The confirmation uses buildWithFourTexts with a title, a message and the labels
                // "取消" and "确定".
                AlertBuilder.AlertConfig actuallyCallback = new AlertBuilder.AlertConfig();
                actuallyCallback.setListener(new AlertCallback() {
                    @Override
                    public void onShow(AlertView alertView) {
                        alertView.dismiss();
                    }

                    @Override
                    public void onDismiss(AlertView alertView) {
                        // Clearing happens in the dismiss callback. Afterwards the label is set to
                        // the fixed text "0.0B" instead of being measured again.
                        alertView.dismiss();
                        clearCache();
                        cacheSizeText.setText("0.0B");
                        CustomToast.getInstance(mContext).showSuccessToast("已清除缓存");
                    }
                });
                actuallyCallback.buildWithFourTexts(mContext, "温馨提示", "您是否要清除当前应用缓存?", "取消", "确定").show();
                break;
            case R.id.rl_dianzan: {
                // An ACTION_VIEW intent with a market: URI is wrapped in a chooser, so the user
                // picks which store app opens the listing.
                Intent intent2 = new Intent();
                intent2.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("market://details?id=com.example.app");
                intent2.setData(content_url);
                mContext.startActivity(Intent.createChooser(intent2, "请选择要点赞的市场软件"));
                break;
            }
            case R.id.rl_aboutUs:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When Variable.updating is set, the screen closes itself on resume and clears the flag,
        // so the close happens once for each time the flag is set.
        if (Variable.updating) {
            this.animFinish();
            Variable.updating = false;
        }
    }

    @Override
    protected void setListeners() {
        // This registers every clickable row; a row left out here would never reach onClick.
        cleanCacheLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        pushSwitch.setOnStateChangedListener(this);
        praiseLayout.setOnClickListener(this);
        shareFriendLayout.setOnClickListener(this);
        appLayout.setOnClickListener(this);
        adviseLayout.setOnClickListener(this);
        aboutUsLayout.setOnClickListener(this);
        quitText.setOnClickListener(this);
        secretLayout.setOnClickListener(this);
        agreementLayout.setOnClickListener(this);
        logOffLayout.setOnClickListener(this);
    }

    @Override
    public void toggleToOff(View view) {
        // Push is stopped first, and only then is the switch told to change its drawn state
        // through toggleSwitch.
        JPushInterface.stopPush(getApplicationContext());
        pushSwitch.toggleSwitch(1);
    }

    @Override
    public void toggleToOn(View view) {
        // Mirror of toggleToOff: push is resumed, then the switch is updated with its own state
        // argument.
        JPushInterface.resumePush(getApplicationContext());
        pushSwitch.toggleSwitch(4);
    }

    private void clearCache() {
        // Glide's cache and the internal cache are cleared first, then the directories at
        // BaseVariable.CACHE_PATH and FILE_PATH are deleted.
        CacheUtils.clearGlideCache(getApplicationContext());
        CacheUtils.clearInternalCache(getApplicationContext());
        CacheUtils.deleteDirectory(BaseVariable.CACHE_PATH);
        CacheUtils.deleteDirectory(BaseVariable.FILE_PATH);
    }

    private void calculateCacheSize() {
        try {
            Log.d("cache", "cacheSize1:" + cacheSize);
            // Only CACHE_PATH is summed. Any exception is caught and printed, leaving cacheSize
            // unchanged, so the label shows 0 on the first load.
            cacheSize += CacheUtils.getFolderSize(new File(BaseVariable.CACHE_PATH));
            Log.d("cache", "cacheSize2:" + cacheSize);
            Log.d("cache", "cacheSize3:" + cacheSize);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //退出登录成功后重置用户相关属性
    public void resetUserData() {

        String pca = UserInfoHelper.getPca();
        int length = 1;
        // An empty pca leaves length at 1, so leng = 1 / 2 = 0. A 6-character pca gives leng = 3.
        if (!StringUtils.isEmpty(pca)) {
            length = pca.length();
        }
        int leng = length / 2;
        for (int i = 1; i <= leng; i++) {
        }

        // userJxCode stays "" unless a non-empty jxCode is stored.
        String jxCode = UserInfoHelper.getJxCode();
        String userJxCode = "";
        if (!StringUtils.isEmpty(jxCode)) {
            userJxCode = jxCode;
        }

        String sex = UserInfoHelper.getSexOrEmpty();


        String minAge = "0";
        String maxAge = "0";

        // The birthday is parsed as yyyy-MM-dd and turned into a five-year age bracket. Age 23
        // gives min 20 and max 25, so minAge is "21" and maxAge is "25".
        String birthday = UserInfoHelper.getBirthDayOrEmpty();
        if (!StringUtils.isEmpty(birthday)) {
            Date date = TimeUtils.stringToDateObject(birthday, "yyyy-MM-dd");
            int age = TimeUtils.getAgeByBirthday(date);
            int min = age / 5 * 5;
            int max = min + 5;
            minAge = String.valueOf(min + 1);
            // Values below 10 are zero-padded to two digits. Age 7 gives min 5 and max 10, so
            // minAge is "06" and maxAge is "10". Age 3 gives "01" and "05".
            if (min + 1 < 10) {
                minAge = "0" + minAge;
            }
            maxAge = String.valueOf(max);
            if (max < 10) {
                maxAge = "0" + maxAge;
            }
        }

        DeviceUtils.getDeviceId(BaseApplication.getApplication());
    }

}
