/*
 * Shows one coach's details, taken from a serialized coach passed in the launching intent, and
 * lets the user follow or unfollow that coach. initBaseData reads the coach, and onCreate binds
 * views and listeners before initData fills the screen through fillCoachInfo, but only when the
 * coach and its SQH are present. The coach's relStatus drives both the follow button and the
 * unfollow action, and an empty value means not followed. Follow and unfollow each send a
 * parameter map through CoachApi and show a toast. On success both post an RxBus event, and
 * unfollowing also closes the screen.
 */
package com.garmetro.ybjk.module.mycoach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.garmetro.mylibrary.exception.NetException;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.image.GlideImageUtils;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.api.CoachApi;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.greendao.DrivingSchool;
import com.garmetro.ybjk.module.login.activity.ReValidateBindActivity;
import com.garmetro.ybjk.module.mycoach.bean.CoachBean;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjk.widget.CustomDialog;
import com.garmetro.ybjk.widget.TrumpCoachDialog;
import com.garmetro.ybjkxc.R;

import java.net.ConnectException;
import java.util.Date;
import java.util.LinkedHashMap;

import rx.functions.Action1;

/**
 * 关注的教练--教练信息
 */
public class CoachDetailActivity extends BaseActivity {

    private TextView rightActionView;
    /**
     * Coach shown on this screen; fillCoachInfo and addAttention change it in place (xName,
     * relStatus), so later clicks see the updated state.
     */
    private CoachBean.Coach coach;
    /**
     * Set only in initData from coach.getSQH(); both the follow and unfollow request maps send it
     * as the "coach" parameter.
     */
    private String coachSqh; //教练ID
    private TextView coachNameView;
    private TextView schoolNameView;
    private ImageView photoView;
    private ImageView sexView;
    private RatingBar ratingBar;
    /**
     * Built on first use and reused afterwards, so its confirm listener reads coachSqh at click
     * time rather than at creation.
     */
    private CustomDialog cancelAttentionDialog; //取消关注
    /**
     * Follow button; its click only acts while relStatus is empty, so it is inert in the pending
     * and followed states even where it stays clickable.
     */
    public TextView caredView; //是否已关注 按钮
    private TextView trainFieldView;
    private TextView fieldAddressView;
    /**
     * Rebuilt on each follow click by a user without a phone number; its listeners dismiss
     * whichever instance the field currently holds.
     */
    private CustomDialog bindPhoneDialog;

    @Override
    protected void initBaseData() {
        // With no extras the coach stays null, and initData then only sets the title.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            coach = (CoachBean.Coach) extras.getSerializable("coach");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before listeners and data because setListeners and initData use the view
        // fields that initViews assigns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_detail);
        initViews();
        initStatusBar();
        setListeners();
        initData();
    }

    @Override
    protected void initViews() {
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        rightActionView = (TextView) findViewById(R.id.tv_right_1);
        rightActionView.setTextColor(getResources().getColor(R.color.text_color_4A4A4A));
        coachNameView = (TextView) findViewById(R.id.tv_coach_name);
        schoolNameView = (TextView) findViewById(R.id.tv_school_name);
        photoView = (ImageView) findViewById(R.id.iv_coach_photo);
        sexView = (ImageView) findViewById(R.id.iv_coach_sex);
        ratingBar = (RatingBar) findViewById(R.id.rb_coach);
        caredView = (TextView) findViewById(R.id.tv_cared);
        trainFieldView = (TextView) findViewById(R.id.tv_confirm_train_field);
        fieldAddressView = (TextView) findViewById(R.id.tv_confirm_field_address);

    }

    @Override
    protected void setListeners() {
        rightActionView.setOnClickListener(this);
        findViewById(R.id.iv_left_1).setOnClickListener(this);
        findViewById(R.id.tv_right_1).setOnClickListener(this);
        findViewById(R.id.tv_cared).setOnClickListener(this);
    }

    @Override
    protected void initStatusBar() {
        // Only when the helper reports mode 3 is the first child of the content view set to fit
        // system windows, so it is padded clear of the status bar.
        if (StatusBarUtils.getStatusBarLightMode(this) == 3) {
            ViewGroup contentView = (ViewGroup) getWindow().findViewById(android.R.id.content);
            View rootViewChild = contentView.getChildAt(0);
            if (rootViewChild != null) {
                rootViewChild.setFitsSystemWindows(true);
            }
        }
    }

    @Override
    protected void initData() {
        mTitleTv.setText("教练详情");
        // A missing coach or an empty SQH leaves the screen with just its title; nothing is filled
        // and no RxBus subscription is made.
        if (coach == null) {
            return;
        }
        coachSqh = coach.getSQH();
        if (StringUtils.isEmpty(coachSqh)) {
            return;
        }
        fillCoachInfo();
        // The subscriber ignores null events; for any other event it reads the key and takes no
        // further action.
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                if (rxBean == null) {
                    return;
                }
                rxBean.getKey();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_1:
                // Back arrow closes the screen with the base class's animated finish.
                animFinish();
                break;
            case R.id.tv_cared:
                //关注
                if (StringUtils.isEmpty(coach.getRelStatus())) {
                    // A user without a mobile number is sent to the binding screen instead of
                    // being allowed to follow.
                    if (StringUtils.isEmpty(UserInfoHelper.getMobileTelOrEmpty())) {
                        View.OnClickListener cancelClick = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                bindPhoneDialog.dismiss();
                            }
                        };
                        View.OnClickListener confirmClick = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                bindPhoneDialog.dismiss();
                                // The binding screen is started through mContext cast to
                                // BaseActivity, which relies on mContext being this activity.
                                Intent intent = new Intent(mContext, ReValidateBindActivity.class);
                                ((BaseActivity) mContext).startAnimActivity(intent);
                            }
                        };
                        bindPhoneDialog = new CustomDialog(mContext, new View.OnClickListener[]{cancelClick, confirmClick},
                                new String[]{"取消", "去绑定"},
                                "温馨提示", "        关注教练需要绑定手机号");
                        bindPhoneDialog.show();
                    } else {
                        addAttention();
                    }

                }
                break;
            case R.id.tv_right_1:
                //取消关注
                showCancelAttentionDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 取消关注
     */
    private void showCancelAttentionDialog() {
        // A dialog that is already showing is dismissed first, so show() below never stacks a
        // second display of the same dialog.
        if (cancelAttentionDialog != null && cancelAttentionDialog.isShowing()) {
            cancelAttentionDialog.dismiss();
        }
        if (cancelAttentionDialog == null) {
            View.OnClickListener cancelListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelAttentionDialog.dismiss();
                }
            };
            View.OnClickListener confirmListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelAttentionDialog.dismiss();
                    // The loading indicator opened here is closed in both onNext and onError.
                    showLoading("");
                    LinkedHashMap<String, String> map = new LinkedHashMap<>();
                    map.put("act", "rel");
                    map.put("coach", coachSqh);
                    // "del"="y" marks the request as removing the follow, whereas addAttention
                    // sends "add"="y" with the same act and coach values.
                    map.put("del", "y");//删除，取消关注
                    map.put("userMobileTelKEY", AppUtils.getSignKey());

                    CoachApi.submitCoachInfo(map, new IHttpResponse<JsonObject>() {
                        @Override
                        public void onNext(JsonObject jsonObject) {
                            dismissLoading();
                            // The response must carry a "result" field; only the exact string
                            // "success" counts, and any other value shows the failure toast and
                            // keeps the screen open.
                            String status = jsonObject.get("result").getAsString();
                            if ("success".equals(status)) {
                                CustomToast.getInstance(mContext).showSuccessToast("取消关注成功");
                                // Posts the same event key that addAttention posts after a
                                // successful follow, then closes this screen.
                                RxBus.getDefault().post(RxBean.instance(40005));
                                animFinish();
                            } else {
                                CustomToast.getInstance(mContext).showFailureText("取消关注失败，请稍后再试");
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // Every error, network or not, shows the same failure message here,
                            // unlike addAttention, which has a separate network message.
                            dismissLoading();
                            CustomToast.getInstance(mContext).showFailureText("取消关注失败，请稍后再试");
                            RLog.e(throwable);
                        }

                        @Override
                        public void onCompleted() {

                        }
                    });

                }
            };
            String title = "温馨提示";
            String content = "确定取消对该教练的关注吗？";
            String[] btns = new String[]{"暂不取消", "取消关注"};
            cancelAttentionDialog = new CustomDialog(mContext,
                    new View.OnClickListener[]{cancelListener, confirmListener}, btns, title, content);
        }
        cancelAttentionDialog.show();
    }


    /**
     * 关注教练
     */
    private void addAttention() {
        // Guards direct calls; coachSqh is expected to have been set by initData before this runs.
        if (coach == null) {
            return;
        }

        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("act", "rel");
        map.put("coach", coachSqh);
        map.put("add", "y");//新增，关注教练
        // Unlike the unfollow request, this one also sends the current car type's name as
        // DriveType.
        map.put("DriveType", Variable.carType.name);
        map.put("userMobileTelKEY", AppUtils.getSignKey());
        showLoading("");

        CoachApi.updateCoachInfo(map, new IHttpResponse<JsonObject>() {
            @Override
            public void onNext(JsonObject jsonObject) {
                dismissLoading();
                String status = jsonObject.get("result").getAsString();
                if ("success".equals(status)) {
                    CustomToast.getInstance(mContext).showSuccessToast("关注成功");
                    // Setting relStatus to "0" makes later clicks on the follow button skip the
                    // request, because onClick requires an empty status.
                    coach.setRelStatus("0");

                    // Applies the same pending look that fillCoachInfo uses for relStatus "0",
                    // without reloading the coach.
                    caredView.setText("待确认");
                    caredView.setBackgroundResource(R.color.base_gb);
                    caredView.setTextColor(getResources().getColor(R.color.text_color_999999));
                    rightActionView.setText("取消关注");
                    rightActionView.setVisibility(View.VISIBLE);

                    RxBus.getDefault().post(RxBean.instance(40005));

                    //关注教练弹窗，判断条件（2017-08-08到2017-08-21有效），每个教练只弹一次
                    Date trumpCoachStartTime = TimeUtils.stringToDateObject("2017-08-08 00:00:00", "yyyy-MM-dd HH:mm:ss");
                    Date trumpCoachEndTime = TimeUtils.stringToDateObject("2017-08-21 23:59:59", "yyyy-MM-dd HH:mm:ss");
                    // The list of coaches already shown the promotional dialog is kept per user,
                    // keyed by the user's SQH.
                    String trumpCoachCache = "yb_attention_coach_" + UserInfoHelper.getSqh();
                    String idStr = ExamDatabase.getInstance().getKvValue(trumpCoachCache, (Date) null);
                    // Ids are stored with a trailing comma and the list is matched with a leading
                    // comma, so "23" is not found in "123,". A missing value is treated as an empty string.
                    if (!("," + StringUtils.toStr(idStr)).contains("," + coach.getSQH() + ",")) {
                        // The dialog is shown and the id recorded only inside the date window, so
                        // a follow made outside it does not mark the coach as seen.
                        if (TimeUtils.betweenDate(new Date(), trumpCoachStartTime, trumpCoachEndTime)) {
                            new TrumpCoachDialog(mContext, coach).show();
                            // The new SQH is appended with a trailing comma, keeping the format
                            // the lookup above expects; for example "12," becomes "12,34,".
                            String id = StringUtils.toStr(idStr) + coach.getSQH() + ",";
                            CacheUtils.saveCache(trumpCoachCache, id);
                        }
                    }

                } else {
                    CustomToast.getInstance(mContext).showFailureText("关注失败，请稍后再试");
                }
            }

            @Override
            public void onError(Throwable throwable) {
                dismissLoading();
                // Network-type failures (NetException or ConnectException) get a network message;
                // any other error gets the generic follow-failure message.
                if (throwable instanceof NetException || throwable instanceof ConnectException) {
                    CustomToast.getInstance(mContext).showFailureText("当前网络貌似出了点问题~");
                } else {
                    CustomToast.getInstance(mContext).showFailureText("关注失败，请稍后再试");
                }

            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * 填充教练信息
     */
    private void fillCoachInfo() {
        if (coach == null) {
            return;
        }
        GlideImageUtils.loadCircleImage(mContext, coach.getPhoto(), photoView, R.drawable.ic_custom_photo_default);
        // Only the exact value "女" selects the women icon; any other or missing value shows the
        // men icon.
        if ("女".equals(coach.getSex())) {
            sexView.setImageResource(R.drawable.ic_sex_women);
        } else {
            sexView.setImageResource(R.drawable.ic_sex_men);
        }
        // When the school name is empty, it is looked up by xCode and written back into the coach,
        // so the training-field text below uses the same name.
        if (StringUtils.isEmpty(coach.getxName())) {
            DrivingSchool item = ExamDatabase.getInstance().getDrivingSchool(coach.getxCode());
            if (item != null) {
                coach.setxName(item.getWd());
            }
        }
        coachNameView.setText(coach.getRealName());
        schoolNameView.setText(coach.getxName());
        // An empty DP shows no rating; otherwise DP must be a numeric string, as Float.valueOf throws on anything else.
        float dpf = StringUtils.isEmpty(coach.getDP()) ? 0f : Float.valueOf(coach.getDP());
        ratingBar.setRating(dpf);
        // Status mapping: empty shows the blue follow button, "0" shows pending and "1" shows
        // followed. Any other non-empty value keeps the button's layout defaults but still reveals
        // the unfollow action below.
        if (StringUtils.isEmpty(coach.getRelStatus())) {
            caredView.setText("关注教练");
            caredView.setBackgroundResource(R.color.base_blue);
            caredView.setTextColor(getResources().getColor(R.color.white));
        } else if ("0".equals(coach.getRelStatus())) {
            caredView.setText("待确认");
            caredView.setBackgroundResource(R.color.base_gb);
            caredView.setTextColor(getResources().getColor(R.color.text_color_999999));
            caredView.setClickable(false);
        } else if ("1".equals(coach.getRelStatus())) {
            caredView.setText("已关注");
            caredView.setBackgroundResource(R.color.base_gb);
            caredView.setTextColor(getResources().getColor(R.color.text_color_4A4A4A));
            caredView.setClickable(false);
        }
        // Unfollow is offered for every non-empty relStatus, including the pending state.
        if (!StringUtils.isEmpty(coach.getRelStatus())) {
            rightActionView.setText("取消关注");
            rightActionView.setVisibility(View.VISIBLE);
        } else {
            rightActionView.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(coach.getxName())) {
            trainFieldView.setText(coach.getxName());
        } else {
            trainFieldView.setText("");
            // With no school name, the field's label is hidden as well as its value.
            findViewById(R.id.tv_train_field_name).setVisibility(View.GONE);
        }
        // The address falls back from CoachKm2Tra to CoachKm3Tra, and when both are empty the
        // address label is hidden.
        String fieldAddressDefalut = coach.getCoachKm2Tra();
        if (StringUtils.isEmpty(fieldAddressDefalut)) {
            fieldAddressDefalut = coach.getCoachKm3Tra();
        }
        if (!StringUtils.isEmpty(fieldAddressDefalut)) {
            fieldAddressView.setText(fieldAddressDefalut);
        } else {
            fieldAddressView.setText("");
            findViewById(R.id.tv_field_address_name).setVisibility(View.GONE);
        }
    }


}
