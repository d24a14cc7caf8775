/*
 * Shows a screen where the user picks a practice day and time slot, then moves on to the next
 * booking step. onCreate runs initViews, which reads the intent extras, then initStatusBar,
 * setListeners and initData. initData chooses a flow from fromActivity. With no value, it loads
 * the schedule for the current user and km. With "CoachListActivity" or
 * "AppointmentRecordActivity", it shows a coach header, obtains the coach, and showCoachInfo then
 * loads that coach's schedule. A successful schedule response builds one PraticeTimeFragment per
 * day, so the pager position, the date strip position and the index into times and fragments all
 * point to the same day. The next button reads the chosen slot and starts
 * ConfirmAppointmentActivity or CoachListActivity.
 */
package com.garmetro.ybjk.module.appointment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.garmetro.mylibrary.adapter.FragmentPageAdapter;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.image.GlideImageUtils;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.api.SignedApi;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.module.appointment.adapter.GalleryAdapter;
import com.garmetro.ybjk.module.appointment.bean.CoachInfoBean;
import com.garmetro.ybjk.module.appointment.bean.PraticeTimeBean;
import com.garmetro.ybjk.module.appointment.fragment.PraticeTimeFragment;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjk.widget.CoachInfoDialog;
import com.garmetro.ybjk.widget.CustomDialog;
import com.garmetro.ybjk.widget.PhoneDialog;
import com.garmetro.ybjkxc.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 练车时间选择
 */
public class PracticeTimeListActivity extends BaseActivity {
    private ImageView coachPhoto;
    private ImageView coachSex;
    private RatingBar ratingBar;
    private TextView coachName;
    private TextView teachAge;
    private TextView teachCount;
    private LinearLayout telephoneLayout;
    private LinearLayout coachInfoLayout;
    private LinearLayout coachInfoHead;
    private LinearLayout bottomNextLayout;
    private View headBlock;
    private ViewPager viewPager;
    private TextView titleView;
    private ImageView backButton;
    private TextView nextButton;
    private RecyclerView dateRecyclerView;
    /**
     * Comes from the "coach_info" extra or from a successful "getcoach" response, and stays null
     * until then; the coach-info and telephone clicks return early while it is null.
     */
    private CoachInfoBean.DataBean.CoachsBean coach;
    /**
     * Parallel to times: entry i of each list belongs to pager page i and date strip item i; both
     * are filled only after a successful schedule response.
     */
    private List<Fragment> fragments;
    private List<PraticeTimeBean.DataBean.TimesBean> times;
    /**
     * Passed unchanged into every schedule and coach request, and forwarded as the "km" extra to
     * whichever activity is started next.
     */
    private String km;
    /**
     * Null selects the plain flow; any other value shows the coach header, but a request is sent
     * only for the two activity names that initData checks.
     */
    private String fromActivity;
    private CustomDialog warnDialog;
    private CoachInfoDialog coachInfoDialog;
    private PhoneDialog phoneDialog;
    private GalleryAdapter galleryAdapter;
    /**
     * Gates the tv_next click; only enableNext sets it, while initData and disableNext (on every
     * page change) clear it.
     */
    private boolean nextEnabled;
    /**
     * Identifier sent with the "getcoach" request when the coach has to be fetched rather than
     * passed in.
     */
    private String coachSqh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews has to run first because it assigns the views and reads km, fromActivity,
        // coach and coachSqh, which initData depends on.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practicetime_list);
        initViews();
        initStatusBar();
        setListeners();
        initData();
    }

    @Override
    protected void initStatusBar() {
        // Only when StatusBarUtils reports type 3 is the first child of the content view set to
        // fit system windows, so the layout is padded clear of the system bars.
        if (StatusBarUtils.getStatusBarType(this) == 3) {
            View decorView = getWindow().findViewById(android.R.id.content);
            View topView = ((ViewGroup) decorView).getChildAt(0);
            if (topView != null) {
                topView.setFitsSystemWindows(true);
            }
        }
    }

    @Override
    protected void initViews() {
        coachPhoto = (ImageView) findViewById(R.id.iv_praticetime_coachphoto);
        coachSex = (ImageView) findViewById(R.id.iv_praticetime_coach_sex);
        ratingBar = (RatingBar) findViewById(R.id.rb_praticetime_coachRatingBar);
        coachName = (TextView) findViewById(R.id.tv_praticetime_coachname);
        teachAge = (TextView) findViewById(R.id.tv_praticetime_teach_age);
        teachCount = (TextView) findViewById(R.id.tv_praticetime_teach_count);
        telephoneLayout = (LinearLayout) findViewById(R.id.ly_praticetime_telephone);
        coachInfoLayout = (LinearLayout) findViewById(R.id.ly_praticetime_coach_info);
        coachInfoHead = (LinearLayout) findViewById(R.id.ly_coach_info_head);
        headBlock = findViewById(R.id.view_block_head);
        bottomNextLayout = (LinearLayout) findViewById(R.id.ly_bottom_next);

        viewPager = (ViewPager) findViewById(R.id.tab_vp);
        titleView = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageView) findViewById(R.id.iv_left_1);
        dateRecyclerView = (RecyclerView) findViewById(R.id.rv_top_dateTime);
        nextButton = (TextView) findViewById(R.id.tv_next);

        // A horizontal LinearLayoutManager makes the date strip scroll sideways, one item per
        // schedule day.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        dateRecyclerView.setLayoutManager(layoutManager);

        // Without extras, coach, km, fromActivity and coachSqh all stay null, so initData takes
        // the plain flow and sends a null km.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            coach = (CoachInfoBean.DataBean.CoachsBean) bundle.getSerializable("coach_info");
            bundle.getString("date");
            bundle.getString("times");
            bundle.getString("ndate");
            km = bundle.getString("km");
            fromActivity = bundle.getString("brf_activity");
            coachSqh = bundle.getString("coach_sqh");
        }
    }


    @Override
    protected void initData() {
        titleView.setText("选择练车时间");

        // The next button starts hidden and disabled; the schedule request's onCompleted and later
        // page changes decide when it appears.
        nextEnabled = false;
        times = new ArrayList<>();
        fragments = new ArrayList<>();
        nextButton.setVisibility(View.GONE);
        if (fromActivity != null) {
            coachInfoHead.setVisibility(View.VISIBLE);
            headBlock.setVisibility(View.GONE);
            backButton.setImageResource(R.drawable.ic_before_back);

            // In the coach flow the back button gets wrap-content width, full height and a 10dp
            // left margin, and the bottom bar gets a 20dp bottom margin; dip2px converts these dp
            // values to pixels.
            LinearLayout.LayoutParams backlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            backlp.setMargins(ScreenUtils.dip2px(PracticeTimeListActivity.this, 10), 0, 0, 0);
            backButton.setLayoutParams(backlp);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, 0, ScreenUtils.dip2px(PracticeTimeListActivity.this, 20));
            bottomNextLayout.setLayoutParams(lp);

            nextButton.setText("立即预约");

            if ("CoachListActivity".equals(fromActivity)) {
                // Needs either a passed coach or a coachSqh to fetch one; with neither, the header
                // stays empty and no schedule is ever requested.
                if (coach == null && StringUtils.isEmpty(coachSqh)) {
                    return;
                }
                if (coach == null) { //未传入教练信息
                    //请求接口获取教练信息
                    SignedApi.signedPost3("getcoach", coachSqh, km, new IHttpResponse<JsonObject>() {
                        @Override
                        public void onError(Throwable e) {
                            // Errors go to onCompleted, which is empty here, so a failed coach
                            // lookup leaves the screen silently unchanged.
                            onCompleted();
                        }

                        @Override
                        public void onNext(JsonObject response) {
                            if (response == null) return;
                            String result = response.get("result").getAsString();
                            if (!"success".equals(result)) {
                                return;
                            }
                            String data = response.get("data").toString();
                            CoachInfoBean.DataBean.CoachsBean coachBean = DeviceUtils.fromJson(data, CoachInfoBean.DataBean.CoachsBean.class);
                            if (coachBean != null) {
                                coach = coachBean;
                                showCoachInfo();
                            }
                        }

                        @Override
                        public void onCompleted() {
                        }
                    });
                } else {//教练信息已传入
                    showCoachInfo();
                }
            } else if ("AppointmentRecordActivity".equals(fromActivity)) {
                if (StringUtils.isEmpty(coachSqh)) {
                    return;
                }
                // This branch fetches the coach even when one was passed in the extras, and a
                // successful response replaces it.
                SignedApi.signedPost3("getcoach", coachSqh, km, new IHttpResponse<JsonObject>() {
                    @Override
                    public void onError(Throwable e) {
                        onCompleted();
                    }

                    @Override
                    public void onNext(JsonObject response) {
                        if (response == null) return;
                        String result = response.get("result").getAsString();
                        if (!"success".equals(result)) {
                            return;
                        }
                        String data = response.get("data").toString();
                        CoachInfoBean.DataBean.CoachsBean coachBean = DeviceUtils.fromJson(data, CoachInfoBean.DataBean.CoachsBean.class);
                        if (coachBean != null) {
                            coach = coachBean;
                            showCoachInfo();
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
            }
        } else {
            // The plain flow has no coach header and asks for the schedule by the logged-in user's
            // sqh and km only; the next button leads to CoachListActivity.
            coachInfoHead.setVisibility(View.GONE);
            headBlock.setVisibility(View.VISIBLE);
            nextButton.setText("下一步");
            SignedApi.signedFetch3("getdata", UserInfoHelper.getUserSqh(), km, new IHttpResponse<JsonObject>() {
                @Override
                public void onCompleted() {
                    // Runs after the response; if a schedule was parsed, it hides the button when
                    // the current day's num is -9 or -2 and shows it otherwise, the same rule as
                    // updateNextButton.
                    if (times != null && times.size() > 0) {
                        int num = times.get(viewPager.getCurrentItem()).getNum();
                        nextButton.setVisibility(num == -9 || num == -2 ? View.GONE : View.VISIBLE);
                    }

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(JsonObject response) {
                    if (response == null) return;
                    final String result = response.get("result").getAsString();
                    // Read before the result check because the failure dialog below shows this
                    // text as its message.
                    String resume = response.get("resume").getAsString();
                    response.get("ecode").getAsString();
                    if ("success".equals(result)) {
                        String data = response.get("data").toString();
                        PraticeTimeBean.DataBean bean = DeviceUtils.fromJson(data, PraticeTimeBean.DataBean.class);
                        if (bean == null) return;
                        List<PraticeTimeBean.DataBean.TimesBean> mTimes = bean.getTimes();
                        if (mTimes != null && mTimes.size() > 0) {
                            // One fragment per day, in response order, with the day's num as
                            // "upLevelNum" and its slot list as "times"; this keeps fragment index
                            // i matched to times index i.
                            for (PraticeTimeBean.DataBean.TimesBean times1 : mTimes) {
                                Fragment fragment = new PraticeTimeFragment();
                                Bundle bundle = new Bundle();// 向fragment传参数
                                bundle.putInt("upLevelNum", times1.getNum());
                                bundle.putSerializable("times", (Serializable) times1.getTimes());
                                fragment.setArguments(bundle);
                                fragments.add(fragment);
                            }
                            times = mTimes;
                            // Setting the offscreen limit to the page count keeps every day's
                            // fragment attached while the user swipes between days.
                            viewPager.setOffscreenPageLimit(times.size());
                            FragmentPageAdapter fpadapter = new FragmentPageAdapter(getSupportFragmentManager(), fragments);
                            viewPager.setAdapter(fpadapter);
                            if (times == null || times.size() == 0) {
                                return;
                            }
                            // Starts on the first day whose num is above 0, or on day 0 if none
                            // is; for nums [-9, 0, 3, 5] the loop stops at i = 2.
                            int pos = 0;
                            for (int i = 0; i < times.size(); i++) {
                                if (times.get(i) != null && times.get(i).getNum() > 0) {
                                    pos = i;
                                    break;
                                }
                            }
                            // The date strip gets the same list and starting index; a click moves
                            // the pager, and the pager's onPageSelected moves the strip's
                            // highlight back, so the two stay in step.
                            galleryAdapter = new GalleryAdapter(PracticeTimeListActivity.this, times, pos);
                            dateRecyclerView.setAdapter(galleryAdapter);
                            galleryAdapter.setOnItemClickListener(new GalleryAdapter.OnItemClickListener2() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    galleryAdapter.setSelectedPosition(position);
                                    viewPager.setCurrentItem(position);
                                }
                            });
                            // Runs after galleryAdapter is assigned because onPageSelected, which
                            // this jump can trigger, dereferences it; false skips the scroll
                            // animation.
                            viewPager.setCurrentItem(pos, false);

                        }
                    } else {
                        // For a non-success result, the server's resume text is shown in a dialog
                        // whose only button dismisses it and closes the activity.
                        warnDialog = new CustomDialog(mContext, new View.OnClickListener[]{
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        warnDialog.dismiss();
                                        animFinish();
                                    }
                                }},
                                new String[]{"我知道了"}, getString(R.string.warm_prompt), resume);
                        warnDialog.setContentGravity(Gravity.CENTER_HORIZONTAL);
                        warnDialog.show();
                    }
                }
            });
        }
    }

    @Override
    protected void setListeners() {
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        coachInfoLayout.setOnClickListener(this);
        telephoneLayout.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every fragment has its slot selection cleared on a day change, so a slot picked
                // on another day cannot be carried over.
                for (int i = 0; i < fragments.size(); i++) {
                    PraticeTimeFragment f = (PraticeTimeFragment) fragments.get(i);
                    f.clearSelection();
                }

                // disableNext first makes the button visible with the unselected background;
                // updateNextButton then hides it again for -9 and -2 days. Reversing the two calls
                // would leave the button showing on those days.
                disableNext();
                galleryAdapter.setSelectedPosition(position);
                // scrollToPosition brings the newly selected date into view when the user swipes
                // the pager rather than tapping the strip.
                dateRecyclerView.scrollToPosition(position);
                updateNextButton(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void showCoachInfo() {
        // Fills the header from coach, which has to be non-null, and then requests that coach's
        // schedule with signedQuery4, adding the coach's SQH. The response is handled the same way
        // as the plain flow's schedule.
        GlideImageUtils.loadCircleImage(mContext, coach.getPhoto(),
                coachPhoto, R.drawable.ic_custom_photo_default);
        // The male icon is the default; it switches to the female icon only when sex exactly
        // equals "女".
        coachSex.setImageResource(R.drawable.ic_sex_men);
        if ("女".equals(coach.getSex())) {
            coachSex.setImageResource(R.drawable.ic_sex_women);
        }
        ratingBar.setRating(coach.getDp());
        coachName.setText(coach.getName());
        // A null or empty coach age is shown as "0" instead of a blank field.
        if (!StringUtils.isEmpty(coach.getCoachAge())) {
            teachAge.setText(coach.getCoachAge());
        } else {
            teachAge.setText("0");
        }

        // Appending "" turns the int into text, because TextView.setText(int) would treat the
        // number as a string resource id.
        teachCount.setText(coach.getOrderNum() + "");
        // Uses the coach's numeric SQH converted to a string, so the schedule returned is limited
        // to this coach.
        SignedApi.signedQuery4("getdata", UserInfoHelper.getUserSqh(), km, Integer.toString(coach.getSQH()), new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {
                if (times != null && times.size() > 0) {
                    int num = times.get(viewPager.getCurrentItem()).getNum();
                    nextButton.setVisibility(num == -9 || num == -2 ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JsonObject response) {
                if (response == null) return;
                final String result = response.get("result").getAsString();
                String resume = response.get("resume").getAsString();
                response.get("ecode").getAsString();
                if ("success".equals(result)) {
                    String data = response.get("data").toString();
                    PraticeTimeBean.DataBean bean = DeviceUtils.fromJson(data, PraticeTimeBean.DataBean.class);
                    if (bean == null) return;
                    List<PraticeTimeBean.DataBean.TimesBean> mTimes = bean.getTimes();
                    if (mTimes != null && mTimes.size() > 0) {
                        for (PraticeTimeBean.DataBean.TimesBean times1 : mTimes) {
                            Fragment fragment = new PraticeTimeFragment();
                            Bundle bundle = new Bundle();// 向fragment传参数
                            bundle.putInt("upLevelNum", times1.getNum());
                            bundle.putSerializable("times", (Serializable) times1.getTimes());
                            fragment.setArguments(bundle);
                            fragments.add(fragment);
                        }
                        times = mTimes;
                        viewPager.setOffscreenPageLimit(times.size());
                        FragmentPageAdapter fpadapter = new FragmentPageAdapter(getSupportFragmentManager(), fragments);
                        viewPager.setAdapter(fpadapter);
                        if (times == null || times.size() == 0) {
                            return;
                        }
                        int pos = 0;
                        for (int i = 0; i < times.size(); i++) {
                            if (times.get(i) != null && times.get(i).getNum() > 0) {
                                pos = i;
                                break;
                            }
                        }
                        galleryAdapter = new GalleryAdapter(PracticeTimeListActivity.this, times, pos);
                        dateRecyclerView.setAdapter(galleryAdapter);
                        galleryAdapter.setOnItemClickListener(new GalleryAdapter.OnItemClickListener2() {
                            @Override
                            public void onItemClick(View view, int position) {
                                galleryAdapter.setSelectedPosition(position);
                                viewPager.setCurrentItem(position);
                            }
                        });
                        viewPager.setCurrentItem(pos, false);

                    }
                } else {
                    warnDialog = new CustomDialog(mContext, new View.OnClickListener[]{
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    warnDialog.dismiss();
                                    animFinish();
                                }
                            }},
                            new String[]{"我知道了"}, getString(R.string.warm_prompt), resume);
                    warnDialog.setContentGravity(Gravity.CENTER_HORIZONTAL);
                    warnDialog.show();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ly_praticetime_coach_info:
                if (coach == null) return;
                // Each dialog is created on the first click from the coach at that moment and then
                // reused on later clicks.
                if (coachInfoDialog == null) {
                    coachInfoDialog = new CoachInfoDialog(mContext, coach);
                }
                coachInfoDialog.show();
                break;
            case R.id.ly_praticetime_telephone:
                if (coach == null) return;
                if (phoneDialog == null) {
                    phoneDialog = new PhoneDialog(mContext, coach.getMobileTel());
                }
                phoneDialog.show();
                break;
            case R.id.iv_left_1:
                animFinish();
                break;
            case R.id.tv_next:
                // A toast asks the user to choose a time until enableNext has been called for the
                // current page.
                if (!nextEnabled) {
                    CustomToast.getInstance(this).showToast("请选择您希望的练车时间");
                    return;
                }

                // Date and ndate come from the current page's day; the slot time is the entry at
                // the current fragment's selected index, so this relies on that index being valid
                // for the day's slot list.
                int currentPos = viewPager.getCurrentItem();
                String date = times.get(currentPos).getDate();
                String ndate = times.get(currentPos).getDateN();

                // This local variable named times hides the field, which is why the line above it
                // reaches the field through this.times.
                PraticeTimeBean.DataBean.TimesBean times = this.times.get(currentPos);
                PraticeTimeFragment f = (PraticeTimeFragment) fragments.get(viewPager.getCurrentItem());
                String time = times.getTimes().get(f.getSelectedPosition()).getTime();

                // Both coach flows send the coach on to ConfirmAppointmentActivity with the date
                // and time; the plain flow starts CoachListActivity with the same date and time
                // extras but no coach.
                if (fromActivity != null && ("CoachListActivity".equals(fromActivity) ||
                        "AppointmentRecordActivity".equals(fromActivity))) {
                    Intent intent = new Intent(mContext, ConfirmAppointmentActivity.class);
                    intent.putExtra("km", km);
                    intent.putExtra("date", date);
                    intent.putExtra("times", time);
                    intent.putExtra("ndate", ndate);
                    intent.putExtra("coach_info", coach);
                    startAnimActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, CoachListActivity.class);
                    intent.putExtra("km", km);
                    intent.putExtra("date", date);
                    intent.putExtra("times", time);
                    intent.putExtra("ndate", ndate);
                    startAnimActivity(intent);
                }
                break;
        }
    }

    /**
     * Shows the button with the unselected background and clears the flag, so a tap only brings up
     * the toast until enableNext runs.
     */
    public void disableNext() {
        nextButton.setVisibility(View.VISIBLE);
        nextButton.setBackgroundResource(R.drawable.bg_btn_next_corner_n);
        nextEnabled = false;
    }

    /**
     * Changes only the background and the flag; visibility is left to disableNext,
     * updateNextButton and the request callbacks.
     */
    public void enableNext() {
        nextButton.setBackgroundResource(R.drawable.bg_btn_next_corner_s);
        nextEnabled = true;
    }

    /**
     * 根据当前页的状态显示或隐藏下一步按钮
     */
    private void updateNextButton(int position) {
        // Returns without change for a position outside the fragment list, such as -1 or a
        // position when no schedule has loaded and the list is empty.
        if (fragments == null || position <= -1 || position >= fragments.size()) {
            return;
        }
        PraticeTimeFragment f = (PraticeTimeFragment) fragments.get(position);
        // Uses the fragment's upLevelNum field, which is set from the "upLevelNum" argument on
        // creation.
        int upLevelNum = f.upLevelNum;
        if (-9 == upLevelNum) {
            nextButton.setVisibility(View.GONE);
        } else if (-2 == upLevelNum) {
            nextButton.setVisibility(View.GONE);
        } else {
            nextButton.setVisibility(View.VISIBLE);
        }
    }
}
