/*
 * Shows a paged list of community posts for one type id and an optional keyword, with
 * pull-to-refresh at the top and automatic load-more at the bottom. onCreateView runs initViews,
 * setListeners and initData in that order, and initData requests page 1. Refresh resets pageNo to
 * 1 and load-more increments it; both then call loadPosts. loadPosts merges each response into the
 * shared dataList, sets the footer's has-more state and shows or hides the empty view. typeId is
 * read in initData and in every request, and keyword in every request, so their setters must run
 * before the view is created or before the next load.
 */
package com.garmetro.ybjk.module.community.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.garmetro.mylibrary.exception.NetException;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.api.CommunityApi;
import com.garmetro.ybjk.base.ScrollAbleFragment;
import com.garmetro.ybjk.module.community.activity.PostDetailActivity;
import com.garmetro.ybjk.module.community.adapter.CommunityAdapter;
import com.garmetro.ybjk.module.community.bean.CommunityBean;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.widget.ptr.DrivingRingLoadMoreFooterView;
import com.garmetro.ybjk.widget.scrollable.ScrollableHelper;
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
import java.util.List;

import rx.functions.Action1;

public class NewPostTypeFragment extends ScrollAbleFragment implements ScrollableHelper.ScrollableContainer {
    private String sortType;
    private PtrFrameLayout ptrFrameLayout;
    private LoadMoreListViewContainer loadMoreContainer;
    private ListView postListView;
    private LinearLayout noDataLayout;

    /**
     * The one list shown by the adapter. A page-1 response replaces its contents and later pages
     * append to it.
     */
    private List<CommunityBean.DataBean> dataList;
    private CommunityAdapter adapter;
    private String typeId;
    private String keyword;
    /**
     * 1-based page of the most recent request. Refresh sets it to 1, load-more adds 1, and
     * loadPosts reads it when it sends.
     */
    private int pageNo = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setListeners needs postListView from initViews, and initData sets the adapter on that
        // same list, so the three calls must stay in this order.
        mContentView = inflater.inflate(R.layout.fragment_new_post_type, container, false);
        initViews();
        setListeners();
        initData();
        return mContentView;
    }

    @Override
    protected void initViews() {
        ptrFrameLayout = (PtrFrameLayout) findViewById(R.id.post_type_ptr_frame);
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(mContext);
        header.setPadding(0, 40, 0, 40);
        ptrFrameLayout.setDurationToCloseHeader(1500);
        ptrFrameLayout.setHeaderView(header);
        ptrFrameLayout.addPtrUIHandler(header);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                // Checks the ListView instead of the content view, so a pull starts a refresh only
                // when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, postListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Reset before loadPosts because loadPosts captures pageNo when it is called.
                pageNo = 1;
                loadPosts();
                // The header closes after a fixed 1000 ms whether or not the request has answered
                // by then.
                ptrFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ptrFrameLayout.refreshComplete();
                    }
                }, 1000);
            }
        });

        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_container);
        DrivingRingLoadMoreFooterView footerView = new DrivingRingLoadMoreFooterView(mContext);
        loadMoreContainer.setLoadMoreView(footerView);
        loadMoreContainer.setLoadMoreUIHandler(footerView);
        loadMoreContainer.setAutoLoadMore(true);
        // Starts the footer as not empty and with more data, so reaching the bottom can trigger
        // the first load-more.
        loadMoreContainer.loadMoreFinish(false, true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // After page 1 has loaded, scrolling to the bottom makes pageNo 2 and requests
                // that page.
                pageNo++;
                loadPosts();
            }
        });

        postListView = (ListView) findViewById(R.id.lv_post_type);
        noDataLayout = (LinearLayout) findViewById(R.id.layout_no_data);
    }

    @Override
    protected void setListeners() {
        postListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Converts the row position to a dataList index. With one header view, a click on
                // position 0 gives -1 and is ignored.
                int i = position - postListView.getHeaderViewsCount();
                if (i < 0) {
                    return;
                }
                // Drops clicks on rows outside dataList, such as the load-more footer.
                if (dataList != null && dataList.size() > 0 && i < dataList.size()) {
                    CommunityBean.DataBean data = dataList.get(i);
                    Intent intent = new Intent(mContext, PostDetailActivity.class);
                    intent.putExtra("pid", data.getId());
                    intent.putExtra("time", data.getTime());
                    intent.putExtra("b_code", data.getBCode());
                    intent.putExtra("sqh", data.getUser().getSqh());
                    startAnimActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initData() {
        dataList = new ArrayList<>();
        adapter = new CommunityAdapter(mContext, dataList, true, false, false, "", true, 0);
        // The filter key comes from typeId, so setTypeId must be called before onCreateView.
        adapter.setFilterKey(typeId);
        postListView.setAdapter(adapter);
        loadPosts();

        // Bus events only redraw the rows already loaded. Only key 30017 does this, and it does
        // not fetch again.
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                RLog.d("Rx key = " + rxBean.getKey() + " value = " + rxBean.getValue());
                if(rxBean.getKey() == 30017 && adapter != null){
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public View getScrollableView() {
        return postListView;
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onClick(View v) {

    }

    public void loadPosts() {
        // Captured so the response handler clears the list based on the page it asked for, not on
        // pageNo, which later calls may have changed.
        final int requestPage = pageNo;
        CommunityApi.fetchThemePage(typeId, sortType, requestPage, keyword, new IHttpResponse<CommunityBean>() {
            @Override
            public void onNext(CommunityBean t) {
                if (requestPage == 1) {
                    dataList.clear();
                }
                List<CommunityBean.DataBean> list = t.getData();
                if (list != null) {
                    dataList.addAll(list);
                    adapter.refreshData(dataList, false, "");
                    // A page with fewer than 20 items ends paging. For example, 12 items stops
                    // load-more. Exactly 20 items allows another request, and if that request
                    // returns an empty page, paging stops.
                    if (list.size() < 20) {
                        loadMoreContainer.loadMoreFinish(false, false);
                    } else {
                        loadMoreContainer.loadMoreFinish(false, true);
                    }
                } else {
                    // A missing data list also ends paging.
                    loadMoreContainer.loadMoreFinish(false, false);
                }
                // The empty view depends on the total of all loaded pages, not on this page alone.
                if (dataList.size() == 0) {
                    noDataLayout.setVisibility(View.VISIBLE);
                } else {
                    noDataLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                RLog.e(e.getMessage());
                // The no-network toast appears only for these two error types. Other errors are
                // only logged.
                if (e instanceof NetException || e instanceof ConnectException) {
                    CustomToast.getInstance(mContext).showToast(AppUtils.getPresetText("NoNetwork"));
                }
                // Rows already shown stay visible. The empty view appears only when nothing has
                // loaded.
                if (dataList == null || dataList.size() == 0) {
                    noDataLayout.setVisibility(View.VISIBLE);
                }
                // Any error marks the footer as having no more data, so further loading needs a
                // pull-to-refresh.
                loadMoreContainer.loadMoreFinish(false, false);
            }
        });
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
