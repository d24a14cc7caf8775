/*
 * Shows a pull-to-refresh screen with a banner, a horizontal strip of three recommendation cards,
 * and a ViewPager of five DriSchoolListFragment pages, each set up with its own sort field, page
 * type and sort direction. The filter row opens a SchoolFilterDialog. Both its confirm and reset
 * callbacks go to doRefreshSchool, which stores the vehicle-type and area conditions in public
 * fields, switches page, and reloads child pages or marks them stale. A pull reloads the page that
 * is showing, and a bus event closes the pull header after a delay. Visibility changes of this
 * fragment are passed on to the current child page, depending on the host's selected tab index.
 */
package com.garmetro.ybjk.module.school.school;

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
import com.garmetro.ybjk.widget.SchoolFilterDialog;
import com.garmetro.ybjk.widget.scrollable.ScrollableLayout;
import com.garmetro.ybjkxc.R;
import com.garmetro.ybscrollmenu.widget.YBScrollMenu;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class DriSchoolPagerFragment extends BaseFragment {
    private static final String TAG = "DriSchoolFragment";
    private LicenseBoardType mBoardType = LicenseBoardType.SIGN_UP;

    //选择车辆类型状态
    public String mFilterConditionDriverType = "";
    //选择地区状态
    public String mFilterConditionPcarea = "";
    //选中的页面
    public int mCurrentItem = 0;

    private LinearLayout lyFilter;
    private LinearLayout lyAdvisorySchool;

    private PtrFrameLayout mPtrFrameSchool;
    private BannerView mBannerView;

    /**
     * Holds the five child pages in tab order. Its index is the same as the ViewPager position,
     * mCurrentItem and the dialog's pos, and every lookup here with mViewPager.getCurrentItem()
     * relies on that match.
     */
    private List<DriSchoolListFragment> mFragments;
    private ViewPager mViewPager;
    private YBScrollMenu mTabStrip;
    private ImageView ivFilter;
    private SchoolFilterDialog mSchoolFilterDialog;
    private ScrollableLayout mScrollableLayout;
    private LinearLayoutManager mLayoutManager;
    private RecommendAdapter mRecommendAdapter;
    private ArrayList<RecommendAdapter.RecommendEntity> mRecommendEntities;
    private RecyclerView mRecommendRV;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setListeners and initData use views that initViews looks up, so these three calls must
        // stay in this order.
        mInflater = inflater;
        mContentView = inflater.inflate(R.layout.fragment_dri_school_pager, container, false);
        initViews();
        setListeners();
        initData();
        return mContentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The banner key is refreshed only when this page becomes visible while the host reports
        // the home tab as selected.
        if (isVisibleToUser && AppUtils.isHomeTabSelected(mContext)) {
            mBannerView.updateKey("kjz_bm");
        }
    }

    private void getHeadlineInfo(String url) {

    }

    /**
     * pos is the target page index from the dialog, so it must be 0 to 4, or mFragments.get(pos)
     * throws. The conditions are compared with the stored ones by equals, so an empty string means
     * no condition. For example, on page 0 with no filter, confirming pos 2 with a non-empty
     * driverType sets all five flags, clears page 2's flag, refreshes page 2, jumps there without
     * animation and switches the icon to the selected form.
     */
    private void doRefreshSchool(int pos, String driverType, String pcarea) {
        if(pos != mCurrentItem){
            // The page is changing. Unchanged conditions only switch the page. Changed conditions
            // mark every page stale so each one reloads with the new conditions when shown, and
            // then the target page's flag is cleared and it reloads at once.
            if(driverType.equals(mFilterConditionDriverType)
                    && pcarea.equals(mFilterConditionPcarea)){

            }else {
                mFilterConditionDriverType = driverType;
                mFilterConditionPcarea = pcarea;
                for (int i = 0; i < mFragments.size(); i++) {
                    DriSchoolListFragment fragment = mFragments.get(i);
                    fragment.mIsNeedRefreshData = true;
                }
                DriSchoolListFragment fragment = mFragments.get(pos);
                fragment.mIsNeedRefreshData = false;
                fragment.refresh(true);
            }

            mCurrentItem = pos;
            mViewPager.setCurrentItem(mCurrentItem, false);
        }else {
            // When staying on the same page with new conditions, the current page fetches its list
            // at once through getSchoolList(true), and the others only get the stale flag.
            if(driverType.equals(mFilterConditionDriverType)
                    && pcarea.equals(mFilterConditionPcarea)){

            }else {
                mFilterConditionDriverType = driverType;
                mFilterConditionPcarea = pcarea;
                for (int i = 0; i < mFragments.size(); i++) {
                    DriSchoolListFragment fragment = mFragments.get(i);
                    if(mCurrentItem == i){
                        fragment.getSchoolList(true);
                    }else {
                        fragment.mIsNeedRefreshData = true;
                    }
                }
            }
        }
        // Runs after both branches. The icon shows the selected form whenever either stored
        // condition is non-empty, including when only the page changed.
        if (StringUtils.isEmpty(mFilterConditionDriverType) && StringUtils.isEmpty(mFilterConditionPcarea)){
            ivFilter.setImageResource(R.drawable.ic_drischool_filter_button);
        }else {
            ivFilter.setImageResource(R.drawable.ic_drischool_filter_button_select);
        }
    }

    @Override
    protected void initViews() {
        mPtrFrameSchool = (PtrFrameLayout) findViewById(R.id.ptr_frame_school);
        mViewPager = (ViewPager) findViewById(R.id.vp_school);
        mBannerView = (BannerView) findViewById(R.id.banner_view);
        mRecommendRV = (RecyclerView) findViewById(R.id.recommend_rv);
        mScrollableLayout = (ScrollableLayout) findViewById(R.id.scrollable_Layout);
        mTabStrip = (YBScrollMenu) findViewById(R.id.pager_strip);
        // The header gets 40 px of top and bottom padding, and once refreshing finishes it takes
        // 1500 ms to close.
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(mContext);
        header.setPadding(0, 40, 0, 40);
        mPtrFrameSchool.setDurationToCloseHeader(1500);
        mPtrFrameSchool.setHeaderView(header);
        mPtrFrameSchool.addPtrUIHandler(header);
        mPtrFrameSchool.setPtrHandler(new PtrHandler(){
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull can start only when the ScrollableLayout allows it.
                return mScrollableLayout.canPtr();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Reloads only the page now on screen. The header is closed later by the bus case
                // for key 50002, not here.
                DriSchoolListFragment fragment = mFragments.get(mViewPager.getCurrentItem());
                fragment.refresh(true);
            }
        });
        // Keeps horizontal swipes between pages from being taken as a pull.
        mPtrFrameSchool.disableWhenHorizontalMove(true);
        lyFilter = (LinearLayout) findViewById(R.id.filter_ll);
        ivFilter = (ImageView) findViewById(R.id.iv_filter);
        lyAdvisorySchool = (LinearLayout) findViewById(R.id.ly_advisory_school);
    }

    @Override
    protected void setListeners() {
        // Both rows send clicks to onClick, which switches on the view id.
        lyFilter.setOnClickListener(this);
        lyAdvisorySchool.setOnClickListener(this);
    }
    @Override
    protected void initData() {
        mBoardType = LicenseBoardType.SIGN_UP;
        mBannerView.updateKey("kjz_bm");

        mFragments = new ArrayList<>();
        // Every page is built with newInstance(true) and then given its own arguments. The
        // "overall_rand" and "distance" pages pass an empty SORT_FIELD. The price and distance
        // pages sort "asc", and the other three sort "desc".
        Fragment fragmentZH = DriSchoolListFragment.newInstance(true);
        Bundle bundleZH = new Bundle();
        bundleZH.putString(DriSchoolListFragment.SORT_FIELD, "");
        bundleZH.putString(DriSchoolListFragment.PAGE_TYPE, "overall_rand");
        bundleZH.putString(DriSchoolListFragment.SORT_BY, "desc");
        fragmentZH.setArguments(bundleZH);
        mFragments.add((DriSchoolListFragment) fragmentZH);

        Fragment fragmentKB = DriSchoolListFragment.newInstance(true);
        Bundle bundleKB = new Bundle();
        bundleKB.putString(DriSchoolListFragment.SORT_FIELD, "kb");
        bundleKB.putString(DriSchoolListFragment.PAGE_TYPE, "kb");
        bundleKB.putString(DriSchoolListFragment.SORT_BY, "desc");
        fragmentKB.setArguments(bundleKB);
        mFragments.add((DriSchoolListFragment) fragmentKB);

        Fragment fragmentPR = DriSchoolListFragment.newInstance(true);
        Bundle bundlePR = new Bundle();
        bundlePR.putString(DriSchoolListFragment.SORT_FIELD, "price");
        bundlePR.putString(DriSchoolListFragment.PAGE_TYPE, "price");
        bundlePR.putString(DriSchoolListFragment.SORT_BY, "asc");
        fragmentPR.setArguments(bundlePR);
        mFragments.add((DriSchoolListFragment) fragmentPR);

        Fragment fragmentDC = DriSchoolListFragment.newInstance(true);
        Bundle bundleDC = new Bundle();
        bundleDC.putString(DriSchoolListFragment.SORT_FIELD, "");
        bundleDC.putString(DriSchoolListFragment.PAGE_TYPE, "distance");
        bundleDC.putString(DriSchoolListFragment.SORT_BY, "asc");
        fragmentDC.setArguments(bundleDC);
        mFragments.add((DriSchoolListFragment) fragmentDC);

        Fragment fragmentRC = DriSchoolListFragment.newInstance(true);
        Bundle bundleRC = new Bundle();
        bundleRC.putString(DriSchoolListFragment.SORT_FIELD, "rc");
        bundleRC.putString(DriSchoolListFragment.PAGE_TYPE, "rc");
        bundleRC.putString(DriSchoolListFragment.SORT_BY, "desc");
        fragmentRC.setArguments(bundleRC);
        mFragments.add((DriSchoolListFragment) fragmentRC);
        // A limit of 5 covers the four other pages, so all five stay attached and their
        // mIsNeedRefreshData flags survive page switches.
        mViewPager.setOffscreenPageLimit(5);
        FragmentPageAdapter mPagerAdapter = new FragmentPageAdapter(getChildFragmentManager(), mFragments);
        // The order of the titles must match the order of mFragments, because the adapter and the
        // tab strip pair them by position.
        List<String> mTitles = new ArrayList<>();
        mTitles.add("综合");
        mTitles.add("口碑好");
        mTitles.add("学费低");
        mTitles.add("练车近");
        mTitles.add("人气高");
        mPagerAdapter.setTitles(mTitles);
        mViewPager.setAdapter(mPagerAdapter);
        mTabStrip.setViewPager(mViewPager);
        mTabStrip.setTitle(mTitles);
        // The ScrollableLayout starts out tracking page 0. After that, only onPageSelected changes
        // the tracked page.
        mScrollableLayout.getHelper().setCurrentScrollableContainer(mFragments.get(0));
        //viewpager切换页面时也要切换滑动控件
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                mScrollableLayout.getHelper().setCurrentScrollableContainer(mFragments.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // On first creation mCurrentItem is 0. If the view is created again, the last page stored
        // by doRefreshSchool or onClick is shown without animation.
        mViewPager.setCurrentItem(mCurrentItem, false);

        // A single subscription handles three bus keys, and any other key is ignored.
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                switch (rxBean.getKey()) {
                    // 刷新广告位
                    case 20010:
                        mBannerView.updateKeyNow("kjz_bm");
                        break;

                    // 重置筛选条件并回到第一页
                    case 10008:
                        // Only the stored state, the icon and the page are reset here. Child pages
                        // are not flagged or reloaded, unlike in doRefreshSchool.
                        mFilterConditionDriverType = "";
                        mFilterConditionPcarea = "";
                        mCurrentItem = 0;
                        ivFilter.setImageResource(R.drawable.ic_drischool_filter_button);
                        mViewPager.setCurrentItem(mCurrentItem, false);
                        break;

                    // 列表刷新结束，延迟收起下拉头
                    case 50002:
                        // The 1000 ms delay keeps the header open briefly after the list reports
                        // that it is done, and then refreshComplete lets it close over the 1500 ms
                        // set in initViews.
                        mPtrFrameSchool.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mPtrFrameSchool.refreshComplete();
                            }
                        }, 1000);
                        break;

                    default:
                        break;
                }
            }
        });

        ((BaseActivity)mContext).requestTipData("jxmain");

        //推荐信息
        mLayoutManager = new LinearLayoutManager(getContext());
        // The recommendation list scrolls horizontally and always holds the same three entries
        // built below.
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecommendRV.setLayoutManager(mLayoutManager);
        mRecommendAdapter = new RecommendAdapter(mContext);
        mRecommendEntities = new ArrayList<>();
        mRecommendEntities.add(new RecommendAdapter.RecommendEntity("报名须知", "驾校报名全知道"));
        mRecommendEntities.add(new RecommendAdapter.RecommendEntity("学车流程", "如何学车不在愁"));
        mRecommendEntities.add(new RecommendAdapter.RecommendEntity("考前准备", "驾考新人好帮手"));
        mRecommendAdapter.setDatas(mRecommendEntities);
        mRecommendRV.setAdapter(mRecommendAdapter);
    }

    private void initHeadLines() {

    }

    @Override
    public void onClick(View v) {
        // Only the two ids given listeners in setListeners are handled, and any other id falls
        // through without action.
        switch (v.getId()) {
            case R.id.filter_ll:
                // The visible page is stored first so that the dialog opens on it with the current
                // conditions. A new dialog is created on every click.
                mCurrentItem = mViewPager.getCurrentItem();
                mSchoolFilterDialog = new SchoolFilterDialog(mContext, mCurrentItem, mFilterConditionDriverType, mFilterConditionPcarea);
                mSchoolFilterDialog.show();
                mSchoolFilterDialog.setOnConfirmClickListener(new SchoolFilterDialog.OnConfirmListener() {
                    @Override
                    public void OnConfirm(int pos, String driverType, String pcarea) {
                        doRefreshSchool(pos, driverType, pcarea);
                    }
                });
                // The reset callback takes the same path as confirm, so whatever values the dialog
                // reports on reset are applied through doRefreshSchool.
                mSchoolFilterDialog.setOnReSetClickListener(new SchoolFilterDialog.OnConfirmListener() {
                    @Override
                    public void OnConfirm(int pos, String driverType, String pcarea) {
                        doRefreshSchool(pos, driverType, pcarea);
                    }
                });
                break;
            case R.id.ly_advisory_school:
                // Opens LinkWebActivity with a fixed address passed under the "_URL" extra.
                Intent intent = new Intent(mContext, LinkWebActivity.class);
                intent.putExtra("_URL","https://m.school.example/xunjia?_ait=adv");
                startAnimActivity(intent);
                break;
        }
    }

    @Override
    public void onFragmentVisibilityChangedToUser(boolean isFragmentVisible) {
        super.onFragmentVisibilityChangedToUser(isFragmentVisible);
        DriSchoolListFragment currentFragment = null;
        // Guards against being called before initData has built the list or before the pager
        // exists. In that case only the base class is notified.
        if (mFragments != null && mFragments.size() > 0 && mViewPager != null) {
            currentFragment = mFragments.get(mViewPager.getCurrentItem());
        }

        if (isFragmentVisible) {
            // The child page is told it is visible only when this fragment is visible and the
            // host's current tab index is 0. In every other case it receives false, and the second
            // argument is always true.
            int currentTab = AppUtils.getCurrentTabIndex(mContext);
            if (currentTab == 0) {
                // 当前处于第一个标签页时加载提示数据
                ((BaseActivity)mContext).loadTipData("jxmain");
                if(currentFragment != null) {
                    currentFragment.onVisibilityChangedToUser(true, true);
                }
            } else {
                if(currentFragment != null) {
                    currentFragment.onVisibilityChangedToUser(false, true);
                }
            }
        } else {
            if(currentFragment != null) {
                currentFragment.onVisibilityChangedToUser(false, true);
            }
        }
    }

}
