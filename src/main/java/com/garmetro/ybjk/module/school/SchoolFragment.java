/*
 * Shows a paged list of schools for the value in mPca and the sort settings, fetched ten per page
 * through SchoolApi.fetchSchoolsByRegion. onCreateViewLazy reads the arguments, then initViews
 * wires pull-to-refresh, auto load-more and an RxBus listener, and initData builds the shared row
 * list and adapter and fetches page one. Refresh sets mPage to 1, load-more increments it, and the
 * bus event replaces mPca and reloads. Every path ends in one of the two fetch methods, whose
 * callbacks fill mSchoolInfoList, switch between the list and the no-network and empty views, and
 * tell the load-more container whether more pages exist.
 */
package com.garmetro.ybjk.module.school;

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
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.api.SchoolApi;
import com.garmetro.ybjk.base.LazyFragment;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.module.tikusetting.bean.SchoolInfo;
import com.garmetro.ybjk.adapter2.SchoolAdapter;
import com.garmetro.ybjk.web.LinkWebActivity;
import com.garmetro.ybjk.widget.ptr.BlankLoadMoreFooterView;
import com.garmetro.ybjkxc.R;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.functions.Action1;

public class SchoolFragment extends LazyFragment {
    /**
     * Argument keys read in onCreateViewLazy; a missing key leaves the matching field null.
     */
    public static String SORT_FIELD = "sortField";
    public static String SORT_BY = "sortBy";
    public static String PCA = "pca";
    private PtrFrameLayout mPtrFrameSchool;
    private LoadMoreListViewContainer mContainerLoadMore;
    private TextView tvNoData;
    private LinearLayout lyNoNet;
    private ListView lvSchool;
    private SchoolAdapter mSchoolAdapter;
    public String mSortField;
    public String mSortby;
    private String mPca;
    /**
     * 1-based page number sent with each request; onLoadMore raises it before fetching and onError
     * lowers it again when a later page fails.
     */
    private int mPage = 1;
    /**
     * Same list instance the adapter displays, so changes here appear once notifyDataSetChanged is
     * called.
     */
    private List<SchoolInfo> mSchoolInfoList;

    /**
     * Fetches page mPage and merges it: page 1 replaces the rows, later pages append. It hides the
     * no-network layout first so that a retry after a network failure shows the list again.
     */
    private void getSchoolList() {
        lyNoNet.setVisibility(View.GONE);
        lvSchool.setVisibility(View.VISIBLE);
        SchoolApi.fetchSchoolsByRegion(mPca, "10", mPage + "", mSortField, mSortby, new IHttpResponse<SchoolListBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failed later page undoes the increment from onLoadMore and re-arms load-more,
                // so the next scroll asks for the same page; e.g. page 3 fails, mPage goes back to
                // 2, and the next load-more requests 3 again. A failed first page changes no
                // paging state.
                if (mPage > 1) {
                    mPage--;
                    mContainerLoadMore.loadMoreFinish(false, true);
                }
                // Connection failures swap the list for the no-network layout; other errors only
                // set the empty-data view.
                if (e instanceof NetException || e instanceof ConnectException) {
                    lyNoNet.setVisibility(View.VISIBLE);
                    lvSchool.setVisibility(View.GONE);
                } else {
                    lvSchool.setEmptyView(tvNoData);
                }
                RLog.d("onError");
            }

            @Override
            public void onNext(SchoolListBean schoolListBean) {
                List<SchoolInfo> tempList = schoolListBean.getData();
                // Clearing on page 1 makes a pull-to-refresh replace the rows instead of appending
                // a second copy.
                if (mPage == 1) {
                    mSchoolInfoList.clear();
                    mSchoolAdapter.notifyDataSetChanged();
                }
                if (tempList != null && tempList.size() > 0) {
                    mSchoolInfoList.addAll(tempList);
                    mSchoolAdapter.notifyDataSetChanged();
                }
                if (mSchoolInfoList.size() == 0) {
                    lvSchool.setEmptyView(tvNoData);
                }
                // loadMoreFinish takes (emptyResult, hasMore): more pages are offered while fewer
                // rows are held than the server's total; e.g. with count 25, hasMore stays true
                // after pages 1 and 2 (10, then 20 rows) and turns false after page 3 (25 rows).
                if (mSchoolInfoList.size() < schoolListBean.getCount()) {
                    mContainerLoadMore.loadMoreFinish(false, true);
                } else {
                    mContainerLoadMore.loadMoreFinish(false, false);
                }
            }
        });
    }

    /**
     * Region-change variant. Unlike getSchoolList it always clears the rows, and it
     * does not look at mPage.
     */
    private void getSchoolListForRx() {
        lyNoNet.setVisibility(View.GONE);
        lvSchool.setVisibility(View.VISIBLE);
        // Sends whatever mPage holds; the bus handler sets it to 1 just before calling, so this
        // asks for the first page. Its error path leaves mPage and the load-more state as they
        // were.
        SchoolApi.fetchSchoolsByRegion(mPca, "10", mPage + "", mSortField, mSortby, new IHttpResponse<SchoolListBean>() {
            @Override
            public void onCompleted() {
                RLog.d("onCompleted getSchoolList");
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof NetException || e instanceof ConnectException) {
                    lyNoNet.setVisibility(View.VISIBLE);
                    lvSchool.setVisibility(View.GONE);
                } else {
                    lvSchool.setEmptyView(tvNoData);
                }
                RLog.d("onError");
            }

            @Override
            public void onNext(SchoolListBean schoolListBean) {
                List<SchoolInfo> tempList = schoolListBean.getData();
                mSchoolInfoList.clear();
                if (tempList != null && tempList.size() > 0) {
                    mSchoolInfoList.addAll(tempList);
                }
                mSchoolAdapter.notifyDataSetChanged();
                if (mSchoolInfoList.size() == 0) {
                    lvSchool.setEmptyView(tvNoData);
                }
                if (mSchoolInfoList.size() < schoolListBean.getCount()) {
                    mContainerLoadMore.loadMoreFinish(false, true);
                } else {
                    mContainerLoadMore.loadMoreFinish(false, false);
                }
            }
        });
    }

    /**
     * Only the lazy-load flag goes into the arguments; the sort and PCA keys read in
     * onCreateViewLazy are not set here.
     */
    public static SchoolFragment newInstance(boolean lazyLoad) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("intent_boolean_lazyLoad", lazyLoad);
        SchoolFragment fragment = new SchoolFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        mSchoolInfoList = new ArrayList<>();
        mSchoolAdapter = new SchoolAdapter(mContext, mSchoolInfoList);
        lvSchool.setAdapter(mSchoolAdapter);
        // mPca comes from the fragment argument first, then the stored user_pca value, then a
        // fixed default code, so an empty mPca is replaced before the first request.
        if(StringUtils.isEmpty(mPca)){
            mPca = ExamDatabase.getInstance().getKvValue("user_pca", (Date) null);
        }
        if (StringUtils.isEmpty(mPca)) {
            mPca = "3201";
        }
        getSchoolList();
    }

    @Override
    protected void initViews() {
        mPtrFrameSchool = (PtrFrameLayout) findViewById(R.id.ptr_frame_school);
        mContainerLoadMore = (LoadMoreListViewContainer) findViewById(R.id.container_load_more);
        tvNoData = (TextView) findViewById(R.id.tv_no_data);
        lyNoNet = (LinearLayout) findViewById(R.id.ly_no_net);
        lvSchool = (ListView) findViewById(R.id.lv_school);

        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(mContext);
        header.setPadding(0, 40, 0, 40);
        mPtrFrameSchool.setDurationToCloseHeader(1500);
        mPtrFrameSchool.setHeaderView(header);
        mPtrFrameSchool.addPtrUIHandler(header);
        mPtrFrameSchool.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down may start only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lvSchool, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mPage = 1;
                getSchoolList();
                // The header closes after a fixed second, whether or not the response has arrived
                // by then.
                mPtrFrameSchool.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mPtrFrameSchool.refreshComplete();
                    }
                }, 1000);
            }
        });

        mContainerLoadMore.setAutoLoadMore(true);
        BlankLoadMoreFooterView footerView = new BlankLoadMoreFooterView(mContext);
        mContainerLoadMore.setLoadMoreView(footerView);
        mContainerLoadMore.setLoadMoreUIHandler(footerView);
        // Starts in the has-more state so that auto load-more can fire when the bottom of the list
        // is reached.
        mContainerLoadMore.loadMoreFinish(false, true);
        mContainerLoadMore.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Raised before the fetch; getSchoolList's onError lowers it again if this page
                // fails.
                mPage++;
                getSchoolList();
            }
        });

        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                // region changed: reload from the first page
                if (rxBean.getKey() == 10008) {
                    // The value is cast to String and replaces any argument or stored region;
                    // paging restarts at 1.
                    mPca = (String) rxBean.getValue();
                    mPage = 1;
                    getSchoolListForRx();
                }
            }
        });
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_school);
        // Arguments are read before initViews and initData, so a PCA argument takes priority over
        // the stored value in initData. initViews must also run before initData, which uses
        // lvSchool.
        final Bundle arguments = getArguments();
        if (arguments != null) {
            mSortField = arguments.getString(SORT_FIELD);
            mSortby = arguments.getString(SORT_BY);
            mPca = arguments.getString(PCA);
        }
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void setListeners() {
        lvSchool.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the school's page in LinkWebActivity by substituting its getJXPY value
                // into the link template.
                SchoolInfo schoolInfo = mSchoolAdapter.getItem(position);
                Intent intent = new Intent(mContext, LinkWebActivity.class);
                intent.putExtra("_URL", "https://m.school.example/{jxpy}?_ait=adv".replace("{jxpy}", schoolInfo.getJXPY()));
                startAnimActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }
}
