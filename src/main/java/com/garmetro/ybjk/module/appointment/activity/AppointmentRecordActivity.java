/*
 * Shows one subject's appointment records as three swipeable tabs, each an
 * AppointmentRecordTodoFragment given the subject code under "km" and a status of "P", "Y" or "N".
 * onCreate runs initViews, initStatusBar, setListeners and initData in that order, because the
 * later steps use the views and the "km"/"index" extras read in initViews. The ViewPager and the
 * TabLayout are kept on the same page by listeners in both directions. initData also decides, from
 * cached school data, whether the top-right button opens the practice-time list or the coach list.
 */
package com.garmetro.ybjk.module.appointment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.mylibrary.adapter.FragmentPageAdapter;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.greendao.DrivingSchool;
import com.garmetro.ybjk.module.appointment.fragment.AppointmentRecordTodoFragment;
import com.garmetro.ybjk.module.tikusetting.bean.SchoolInfo;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约记录
 */
public class AppointmentRecordActivity extends BaseActivity {

    private ImageView backButton;
    private TextView titleView;
    private TextView rightButton;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private List<String> tabTitles;
    /**
     * Set in initData from cached school data and read only by openAppointmentPage.
     */
    private boolean practiceTimeMode;//练车时间的模式
    private String subject;
    private String index;

    /**
     * Opens PracticeTimeListActivity when practiceTimeMode is set, otherwise CoachListActivity,
     * and passes the subject code on as "km" either way; practiceTimeMode is settled at the end of
     * initData, so the choice holds once onCreate has finished.
     */
    public void openAppointmentPage() {
        if (practiceTimeMode) {
            Intent petIntent = new Intent(mContext, PracticeTimeListActivity.class);
            petIntent.putExtra("km", subject);
            startAnimActivity(petIntent);
        } else {
            Intent coachIntent = new Intent(mContext, CoachListActivity.class);
            coachIntent.putExtra("km", subject);
            startAnimActivity(coachIntent);
        }
    }

    @Override
    protected void initData() {
        // Maps subject codes "10" to "40" onto 科目一 to 科目四; any other code, or null, leaves the
        // prefix empty so the title is just 预约记录.
        String subjectTitle = "";
        if ("10".equals(subject)) {
            subjectTitle = "科目一";
        } else if ("20".equals(subject)) {
            subjectTitle = "科目二";
        } else if ("30".equals(subject)) {
            subjectTitle = "科目三";
        } else if ("40".equals(subject)) {
            subjectTitle = "科目四";
        }
        titleView.setText(subjectTitle + "预约记录");
        // Titles and fragments are paired by position: the first tab gets status "P", the second
        // "Y" and the third "N", so both lists must keep the same length and order.
        tabTitles = new ArrayList<String>();
        tabTitles.add("待训练");
        tabTitles.add("已训练");
        tabTitles.add("已失效");
        fragments = new ArrayList<Fragment>();
        Fragment f1 = new AppointmentRecordTodoFragment();
        Bundle b1 = new Bundle();
        b1.putString("km", subject);
        b1.putString("status", "P");
        f1.setArguments(b1);
        fragments.add(f1);
        Fragment f2 = new AppointmentRecordTodoFragment();
        Bundle b2 = new Bundle();
        b2.putString("km", subject);
        b2.putString("status", "Y");
        f2.setArguments(b2);
        fragments.add(f2);
        Fragment f3 = new AppointmentRecordTodoFragment();
        Bundle b3 = new Bundle();
        b3.putString("km", subject);
        b3.putString("status", "N");
        f3.setArguments(b3);
        fragments.add(f3);
        // With only three pages, a limit of 3 keeps every fragment alive while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new FragmentPageAdapter(getSupportFragmentManager(), fragments));
        viewPager.setCurrentItem(0, false);
        // Three titles take the MODE_FIXED branch; more than four would switch to scrolling tabs.
        if (tabTitles.size() > 4) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // This listener moves the tab indicator when the pager is swiped, and the listener in
        // setListeners moves the pager when a tab is tapped.
        TabLayout.TabLayoutOnPageChangeListener listener = new TabLayout.TabLayoutOnPageChangeListener(tabLayout);
        viewPager.addOnPageChangeListener(listener);
        // The tabs take their count and titles from TabPagerAdapter, which reads tabTitles, not
        // from the fragment adapter.
        tabLayout.setTabsFromPagerAdapter(new TabPagerAdapter());
        // Reset first, then set to true if the cached school's code is "b6666", or if that
        // school's detail info cached under "jx_detail_info_vip" plus the code has a config whose
        // allowYY is "Y". No cached school, a code of "N" or missing detail data all leave it
        // false.
        practiceTimeMode = false;
        DrivingSchool school = CacheUtils.getCacheBean("user_jx_jsonInfo", null, DrivingSchool.class);
        if (school != null) {
            String schoolCode = school.getCode();
            if ("b6666".equals(schoolCode)) {
                practiceTimeMode = true;
            }
            if (!"N".equals(schoolCode)) {
                SchoolInfo schoolInfo = CacheUtils.getCacheBean("jx_detail_info_vip" + schoolCode, null, SchoolInfo.class);
                if (schoolInfo != null && schoolInfo.getJxConfig() != null &&
                        "Y".equals(schoolInfo.getJxConfig().getAllowYY())) {
                    practiceTimeMode = true;
                }
            }
        }
        // The optional "index" extra picks the starting tab: "2" opens the third tab, "5" or "-1"
        // is out of range and leaves tab 0, and non-numeric text throws a parse error that is
        // caught and printed.
        if (!StringUtils.isEmpty(index)) {
            try {
                int pagerIndex = Integer.parseInt(index);
                if (pagerIndex > -1 && pagerIndex < fragments.size()) {
                    viewPager.setCurrentItem(pagerIndex, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void initStatusBar() {
        // Only when StatusBarUtils reports type 3 is the first child of the content view made to
        // fit system windows.
        if (StatusBarUtils.getStatusBarType(this) == 3) {
            View parentView = ((ViewGroup) getWindow().findViewById(android.R.id.content)).getChildAt(0);
            if (parentView != null) {
                parentView.setFitsSystemWindows(true);
            }
        }
    }

    @Override
    protected void initViews() {
        rightButton = (TextView) findViewById(R.id.tv_right_1);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setTextColor(getResources().getColor(R.color.text_color_4A4A4A));
        rightButton.setText("预约练车");
        viewPager = (ViewPager) findViewById(R.id.tab_vp);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        titleView = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageView) findViewById(R.id.iv_left_1);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            subject = extras.getString("km");
            index = extras.getString("index");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_1:
                animFinish();
                break;
            case R.id.tv_right_1:
                openAppointmentPage();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_record);
        initViews();
        initStatusBar();
        setListeners();
        initData();
    }

    @Override
    protected void setListeners() {
        backButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A tapped tab scrolls the pager, with animation, to the same position.
                viewPager.setCurrentItem(tab.getPosition(), true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Gives the TabLayout its tab count and titles; its pages are plain TextViews holding the
     * title and are separate from the fragment pages shown in the ViewPager.
     */
    private class TabPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return tabTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TextView textView = new TextView(AppointmentRecordActivity.this);
            textView.setText(tabTitles.get(position));
            textView.setGravity(Gravity.CENTER);
            container.addView(textView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            return textView;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

    }
}
