/*
 * Shows the driving schools of one region on three swipeable pages of the same SchoolFragment,
 * sorted by rank, dp and price, with a radio group kept in step with the pager. Intent extras give
 * the starting page, a sort order for that page only, and a region code. The region falls back to
 * the stored "user_pca" value and then to "3201", and the title uses that region's name. onCreate
 * must find views and attach listeners before initData builds the pages, because initData's radio
 * check moves the pager through those listeners.
 */
package com.garmetro.ybjk.module.school;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garmetro.mylibrary.adapter.FragmentPageAdapter;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.greendao.PCA;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjkxc.R;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DirSchoolActivity extends BaseActivity {

    private RadioGroup rgSchool;
    private RadioButton rbRank;
    private RadioButton rbDp;
    private RadioButton rbPrice;
    private ViewPager mViewPager;
    private UnderlinePageIndicator mIndicator;

    /**
     * Extra keys: ITEM is the page index 0–2, ORD replaces the default sort order on that page
     * only, and PCA is a region code.
     */
    public static final String ITEM = "item";
    public static final String ORD = "ord";
    public static final String PCA = "pca";

    private int mItem;
    private String mOrd;
    private String mPca;

    @Override
    protected void initBaseData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // If the extras are missing, mItem stays 0, which is the rank page.
            mItem = bundle.getInt(ITEM);
            mOrd = bundle.getString(ORD);
            mPca = bundle.getString(PCA);
        }
    }

    @Override
    protected void initData() {
        if (StringUtils.isEmpty(mPca)) {
            mPca = ExamDatabase.getInstance().getKvValue("user_pca", (Date) null);
        }
        if (StringUtils.isEmpty(mPca)) {
            mPca = "3201";
        }
        // When no region row is found, the title falls back to 南京, whatever code was used.
        PCA pca = ExamDatabase.getInstance().findPca(mPca);
        String dq = "南京";
        if (pca != null) {
            dq = pca.getDiquName();
        }
        mTitleTv.setText(dq + "驾校");

        List<Fragment> list = new ArrayList<>();

        Fragment rankFragment = new SchoolFragment();
        Bundle rankBundle = new Bundle();
        rankBundle.putString(SchoolFragment.SORT_FIELD, "rank");
        rankBundle.putString(SchoolFragment.PCA, mPca);
        // mOrd applies only to the page named by mItem; otherwise rank and dp sort descending and
        // price ascending.
        if (mItem == 0 && !StringUtils.isEmpty(mOrd)) {
            rankBundle.putString(SchoolFragment.SORT_BY, mOrd);
        } else {
            rankBundle.putString(SchoolFragment.SORT_BY, "desc");
        }
        rankFragment.setArguments(rankBundle);
        list.add(rankFragment);

        Fragment dpFragment = new SchoolFragment();
        Bundle dpBundle = new Bundle();
        dpBundle.putString(SchoolFragment.SORT_FIELD, "dp");
        dpBundle.putString(SchoolFragment.PCA, mPca);
        if (mItem == 1 && !StringUtils.isEmpty(mOrd)) {
            dpBundle.putString(SchoolFragment.SORT_BY, mOrd);
        } else {
            dpBundle.putString(SchoolFragment.SORT_BY, "desc");
        }
        dpFragment.setArguments(dpBundle);
        list.add(dpFragment);

        Fragment priceFragment = new SchoolFragment();
        Bundle priceBundle = new Bundle();
        priceBundle.putString(SchoolFragment.SORT_FIELD, "price");
        priceBundle.putString(SchoolFragment.PCA, mPca);
        if (mItem == 2 && !StringUtils.isEmpty(mOrd)) {
            priceBundle.putString(SchoolFragment.SORT_BY, mOrd);
        } else {
            priceBundle.putString(SchoolFragment.SORT_BY, "asc");
        }
        priceFragment.setArguments(priceBundle);
        list.add(priceFragment);

        // A limit of 3 covers all the pages, so every page stays created while the user swipes
        // between them.
        mViewPager.setOffscreenPageLimit(3);
        FragmentPageAdapter adapter = new FragmentPageAdapter(getSupportFragmentManager(), list);
        mViewPager.setAdapter(adapter);
        // Page changes reach LicenseOnPageChangeListener through the indicator, which is why
        // setListeners registers it on the indicator rather than on the pager.
        mIndicator.setViewPager(mViewPager);
        // The first page is shown without animation; a value outside 0–2 leaves the radio group
        // unchecked.
        mViewPager.setCurrentItem(mItem, false);
        if (mItem == 0) {
            rgSchool.check(R.id.rb_rank);
        } else if (mItem == 1) {
            rgSchool.check(R.id.rb_dp);
        } else if (mItem == 2) {
            rgSchool.check(R.id.rb_price);
        }
        // Keeps the underline visible instead of letting it fade out when the pager is idle.
        mIndicator.setFades(false);
    }

    @Override
    protected void initStatusBar() {
        int statusBarType = StatusBarUtils.getStatusBarType(this);
        // Only status bar type 3 makes the first content view fit system windows, so that it is
        // inset below the status bar.
        if (statusBarType == 3) {
            ViewGroup parent = (ViewGroup) this.getWindow().findViewById(android.R.id.content);
            View parentChild = parent.getChildAt(0);
            if (parentChild != null) {
                parentChild.setFitsSystemWindows(true);
            }
        }
    }

    @Override
    protected void initViews() {
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mLeftIv = (ImageView) findViewById(R.id.iv_left_1);
        mViewPager = (ViewPager) findViewById(R.id.vp_school);
        mIndicator = (UnderlinePageIndicator) findViewById(R.id.tv_indicator);
        rgSchool = (RadioGroup) findViewById(R.id.rg_school);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left_1:
                animFinish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dri_school);
        initViews();
        initStatusBar();
        setListeners();
        initData();
    }

    @Override
    protected void setListeners() {
        mIndicator.setOnPageChangeListener(new LicenseOnPageChangeListener());
        rgSchool.setOnCheckedChangeListener(new RadioGroupOnCheckedChangeListener());
        mLeftIv.setOnClickListener(this);
    }

    public class LicenseOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int index) {
            RLog.d("onPageSelected index:" + index);
            switch (index) {
                case 0:
                    rgSchool.check(R.id.rb_rank);
                    break;
                case 1:
                    rgSchool.check(R.id.rb_dp);
                    break;
                case 2:
                    rgSchool.check(R.id.rb_price);
                    break;
            }
        }

    }

    public class RadioGroupOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Maps button ids back to page indexes 0 rank, 1 dp and 2 price, which matches the
            // order the pages were added in initData.
            switch (checkedId) {
                case R.id.rb_dp:
                    mViewPager.setCurrentItem(1);
                    break;
                case R.id.rb_price:
                    mViewPager.setCurrentItem(2);
                    break;
                case R.id.rb_rank:
                    mViewPager.setCurrentItem(0);
                    break;
            }
        }
    }
}
