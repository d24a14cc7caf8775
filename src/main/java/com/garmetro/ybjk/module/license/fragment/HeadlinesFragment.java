/*
 * Shows a paged list of headline articles for the channel in the public channel field, with
 * pull-to-refresh and automatic loading of more pages. The pageNumber field drives the paging.
 * Refresh resets it to 1, load-more adds one and a failed request takes one back. loadHeadlines
 * replaces the list when pageNumber is 1 and appends to it otherwise. Tapping an item either
 * launches an Intent parsed from an app-scheme URL or opens the URL in LinkWebActivity. channel
 * must be set before onCreateView, because initData requests page 1 at once.
 */
package com.garmetro.ybjk.module.license.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.api.VipApi;
import com.garmetro.ybjk.base.BaseFragment;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.module.license.adapter.HeadLinesAdapter;
import com.garmetro.ybjk.module.license.bean.HeadLinesData;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjk.web.LinkWebActivity;
import com.garmetro.ybjkxc.R;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class HeadlinesFragment extends BaseFragment {
    private PtrFrameLayout refreshLayout;
    private LoadMoreListViewContainer loadMoreContainer;
    private ListView listView;
    private TextView noDataView;
    private HeadLinesAdapter headlinesAdapter;
    private List<HeadLinesData.DataBean> headlinesList;
    /**
     * One-based page index shared by refresh, load-more, the response handler and the error
     * rollback.
     */
    private int pageNumber = 1;
    /**
     * Read by getSchoolList on every request; "jq" is sent as "index".
     */
    public String channel;

    @Override
    protected void initData() {
        headlinesList = new ArrayList<>();
        // The adapter is given headlinesList, which loadHeadlines fills before calling
        // notifyDataSetChanged.
        headlinesAdapter = new HeadLinesAdapter(mContext, headlinesList);
        listView.setAdapter(headlinesAdapter);
        getSchoolList();
    }

    // 频道为jq时，请求参数使用index
    private void getSchoolList() {
        String channelName = channel;
        if ("jq".equals(channel)) {
            channelName = "index";
        }
        // The current pageNumber is sent as a string, so it must already be updated before this
        // call.
        loadHeadlines(channelName, String.valueOf(pageNumber));
    }

    @Override
    protected void initViews() {
        refreshLayout = (PtrFrameLayout) findViewById(R.id.ptr_frame_headlines);
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.container_load_more);
        noDataView = (TextView) findViewById(R.id.tv_no_data);
        listView = (ListView) findViewById(R.id.lv_headlines);
        final PtrClassicDefaultHeader headerView = new PtrClassicDefaultHeader(mContext);
        headerView.setPadding(0, 40, 0, 40);
        refreshLayout.setDurationToCloseHeader(1500);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.addPtrUIHandler(headerView);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh is allowed only while the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting to page 1 makes the response handler clear the list instead of
                // appending to it.
                pageNumber = 1;
                getSchoolList();
                // The header closes after a fixed 1000 ms, whether or not the request has
                // answered.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.refreshComplete();
                    }
                }, 1000);
            }
        });
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.useDefaultHeader();
        // The arguments mean not empty and more pages available, so auto load-more is armed before
        // the first response arrives.
        loadMoreContainer.loadMoreFinish(false, true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The page is advanced before the request, and onError takes it back one step if
                // the request fails.
                pageNumber++;
                getSchoolList();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        mContentView = mInflater.inflate(R.layout.fragment_headlines, container, false);
        initViews();
        setListeners();
        initData();
        return mContentView;
    }

    @Override
    protected void setListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Positions at or beyond the adapter count, such as the load-more footer, are
                // ignored.
                if (position >= headlinesAdapter.getCount()) {
                    return;
                }

                HeadLinesData.DataBean data = headlinesAdapter.getItem(position);
                String url = AppUtils.resolveUrl(data.getUrl());

                if (!StringUtils.isEmpty(url)) {
                    if (url.startsWith(Variable.APP_URL_SCHEME)) {
                        try {
                            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            // With the component and selector cleared, the parsed Intent resolves
                            // only by its action, data and categories, and the read/write URI
                            // grant flags are removed from its flags.
                            intent.setComponent(null);
                            intent.setSelector(null);
                            intent.setFlags(intent.getFlags()
                                    & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                            AppUtils.startActivity(mContext, intent);
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Intent intent = new Intent(mContext, LinkWebActivity.class);
                        // The web page gets the item's URL as stored, not the value returned by
                        // resolveUrl.
                        intent.putExtra("_URL", data.getUrl());
                        intent.putExtra("OPERATION", 1);
                        startAnimActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    private void loadHeadlines(String channel, String pageNo) {
        VipApi.queryVipStatus(channel, pageNo, new IHttpResponse<JsonObject>() {
            @Override
            public void onNext(JsonObject jsonObject) {
                // On page 1 the old items are dropped first, so a refresh replaces the list rather
                // than appending to it.
                if (pageNumber == 1) {
                    headlinesList.clear();
                    headlinesAdapter.notifyDataSetChanged();
                }
                // The "data" member is parsed as a list of HeadLinesData.DataBean, and a null or
                // empty result adds nothing.
                List dataList = DeviceUtils.parseJsonList(jsonObject.get("data").toString(),
                        new TypeToken<ArrayList<HeadLinesData.DataBean>>() {
                        });
                if (dataList != null && dataList.size() > 0) {
                    headlinesList.addAll(dataList);
                    headlinesAdapter.notifyDataSetChanged();
                }
                if (headlinesList.size() == 0) {
                    // The empty view is attached only when no item has been loaded at all.
                    listView.setEmptyView(noDataView);
                }
                // More pages are signalled while the current page is below the server's
                // pageCount.
                if ((pageNumber < jsonObject.get("pageCount").getAsInt())) {
                    loadMoreContainer.loadMoreFinish(false, true);
                } else {
                    loadMoreContainer.loadMoreFinish(false, false);
                }
            }

            @Override
            public void onCompleted() {
                RLog.d("onCompleted getSchoolList");
            }

            @Override
            public void onError(Throwable e) {
                // Rolling back a failed later page makes the next load-more request the same page
                // again, while page 1 stays at 1.
                if (pageNumber > 1) {
                    pageNumber--;
                }
                // hasMore stays true after an error, so scrolling to the end can trigger a retry.
                loadMoreContainer.loadMoreFinish(false, true);
            }

        });
    }
}
