/*
 * Shows one coach's profile with a tab per driving-test subject, plus a bottom bar that offers
 * either an exam action or an appointment action depending on the visible tab. The coach comes
 * from the launching intent; fillCoachInfo fills the header and parses the coach's subject codes
 * into subjectCodes. initData then builds the tabs in a fixed subject order and picks the starting
 * tab from the "page" extra. After that, page changes and RxBus events refresh the bottom bar from
 * the visible fragment's state, found through getCurrentSubjectType, which relies on subjectCodes
 * being index-aligned with the ViewPager pages. A confirm dialog can also unfollow the coach
 * through a network call, then close the screen.
 */
package com.garmetro.ybjk.module.mycoach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.image.GlideImageUtils;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.adapter.ScrollableFragmentPagerAdapter;
import com.garmetro.ybjk.api.CoachApi;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.base.ScrollAbleFragment;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.module.appointment.activity.AppointmentRecordActivity;
import com.garmetro.ybjk.module.license.activity.PracticeTestIndexActivity;
import com.garmetro.ybjk.module.login.activity.LoginActivity;
import com.garmetro.ybjk.module.mycoach.bean.CoachBean;
import com.garmetro.ybjk.module.mycoach.fragment.ReservationSubjectOneFragment;
import com.garmetro.ybjk.module.mycoach.fragment.ReservationSubjectTwoFragment;
import com.garmetro.ybjk.module.myschool.activity.SchoolCommentActivity;
import com.garmetro.ybjk.type.SubjectType;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjk.widget.CustomDialog;
import com.garmetro.ybjk.widget.PhoneDialog;
import com.garmetro.ybjk.widget.scrollable.ScrollableLayout;
import com.garmetro.ybjkxc.R;
import com.garmetro.ybscrollmenu.widget.YBScrollMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import rx.functions.Action1;

public class MyCoachDetailActivity extends BaseActivity {

    private TextView rightTv;
    private ScrollableLayout scrollableLayout;
    private YBScrollMenu scrollMenu;
    private ViewPager viewPager;
    private ScrollableFragmentPagerAdapter pagerAdapter;
    private List<ScrollAbleFragment> fragments;
    private List<String> titles;

    /**
     * Coach passed in the extras; when it is null, initData stops before building any tab, and
     * most click handlers do nothing.
     */
    private CoachBean.Coach coach;
    /**
     * The coach's SQH value. It is sent as "coach" in the unfollow request and is passed to every
     * subject fragment and to the comment screen.
     */
    private String coachSqh;

    private TextView coachNameTv;
    private TextView schoolNameTv;
    private ImageView coachPhotoIv;
    private ImageView coachSexIv;
    private PhoneDialog phoneDialog;

    /**
     * Codes "10", "20", "30" and "40" for subjects one to four. When there are two or more tabs,
     * initData reorders this list so that position i is the code of ViewPager page i.
     */
    private List<String> subjectCodes;
    private ReservationSubjectOneFragment subjectOneFragment;
    private ReservationSubjectTwoFragment subjectTwoFragment;
    /**
     * Subject three reuses the subject-two fragment class, because both show appointment time
     * slots.
     */
    private ReservationSubjectTwoFragment subjectThreeFragment;
    /**
     * Subject four reuses the subject-one fragment class, because both show exam grades.
     */
    private ReservationSubjectOneFragment subjectFourFragment;

    private TextView confirmAppointmentBtn;//确认预约按钮
    private TextView continueExamBtn;//继续考试

    private CustomDialog cancelDialog;
    /**
     * Code from the "page" extra. It is matched against subjectCodes to choose the tab shown
     * first.
     */
    private String pageFrom;
    /**
     * Start tab. It stays 0 unless pageFrom matches a code.
     */
    private int currentPageIndex = 0;

    @Override
    protected void initBaseData() {
        // A missing bundle leaves coach and pageFrom null, so initData returns early and shows
        // only the title.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            coach = (CoachBean.Coach) bundle.getSerializable("coach");
            pageFrom = bundle.getString("page");
        }
    }

    @Override
    protected void initData() {
        mTitleTv.setText("教练详情");
        // The lists are created before the early returns, so getCurrentSubjectType and
        // updateSubjectViews can read subjectCodes even when no tabs are built.
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        subjectCodes = new ArrayList<>();
        if (coach == null) return;
        coachSqh = coach.getSQH();
        if (StringUtils.isEmpty(coachSqh)) return;
        // Must run before the tab logic below, because it is the only place that fills
        // subjectCodes.
        fillCoachInfo();

        // One Bundle instance is given as arguments to all four fragments. It carries the coach
        // and the SQH value.
        Bundle b = new Bundle();
        b.putString("coach_sqh", coachSqh);
        b.putSerializable("coach", coach);
        subjectOneFragment = new ReservationSubjectOneFragment();
        subjectOneFragment.setArguments(b);
        subjectOneFragment.setSubject("1");

        subjectTwoFragment = new ReservationSubjectTwoFragment();
        subjectTwoFragment.setArguments(b);
        subjectTwoFragment.setSubject("20");

        subjectThreeFragment = new ReservationSubjectTwoFragment();
        subjectThreeFragment.setArguments(b);
        subjectThreeFragment.setSubject("30");

        subjectFourFragment = new ReservationSubjectOneFragment();
        subjectFourFragment.setArguments(b);
        subjectFourFragment.setSubject("4");

        // No codes means no tabs, no adapter, and a bottom bar left in its layout default.
        if (subjectCodes.size() > 0) {
            // A single subject gets a longer title naming the panel, such as a grades or
            // appointment title. A code outside the four known ones adds no tab, so fragments
            // stays empty.
            if (subjectCodes.size() == 1) {
                switch (subjectCodes.get(0)) {
                    case "10":
                        titles.add("科目一成绩");
                        fragments.add(subjectOneFragment);
                        break;
                    case "20":
                        titles.add("科目二预约");
                        fragments.add(subjectTwoFragment);
                        break;
                    case "30":
                        titles.add("科目三预约");
                        fragments.add(subjectThreeFragment);
                        break;
                    case "40":
                        titles.add("科目四成绩");
                        fragments.add(subjectFourFragment);
                        break;
                }
            } else {
                // For several codes, tabs are always added in subject order, whatever order the
                // server listed them in. A code listed twice still adds only one tab, because
                // contains is checked once per subject.
                if (subjectCodes.contains("10")) {
                    titles.add("科目一");
                    fragments.add(subjectOneFragment);
                }
                if (subjectCodes.contains("20")) {
                    titles.add("科目二");
                    fragments.add(subjectTwoFragment);
                }
                if (subjectCodes.contains("30")) {
                    titles.add("科目三");
                    fragments.add(subjectThreeFragment);
                }
                if (subjectCodes.contains("40")) {
                    titles.add("科目四");
                    fragments.add(subjectFourFragment);
                }
                // subjectCodes is rebuilt in the same order as the tabs, so an index into one is
                // an index into the other.
                List<String> tabCodes = new ArrayList<>();
                // Example: "30,10,99" parses to ["30","10","99"]. The tabs become subject one and
                // subject three, and subjectCodes becomes ["10","30"], so page 1 maps to "30". The
                // unknown "99" is dropped.
                for (String code : new String[]{"10", "20", "30", "40"})
                    if (subjectCodes.contains(code)) tabCodes.add(code);
                subjectCodes.clear();
                subjectCodes.addAll(tabCodes);
            }
            // Sets the bottom bar for the first tab. When the start tab is 0, setCurrentItem below
            // does not change pages, so this call is what sets the bar in that case.
            updateSubjectViews(0);
        }

        // Example: pageFrom "30" with subjectCodes ["10","30"] gives currentPageIndex 1. An
        // unmatched value leaves it at 0.
        if (!StringUtils.isEmpty(pageFrom)) {
            for (int i = 0; i < subjectCodes.size(); i++) {
                if (pageFrom.equals(subjectCodes.get(i))) {
                    currentPageIndex = i;
                    break;
                }
            }
        }

        // Events from the subject fragments. Every case acts through getCurrentSubjectType, so an
        // event only affects the tab currently shown. When there are no tabs, that method returns
        // 0 and only 10036 and 10037 still change the confirm button.
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                if (rxBean == null) return;
                switch (rxBean.getKey()) {
                    // The visible appointment tab now has a selection. This enables the confirm
                    // button and records the selection on that fragment, so onPageSelected can
                    // restore the button state when the user returns to the tab.
                    case 10036://科目预约状态
                        confirmAppointmentBtn.setBackgroundResource(R.color.baseThemeColor);
                        confirmAppointmentBtn.setClickable(true);
                        if (2 == getCurrentSubjectType())
                            subjectTwoFragment.setPageSelected(true);
                        else if (3 == getCurrentSubjectType())
                            subjectThreeFragment.setPageSelected(true);
                        break;
                    case 10038://考试状态
                        // Grades already present switch the label to "continue exam"; an empty
                        // list shows "start exam".
                        if (1 == getCurrentSubjectType()) {
                            if (subjectOneFragment.getGrades().size() > 0)
                                continueExamBtn.setText("继续考试");
                            else continueExamBtn.setText("开始考试");
                        } else if (4 == getCurrentSubjectType()) {
                            if (subjectFourFragment.getGrades().size() > 0)
                                continueExamBtn.setText("继续考试");
                            else continueExamBtn.setText("开始考试");
                        }
                        break;
                    case 10039://预约时段显隐状态
                        // The time-slot hint is shown only when the current appointment fragment
                        // has at least one slot.
                        if (2 == getCurrentSubjectType()) {
                            if (subjectTwoFragment.getTimeSlots().size() > 0)
                                findViewById(R.id.ly_appointment_time_hint).setVisibility(View.VISIBLE);
                            else
                                findViewById(R.id.ly_appointment_time_hint).setVisibility(View.GONE);
                        } else if (3 == getCurrentSubjectType()) {
                            if (subjectThreeFragment.getTimeSlots().size() > 0)
                                findViewById(R.id.ly_appointment_time_hint).setVisibility(View.VISIBLE);
                            else
                                findViewById(R.id.ly_appointment_time_hint).setVisibility(View.GONE);
                        }
                        break;
                    case 10037://取消预约状态
                        // The selection was cleared, so the confirm button is greyed out and stops
                        // taking clicks.
                        confirmAppointmentBtn.setBackgroundResource(R.color.grey_D9D9D9);
                        confirmAppointmentBtn.setClickable(false);
                        break;
                }
            }
        });

        if (fragments.size() > 0) {
            pagerAdapter = new ScrollableFragmentPagerAdapter(getSupportFragmentManager(), fragments);
            pagerAdapter.setTitles(titles);
            // With a single tab, the time-slot hint is hidden, overriding the VISIBLE state that
            // updateSubjectViews(0) sets for subjects two and three.
            if (titles.size() == 1)
                findViewById(R.id.ly_appointment_time_hint).setVisibility(View.GONE);
            viewPager.setAdapter(pagerAdapter);
            // The scrollable header must track the visible fragment. The initial container is the
            // first tab, and onPageSelected switches it on every page change.
            scrollableLayout.getHelper().setCurrentScrollableContainer(fragments.get(0));
            scrollMenu.setViewPager(viewPager);
            scrollMenu.setTitle(titles);
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Position indexes fragments and subjectCodes directly, because both lists
                    // were built in the same order.
                    MyCoachDetailActivity.this.scrollableLayout.getHelper().setCurrentScrollableContainer(MyCoachDetailActivity.this.fragments.get(position));
                    updateSubjectViews(position);
                    if (1 == getCurrentSubjectType()) {
                        if (subjectOneFragment.getGrades().size() > 0)
                            continueExamBtn.setText("继续考试");
                        else continueExamBtn.setText("开始考试");
                    } else if (2 == getCurrentSubjectType()) {
                        // The bottom bar is shared across tabs, so on return to an appointment tab
                        // the hint and confirm button are rebuilt from that fragment's own slot
                        // and selection state.
                        boolean isSelected = subjectTwoFragment.isPageSelected();
                        if (subjectTwoFragment.getTimeSlots().size() > 0)
                            findViewById(R.id.ly_appointment_time_hint).setVisibility(View.VISIBLE);
                        else
                            findViewById(R.id.ly_appointment_time_hint).setVisibility(View.GONE);
                        if (isSelected) {
                            confirmAppointmentBtn.setBackgroundResource(R.color.baseThemeColor);
                            confirmAppointmentBtn.setClickable(true);
                        } else {
                            confirmAppointmentBtn.setBackgroundResource(R.color.grey_D9D9D9);
                            confirmAppointmentBtn.setClickable(false);
                        }
                    } else if (3 == getCurrentSubjectType()) {
                        boolean isSelected = subjectThreeFragment.isPageSelected();
                        if (subjectThreeFragment.getTimeSlots().size() > 0)
                            findViewById(R.id.ly_appointment_time_hint).setVisibility(View.VISIBLE);
                        else
                            findViewById(R.id.ly_appointment_time_hint).setVisibility(View.GONE);
                        if (isSelected) {
                            confirmAppointmentBtn.setBackgroundResource(R.color.baseThemeColor);
                            confirmAppointmentBtn.setClickable(true);
                        } else {
                            confirmAppointmentBtn.setBackgroundResource(R.color.grey_D9D9D9);
                            confirmAppointmentBtn.setClickable(false);
                        }
                    } else if (4 == getCurrentSubjectType()) {
                        if (subjectFourFragment.getGrades().size() > 0)
                            continueExamBtn.setText("继续考试");
                        else continueExamBtn.setText("开始考试");
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Opens the chosen tab without animation. A non-zero index fires onPageSelected, which
            // sets up the bottom bar for that tab.
            if (currentPageIndex >= 0 && currentPageIndex < fragments.size())
                viewPager.setCurrentItem(currentPageIndex, false);
            else viewPager.setCurrentItem(0, false);
        }
    }

    @Override
    protected void initStatusBar() {
        // Only status-bar mode 3 makes the layout root fit system windows. Other modes leave the
        // window unchanged.
        if (StatusBarUtils.getStatusBarMode(this) == 3) {
            ViewGroup contentFrameLayout = (ViewGroup) getWindow().findViewById(android.R.id.content);
            // First child of the content frame, which is the root inflated from
            // activity_my_coach_detail.
            View parentView = contentFrameLayout.getChildAt(0);
            if (parentView != null) {
                parentView.setFitsSystemWindows(true);
            }
        }
    }

    @Override
    protected void initViews() {
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        rightTv = (TextView) findViewById(R.id.tv_right_1);
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setTextColor(getResources().getColor(R.color.text_color_4A4A4A));
        rightTv.setText("取消关注");

        scrollableLayout = (ScrollableLayout) findViewById(R.id.scrollable_Layout);
        scrollMenu = (YBScrollMenu) findViewById(R.id.pager_strip);
        viewPager = (ViewPager) findViewById(R.id.subject_vp);
        // Keeps three pages on each side alive. With at most four tabs, every fragment stays
        // attached, so its grades, slots and selection state remain readable from this activity.
        viewPager.setOffscreenPageLimit(3);

        coachNameTv = (TextView) findViewById(R.id.tv_coach_name);
        schoolNameTv = (TextView) findViewById(R.id.tv_school_name);
        coachPhotoIv = (ImageView) findViewById(R.id.iv_coach_photo);
        coachSexIv = (ImageView) findViewById(R.id.iv_coach_sex);
        confirmAppointmentBtn = (TextView) findViewById(R.id.tv_confirm_appointment);
        continueExamBtn = (TextView) findViewById(R.id.tv_continue_exam);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right_1://取消关注
                // Unfollowing needs the coach; without one, the click is ignored.
                if (coach == null) return;
                showCancelDialog();
                break;
            case R.id.iv_left_1:
                animFinish();
                break;
            case R.id.iv_call://打电话
                if (coach != null) {
                    // The dialog is built once, with the coach's mobile number at that moment, and
                    // then reused on later clicks.
                    if (phoneDialog == null)
                        phoneDialog = new PhoneDialog(mContext, coach.getMobileTel());
                    phoneDialog.show();
                }
                break;

            case R.id.tv_view_appointment://查看我的预约
                // Opens the appointment records filtered by "km": "20" for subject two and "30"
                // for subject three. Other tabs ignore the click.
                if (2 == getCurrentSubjectType()) {
                    Intent intent2 = new Intent(mContext, AppointmentRecordActivity.class);
                    intent2.putExtra("km", "20");
                    startAnimActivity(intent2);
                } else if (3 == getCurrentSubjectType()) {
                    Intent intent3 = new Intent(mContext, AppointmentRecordActivity.class);
                    intent3.putExtra("km", "30");
                    startAnimActivity(intent3);
                }
                break;
            case R.id.layout_comments://查看全部评论
                // Comments need a logged-in user. Otherwise the login screen opens with request
                // code 35.
                if (UserInfoHelper.isLoggedIn()) {
                    if (coach != null) {
                        Intent intent = new Intent(mContext, SchoolCommentActivity.class);
                        intent.putExtra("coach_sqh", coachSqh);
                        intent.putExtra("coach_code", coach.getxCode());
                        intent.putExtra("comment_mode", "coach");
                        startActivity(intent);
                        overridePendingTransition(R.anim.bottom_in, 0);
                    }
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivityForResult(intent, 35);
                    overridePendingTransition(R.anim.bottom_in, 0);
                }
                break;
            case R.id.tv_continue_exam://继续考试
                // Starts the practice test for the current car type and subject. This applies to
                // subject one or four only.
                if (1 == getCurrentSubjectType()) {
                    Intent intent1 = new Intent(mContext, PracticeTestIndexActivity.class);
                    intent1.putExtra("car", Variable.carType);
                    intent1.putExtra("subject", SubjectType.ONE);
                    startAnimActivity(intent1);
                } else if (4 == getCurrentSubjectType()) {
                    Intent intent4 = new Intent(mContext, PracticeTestIndexActivity.class);
                    intent4.putExtra("car", Variable.carType);
                    intent4.putExtra("subject", SubjectType.FOUR);
                    startAnimActivity(intent4);
                }
                break;
            case R.id.tv_confirm_appointment://确认预约
                // The visible appointment fragment performs the confirmation itself. A null check
                // guards only the subject-two path.
                if (2 == getCurrentSubjectType()) {
                    if (subjectTwoFragment != null)
                        subjectTwoFragment.goConfirmAppointment();
                } else if (3 == getCurrentSubjectType()) {
                    subjectThreeFragment.goConfirmAppointment();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated first, then views looked up, because setListeners and
        // initData both dereference the view fields set in initViews.
        setContentView(R.layout.activity_my_coach_detail);
        this.initViews();
        this.initStatusBar();
        this.setListeners();
        this.initData();
    }

    @Override
    protected void setListeners() {
        rightTv.setOnClickListener(this);
        findViewById(R.id.iv_left_1).setOnClickListener(this);
        findViewById(R.id.tv_right_1).setOnClickListener(this);
        findViewById(R.id.iv_call).setOnClickListener(this);
        findViewById(R.id.layout_comments).setOnClickListener(this);
        continueExamBtn.setOnClickListener(this);
        findViewById(R.id.tv_view_appointment).setOnClickListener(this);
        confirmAppointmentBtn.setOnClickListener(this);
    }

    private void showCancelDialog() {
        // A dialog that is already visible is dismissed and then shown again below.
        if (cancelDialog != null && cancelDialog.isShowing()) {
            cancelDialog.dismiss();
        }

        // Built only once. Its listeners close over this activity and read coachSqh when clicked.
        if (cancelDialog == null) {
            View.OnClickListener keepClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelDialog.dismiss();
                }
            };

            View.OnClickListener cancelClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends an unfollow request: "act" is "rel", "del" is "y" as the comment says,
                    // and the sign key is included. A loading indicator covers the request until
                    // onNext or onError dismisses it.
                    cancelDialog.dismiss();
                    showLoading("");
                    LinkedHashMap<String, String> params = new LinkedHashMap<>();
                    params.put("act", "rel");
                    params.put("coach", coachSqh);
                    params.put("del", "y");//y代表删除关注
                    params.put("userMobileTelKEY", AppUtils.getSignKey());
                    CoachApi.submitCoachInfo(params, new IHttpResponse<JsonObject>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onNext(JsonObject object) {
                            dismissLoading();
                            // Only the exact string "success" counts as success. On success, event
                            // 40005 is posted on RxBus and this screen closes. Any other value
                            // shows the failure toast.
                            String result = object.get("result").getAsString();
                            if ("success".equals(result)) {
                                CustomToast.getInstance(mContext).showSuccessToast("取消关注成功");
                                RxBus.getDefault().post(RxBean.instance(40005));
                                MyCoachDetailActivity.this.animFinish();
                            } else
                                CustomToast.getInstance(mContext).showFailureText("取消关注失败，请稍后再试");
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A network or parse failure clears the loading indicator, shows the
                            // same failure toast, and logs the error. The screen stays open.
                            dismissLoading();
                            CustomToast.getInstance(mContext).showFailureText("取消关注失败，请稍后再试");
                            RLog.e(e);
                        }
                    });
                }
            };
            cancelDialog = new CustomDialog(mContext, new View.OnClickListener[]{keepClickListener, cancelClickListener},
                    new String[]{"暂不取消", "取消关注"},
                    mContext.getString(R.string.warm_prompt), AppUtils.getPresetText("Cancel_followed"));
        }
        cancelDialog.show();
    }

    /**
     * Maps the code at the current ViewPager index to 1 to 4. Example: subjectCodes ["10","30"]
     * with page 1 current gives "30", which returns 3. It returns 0 when there are no codes or the
     * index is past the end, so every caller's branches are skipped.
     */
    private int getCurrentSubjectType() {
        String subject = "";
        if (subjectCodes.size() > 0) {
            int currentPagerIndex = viewPager.getCurrentItem();
            if (subjectCodes.size() > currentPagerIndex)
                subject = subjectCodes.get(currentPagerIndex);
        }
        if ("10".equals(subject)) {
            return 1;
        } else if ("20".equals(subject)) {
            return 2;
        } else if ("30".equals(subject)) {
            return 3;
        } else if ("40".equals(subject)) {
            return 4;
        } else return 0;
    }

    private void fillCoachInfo() {
        if (coach == null) return;
        // Comma-separated subject codes. The split does not trim spaces, so "20, 30" yields " 30",
        // which matches no subject.
        String km = coach.getPerCoachKm();
        if (!StringUtils.isEmpty(km)) {
            String[] kms = km.split(",");
            // Codes are appended to the list created in initData. Their order is fixed later, only
            // when there is more than one code.
            subjectCodes.addAll(new ArrayList<>(Arrays.asList(kms)));
        }
        // Loaded as a circular image, with the default avatar as the fallback drawable.
        GlideImageUtils.loadCircleImage(mContext, coach.getPhoto(), coachPhotoIv, R.drawable.ic_custom_photo_default);
        // Only the exact value "女" selects the women icon. Any other value, including null, shows
        // the men icon.
        if ("女".equals(coach.getSex()))
            coachSexIv.setImageResource(R.drawable.ic_sex_women);
        else
            coachSexIv.setImageResource(R.drawable.ic_sex_men);
        coachNameTv.setText(coach.getRealName());
        schoolNameTv.setText(coach.getxName());
    }

    private void updateSubjectViews(int position) {
        // Positions beyond subjectCodes, and unknown codes, leave the bottom bar unchanged.
        if (subjectCodes.size() > position) {
            switch (subjectCodes.get(position)) {
                // Subjects one and four are exam subjects: the exam button is shown and the
                // appointment bar and time hint are hidden. Subjects two and three get the
                // opposite.
                case "10":
                    findViewById(R.id.layout_appointment).setVisibility(View.GONE);
                    continueExamBtn.setVisibility(View.VISIBLE);
                    findViewById(R.id.ly_appointment_time_hint).setVisibility(View.GONE);
                    break;
                case "20":
                    findViewById(R.id.layout_appointment).setVisibility(View.VISIBLE);
                    continueExamBtn.setVisibility(View.GONE);
                    findViewById(R.id.ly_appointment_time_hint).setVisibility(View.VISIBLE);
                    break;
                case "30":
                    findViewById(R.id.layout_appointment).setVisibility(View.VISIBLE);
                    continueExamBtn.setVisibility(View.GONE);
                    findViewById(R.id.ly_appointment_time_hint).setVisibility(View.VISIBLE);
                    break;
                case "40":
                    findViewById(R.id.layout_appointment).setVisibility(View.GONE);
                    continueExamBtn.setVisibility(View.VISIBLE);
                    findViewById(R.id.ly_appointment_time_hint).setVisibility(View.GONE);
                    break;
            }
        }
    }

}
