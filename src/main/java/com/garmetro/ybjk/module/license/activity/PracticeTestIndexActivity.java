/*
 * Shows the entry screen for a subject's mock and simulation exams. initViews styles the header
 * and a promo link according to whether VIP is enabled. onResume fills the user header and today's
 * best score from the exam database, and onClick sends taps to the exam, statistics, login or
 * profile screens. onCreate calls initViews, setListeners and initData in that order, because
 * listeners and the info view need the views found first. carType and subjectType come from
 * BaseExerciseActivity and feed both the database query and the extras handed to ExamActivity.
 */
package com.garmetro.ybjk.module.license.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.garmetro.mylibrary.image.GlideImageUtils;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.ybjk.WelcomeActivity;
import com.garmetro.ybjk.config.AppControlHolder;
import com.garmetro.ybjk.bean.AppExamKs;
import com.garmetro.ybjk.bean.UserInfo;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.module.exam.activity.ExamActivity;
import com.garmetro.ybjk.module.exam.bean.ExamType;
import com.garmetro.ybjk.module.login.activity.LoginActivity;
import com.garmetro.ybjk.module.setting.activity.PersonalInfoActivity;
import com.garmetro.ybjk.type.SubjectType;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.widget.CustomExamInfoView;
import com.garmetro.ybjkxc.R;

import java.util.List;
import java.util.Random;

public class PracticeTestIndexActivity extends BaseExerciseActivity {

    /**
     * Prompt string resources for users without VIP; initViews shows one picked at random, so any
     * of the five can appear.
     */
    private static final int[] tipResIds = {R.string.vip_exam_prepare_tip_1, R.string.vip_exam_prepare_tip_2,
            R.string.vip_exam_prepare_tip_3, R.string.vip_exam_prepare_tip_4, R.string.vip_exam_prepare_tip_5};
    private UserInfo userInfo;
    private TextView userNameTv;
    private ImageView userPhoto;
    private TextView examDesTv;
    private ImageView leftIcon;
    private ImageView photoPendant;
    private TextView mockExamTv;
    private TextView simulationExamTv;
    private TextView rightTv2;
    private TextView vipLinkTv;
    private RelativeLayout loginLayout;
    /**
     * Time in milliseconds of the last accepted exam launch. It starts at 0, so the first tap
     * always passes the two-second check, and both exam buttons share it.
     */
    private long lastClickTime = 0L;
    private CustomExamInfoView examInfoView;
    private TextView titleTv;

    @Override
    protected void initData() {
        // Runs after initViews, so examInfoView is already bound; it hands the inherited car and
        // subject types to the info widget.
        examInfoView.initData(carType, subjectType);
    }

    @Override
    protected void initViews() {

        leftIcon = (ImageView) findViewById(R.id.iv_left_1);
        userPhoto = (ImageView) findViewById(R.id.userPhoto);
        userNameTv = (TextView) findViewById(R.id.userName);
        examDesTv = (TextView) findViewById(R.id.exam_des_tv);
        loginLayout = (RelativeLayout) findViewById(R.id.lyLogin);
        photoPendant = (ImageView) findViewById(R.id.iv_photo_pendant);
        vipLinkTv = (TextView) findViewById(R.id.tv_vip_link);
        rightTv2 = (TextView) findViewById(R.id.tv_right_2);
        mockExamTv = (TextView) findViewById(R.id.tv_exam_mock);
        simulationExamTv = (TextView) findViewById(R.id.tv_exam_simulation);
        examInfoView = (CustomExamInfoView) findViewById(R.id.custom_exam_info_view);
        titleTv = (TextView) findViewById(R.id.tv_title);

        // The title is built from the subject's display name, so it follows subjectType.
        titleTv.setText(subjectType.chineseName + "模拟考试");
        rightTv2.setVisibility(View.VISIBLE);
        rightTv2.setText("成绩单");
        rightTv2.setOnClickListener(this);
        findViewById(R.id.line_bottom).setVisibility(View.VISIBLE);
        // VIP users get a gold link with a leading icon and a trailing arrow. Others get a green
        // random tip with only the arrow, and different side padding because the left icon is
        // absent.
        if (AppUtils.isVipEnabled()) {
            vipLinkTv.setText(" 您已尊享VIP考试特权，立即前往");
            vipLinkTv.setTextColor(Color.parseColor("#DEA540"));
            vipLinkTv.setBackgroundResource(R.drawable.bg_pre_exam_vip_alpha);
            Drawable drawable = getResources().getDrawable(R.drawable.cell_icon_prepare_arrows_vip);
            // setCompoundDrawables draws with the drawable's current bounds, which default to
            // empty, so the bounds are set to the intrinsic minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            Drawable drawable2 = getResources().getDrawable(R.drawable.cell_icon_prepare_vip);
            drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
            vipLinkTv.setCompoundDrawables(drawable2, null, drawable, null);
            vipLinkTv.setPadding(ScreenUtils.dip2px(mContext, 13), 0, ScreenUtils.dip2px(mContext, 13), 0);
        } else {
            Random random = new Random();
            // nextInt(length) returns 0 to length-1, so the index always stays inside tipResIds.
            int tipIndex = random.nextInt(tipResIds.length);
            vipLinkTv.setText(tipResIds[tipIndex]);
            vipLinkTv.setTextColor(Color.parseColor("#2CBB54"));
            vipLinkTv.setBackgroundResource(R.drawable.bg_pre_exam_alpha);
            Drawable drawable = getResources().getDrawable(R.drawable.cell_icon_prepare_arrows);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            vipLinkTv.setCompoundDrawables(null, null, drawable, null);
            vipLinkTv.setPadding(ScreenUtils.dip2px(mContext, 18), 0, ScreenUtils.dip2px(mContext, 8), 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both exam launches in onClick use request code 1. A result code of 1 closes this screen
        // too and passes result 1 on to its own caller, unless AppControlHolder.appControl is
        // null; in that case the app restarts at WelcomeActivity instead.
        if (requestCode == 1 && resultCode == 1) {
            if (AppControlHolder.appControl == null) {
                finish();
                Intent intent = new Intent(mContext, WelcomeActivity.class);
                startAnimActivity(intent);
            } else {
                setResult(1);
                animFinish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exam_des_tv:
            // The score text under the user name and the header's right button open the same
            // statistics screen with statistics_type 1. For subjects one and four an event is
            // recorded first.
            case R.id.tv_right_2: {
                if (Variable.subjectType == SubjectType.ONE) {
                    AppUtils.recordEvent("k1ksjl");
                } else if (Variable.subjectType == SubjectType.FOUR) {
                    AppUtils.recordEvent("k4ksjl");
                }
                Intent intent = new Intent(mContext, StatisticsActivity.class);
                intent.putExtra("statistics_type", 1);
                startAnimActivity(intent);
                break;
            }
            case R.id.lyLogin: {
                // A user who is not logged in gets the login screen with a slide-from-bottom
                // transition; a logged-in user gets the profile screen.
                if (!UserInfoHelper.isLoggedIn()) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    overridePendingTransition(R.anim.bottom_in, 0);
                } else {
                    Intent intent = new Intent(mContext, PersonalInfoActivity.class);
                    startAnimActivity(intent);
                }
                break;
            }
            case R.id.iv_left_1: {
                animFinish();
                break;
            }
            case R.id.tv_exam_mock: {
                long currentTimeMillis = System.currentTimeMillis();
                // Two-second debounce: with lastClickTime at 10000, a tap at 11500 is ignored
                // because 1500 is not over 2000, and a tap at 12001 launches. lastClickTime only
                // moves when a launch happens.
                if (currentTimeMillis - lastClickTime > 2 * 1000) {
                    lastClickTime = currentTimeMillis;
                    Intent intent = new Intent(mContext, ExamActivity.class);
                    Bundle bundle = new Bundle();
                    // The exam type selects mock mode. The subject and car go as their name
                    // strings under tiku_id and driver_type, not as enums.
                    bundle.putSerializable("exam_type", ExamType.EXAM_TYPE_MNKS);
                    bundle.putString("tiku_id", subjectType.name);
                    bundle.putString("driver_type", carType.name);
                    intent.putExtras(bundle);
                    // Request code 1 ties the result to the handling in onActivityResult.
                    startAnimActivityForResult(intent, 1);
                }
                break;
            }
            // Works like the mock case but uses the simulation exam type. Because it shares
            // lastClickTime, tapping mock and then simulation within two seconds starts only the
            // first.
            case R.id.tv_exam_simulation: {
                long currentTimeMillis = System.currentTimeMillis();
                Bundle bundle = new Bundle();
                if (currentTimeMillis - lastClickTime > 2 * 1000) {
                    lastClickTime = currentTimeMillis;
                    Intent intent = new Intent(mContext, ExamActivity.class);
                    bundle.putSerializable("exam_type", ExamType.EXAM_TYPE_FZKS);
                    bundle.putString("tiku_id", subjectType.name);
                    bundle.putString("driver_type", carType.name);
                    intent.putExtras(bundle);
                    startAnimActivityForResult(intent, 1);
                }
                break;
            }
            case R.id.tv_vip_link: {
                if (subjectType != SubjectType.ONE) {
                    SubjectType type = SubjectType.FOUR;
                }
                StatService.onEvent(mContext, "practise_result_vip_click", "pass", 1);
                AppUtils.showMessage(mContext, "ybjk://vip?model=main");
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_test_index);
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (AppControlHolder.appControl == null) {
            Intent intent = new Intent(mContext, WelcomeActivity.class);
            startAnimActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the header reflects logins, logouts and exam
        // records made elsewhere.
        AppUtils.setCampaignIcon(photoPendant, UserInfoHelper.getSqh());
        if (UserInfoHelper.isLoggedIn()) {
            userInfo = UserInfoHelper.getUserInfo();
            // When the user is logged in but getUserInfo returns null, the header keeps whatever
            // it showed before.
            if (userInfo != null) {
                GlideImageUtils.loadCircleImage(mContext, AppUtils.resizePhotoUrl(userInfo.getPhoto(), 160),
                        userPhoto, R.drawable.ic_main_photo_default);
                userNameTv.setText(userInfo.getNickName());
                examDesTv.setVisibility(View.VISIBLE);
                // Fetches this user's exam records for this car and subject, counted from the
                // start of today.
                List<AppExamKs> examKsList = ExamDatabase.getInstance().queryExamKsList(carType, subjectType, TimeUtils.getDayBeginTime(), UserInfoHelper.getSqh(), -1);
                int point = 0;
                // With no records today a random tip is shown; otherwise the highest score is
                // shown. For example, points 85, 92 and 78 give 92. point starts at 0, so records
                // that all score 0 show 0.
                if (examKsList == null || examKsList.size() == 0) {
                    examDesTv.setText(practiceTips[new Random().nextInt(practiceTips.length)]);
                } else {
                    for (AppExamKs ks : examKsList) {
                        ks.getExamPoint();
                        if (ks.getExamPoint() > point) {
                            point = ks.getExamPoint();
                        }
                    }
                    examDesTv.setText(getString(R.string.best_exam_point_today_without_scorerank, point + ""));
                }
            }
        } else {
            // Logged-out users see the default photo, a fixed placeholder name and a random tip.
            userPhoto.setImageResource(R.drawable.ic_main_photo_default);
            userNameTv.setText("蓝鲸学员");
            examDesTv.setVisibility(View.VISIBLE);
            examDesTv.setText(practiceTips[new Random().nextInt(practiceTips.length)]);
        }

    }

    @Override
    protected void setListeners() {
        // Each of these views routes to onClick; rightTv2 already got its listener in initViews.
        leftIcon.setOnClickListener(this);
        mockExamTv.setOnClickListener(this);
        simulationExamTv.setOnClickListener(this);
        loginLayout.setOnClickListener(this);
        examDesTv.setOnClickListener(this);
        vipLinkTv.setOnClickListener(this);
    }

    /**
     * Tips picked at random when the user has no score today or is logged out.
     */
    public static final String[] practiceTips = {
            "全真模拟勤刷题，有备无患更安心",
            "理论复习别偷懒，题要多练才能熟",
            "考试难不难？练了就知道~",
            "大好时光别浪费，快把真题都做对",
            "高频易挂必考点，仿真考卷集中练"
    };

}
