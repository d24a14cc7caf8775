/*
 * Shows one sorted tab of a paged school list. It reads the sort and city settings from its
 * arguments into a parameter map that every request reuses. getSchoolList adds the filters held by
 * the parent DriSchoolPagerFragment, calls SchoolApi, and appends each page to a list shared with
 * DriSchoolListAdapter. Load-more raises the page number, and a failed request rolls it back. A
 * city event from RxBus reloads the tab the parent is showing and marks the other tabs to refresh
 * later, which they do when they become visible.
 */
package com.garmetro.ybjk.module.school.school;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garmetro.mylibrary.exception.NetException;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.api.SchoolApi;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.base.LazyFragment;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.module.school.SchoolListBean;
import com.garmetro.ybjk.module.tikusetting.bean.SchoolInfo;
import com.garmetro.ybjk.web.LinkWebActivity;
import com.garmetro.ybjk.widget.ptr.BlankLoadMoreFooterView;
import com.garmetro.ybjk.widget.scrollable.ScrollableHelper;
import com.garmetro.ybjkxc.R;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import rx.functions.Action1;

/**
 * 驾校列表Fragment
 */
public class DriSchoolListFragment extends LazyFragment implements ScrollableHelper.ScrollableContainer {

    /**
     * Argument keys that onCreateViewLazy reads back into the sort, city and page-type fields.
     */
    public static String PAGE_TYPE = "pageType";//驾校列表页面类型字段
    public static String PCA = "pca";//省市区县(学校城市筛选地点)
    public static String SORT_BY = "sortBy";//排序方式字段
    public static String SORT_FIELD = "sortField";//排序字段

    public static final String PAGE_TYPE_OVERALL_RAND = "overall_rand";//综合排序
    public static final String PAGE_TYPE_KB = "kb";//口碑
    public static final String PAGE_TYPE_PRICE = "price";//价格
    public static final String PAGE_TYPE_DISTANCE = "distance";//距离
    public static final String PAGE_TYPE_RC = "rc";//人气

    /**
     * Compared with the page type derived from the parent's tab index, to decide whether a city
     * change reloads now or is deferred.
     */
    public String mPageType = PAGE_TYPE_OVERALL_RAND;//当前列表页面类型
    private LoadMoreListViewContainer mContainerLoadMore;//加载更多容器
    private TextView tvNoData;//数据为空
    private ListView lvSchool;//驾校列表
    private LinearLayout lyNoNet;//无网络
    private List<SchoolInfo> mSchoolInfoList;//驾校列表数据
    private DriSchoolListAdapter mSchoolAdapter;//驾校列表适配器
    public String mSortby;//排序方式
    public String mSortField;//排序字段
    private String mPca;//城市
    /**
     * Always mirrored as a string under "pageNum" in mParams, and every change to it is followed
     * by a put.
     */
    private int mPage = 1;//页码
    private String mFilterConditionDriverType ="";//当前筛选条件驾照类型
    private String mFilterConditionPcarea ="";//当前筛选条件地点

    /**
     * A single map shared by all requests, so values such as pca, sortBy and pageNum persist
     * between calls until they are overwritten.
     */
    private LinkedHashMap<String, String> mParams = new LinkedHashMap<>();//接口所需参数

    /**
     * 当前列表页面是否需要刷新数据，不可见的页面在变为可见时据此刷新数据。
     */
    public boolean mIsNeedRefreshData = false;

    /**
     * Places the lazy-load flag in the fragment arguments, under the key the base fragment is
     * given.
     */
    public static DriSchoolListFragment newInstance(boolean lazyLoad) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("intent_boolean_lazyLoad", lazyLoad);
        DriSchoolListFragment fragment = new DriSchoolListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 获取驾校列表
     *
     * @param showLoading 是否展示加载框
     */
    public void getSchoolList(boolean showLoading) {
        // Returns early before initViews has run, so calls made before the views exist do nothing.
        if(lyNoNet == null ||lvSchool == null){
            return;
        }
        lyNoNet.setVisibility(View.GONE);
        lvSchool.setVisibility(View.VISIBLE);
        // 驾照类型筛选条件
        String dt = ((DriSchoolPagerFragment)getParentFragment()).mFilterConditionDriverType;
        dt = dt.replace(",-1","");
        if(dt.startsWith(",")){
            dt = dt.replaceFirst(",","");
        }
        mParams.put("driveType",dt);
        //城市筛选条件
        String pcarea = ((DriSchoolPagerFragment)getParentFragment()).mFilterConditionPcarea;
        pcarea = pcarea.replace(",-1","");
        if(pcarea.startsWith(",")){
            pcarea = pcarea.replaceFirst(",","");
        }
        mParams.put("pcarea",pcarea);
        // Casts the context to BaseActivity, so the loading dialog needs the host to be one.
        if (showLoading) {
            ((BaseActivity) mContext).showLoading("");
        }
        SchoolApi.fetchSchoolList(mParams, new IHttpResponse<SchoolListBean> (){
            @Override
            public void onCompleted() {
                RxBus.getDefault().post(RxBean.instance(50002));
            }

            @Override
            public void onError(Throwable e) {
                ((BaseActivity) mContext).dismissLoading();
                // A failed later page steps the page back, so the next load-more asks for the same
                // page again: a failed page 3 resets pageNum to "2", and the next load-more
                // requests 3.
                if (mPage > 1) {
                    --mPage;
                    mParams.put("pageNum",StringUtils.toStr(mPage));
                    mContainerLoadMore.loadMoreFinish(false, true);
                }
                // Connection failures swap the list for the no-network layout, and other errors
                // only attach the empty view.
                if (e instanceof NetException || e instanceof ConnectException) {
                    lyNoNet.setVisibility(View.VISIBLE);
                    lvSchool.setVisibility(View.GONE);
                } else {
                    // 其他异常显示空页面
                    lvSchool.setEmptyView(tvNoData);
                }
                RLog.d("onError");
            }

            @Override
            public void onNext(SchoolListBean schoolListBean) {
                ((BaseActivity) mContext).dismissLoading();
                List<SchoolInfo> schoolInfoList = schoolListBean.getData();
                // The first page replaces the accumulated rows, and later pages append to them.
                if (mPage == 1) {
                    mSchoolInfoList.clear();
                }
                if (schoolInfoList != null && schoolInfoList.size() > 0) {
                    mSchoolInfoList.addAll(schoolInfoList);
                }
                mSchoolAdapter.notifyDataSetChanged();
                // 空页面判断
                if (mSchoolInfoList.size() == 0) {
                    lvSchool.setEmptyView(tvNoData);
                }
                // 还有更多判断
                if(mSchoolInfoList.size() < schoolListBean.getCount()){
                    mContainerLoadMore.loadMoreFinish(false, true);
                }else {
                   mContainerLoadMore.loadMoreFinish(false, false);
                }

            }
        });
    }

    @Override
    public View getScrollableView() {
        return lvSchool;
    }

    @Override
    protected void initData() {
        // The adapter holds this same list object, so refreshes must change it in place rather
        // than replace it.
        mSchoolInfoList = new ArrayList<>();
        mSchoolAdapter = new DriSchoolListAdapter(mContext, mSchoolInfoList);
        lvSchool.setAdapter(mSchoolAdapter);
        // 初始化城市值
        if (StringUtils.isEmpty(mPca)) {
            mPca = ExamDatabase.getInstance().getKvValue("user_pca", (Date) null);
        }
        if (StringUtils.isEmpty(mPca)) {
            mPca = "3201";
        }
        mParams.put("pca",mPca);
        // 初始化第一页
        mParams.put("pageNum","1");
        // 初始化排序方式及排序字段
        if (!PAGE_TYPE_OVERALL_RAND.equals(mPageType)) {
            mParams.put("sortField",mSortField);
            if(mPageType.equals(PAGE_TYPE_DISTANCE) && Variable.lastLocation != null){
                // 当排序字段为距离时，需要传经纬度（还没有定位时不传）
                mParams.put("lat",StringUtils.toStr(Variable.lastLocation.getLatitude()));
                mParams.put("lng",StringUtils.toStr(Variable.lastLocation.getLongitude()));
            }
        }
        // sortBy is put for every tab and may be null if the arguments lack it.
        mParams.put("sortBy", mSortby);

        getSchoolList(false);
    }

    @Override
    protected void initViews() {

        mContainerLoadMore = (LoadMoreListViewContainer) findViewById(R.id.container_load_more);
        tvNoData = (TextView) findViewById(R.id.tv_no_data);
        lyNoNet = (LinearLayout) findViewById(R.id.ly_no_net);
        lvSchool = (ListView) findViewById(R.id.lv_school);

        mContainerLoadMore.setAutoLoadMore(true);
        final BlankLoadMoreFooterView footerView = new BlankLoadMoreFooterView(mContext);
        mContainerLoadMore.setLoadMoreView(footerView);
        mContainerLoadMore.setLoadMoreUIHandler(footerView);
        // Marks the list as non-empty with more to load, so automatic load-more can fire before
        // the first response arrives.
        mContainerLoadMore.loadMoreFinish(false, true);
        // 加载更多
        mContainerLoadMore.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Raises the page and stores it before fetching, and onError undoes this if the
                // request fails.
                ++mPage;
                mParams.put("pageNum",StringUtils.toStr(mPage));
                getSchoolList(false);
            }
        });
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                switch (rxBean.getKey()) {
                    // Resets to page 1 for the new city. The parent's tab index maps 0 to 4 onto
                    // the page types, and any other index leaves an empty type that never matches.
                    case 10008://城市筛选
                        mPca = (String) rxBean.getValue();
                        mPage = 1;
                        mParams.put("pca",mPca);
                        mParams.put("pageNum",StringUtils.toStr(mPage));
                        int currentItem = ((DriSchoolPagerFragment)getParentFragment()).mCurrentItem;
                        String pageType = "";
                        switch (currentItem){
                            case 0:
                                pageType = PAGE_TYPE_OVERALL_RAND;
                                break;
                            case 1:
                                pageType = PAGE_TYPE_KB;
                                break;
                            case 2:
                                pageType = PAGE_TYPE_PRICE;
                                break;
                            case 3:
                                pageType = PAGE_TYPE_DISTANCE;
                                break;
                            case 4:
                                pageType = PAGE_TYPE_RC;
                                break;
                        }
                       // Only the tab whose type matches the visible index reloads now, and the
                       // rest set the flag that setUserVisibleHint checks.
                       if(pageType.equals(mPageType)){
                           getSchoolList(false);
                       }else {
                           mIsNeedRefreshData = true;
                       }
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // The order matters: initViews must create the views and the list before setListeners
        // attaches to them, and initData issues the first request.
        setContentView(R.layout.fragment_dri_school_list);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mSortField = bundle.getString(SORT_FIELD);
            mSortby = bundle.getString(SORT_BY);
            mPca = bundle.getString(PCA);
            mPageType = bundle.getString(PAGE_TYPE);
        }
        initViews();
        setListeners();
        initData();
    }

    /**
     * Always resets to page 1, then either fetches now or defers the fetch until the tab becomes
     * visible.
     */
    public void refresh(boolean getNow) {
        mPage = 1;
        mParams.put("pageNum",StringUtils.toStr(mPage));
        if(getNow){
            getSchoolList(false);
        }else {
            mIsNeedRefreshData = true;
        }
    }

    /**
     * 设置筛选条件
     * @param driverType 驾照类型
     * @param pcarea 地点
     */
    public void setFilterCondition(String driverType, String pcarea) {
        mFilterConditionDriverType = driverType;
        mFilterConditionPcarea = pcarea;
    }

    @Override
    protected void setListeners() {
        // 列表点击事件，打开webview
        lvSchool.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SchoolInfo schoolInfo = mSchoolAdapter.getItem(position);
                Intent i = new Intent(mContext, LinkWebActivity.class);
                i.putExtra("_URL", "https://m.school.example/{jxpy}?_ait=adv".replace("{jxpy}", schoolInfo.getJXPY()));
                i.putExtra("_TITLE", "origin");
                startAnimActivity(i);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs a deferred refresh once when the tab becomes visible, then clears the flag so later
        // visibility changes do not fetch again.
        if (isVisibleToUser) {
            if(mIsNeedRefreshData){
                refresh(true);
                mIsNeedRefreshData = false;
            }
        }
    }
}
