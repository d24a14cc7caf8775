/*
 * Shows the coaches of one region in three swipeable pages, each an InquiryCoachFragment given a
 * different sort field and direction. A radio group and an underline indicator stay in step with
 * the pager through two listeners that map page index and radio id onto each other. onCreate binds
 * views and reads the intent extra, then sets listeners, then builds the pages, so initData relies
 * on initViews having run first.
 */
package com.garmetro.ybjk.module.applyinquiry.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garmetro.mylibrary.adapter.FragmentPageAdapter;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.greendao.PCA;
import com.garmetro.ybjk.module.applyinquiry.fragment.InquiryCoachFragment;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjkxc.R;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CoachClassificationActivity extends BaseActivity {

    /**
     * Region code passed to every page; it is filled from the intent extra, then the stored
     * user_pca value, then a fixed code.
     */
    private String pcaCode;
    private ViewPager viewPager;
    private UnderlinePageIndicator pageIndicator;
    private RadioGroup radioGroup;

    @Override
    protected void initData() {
        // Each fallback runs only when the earlier source left the code empty, so an intent extra
        // always wins over the stored value.
        if(StringUtils.isEmpty(pcaCode)) {
            pcaCode = ExamDatabase.getInstance().getKvValue("user_pca", (Date) null);
        }
        if(StringUtils.isEmpty(pcaCode)) {
            pcaCode = "3201";
        }
        PCA pca = ExamDatabase.getInstance().getPcaByCode(pcaCode);
        String diquName = "南京";
        // When no PCA row matches the code, the title keeps the default region name instead of
        // failing on null.
        if(pca!=null){
            diquName = pca.getDiquName();
        }
        mTitleTv.setText(diquName + "教练 ");
        List<Fragment> fragments = new ArrayList<>();
        Fragment fragment = new InquiryCoachFragment();
        Bundle args = new Bundle();
        // The first page gets an empty sort field with descending order; the third page sorts by
        // price ascending.
        args.putString(InquiryCoachFragment.sortFieldKey, "");
        args.putString(InquiryCoachFragment.sortByKey, "desc");
        args.putString("coach_pca", pcaCode);
        fragment.setArguments(args);
        fragments.add(fragment);
        fragment = new InquiryCoachFragment();
        args = new Bundle();
        args.putString(InquiryCoachFragment.sortFieldKey, "rc");
        args.putString(InquiryCoachFragment.sortByKey, "desc");
        args.putString("coach_pca", pcaCode);
        fragment.setArguments(args);
        fragments.add(fragment);
        fragment = new InquiryCoachFragment();
        args = new Bundle();
        args.putString(InquiryCoachFragment.sortFieldKey, "price");
        args.putString(InquiryCoachFragment.sortByKey, "asc");
        args.putString("coach_pca", pcaCode);
        fragment.setArguments(args);
        fragments.add(fragment);
        // With three pages, a limit of 3 keeps every fragment attached once it has been created.
        viewPager.setOffscreenPageLimit(3);
        FragmentPageAdapter mFragmentPagerAdapter = new FragmentPageAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(mFragmentPagerAdapter);
        // The indicator wraps the pager, which is why the page listener is set on the indicator in
        // setListeners rather than on the pager.
        pageIndicator.setViewPager(viewPager);
        viewPager.setCurrentItem(0, false);
        // Checking rb_rank fires RadioPageListener, which selects page 0 again; the earlier
        // setCurrentItem(0, false) already put the pager there without animation.
        radioGroup.check(R.id.rb_rank);
        pageIndicator.setFades(false);
    }

    @Override
    protected void initStatusBar() {
        // Only the status bar type that the utility reports as 3 makes the root content view fit
        // system windows; other types leave the layout untouched.
        if (StatusBarUtils.getStatusBarType(this) == 3) {
            ViewGroup contentFrameLayout = (ViewGroup) getWindow().findViewById(android.R.id.content);
            View parentView = contentFrameLayout.getChildAt(0);
            if (parentView != null) {
                parentView.setFitsSystemWindows(true);
            }
        }
    }

    @Override
    protected void initViews() {
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mLeftIv = (ImageView) findViewById(R.id.iv_left_1);
        viewPager = (ViewPager) findViewById(R.id.vp_coach);
        pageIndicator = (UnderlinePageIndicator) findViewById(R.id.indicator);
        radioGroup = (RadioGroup) findViewById(R.id.rg_coach);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            pcaCode = extras.getString("coach_pca");
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.iv_left_1:
                animFinish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_classification);
        // initViews must run before setListeners and initData, because both use the views it looks
        // up.
        initViews();
        initStatusBar();
        setListeners();
        initData();
    }

    @Override
    protected void setListeners() {
        pageIndicator.setOnPageChangeListener(new LicenseOnPageChangeListener());
        radioGroup.setOnCheckedChangeListener(new RadioPageListener());
        mLeftIv.setOnClickListener(this);
    }

    /**
     * Maps the selected page back to its radio button. Re-checking the id that is already checked
     * causes no new change event, so the pager and radio listeners do not loop.
     */
    public class LicenseOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int index) {
            RLog.d("onPageSelected index:"+index);
            switch (index) {
                case 0:
                    radioGroup.check(R.id.rb_rank);
                    break;
                case 1:
                    radioGroup.check(R.id.rb_dp);
                    break;
                case 2:
                    radioGroup.check(R.id.rb_price);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Maps rank, dp and price to pages 0, 1 and 2, the order in which initData adds the fragments;
     * any other id is ignored.
     */
    public class RadioPageListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.rb_rank:
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.rb_dp:
                    viewPager.setCurrentItem(1);
                    break;
                case R.id.rb_price:
                    viewPager.setCurrentItem(2);
                    break;
                default:
                    break;
            }
        }
    }
}
