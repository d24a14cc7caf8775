/*
 * Builds and drives the app's side menu: a user header, study-progress bar, car-type and school
 * labels, a sign-in icon, a message dot, an optional banner and a list of rows that open other
 * screens. onCreateView runs initViews, setListeners and initData in that order, because the later
 * two use the view fields the first fills in. initData reads stored choices from ExamDatabase and
 * registers RxBus subscribers, which keep the header, labels and dots current when login, logout,
 * car-type or message events arrive. Sign-in and study-progress changes are saved locally first
 * and then sent to the server, with the reply updating the cached state. showTipDialog turns JSON
 * read from raw resources into a dialog or a floating image.
 */
package com.garmetro.ybjk.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.image.GlideImageUtils;
import com.garmetro.ybjk.image.ImageUtils;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.mylibrary.utils.Utils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.MainActivity;
import com.garmetro.ybjk.config.AppControlHolder;
import com.garmetro.ybjk.api.AccountApi;
import com.garmetro.ybjk.api.AppApi;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.base.BaseFragment;
import com.garmetro.ybjk.bean.UserInfo;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.greendao.AppKv;
import com.garmetro.ybjk.greendao.DrivingSchool;
import com.garmetro.ybjk.http.bean.TaskSubmitResult;
import com.garmetro.ybjk.module.collection.activity.MyCollectionActivity;
import com.garmetro.ybjk.module.common.BackstageActivity;
import com.garmetro.ybjk.module.license.activity.ChapterSelectActivity;
import com.garmetro.ybjk.module.login.activity.LoginActivity;
import com.garmetro.ybjk.module.msg.activity.MessageActivity;
import com.garmetro.ybjk.module.mycoach.activity.MyCoachActivity;
import com.garmetro.ybjk.module.myschool.activity.SchoolInfoActivity;
import com.garmetro.ybjk.module.remind.activity.RemindActivity;
import com.garmetro.ybjk.module.setting.activity.FeedBackActivity;
import com.garmetro.ybjk.module.setting.activity.PersonalInfoActivity;
import com.garmetro.ybjk.module.setting.activity.SettingActivity;
import com.garmetro.ybjk.module.setting.activity.ShareToFriendActivity;
import com.garmetro.ybjk.module.setting.bean.RxLoginOutInfo;
import com.garmetro.ybjk.module.tikusetting.activity.InitSelectSchoolActivity;
import com.garmetro.ybjk.module.tikusetting.bean.RxCarTypeSchoolInfo;
import com.garmetro.ybjk.module.tikusetting.bean.SchoolInfo;
import com.garmetro.ybjk.type.ADType;
import com.garmetro.ybjk.type.CarType;
import com.garmetro.ybjk.type.SubjectType;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjk.utils.HotUpdateUtils;
import com.garmetro.ybjk.utils.JsonUtils2;
import com.garmetro.ybjk.web.LinkWebActivity;
import com.garmetro.ybjk.widget.FloatView;
import com.garmetro.ybjk.widget.NodeProgressBar;
import com.garmetro.ybjk.widget.TipDialog;
import com.garmetro.ybjkxc.R;

import java.net.URISyntaxException;
import java.util.Date;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 侧边菜单
 */
public class MenuFragment extends BaseFragment implements View.OnClickListener {

    /**
     * View references stay null until initViews runs, so nothing may use them before onCreateView
     * has called it.
     */
    private RelativeLayout leftHeadLayout;
    private RelativeLayout leftTopLayout;
    private ImageView userPhotoIcon;
    private TextView usernameText;
    private LinearLayout collectionLayout;
    private LinearLayout shoppingMallLayout;
    private TextView cloudStatusText;
    private LinearLayout myTikuLayout;
    private LinearLayout mySchoolLayout;
    private LinearLayout myCoachLayout;
    private LinearLayout messageCenterLayout;
    private LinearLayout inviteFriendsLayout;
    private LinearLayout dailyRemindersLayout;
    private LinearLayout feedbackLayout;
    private LinearLayout checkVersionLayout;
    private LinearLayout shareToFriendsLayout;
    private LinearLayout settingLayout;
    private RelativeLayout baiduAdLayout;  //广告
    private RelativeLayout baiduLayout; //广告布局
    private ImageView adCloseIcon; //广告关闭
    private ImageView myAdIcon; //广告

    /**
     * Time in ms of the last version check started from the menu. It starts at zero, so the first
     * tap always passes the 3000 ms gate in onClick.
     */
    private long lastCheckVersionTime;
    /**
     * refreshMessageDot combines this flag with hasNewConversation and shows the message-center
     * dot when either one is true.
     */
    private boolean hasNewMessage; //有新消息
    private boolean hasNewConversation; //有新会话

    private TextView myTikuText;
    private TextView mySchoolText;
    private RelativeLayout leftHalfLayout;
    private SeekBar studyProgressSeekBar;
    private NodeProgressBar carProgressBar;
    /**
     * May be null. The seek-bar release handler loads it from UserInfoHelper before buildSqhParams
     * reads its SQH, and the login, logout and user-info events replace it.
     */
    private UserInfo userInfo; // 当前登录的用户
    private ImageView photoPendantIcon;  //挂件
    private LinearLayout mileageLayout; //积分或里程
    private ImageView signInIcon; //签到
    /**
     * Set as soon as a sign-in starts locally, before the server reply stores today's date. A
     * second tap in that gap therefore gets the completed tip instead of a second submit. Logout
     * and refreshSignInState reset it.
     */
    private boolean isSignedInToday = false; //是否签到
    private ImageView inviteFriendsDot; // 邀请好友红点
    /**
     * loadCarTypeAndSchool sets this to the stored code, or to "xc" when no code is stored.
     */
    private String carTypeCode; // 当前选择的车型
    private ImageView msgCenterIcon;
    private LinearLayout msgCenterLayout;
    private LinearLayout dayOrNightLayout, tikuUpdateLayout;

    /**
     * At most one float view and one tip dialog are held here. showTipDialog removes or dismisses
     * the one that is showing before it creates a replacement.
     */
    protected FloatView floatView;
    protected TipDialog tipDialog;

    @Override
    protected void initData() {
        // Passing false also restores the study-progress bars from storage. The car-type event
        // path passes true and leaves the bars where they are.
        applyCarTypeLayout(false);
        // The subscribers write straight into the views, so they are registered only after
        // initViews has filled the fields.
        subscribeUserInfo();
        loadCarTypeAndSchool();
        subscribeCarTypeSchool();
        subscribeLoginOut();
        subscribeRxBus();
        // "msg" makes refreshMessageDot recount unread messages from the database, so the dot is
        // right on first show.
        refreshMessageDot("msg");
        // The ad type returned for the value 6 picks which branch fills the ad area. Any type not
        // handled here hides the whole ad layout.
        ADType adType = AppUtils.getAdType(mContext, 6);
        if (adType == ADType.XUNFEI_AD) {
            loadAd(2); //广告
        } else if (adType == ADType.GDT_AD) {
            loadAd(3);
        } else if (adType == ADType.SELF) {
            // Self-served banner: the image, link and rurl all come from the app control data in
            // AppControlHolder. The close icon and the other ad container are hidden, so only the
            // image shows.
            ImageUtils.loadImage(mContext, AppControlHolder.appControl.getData().getSbaBannerSelf().getImg(), myAdIcon, R.drawable.ic_banner_default);
            AppUtils.onAdClose(6, ADType.SELF);
            baiduLayout.setVisibility(View.VISIBLE);
            adCloseIcon.setVisibility(View.GONE);
            baiduAdLayout.setVisibility(View.GONE);
            myAdIcon.setVisibility(View.VISIBLE);
            final String adUrl = AppControlHolder.appControl.getData().getSbaBannerSelf().getUrl();
            if (!StringUtils.isEmpty(adUrl)) { // 若url为空，则只显示图，不做跳转
                myAdIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.onAdShow(6, ADType.SELF);
                        // Only http and https links open the in-app web page. Any other non-empty
                        // URL still calls AppUtils.onAdShow on tap but opens nothing.
                        if (adUrl.startsWith("http://") || adUrl.startsWith("https://")) {
                            Intent intent = new Intent(mContext, LinkWebActivity.class);
                            intent.putExtra("_URL", adUrl);
                            startAnimActivity(intent);
                        }
                    }
                });
            }
            // The banner's rurl is passed to AppUtils.submitData once, when the banner is set up
            // here, not on each click.
            AppUtils.submitData(AppControlHolder.appControl.getData().getSbaBannerSelf().getRurl());
        } else {
            baiduLayout.setVisibility(View.GONE);
        }

        // INVISIBLE hides the row but keeps its space in the menu. The same check runs again on
        // the login and logout events, so the row follows the current user.
        if (AppUtils.hasPermission("tools")) {
            dayOrNightLayout.setVisibility(View.VISIBLE);
        } else {
            dayOrNightLayout.setVisibility(View.INVISIBLE);
        }

        // Bus key 30005 makes the sign-in icon recheck the stored sign date.
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                if (rxBean.getKey() == 30005) {
                    refreshSignInState();
                }
            }
        });

        // The icon is hidden in both branches. When logged in, its image and isSignedInToday are
        // still synced with today's stored date, so a later show or click sees the right state.
        if (UserInfoHelper.isLogin()) {
            signInIcon.setVisibility(View.GONE);
            refreshSignInState();
        } else {
            signInIcon.setVisibility(View.GONE);
            signInIcon.setImageResource(R.drawable.ic_sign_in);
        }

        // When the mall is not hidden, only the invite row is made visible. The mall row, mileage
        // row and sign-in icon keep the visibility set above or in the layout.
        if (!AppUtils.isShoppingMallHidden()) {
            inviteFriendsLayout.setVisibility(View.VISIBLE);
        } else {
            shoppingMallLayout.setVisibility(View.GONE);
            mileageLayout.setVisibility(View.GONE);
            signInIcon.setVisibility(View.GONE);
            inviteFriendsLayout.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initViews() {
        leftHeadLayout = (RelativeLayout) findViewById(R.id.rl_left_head);
        leftTopLayout = (RelativeLayout) findViewById(R.id.rl_left_top);
        userPhotoIcon = (ImageView) findViewById(R.id.iv_user_photo);
        usernameText = (TextView) findViewById(R.id.tv_username);
        collectionLayout = (LinearLayout) findViewById(R.id.ly_collection);
        shoppingMallLayout = (LinearLayout) findViewById(R.id.ly_shopping_mall);
        cloudStatusText = (TextView) findViewById(R.id.tv_is_in_clouds);
        myTikuLayout = (LinearLayout) findViewById(R.id.ly_my_tiku);
        mySchoolLayout = (LinearLayout) findViewById(R.id.ly_my_school);
        myCoachLayout = (LinearLayout) findViewById(R.id.ly_my_coach);
        messageCenterLayout = (LinearLayout) findViewById(R.id.ly_message_center);
        inviteFriendsLayout = (LinearLayout) findViewById(R.id.ly_invite_friends);
        msgCenterLayout = (LinearLayout) findViewById(R.id.msg_center_layout);
        dailyRemindersLayout = (LinearLayout) findViewById(R.id.ly_daily_reminders);
        feedbackLayout = (LinearLayout) findViewById(R.id.ly_feedback);
        checkVersionLayout = (LinearLayout) findViewById(R.id.ly_check_version);
        shareToFriendsLayout = (LinearLayout) findViewById(R.id.ly_share_to_friends);
        settingLayout = (LinearLayout) findViewById(R.id.ly_set);
        baiduAdLayout = (RelativeLayout) findViewById(R.id.rl_baidu_ad);
        baiduLayout = (RelativeLayout) findViewById(R.id.rl_baidu_layout);
        adCloseIcon = (ImageView) findViewById(R.id.iv_ad_close);
        myAdIcon = (ImageView) findViewById(R.id.iv_my_ad);

        myTikuText = (TextView) findViewById(R.id.tv_my_tiku);
        mySchoolText = (TextView) findViewById(R.id.tv_my_school);
        studyProgressSeekBar = (SeekBar) findViewById(R.id.sb_progress);
        carProgressBar = (NodeProgressBar) findViewById(R.id.npb_car);
        inviteFriendsDot = (ImageView) findViewById(R.id.iv_invite_friends_dot);

        msgCenterIcon = (ImageView) findViewById(R.id.msg_center_iv);
        dayOrNightLayout = (LinearLayout) findViewById(R.id.ly_day_or_night);

        leftHalfLayout = (RelativeLayout) findViewById(R.id.rl_left_half);

        signInIcon = (ImageView) findViewById(R.id.iv_sign_in);

        // A missing or "0" flag means the invite row was never tapped, so its red dot shows.
        // onClick writes "1" under this same key on the first tap.
        String isClick = ExamDatabase.getInstance().getValue("is_has_click_invite_friends", (Date) null);
        if (StringUtils.isEmpty(isClick) || "0".equals(isClick)) {
            inviteFriendsDot.setVisibility(View.VISIBLE);
        } else {
            inviteFriendsDot.setVisibility(View.GONE);
        }

        photoPendantIcon = (ImageView) findViewById(R.id.iv_photo_pendant);
        mileageLayout = (LinearLayout) findViewById(R.id.ly_mileage);
        tikuUpdateLayout = (LinearLayout) findViewById(R.id.ly_tiku_update);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 3 comes from the school picker that onClick starts. Only result code 10 is acted
        // on.
        if (requestCode == 3 && resultCode == 10) { //选择驾校
            // The chosen school is read back from the cache, not from the result Intent.
            DrivingSchool drivingSchool = CacheUtils.get("user_jx_jsonInfo", null, DrivingSchool.class);
            if (drivingSchool != null) {
                String code = drivingSchool.getCode();
                // Code "N" opens nothing here. This matches onClick, where "N" sends the user to
                // the picker.
                if (!"N".equals(code)) {
                    SchoolInfo schoolInfo = CacheUtils.get("jx_detail_info_vip" + code, null, SchoolInfo.class);
                    // A school whose cached VIP config has appMain "Y" gets no info page. A
                    // missing cache entry or config counts as non-VIP, and the page opens.
                    if (schoolInfo != null && schoolInfo.getJxConfig() != null && "Y".equals(schoolInfo.getJxConfig().getAppMain())) {
                        //VIP 驾校不打开驾校信息页
                    } else {
                        Intent intent = new Intent(getActivity(), SchoolInfoActivity.class);
                        intent.putExtra("code", code);
                        intent.putExtra("brf_activity", "myschool");
                        startAnimActivity(intent);
                    }
                }
            }
        } else if (requestCode == 25 && UserInfoHelper.isLogin()) { //签到登录
            // Request 25 is started by onSignInClick on this fragment, so the result lands here.
            // If the user is now logged in, the same three-way check as onSignInClick decides
            // whether to sign in or only show the completed tip.
            String signDate = ExamDatabase.getInstance().getValue("task_sign_lastdate_" + UserInfoHelper.getUserId(), (Date) null);
            // Dates are compared as yyyy-MM-dd strings of the device's current date. A stored
            // value from any earlier day fails the match.
            if (!StringUtils.isEmpty(signDate) && signDate.equals(TimeUtils.dataObjectToString(new Date(), "yyyy-MM-dd"))) {
                String readAssetName = FileHelper.readRawByName(mContext, R.raw.sign_complete_tip, "utf-8");
                showTipDialog(mContext, "default", readAssetName, R.drawable.ic_tip_sign_complete);
            } else if (!isSignedInToday) {//签到一次后变为已签
                Intent schemeIntent = null;
                // The scheme was saved by submitSignTask after an earlier successful sign-in, so
                // it comes from a previous server reply, not the one this sign-in will produce.
                String scheme = ExamDatabase.getInstance().getValue("sign_scheme_data", (Date) null);
                if (StringUtils.isEmpty(scheme)) {
                    showSignSuccessTip();
                } else {
                    try {
                        // A URI that fails to parse leaves schemeIntent null. The code then falls
                        // back to the plain success tip below.
                        schemeIntent = Intent.parseUri(scheme, Intent.URI_INTENT_SCHEME);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                    if (schemeIntent == null || schemeIntent.getData() == null) {
                        showSignSuccessTip();
                    } else {
                        AppUtils.handleScheme(mContext, schemeIntent);
                    }
                }
                // The user is marked signed before the network call returns, so repeated taps show
                // the completed tip instead of sending the task again.
                isSignedInToday = true;
                signInIcon.setImageResource(R.drawable.ic_signed_in);
                submitSignTask();
            } else {
                String readAssetName = FileHelper.readRawByName(mContext, R.raw.sign_complete_tip, "utf-8");
                showTipDialog(mContext, "default", readAssetName, R.drawable.ic_tip_sign_complete);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id. Every id here was registered in setListeners.
        switch (v.getId()) {
            case R.id.iv_user_photo:// 用户照片
            case R.id.rl_left_half:
            case R.id.tv_username://登录/注册   -- 编辑个人资料
                // Logged-out users get the login screen sliding in from the bottom. Logged-in
                // users get their profile screen, with the current userInfo passed along.
                if (!UserInfoHelper.isLogin()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().overridePendingTransition(R.anim.bottom_in, 0);
                } else {
                    Intent intent = new Intent(getActivity(), PersonalInfoActivity.class);
                    intent.putExtra("userInfo", userInfo);
                    startAnimActivity(intent);
                }
                // Bus key 50009 is posted on every header tap, whether or not the user is logged
                // in.
                RxBus.getDefault().post(RxBean.instance(50009));
                break;
            case R.id.rl_left_head: //未登录时去登录
                // Logged-in users tapping the head area get no action here.
                if (!UserInfoHelper.isLogin()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().overridePendingTransition(R.anim.bottom_in, 0);
                }
                break;
            case R.id.ly_collection://我的收藏
                if (UserInfoHelper.isLogin()) {
                    Intent intent = new Intent(mContext, MyCollectionActivity.class);
                    startAnimActivity(intent);
                } else {
                    // The login is started through the activity, so the result for request 24 goes
                    // to the hosting activity's onActivityResult, not to this fragment's.
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivityForResult(intent, 24);
                    getActivity().overridePendingTransition(R.anim.bottom_in, 0);
                }
                break;
            case R.id.ly_shopping_mall: //商城
                // The fixed task page opens only for logged-in users. Otherwise login starts on
                // the activity with request 26.
                if (UserInfoHelper.isLogin()) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), LinkWebActivity.class);
                    intent.putExtra("_URL", "https://hd.exam-app.example/interal_task/index_v2.php?_ait=base");
                    startAnimActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivityForResult(intent, 26);
                    getActivity().overridePendingTransition(R.anim.bottom_in, 0);
                }
                break;
            case R.id.tv_is_in_clouds: //登录后同步错题集
                // Opens chapter selection with exam_type 7. Tapping does nothing when logged out.
                if (UserInfoHelper.isLogin()) {
                    Intent intent = new Intent(mContext, ChapterSelectActivity.class);
                    intent.putExtra("exam_type", 7);
                    startAnimActivity(intent);
                }
                break;
            case R.id.ly_my_tiku: //我的题库
                // When AppUtils.isXccvEnabled is true, only a toast is shown. Otherwise a tip is
                // built from two raw text resources read as UTF-8.
                if (AppUtils.isXccvEnabled()) {
                    CustomToast.getInstance(mContext).showToast("已更新至新题库，请放心使用");
                } else {
                    String downloadTips = FileHelper.readRawByName(mContext, R.raw.download_ybjk_tip, "utf-8");
                    String ybjkSkin = FileHelper.readRawByName(mContext, R.raw.download_ybjk_skin, "utf-8");
                    ((BaseActivity) mContext).showTip(mContext, ybjkSkin, downloadTips, R.drawable.ic_tip_download);
                }
                break;
            case R.id.ly_my_school: //我的驾校
                // The school comes from the stored AppKv entry. With no entry, neither screen
                // opens, but the tab refresh and drawer close below still run.
                AppKv appKv = ExamDatabase.getInstance().getAppKv("user_jx_jsonInfo", (Date) null);
                if (appKv != null) {
                    DrivingSchool drivingSchool = DeviceUtils.parseJson(appKv.getAppVal(), DrivingSchool.class);
                    // A parsed school with a real code opens its info page. A parse failure or
                    // code "N" falls to the picker instead.
                    if (drivingSchool != null && !"N".equals(drivingSchool.getCode())) {
                        SchoolInfo schoolInfo = CacheUtils.get("jx_detail_info_vip" + drivingSchool.getCode(), null, SchoolInfo.class);
                        Intent intent = new Intent(getActivity(), SchoolInfoActivity.class);
                        intent.putExtra("code", drivingSchool.getCode());
                        intent.putExtra("brf_activity", "myschool");
                        startAnimActivity(intent);
                    } else {
                        // The picker is started for request 3, which onActivityResult handles.
                        Intent intent = new Intent(getActivity(), InitSelectSchoolActivity.class);
                        intent.putExtra("selectSchoolFrom", "mySchool");
                        startAnimActivityForResult(intent, 3);
                    }
                }
                ((MainActivity) mContext).refreshSchoolTab();
                // The drawer closes 200 ms after the click, on a Handler bound to the current
                // thread's looper. Both MainActivity casts need mContext to be a MainActivity.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((MainActivity) mContext).closeDrawer();
                    }
                }, 200);
                break;
            case R.id.ly_my_coach: //我的教练
                if (UserInfoHelper.isLogin()) {
                    startAnimActivity(new Intent(getActivity(), MyCoachActivity.class));
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivityForResult(intent, 23);
                    getActivity().overridePendingTransition(R.anim.bottom_in, 0);
                }
                break;
            case R.id.msg_center_layout: //消息中心
                startAnimActivity(new Intent(mContext, MessageActivity.class));
                break;
            case R.id.ly_invite_friends: //邀请好友赚里程
                // The dot flag is cleared only on the first tap. The invite web page opens on
                // every tap.
                String isClick1 = ExamDatabase.getInstance().getValue("is_has_click_invite_friends", (Date) null);
                if (StringUtils.isEmpty(isClick1) || "0".equals(isClick1)) {
                    CacheUtils.put("is_has_click_invite_friends", "1");
                    inviteFriendsDot.setVisibility(View.GONE);
                }

                Intent intent3 = new Intent(getActivity(), LinkWebActivity.class);

                intent3.putExtra("_URL", "https://hd.exam-app.example/invite_friends/?_ait=userNickName,userSQH,userMobileTel,imei,userSQHKEY,appCode");
                intent3.putExtra("_TITLE", "邀请好友赚里程");
                startAnimActivity(intent3);

                break;
            case R.id.ly_daily_reminders: //每日提醒
                startAnimActivity(new Intent(getActivity(), RemindActivity.class));
                break;
            case R.id.ly_feedback: //意见反馈
                startAnimActivity(new Intent(getActivity(), FeedBackActivity.class));
                break;
            case R.id.ly_check_version: //检查版本
                // Throttles version checks to one per 3 s. For example, taps at 0 s and 2.5 s
                // start one check, and a tap at 3.1 s starts another. The time is updated only
                // when a check actually runs.
                if ((System.currentTimeMillis() - lastCheckVersionTime) >= 3000) {
                    ((BaseActivity) mContext).checkVersion(false);
                    lastCheckVersionTime = System.currentTimeMillis();
                }
                break;
            case R.id.ly_share_to_friends: //分享给好友
                Intent intent5 = new Intent(getActivity(), ShareToFriendActivity.class);
                intent5.putExtra("title", "分享给好友");
                startAnimActivity(intent5);
                break;
            case R.id.ly_set: //设置
                Intent intent6 = new Intent(getActivity(), SettingActivity.class);
                intent6.putExtra("title", "设置");
                startAnimActivity(intent6);
                break;
            case R.id.ly_day_or_night:
                // This row is visible only with the "tools" permission, as set in initData and the
                // login events.
                startAnimActivity(new Intent(mContext, BackstageActivity.class));
                break;
            case R.id.iv_sign_in:
                onSignInClick();
                break;
            case R.id.ly_mileage:
                // The task list page needs a login. Otherwise login starts on the activity with
                // request 24, so the result goes to the activity.
                if (UserInfoHelper.isLogin()) {
                    Intent mileageIntent = new Intent(mContext, LinkWebActivity.class);
                    mileageIntent.putExtra("_URL", "https://hd.exam-app.example/interal_task/?act=myrank&_ait=base");
                    mileageIntent.putExtra("_TITLE", "任务列表");
                    startAnimActivity(mileageIntent);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivityForResult(intent, 24);
                    getActivity().overridePendingTransition(R.anim.bottom_in, 0);
                }
                break;
            case R.id.ly_tiku_update:
                HotUpdateUtils.checkUpdate(false, mContext);
                break;

        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up first, then listeners attached, then data loaded, since setListeners
        // and initData use the fields initViews fills.
        mInflater = inflater;
        // The view is inflated with no parent, so the inflater does not apply the root's XML
        // layout params. The fragment framework attaches the returned view.
        mContentView = inflater.inflate(R.layout.fragment_main_menu, null);
        initViews();
        setListeners();
        initData();
        return mContentView;
    }

    @Override
    protected void setListeners() {
        // Each row and header view uses this fragment as its click listener, and onClick tells
        // them apart by id.
        collectionLayout.setOnClickListener(this);
        shoppingMallLayout.setOnClickListener(this);
        messageCenterLayout.setOnClickListener(this);
        inviteFriendsLayout.setOnClickListener(this);
        leftHeadLayout.setOnClickListener(this);
        userPhotoIcon.setOnClickListener(this);
        usernameText.setOnClickListener(this);
        cloudStatusText.setOnClickListener(this);
        myTikuLayout.setOnClickListener(this);
        mySchoolLayout.setOnClickListener(this);
        myCoachLayout.setOnClickListener(this);
        dailyRemindersLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        checkVersionLayout.setOnClickListener(this);
        shareToFriendsLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        msgCenterLayout.setOnClickListener(this);
        dayOrNightLayout.setOnClickListener(this);
        leftHalfLayout.setOnClickListener(this);
        signInIcon.setOnClickListener(this);
        mileageLayout.setOnClickListener(this);
        tikuUpdateLayout.setOnClickListener(this);

        // While dragging, the car bar follows the raw progress. On release, the value snaps to one
        // of six stops.
        studyProgressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                carProgressBar.setProgressAndIndex(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Worked example: release at 45 falls in the 31–50 band, so both bars snap to 40
                // and the step is "20". Release at 95 snaps to 100 with step "90".
                int percent = seekBar.getProgress();
                String step = "0";
                // The bands are ≤10→0/"0", ≤30→20/"10", ≤50→40/"20", ≤70→60/"30", ≤90→80/"40",
                // else 100/"90". restoreStudyProgress maps these codes back to the same positions.
                if (percent <= 10) {
                    carProgressBar.setProgressAndIndex(0);
                    studyProgressSeekBar.setProgress(0);
                    step = "0";
                } else if (percent > 10 && percent <= 30) {
                    carProgressBar.setProgressAndIndex(20);
                    studyProgressSeekBar.setProgress(20);
                    step = "10";
                } else if (percent > 30 && percent <= 50) {
                    carProgressBar.setProgressAndIndex(40);
                    studyProgressSeekBar.setProgress(40);
                    step = "20";
                } else if (percent > 50 && percent <= 70) {
                    carProgressBar.setProgressAndIndex(60);
                    studyProgressSeekBar.setProgress(60);
                    step = "30";
                } else if (percent > 70 && percent <= 90) {
                    carProgressBar.setProgressAndIndex(80);
                    studyProgressSeekBar.setProgress(80);
                    step = "40";
                } else{
                    carProgressBar.setProgressAndIndex(100);
                    studyProgressSeekBar.setProgress(100);
                    step = "90";
                }
                // The step is cached twice: a general copy, and a per-user copy that stays as
                // pending until the server accepts it.
                CacheUtils.put("user_study_step", step);
                CacheUtils.put("ybsyn_task_studystep_" + UserInfoHelper.getUserId(), step);

                // Only logged-in users send the step to the server. Guests keep just the cached
                // copies.
                if (UserInfoHelper.isLogin()) {
                    if (null == userInfo) {
                        userInfo = UserInfoHelper.getUserInfo();
                    }
                    // Without user info there is no SQH to send, so nothing is sent and the
                    // pending per-user copy stays.
                    if (null == userInfo) {
                        return;
                    }

                    // Sends SQH and StudyStep. onError is empty, so a failed call also leaves the
                    // pending copy in place.
                    AppApi.getUserInfoByMap(buildSqhParams("StudyStep", step), new IHttpResponse<JsonObject>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(JsonObject jsonObject) {
                            String result = jsonObject.get("result").getAsString();
                            if ("success".equals(result)) {
                                // The returned user is saved through UserInfoHelper and then the
                                // pending key is deleted. This local variable shadows the field,
                                // which is not updated here.
                                UserInfo userInfo = DeviceUtils.parseJson(jsonObject.get("data").toString(), UserInfo.class);
                                UserInfoHelper.saveUserInfo(userInfo);
                                ExamDatabase.getInstance().deleteValue("ybsyn_task_studystep_" + UserInfoHelper.getUserId());
                            }
                        }
                    });
                }
            }
        });

        // Asks the parent views not to intercept this touch sequence, so an enclosing view does
        // not take over a drag on the bar. Returning false lets the SeekBar handle the event as
        // usual.
        studyProgressSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    private void subscribeLoginOut() {
        // On a logout event the header goes back to its logged-out texts and default photo. The
        // conversation dot flag is cleared, the tools row is rechecked and the sign-in state is
        // reset.
        Subscription rxSubscription = RxBus.getDefault().toObserverable(RxLoginOutInfo.class)
                .subscribe(new Action1<RxLoginOutInfo>() {
                    @Override
                    public void call(RxLoginOutInfo rxUserLoginInfo) {
                        userInfo = UserInfoHelper.getUserInfo(); //退出登录清除
                        usernameText.setText("立即登录");
                        cloudStatusText.setText("登录后可同步错题集");
                        userPhotoIcon.setImageResource(R.drawable.ic_main_photo_default);
                        // The pendant is reset for whatever id UserInfoHelper now returns.
                        AppUtils.setCampaignIcon(photoPendantIcon, UserInfoHelper.getUserId());
                        refreshMessageDot("conversation_no_new");

                        if (AppUtils.hasPermission("tools")) {
                            dayOrNightLayout.setVisibility(View.VISIBLE);
                        } else {
                            dayOrNightLayout.setVisibility(View.INVISIBLE);
                        }

                        isSignedInToday = false;
                        signInIcon.setImageResource(R.drawable.ic_sign_in);
                    }
                });
        // Kept in mSubscriptionList with the fragment's other subscriptions.
        mSubscriptionList.add(rxSubscription);
    }

    private void subscribeCarTypeSchool() {
        Subscription rxSubscription = RxBus.getDefault().toObserverable(RxCarTypeSchoolInfo.class).subscribe(new Action1<RxCarTypeSchoolInfo>() {
            @Override
            public void call(RxCarTypeSchoolInfo rxCarTypeSchoolInfo) {
                // Car type and school name are applied independently. An event that carries only
                // one of them leaves the other label alone.
                if (rxCarTypeSchoolInfo != null && !StringUtils.isEmpty(rxCarTypeSchoolInfo.getCarType())) {
                    setCarTypeLabel(rxCarTypeSchoolInfo.getCarType());
                    // true skips restoring study progress, so a car-type change only updates the
                    // bars' visibility and the header height.
                    applyCarTypeLayout(true);
                }
                if (rxCarTypeSchoolInfo != null && !StringUtils.isEmpty(rxCarTypeSchoolInfo.getSchoolName())) {
                    mySchoolText.setText(rxCarTypeSchoolInfo.getSchoolName());
                }
            }
        });
        mSubscriptionList.add(rxSubscription);
    }

    private void loadCarTypeAndSchool() {
        String carType = ExamDatabase.getInstance().getValue("user_choose_cartype", (Date) null);
        // Only null gets the "xc" default. Any other stored string is kept, even one that matches
        // no branch in setCarTypeLabel, and in that case the label and globals stay unchanged.
        if (carType != null) {
            carTypeCode = carType;
        } else {
            carTypeCode = "xc"; //默认小车
        }
        setCarTypeLabel(carTypeCode);
        AppKv appKv = ExamDatabase.getInstance().getAppKv("user_jx_jsonInfo", (Date) null);
        // An entry with an empty value counts as no school bound.
        if (appKv != null && !TextUtils.isEmpty(appKv.getAppVal())) {
            //绑定了驾校
            DrivingSchool school = Utils.fromJson(appKv.getAppVal(), DrivingSchool.class);
            // The bound school's wd field becomes the school label.
            mySchoolText.setText(school.getWd());
        } else {
            //没有绑定驾校
            mySchoolText.setText("未报考驾校");
        }
    }

    private void restoreStudyProgress() {
        String studyStep = ExamDatabase.getInstance().getValue("user_study_step", (Date) null);
        // For a logged-in user, the account's step replaces the cached one. A guest uses the
        // cached value.
        if (UserInfoHelper.isLogin()) {
            studyStep = UserInfoHelper.getStudyStep();
        }
        if (StringUtils.isEmpty(studyStep)) {
            studyStep = "0";
        }
        // Step codes map to positions 0→0, 10→20, 20→40, 30→60, 40→80 and 90→100. Any other code
        // leaves both bars as they are.
        if ("0".equals(studyStep)) {
            // setInitProgress is used here, unlike the setProgressAndIndex calls in the drag
            // handler and in applyStoredStudyProgress.
            carProgressBar.setInitProgress(0);
            studyProgressSeekBar.setProgress(0);
        } else if ("10".equals(studyStep)) {
            carProgressBar.setInitProgress(20);
            studyProgressSeekBar.setProgress(20);
        } else if ("20".equals(studyStep)) {
            carProgressBar.setInitProgress(40);
            studyProgressSeekBar.setProgress(40);
        } else if ("30".equals(studyStep)) {
            carProgressBar.setInitProgress(60);
            studyProgressSeekBar.setProgress(60);
        } else if ("40".equals(studyStep)) {
            carProgressBar.setInitProgress(80);
            studyProgressSeekBar.setProgress(80);
        } else if ("90".equals(studyStep)) {
            carProgressBar.setInitProgress(100);
            studyProgressSeekBar.setProgress(100);
        }
        // The resolved step, including an unmapped code or the "0" default, is written back to the
        // general cache key.
        CacheUtils.put("user_study_step", studyStep);
    }

    private void refreshSignInState() {
        String lastSignDate = ExamDatabase.getInstance().getValue("task_sign_lastdate_" + UserInfoHelper.getUserId(), (Date) null);
        // The user counts as signed in only if the stored last sign date for the current user id
        // equals today's yyyy-MM-dd. Any other value, or no entry, resets both the icon and the
        // flag.
        if (!StringUtils.isEmpty(lastSignDate) && lastSignDate.equals(TimeUtils.dataObjectToString(new Date(), "yyyy-MM-dd"))) {
            signInIcon.setImageResource(R.drawable.ic_signed_in);
            isSignedInToday = true;
        } else {
            signInIcon.setImageResource(R.drawable.ic_sign_in);
            isSignedInToday = false;
        }
    }

    private void applyStoredStudyProgress() {
        // Always takes the step from UserInfoHelper, even when logged out, and moves the car bar
        // with setProgressAndIndex. It uses the same code-to-position mapping as
        // restoreStudyProgress.
        String studyStep = UserInfoHelper.getStudyStep();
        if (StringUtils.isEmpty(studyStep)) {
            studyStep = "0";
        }
        if ("0".equals(studyStep)) {
            carProgressBar.setProgressAndIndex(0);
            studyProgressSeekBar.setProgress(0);
        } else if ("10".equals(studyStep)) {
            carProgressBar.setProgressAndIndex(20);
            studyProgressSeekBar.setProgress(20);
        } else if ("20".equals(studyStep)) {
            carProgressBar.setProgressAndIndex(40);
            studyProgressSeekBar.setProgress(40);
        } else if ("30".equals(studyStep)) {
            carProgressBar.setProgressAndIndex(60);
            studyProgressSeekBar.setProgress(60);
        } else if ("40".equals(studyStep)) {
            carProgressBar.setProgressAndIndex(80);
            studyProgressSeekBar.setProgress(80);
        } else if ("90".equals(studyStep)) {
            carProgressBar.setProgressAndIndex(100);
            studyProgressSeekBar.setProgress(100);
        }
        CacheUtils.put("user_study_step", studyStep);
    }

    private void showSignSuccessTip() {
        // The raw resource is read as UTF-8 JSON and shown through showTipDialog with the tag
        // "task2".
        String rawName = FileHelper.readRawByName(mContext, R.raw.sign_success_tip, "utf-8");
        showTipDialog(mContext, "task2", rawName, R.drawable.ic_tip_sign_success);
    }

    private void onSignInClick() {

        // Logged-out users are sent to login first. The sign-in then finishes in onActivityResult.
        if (UserInfoHelper.isLogin()) {
            String signDate = ExamDatabase.getInstance().getValue("task_sign_lastdate_" + UserInfoHelper.getUserId(), (Date) null);
            // There are three cases. If the stored date is today, show the completed tip. If the
            // user is not yet signed in, sign in now. If already flagged as signed, show the
            // completed tip. The middle check is needed because the date is stored only after the
            // server replies.
            if (!StringUtils.isEmpty(signDate) && signDate.equals(TimeUtils.dataObjectToString(new Date(), "yyyy-MM-dd"))) {
                String readAssetName = FileHelper.readRawByName(mContext, R.raw.sign_complete_tip, "utf-8");
                showTipDialog(mContext, "default", readAssetName, R.drawable.ic_tip_sign_complete);
                signInIcon.setImageResource(R.drawable.ic_signed_in);
            } else if (!isSignedInToday) {
                Intent schemeIntent = null;
                String scheme = ExamDatabase.getInstance().getValue("sign_scheme_data", (Date) null);
                if (StringUtils.isEmpty(scheme)) {
                    showSignSuccessTip();
                } else {
                    try {
                        schemeIntent = Intent.parseUri(scheme, Intent.URI_INTENT_SCHEME);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                    if (schemeIntent == null || schemeIntent.getData() == null) {
                        showSignSuccessTip();
                    } else {
                        AppUtils.handleScheme(mContext, schemeIntent);
                    }
                }
                // The icon and flag switch to signed right away. submitSignTask later stores the
                // date so refreshSignInState agrees.
                isSignedInToday = true;
                signInIcon.setImageResource(R.drawable.ic_signed_in);
                submitSignTask();
            } else {
                String readAssetName = FileHelper.readRawByName(mContext, R.raw.sign_complete_tip, "utf-8");
                showTipDialog(mContext, "default", readAssetName, R.drawable.ic_tip_sign_complete);
                signInIcon.setImageResource(R.drawable.ic_signed_in);
            }
        } else {
            //未登陆去登陆，登陆完了自动签到
            Intent intent = new Intent(mContext, LoginActivity.class);
            // Started on the fragment, not the activity, so request 25 returns to this fragment's
            // onActivityResult.
            startActivityForResult(intent, 25);
            ((BaseActivity) mContext).overridePendingTransition(R.anim.bottom_in, 0);
        }
    }

    private void submitSignTask() {
        // Reports task "1008" as "accomplish". Only onNext does any work, so after a network error
        // no date is stored and only the local flag keeps the icon signed until refreshSignInState
        // runs again.
        AccountApi.fetchSignedPair("accomplish", "1008", new IHttpResponse<JsonObject>() {
            @Override
            public void onNext(JsonObject jsonObject) {
                if (jsonObject == null) return;
                // The reply's result, resume and ecode fields are read as strings. Only result and
                // ecode decide the branch below.
                String result = jsonObject.get("result").getAsString();
                String reason = jsonObject.get("resume").getAsString();
                String ecode = jsonObject.get("ecode").getAsString();
                if ("success".equals(result)) {
                    String data = jsonObject.get("data").toString();
                    TaskSubmitResult taskSubmitResult = DeviceUtils.parseJson(data, TaskSubmitResult.class);
                    // Today's date is stored before the parsed data is checked, so it is kept even
                    // when the data cannot be parsed.
                    CacheUtils.put("task_sign_lastdate_" + UserInfoHelper.getUserId(), TimeUtils.dataObjectToString(new Date(), "yyyy-MM-dd"));
                    if (taskSubmitResult == null) return;
                    // The scheme is remembered for the next sign-in, where it is used in place of
                    // the plain success tip.
                    if (!StringUtils.isEmpty(taskSubmitResult.getScheme())) {
                        CacheUtils.put("sign_scheme_data", taskSubmitResult.getScheme()); //记住签到scheme内容
                    }
                } else if ("402".equals(ecode)) {
                    //签到失败，已经签到
                    CacheUtils.put("task_sign_lastdate_" + UserInfoHelper.getUserId(), TimeUtils.dataObjectToString(new Date(), "yyyy-MM-dd"));
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    private void subscribeRxBus() {
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                // 10022 carries the message-dot type, 20003 reapplies the stored study progress,
                // and 30015 reloads the user header from UserInfoHelper. Other keys are ignored
                // here.
                switch (rxBean.getKey()) {
                    case 10022:
                        // For key 10022 the value must be a String, which is handed on to
                        // refreshMessageDot.
                        String type = (String) rxBean.getValue();
                        refreshMessageDot(type);
                        break;
                    case 20003:
                        applyStoredStudyProgress();
                        break;
                    case 30015: // 新的用户信息通知
                        userInfo = UserInfoHelper.getUserInfo();
                        String nickName = UserInfoHelper.getNickName();
                        usernameText.setText(nickName);
                        String photo = UserInfoHelper.getPhoto();
                        GlideImageUtils.loadCircleImage(mContext, photo, userPhotoIcon, R.drawable.ic_main_photo_default);
                        break;
                }
            }
        });
    }

    /**
     * 更新消息是否有新消息红点
     *
     * @param type 消息类型
     */
    private void refreshMessageDot(String type) {
        // The type decides which flag changes. "msg" recounts unread messages in the database,
        // "msg_new" and "conversation_new" set a flag, and "conversation_no_new" clears the
        // conversation flag.
        if ("msg".equals(type)) {
            if (ExamDatabase.getInstance().getUnreadMessageCount() > 0) {
                hasNewMessage = true;
            } else {
                hasNewMessage = false;
            }
        } else if ("msg_new".equals(type)) {
            hasNewMessage = true;
        } else if ("conversation_new".equals(type)) {
            hasNewConversation = true;
        } else if ("conversation_no_new".equals(type)) {
            hasNewConversation = false;
        } else if ("conversation".equals(type)) {
            // "conversation" returns without touching the icon. Any other unlisted type changes no
            // flag but still redraws the icon.
            return;
        }
        // Skipped when the fragment is detached. Otherwise the icon update is posted to the UI
        // thread, so this method can be called from any thread.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (hasNewConversation || hasNewMessage) {
                        msgCenterIcon.setVisibility(View.VISIBLE);
                    } else {
                        msgCenterIcon.setVisibility(View.GONE);

                    }
                }
            });
        }
    }

    private LinkedHashMap<String, String> buildSqhParams(String key, String value) {
        // The LinkedHashMap keeps SQH first and the given key second. The userInfo field must be
        // non-null when this is called.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("SQH", userInfo.getSQH());
        params.put(key, value);
        return params;
    }

    /**
     * 车类型设置
     *
     * @param from 为 false 时恢复学习进度
     */
    private void applyCarTypeLayout(boolean from) {
        // Reads the stored car type, falling back to "xc" when nothing is stored.
        String carType = ExamDatabase.getInstance().getValue("user_choose_cartype", (Date) null);
        if (carType == null) {
            carType = "xc"; //默认小车
        }
        // Only the four road-vehicle codes show the progress row. The certificate codes hide it.
        if (carType.equals("xc") || carType.equals("hc") || carType.equals("kc") || carType.equals("mtc")) {
            carProgressBar.setVisibility(View.VISIBLE);
            studyProgressSeekBar.setVisibility(View.VISIBLE);
            // Heights are dp converted to pixels: 150 dp with the progress row, 110 dp without it.
            leftTopLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(mContext, 150)));
        } else {
            // INVISIBLE keeps the bars' space inside the header while hiding them.
            carProgressBar.setVisibility(View.INVISIBLE);
            studyProgressSeekBar.setVisibility(View.INVISIBLE);
            leftTopLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(mContext, 110)));
        }
        // The study progress is restored only on the first-load call from initData.
        if (!from)
            restoreStudyProgress();
    }

    /**
     * 设置车类型标签
     *
     * @param carType 车型代码
     */
    private void setCarTypeLabel(String carType) {
        if ("xc".equals(carType)) {
            myTikuText.setText("小车");
            // For road vehicles, subject ONE and FOUR are kept and any other subject is reset to
            // ONE. For example, switching from subject COACH to "hc" gives subject ONE with car
            // type TRUCK.
            if (Variable.subjectType != SubjectType.ONE && Variable.subjectType != SubjectType.FOUR) {
                Variable.subjectType = SubjectType.ONE;
            }
            Variable.carType = CarType.CAR;
        } else if ("hc".equals(carType)) {
            myTikuText.setText("货车");
            if (Variable.subjectType != SubjectType.ONE && Variable.subjectType != SubjectType.FOUR) {
                Variable.subjectType = SubjectType.ONE;
            }
            Variable.carType = CarType.TRUCK;
        } else if ("kc".equals(carType)) {
            myTikuText.setText("客车");
            if (Variable.subjectType != SubjectType.ONE && Variable.subjectType != SubjectType.FOUR) {
                Variable.subjectType = SubjectType.ONE;
            }
            Variable.carType = CarType.BUS;
        } else if ("mtc".equals(carType)) {
            myTikuText.setText("摩托车");
            if (Variable.subjectType != SubjectType.ONE && Variable.subjectType != SubjectType.FOUR) {
                Variable.subjectType = SubjectType.ONE;
            }
            Variable.carType = CarType.MOTOR;
        } else if ("jly".equals(carType)) {
            // Certificate codes each set their own subject type and share CarType.CERTIFICATE. A
            // code matching no branch changes neither the label nor the globals.
            myTikuText.setText("教练员");
            Variable.subjectType = SubjectType.COACH;
            Variable.carType = CarType.CERTIFICATE;
        } else if ("ky".equals(carType)) {
            myTikuText.setText("客运");
            Variable.subjectType = SubjectType.PASSENGER_TRANSPORT;
            Variable.carType = CarType.CERTIFICATE;
        } else if ("hy".equals(carType)) {
            myTikuText.setText("货运");
            Variable.subjectType = SubjectType.FREIGHT_TRANSPORT;
            Variable.carType = CarType.CERTIFICATE;
        } else if ("wxp".equals(carType)) {
            myTikuText.setText("危险品");
            Variable.subjectType = SubjectType.DANGEROUS_GOODS;
            Variable.carType = CarType.CERTIFICATE;
        } else if ("czc".equals(carType)) {
            myTikuText.setText("出租车");
            Variable.subjectType = SubjectType.TAXI;
            Variable.carType = CarType.CERTIFICATE;
        } else if ("wyc".equals(carType)) {
            myTikuText.setText("网约车");
            Variable.subjectType = SubjectType.CAR_HAILING;
            Variable.carType = CarType.CERTIFICATE;
        }
    }

    private void subscribeUserInfo() {
        Subscription rxSubscription = RxBus.getDefault().toObserverable(UserInfo.class).subscribe(new Action1<UserInfo>() {
            @Override
            public void call(UserInfo newUserInfo) {
                // The posted object replaces the field. The header shows its nickname and photo,
                // with the default photo drawable passed to the image loader.
                userInfo = newUserInfo;
                usernameText.setText(userInfo.getNickName());
                cloudStatusText.setText(getString(R.string.syn_ctj));
                String photo = userInfo.getPhoto();
                GlideImageUtils.loadCircleImage(mContext, photo, userPhotoIcon, R.drawable.ic_main_photo_default);
                AppUtils.setCampaignIcon(photoPendantIcon, UserInfoHelper.getUserId());
                // The car-type and school labels and the message dot are reloaded for the newly
                // logged-in user.
                loadCarTypeAndSchool();
                refreshMessageDot("msg");
                // Keys 20001 and 20002 are posted with no value after every user update.
                RxBus.getDefault().post(RxBean.instance(20001, null));
                RxBus.getDefault().post(RxBean.instance(20002, null));

                if (AppUtils.hasPermission("tools")) {
                    dayOrNightLayout.setVisibility(View.VISIBLE);
                } else {
                    dayOrNightLayout.setVisibility(View.INVISIBLE);
                }

                // Resyncs the sign-in icon with the stored date for the new user id.
                refreshSignInState();
            }
        });
        mSubscriptionList.add(rxSubscription);
    }

    private void loadAd(int adType) {
    }

    /**
     * 按配置展示提示弹窗或悬浮图
     *
     * @param tag        弹窗标识
     * @param jsonText   弹窗配置
     * @param imageResId 弹窗图片
     */
    public void showTipDialog(Context context, String tag, String jsonText, int imageResId) {
        // An empty tag or empty text shows nothing.
        if (StringUtils.isEmpty(tag) || StringUtils.isEmpty(jsonText)) return;

        // Text that is not valid JSON is printed and ignored, so no dialog shows.
        JSONObject jsonParams = null;
        try {
            jsonParams = new JSONObject(jsonText);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonParams == null) return;

        TipDialog.Builder builder = new TipDialog.Builder(context);
        builder.setImageResId(imageResId);

        // "small" wins if present, then "big", then "little". JSON with none of these keys still
        // gets the default "small". For example, an object with only "big" goes to create(1, …).
        String type = "small";
        if (jsonParams.has("small")) {
            type = "small";
        } else if (jsonParams.has("big")) {
            type = "big";
        } else if (jsonParams.has("little")) {
            type = "little";
        }

        if (TextUtils.equals(type, "small")) {
            // A dialog that is still showing is dismissed before the new one replaces it in the
            // field.
            if (tipDialog != null && tipDialog.isShowing()) tipDialog.dismiss();
            tipDialog = builder.create(0, tag, jsonParams);
            tipDialog.show();
        } else if (TextUtils.equals(type, "big")) {
            if (tipDialog != null && tipDialog.isShowing()) tipDialog.dismiss();
            tipDialog = builder.create(1, tag, jsonParams);
            tipDialog.show();
        } else {
            // The "little" variant needs an object under that key. Without it nothing shows.
            JSONObject littleJson = JsonUtils2.optJSONObject(jsonParams, "little");
            if (littleJson == null) return;

            // viewPos is parsed from a string and passed to FloatView minus one. For example, "3"
            // gives 2, while a missing or non-numeric value stays 0 and gives -1.
            int position = 0;
            String viewPos = JsonUtils2.optString(littleJson, "viewPos");
            if (!StringUtils.isEmpty(viewPos)) {
                try {
                    position = Integer.valueOf(viewPos);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            String image = JsonUtils2.optString(littleJson, "image");
            final String clickUrl = JsonUtils2.optString(littleJson, "click");
            final String clickClose = JsonUtils2.optString(littleJson, "clickClose");

            // A float view that is still showing is removed before the new one is created.
            if (floatView != null && floatView.isShowing()) {
                floatView.removeView();
            }
            floatView = new FloatView(context, position - 1);
            floatView.setImageResource(image);
            floatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!StringUtils.isEmpty(clickUrl)) {
                        if (clickUrl.startsWith("http://") || clickUrl.startsWith("https://")) {
                            Intent intent = new Intent(context, LinkWebActivity.class);
                            intent.putExtra("_URL", clickUrl);
                            ((BaseActivity) context).startAnimActivity(intent);
                        } else if (clickUrl.startsWith("ybjk://")) {
                            Intent intent = null;
                            try {
                                // A parse failure is swallowed, leaving intent null when it
                                // reaches handleScheme.
                                intent = Intent.parseUri(clickUrl, Intent.URI_INTENT_SCHEME);
                            } catch (URISyntaxException e) {
                            }
                            AppUtils.handleScheme(context, intent);
                        }
                    }
                    // clickClose "Y" in any letter case removes the float view after the click is
                    // handled.
                    if (!StringUtils.isEmpty(clickClose) && "Y".equalsIgnoreCase(clickClose)) {
                        floatView.removeView();
                    }
                }
            });
        }
    }
}
