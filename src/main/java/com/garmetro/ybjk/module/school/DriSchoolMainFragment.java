/*
 * Holds a lazily created two-page pager: a driving-school page and a coach page, with titles from
 * string resources, driven by a YBScrollMenu. The layout is set and the views are bound only in
 * onCreateViewLazy, which runs initViews (this builds the pager), then setListeners, then
 * initData. Visibility changes are passed on to the current page in the same way as in
 * DriSchoolFragment.
 */
package com.garmetro.ybjk.module.school;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.garmetro.mylibrary.adapter.FragmentPageAdapter;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.base.BaseFragment;
import com.garmetro.ybjk.base.LazyFragment;
import com.garmetro.ybjk.module.school.coach.CoachPagerFragment;
import com.garmetro.ybjk.module.school.school.DriSchoolPagerFragment;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjkxc.R;
import com.garmetro.ybscrollmenu.widget.YBScrollMenu;

import java.util.ArrayList;
import java.util.List;

public class DriSchoolMainFragment extends LazyFragment {

    private YBScrollMenu ybScrollMenu;
    private ViewPager mViewPager;
    private FragmentPageAdapter mPagerAdapter;
    private List<String> mTitleList;
    private List<Fragment> mFragments;

    /**
     * isLazy is carried only in the arguments bundle, under the key "intent_boolean_lazyLoad".
     */
    public static DriSchoolMainFragment newInstance(boolean isLazy) {
        Bundle args = new Bundle();
        args.putBoolean("intent_boolean_lazyLoad", isLazy);
        DriSchoolMainFragment fragment = new DriSchoolMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The first call creates the fragments, the adapter and the titles. Later calls only notify
     * the existing adapter, so the same two page instances are kept. mTitleList must stay
     * index-aligned with mFragments.
     */
    public void initFragmentPager() {
        if (mPagerAdapter == null) {
            mFragments = new ArrayList<>();
            mFragments.add(new DriSchoolPagerFragment());
            mFragments.add(new CoachPagerFragment());
            mPagerAdapter = new FragmentPageAdapter(getChildFragmentManager(), mFragments);

            mTitleList = new ArrayList<>();
            mTitleList.add(getResources().getString(R.string.find_dri_school));
            mTitleList.add(getResources().getString(R.string.find_coach));

            mPagerAdapter.setTitles(mTitleList);
            mViewPager.setAdapter(mPagerAdapter);
            ybScrollMenu.setTitle(mTitleList);
            ybScrollMenu.setViewPager(mViewPager);
            ybScrollMenu.setAdjustMode(true);
            // The pager starts on the driving-school page, without an animation.
            mViewPager.setCurrentItem(0, false);
        } else {
            mPagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initViews() {
        ybScrollMenu = (YBScrollMenu) findViewById(R.id.yb_scroll_menu);
        mViewPager = (ViewPager) findViewById(R.id.drischool_main_vp);
        initFragmentPager();
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_drischool_main);
        initViews();
        setListeners();
        initData();
    }

    /**
     * mFragments stays null until the lazy view has been built, so before that f is null and
     * nothing is passed on to a child. Both pages are cast to BaseFragment, so they must extend
     * it.
     */
    @Override
    public void onFragmentVisibilityChangedToUser(boolean isVisibleToUser) {
        super.onFragmentVisibilityChangedToUser(isVisibleToUser);
        List<Fragment> list = mFragments;
        Fragment f = null;
        if (list != null && list.size() > 0 && mViewPager != null) {
            int index = mViewPager.getCurrentItem();
            f = list.get(index);
        }

        if (isVisibleToUser) {
            if (AppUtils.getCurrentTabIndex(mContext) == 0) {
                ((BaseActivity) mContext).loadTipData("jxmain");
                if (f != null) {
                    ((BaseFragment) f).onVisibilityChangedToUser(true, true);
                }
            } else {
                if (f != null) {
                    ((BaseFragment) f).onVisibilityChangedToUser(false, true);
                }
            }
        } else {
            if (f != null) {
                ((BaseFragment) f).onVisibilityChangedToUser(false, true);
            }
        }
    }

    /**
     * This hook is intentionally empty, as is setListeners below. All the setup happens in
     * initViews.
     */
    @Override
    protected void initData() {
    }

    @Override
    protected void setListeners() {
    }

    @Override
    public void onClick(View v) {

    }

}
