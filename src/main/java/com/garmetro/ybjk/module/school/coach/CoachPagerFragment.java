/*
 * Hosts the coach-listing screen: a pull-to-refresh frame around a scrollable header (banner and a
 * horizontal recommendation row) and a ViewPager of six CoachListFragment pages, each built with
 * its own sort field and order. onCreateView runs initViews, setListeners and initData in that
 * order, because each step uses views bound by the one before. Pull-to-refresh, page scroll-state
 * changes and filter confirmation all reload the page at the pager's current index. An RxBus event
 * with key 50004 closes the refresh header. The filter choice is kept in mCurrentItem and
 * mFilterConditionDriverType, which doRefreshCoach compares against to decide which pages reload
 * now and which are flagged for later.
 */
package com.garmetro.ybjk.module.school.coach;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garmetro.mylibrary.adapter.FragmentPageAdapter;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.base.BaseFragment;
import com.garmetro.ybjk.module.school.adapter.RecommendAdapter;
import com.garmetro.ybjk.type.LicenseBoardType;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.web.LinkWebActivity;
import com.garmetro.ybjk.widget.BannerView;
import com.garmetro.ybjk.widget.CoachFilterDialog;
import com.garmetro.ybjk.widget.scrollable.ScrollableLayout;
import com.garmetro.ybjkxc.R;
import com.garmetro.ybscrollmenu.widget.YBScrollMenu;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class CoachPagerFragment extends BaseFragment {

    private PtrFrameLayout mPtrFrameSchool;
    private ViewPager mViewPager;
    private ScrollableLayout mScrollableLayout;
    private YBScrollMenu mTabStrip;
    private LinearLayout lyFilter, lyAdvisoryCoach;
    private ImageView ivFilter;
    /**
     * Index-aligned with the tab titles and pager positions; indexes from the pager, the filter
     * dialog and bus events are passed straight to get.
     */
    private List<CoachListFragment> mFragments;

    private BannerView mBannerView;
    private RecyclerView mRecommendRV;
    private RecommendAdapter mRecommendAdapter;
    private ArrayList<RecommendAdapter.RecommendEntity> mRecommendEntities;
    private LinearLayoutManager mLayoutManager;



    private LicenseBoardType mBoardType = LicenseBoardType.SIGN_UP;
    /**
     * Replaced by a new dialog on every filter click, so confirm and reset listeners are attached
     * only to the latest instance.
     */
    public CoachFilterDialog mCoachFilterDialog;
    /**
     * Empty means no driver-type filter, which shows the plain filter icon; the dialog is opened
     * with this value so it can show the current choice.
     */
    public String mFilterConditionDriverType = "";

    /**
     * This is the tab picked through the filter dialog. Only doRefreshCoach, bus key 10008 and
     * opening the filter dialog change it, so swiping alone leaves it stale. getmCurrentItem reads
     * the pager instead.
     */
    public int mCurrentItem = 0;

    /**
     * Returns the pager's live position, or 0 if initViews has not yet bound the pager.
     */
    public int getmCurrentItem() {
        if (mViewPager != null) {
            return mViewPager.getCurrentItem();
        }
        return 0;
    }

    /**
     * Builds the six list pages, wires pager, tab strip and scroll container together, registers
     * bus handling, and fills the recommendation row.
     */
    @Override
    protected void initData() {
        mBoardType = LicenseBoardType.SIGN_UP;
        mBannerView.updateKey("kjz_bm");
        mFragments = new ArrayList<CoachListFragment>();
        CoachListFragment mCoachListFragment = CoachListFragment.newInstance(true);
        // Each page gets a fresh Bundle because setArguments keeps the bundle it is given, so
        // reusing one would let later puts overwrite earlier pages' sort settings.
        Bundle bundle = new Bundle();
        bundle.putString("sortField", "overall_rand");
        bundle.putString("sortBy", "desc");
        mCoachListFragment.setArguments(bundle);
        mFragments.add(mCoachListFragment);

        mCoachListFragment = CoachListFragment.newInstance(true);
        bundle = new Bundle();
        bundle.putString("sortField", "xj");
        bundle.putString("sortBy", "desc");
        mCoachListFragment.setArguments(bundle);
        mFragments.add(mCoachListFragment);

        mCoachListFragment = CoachListFragment.newInstance(true);
        bundle = new Bundle();
        bundle.putString("sortField", "price");
        bundle.putString("sortBy", "asc");
        mCoachListFragment.setArguments(bundle);
        mFragments.add(mCoachListFragment);

        mCoachListFragment = CoachListFragment.newInstance(true);
        bundle = new Bundle();
        bundle.putString("sortField", "distance");
        bundle.putString("sortBy", "asc");
        mCoachListFragment.setArguments(bundle);
        mFragments.add(mCoachListFragment);

        mCoachListFragment = CoachListFragment.newInstance(true);
        bundle = new Bundle();
        bundle.putString("sortField", "xy");
        bundle.putString("sortBy", "desc");
        mCoachListFragment.setArguments(bundle);
        mFragments.add(mCoachListFragment);

        mCoachListFragment = CoachListFragment.newInstance(true);
        bundle = new Bundle();
        bundle.putString("sortField", "offer");
        bundle.putString("sortBy", "desc");
        // The last page adds an extend argument on top of its sort pair.
        bundle.putString("extend", "discount");
        mCoachListFragment.setArguments(bundle);
        mFragments.add(mCoachListFragment);
        // With six pages and a limit of three each side, sitting on page 3 keeps pages 0 to 5 all
        // alive, while page 0 keeps only pages 0 to 3.
        mViewPager.setOffscreenPageLimit(3);
        FragmentPageAdapter adapter = new FragmentPageAdapter(getChildFragmentManager(), mFragments);
        List<String> titles = new ArrayList<String>();
        titles.add("综合");
        titles.add("口碑好");
        titles.add("学费低");
        titles.add("练车近");
        titles.add("学员多");
        titles.add("有优惠");
        // Titles must stay in the same order as mFragments, since adapter, tab strip and pager all
        // map by index.
        adapter.setTitles(titles);
        mViewPager.setAdapter(adapter);
        mTabStrip.setViewPager(mViewPager);
        mTabStrip.setTitle(titles);
        // Points the scrollable layout at page 0 before any page is selected; onPageSelected keeps
        // this in step afterwards.
        mScrollableLayout.getHelper().setCurrentScrollableContainer(mFragments.get(0));
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mScrollableLayout.getHelper().setCurrentScrollableContainer(mFragments.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Reads the pager's position at callback time and reloads that page on every
                // scroll-state change, not only when a page settles.
                CoachListFragment coachListFragment = mFragments.get(mViewPager.getCurrentItem());
                coachListFragment.refresh(true);
            }
        });
        mViewPager.setCurrentItem(0, false);
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                // Key 10008 clears the driver filter and jumps to page 0 without flagging or
                // reloading any page; key 20010 reloads the banner at once through updateKeyNow.
                switch (rxBean.getKey()) {
                    case 10008:
                        // reset the filter and go back to the first tab
                        mFilterConditionDriverType = "";
                        mCurrentItem = 0;
                        ivFilter.setImageResource(R.drawable.ic_drischool_filter_button);
                        mViewPager.setCurrentItem(mCurrentItem, false);
                        break;
                    case 20010:
                        mBannerView.updateKeyNow("kjz_bm");
                        break;
                }
            }
        });
        ((BaseActivity) mContext).requestTipData("jxmain");
        mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecommendRV.setLayoutManager(mLayoutManager);
        mRecommendAdapter = new RecommendAdapter(mContext);
        mRecommendEntities = new ArrayList<>();
        // The recommendation row holds three fixed entries and scrolls horizontally through the
        // LinearLayoutManager set above.
        mRecommendEntities.add(new RecommendAdapter.RecommendEntity("王牌教练","王牌推荐值得拥有"));
        mRecommendEntities.add(new RecommendAdapter.RecommendEntity("学车问答","学车问题全解答"));
        mRecommendEntities.add(new RecommendAdapter.RecommendEntity("考试技巧","快速通关有诀窍"));
        mRecommendAdapter.setDatas(mRecommendEntities);
        mRecommendRV.setAdapter(mRecommendAdapter);
    }

    @Override
    protected void initViews() {
        mPtrFrameSchool = (PtrFrameLayout) findViewById(R.id.ptr_frame_school);
        mViewPager = (ViewPager) findViewById(R.id.vp_school);
        mBannerView = (BannerView) findViewById(R.id.banner_view);
        mRecommendRV = (RecyclerView) findViewById(R.id.recommend_rv);
        mScrollableLayout = (ScrollableLayout) findViewById(R.id.scrollable_Layout);
        mTabStrip = (YBScrollMenu) findViewById(R.id.pager_strip);
        lyFilter = (LinearLayout) findViewById(R.id.filter_ll);
        ivFilter = (ImageView) findViewById(R.id.iv_filter);

        final PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(mContext);
        // The header gets 40 px of vertical padding and, once refresh completes, closes over 1500
        // ms.
        header.setPadding(0, 40, 0, 40);
        mPtrFrameSchool.setDurationToCloseHeader(1500);
        mPtrFrameSchool.setHeaderView(header);
        // Added both as the header view and as a UI handler so it can follow pull and refresh
        // states.
        mPtrFrameSchool.addPtrUIHandler(header);
        lyAdvisoryCoach = (LinearLayout) findViewById(R.id.ly_advisory_coach);
        mPtrFrameSchool.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh starts only when the scrollable layout reports canPtr, so
                // pulling inside a scrolled list does not trigger it.
                return mScrollableLayout.canPtr();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Only the visible page reloads; other pages keep their data.
                mFragments.get(mViewPager.getCurrentItem()).refresh(true);
            }
        });
        // Stops horizontal swipes across the pager from starting a pull.
        mPtrFrameSchool.disableWhenHorizontalMove(true);
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                int key = rxBean.getKey();
                if (key == 50004) {
                    // refreshComplete is delayed 1000 ms and the header then closes over 1500 ms,
                    // so it disappears about 2.5 s after the event.
                    mPtrFrameSchool.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPtrFrameSchool.refreshComplete();
                        }
                    }, 1000);
                }
            }
        });

    }

    private void getHeadlineInfo(String headline) {
    }

    private void initHeadLines() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filter_ll:
                // Snapshots the visible page so doRefreshCoach compares the dialog's chosen tab
                // against the tab showing when the dialog opened.
                mCurrentItem = mViewPager.getCurrentItem();
                mCoachFilterDialog = new CoachFilterDialog(mContext, mCurrentItem, mFilterConditionDriverType);
                mCoachFilterDialog.show();
                mCoachFilterDialog.setOnConfirmClickListener(new CoachFilterDialog.OnConfirmListener() {
                    @Override
                    public void OnConfirm(int type, String driverType) {
                        doRefreshCoach(type, driverType);
                    }
                });
                // Reset goes through the same handler, so reset values follow the same reload
                // rules as a confirm.
                mCoachFilterDialog.setOnReSetClickListener(new CoachFilterDialog.OnConfirmListener() {
                    @Override
                    public void OnConfirm(int type, String driverType) {
                        doRefreshCoach(type, driverType);
                    }
                });
                break;
            case R.id.ly_advisory_coach:
                // Opens the advisory page in the in-app web activity.
                Intent intent = new Intent(mContext, LinkWebActivity.class);
                intent.putExtra("_URL", "https://m.coach-portal.example/xunjia?_ait=adv");
                startAnimActivity(intent);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        // Views must be bound before setListeners and initData, which dereference them.
        mContentView = inflater.inflate(R.layout.fragment_coach_pager, container, false);
        initViews();
        setListeners();
        initData();
        return mContentView;
    }

    @Override
    public void onFragmentVisibilityChangedToUser(boolean isVisibleToUser) {
        super.onFragmentVisibilityChangedToUser(isVisibleToUser);
        CoachListFragment fragment = null;
        // Guards against visibility callbacks that arrive before initData has built the pages or
        // initViews has bound the pager.
        if (mFragments != null && mFragments.size() > 0 && mViewPager != null) {
            fragment = mFragments.get(mViewPager.getCurrentItem());
        }
        if (isVisibleToUser) {
            int tabIndex = AppUtils.getCurrentTabIndex(mContext);
            if (tabIndex == 0) {
                ((BaseActivity) mContext).loadTipData("jxmain");
                if (fragment != null) {
                    fragment.onVisibilityChangedToUser(true, true);
                }
            } else {
                if (fragment != null)
                    fragment.onVisibilityChangedToUser(false, true);
            }
        } else {
            if (fragment != null)
                fragment.onVisibilityChangedToUser(false, true);
        }
    }

    @Override
    protected void setListeners() {
        lyFilter.setOnClickListener(this);
        lyAdvisoryCoach.setOnClickListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The banner reloads only when the host reports its home tab selected.
            if (AppUtils.isHomeTabSelected(mContext)) {
                mBannerView.updateKey("kjz_bm");
            }
        }
    }

    /**
     * classesType must be non-null because equals is called on it. Example: on page 0 with filter
     * "", a result of (2, "X") flags pages 0, 1, 3, 4 and 5, reloads page 2 now and moves the
     * pager to 2. A result of (2, "") only moves the pager.
     */
    private void doRefreshCoach(int checkId, String classesType) {

        // When the tab changes and the driver type also changes, every other tab is flagged to
        // reload the next time it is shown. The target tab is left unflagged and reloads at once.
        if (checkId != mCurrentItem) {
            if (!classesType.equals(mFilterConditionDriverType)) {
                mFilterConditionDriverType = classesType;
                for (int i = 0; i < mFragments.size(); i++) {
                    mFragments.get(i).mIsNeedRefreshData = true;
                }
                mFragments.get(checkId).mIsNeedRefreshData = false;
                mFragments.get(checkId).refresh(true);
            }
            mCurrentItem = checkId;
            mViewPager.setCurrentItem(mCurrentItem, false);
        } else {
            // Same tab with a new driver type: the current page reloads through getCoachList(true)
            // and every other page is flagged. If neither changed, nothing reloads.
            if (!classesType.equals(mFilterConditionDriverType)) {
                mFilterConditionDriverType = classesType;
                for (int i = 0; i < mFragments.size(); i++) {
                    CoachListFragment fragment = mFragments.get(i);
                    if (mCurrentItem == i) {
                        fragment.getCoachList(true);
                    } else {
                        fragment.mIsNeedRefreshData = true;
                    }
                }
            }
        }

        // The filter icon shows the selected state whenever a driver type is set, whichever branch
        // ran above.
        if (!StringUtils.isEmpty(mFilterConditionDriverType)) {
            ivFilter.setImageResource(R.drawable.ic_drischool_filter_button_select);
        } else {
            ivFilter.setImageResource(R.drawable.ic_drischool_filter_button);
        }
    }


}
