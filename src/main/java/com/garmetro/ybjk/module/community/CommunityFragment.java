package com.garmetro.ybjk.module.community;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.garmetro.mylibrary.cache.YBNetCacheComplete;
import com.garmetro.mylibrary.cache.YBNetCacheHandler;
import com.garmetro.mylibrary.exception.NetException;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.api.ApiBase;
import com.garmetro.ybjk.api.CommunityApi;
import com.garmetro.ybjk.base.LazyFragment;
import com.garmetro.ybjk.bean.community.PlateBaseData;
import com.garmetro.ybjk.bean.community.TopPostData;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.http.common.HttpConstant;
import com.garmetro.ybjk.module.community.activity.PostDetailActivity;
import com.garmetro.ybjk.module.community.adapter.CommunityAdapter;
import com.garmetro.ybjk.module.community.adapter.CommunityHeaderAdapter;
import com.garmetro.ybjk.module.community.adapter.CommunityHeaderTagBAdapter;
import com.garmetro.ybjk.module.community.adapter.CommunityHeaderTopPostAdapter;
import com.garmetro.ybjk.module.community.bean.CommunityBean;
import com.garmetro.ybjk.module.community.bean.DrivingCircleMainBean;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.JsonUtils2;
import com.garmetro.ybjk.widget.ptr.DrivingRingLoadMoreFooterView;
import com.garmetro.ybjkxc.R;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 驾考圈首页（主界面第 3 页）：头部是导航入口、标签和置顶帖，下面是全部话题。
 * 下拉刷新第 1 页，滑到底加载下一页；一页不满 20 条即为最后一页。
 */
public class CommunityFragment extends LazyFragment {
    private static final String NAV_CACHE_KEY = "jkq_main_nav";

    private PtrFrameLayout ptrFrameLayout;
    private LoadMoreListViewContainer loadMoreContainer;
    private ListView postListView;
    private LinearLayout noNetLayout;
    private RecyclerView classAView, tagsBView, classBView, classCView, topPostView;

    private List<CommunityBean.DataBean> dataList = new ArrayList<>();
    private CommunityAdapter adapter;
    private int pageNo = 1;
    private int loadSeq;

    public static CommunityFragment newInstance(boolean lazyLoad) {
        Bundle args = new Bundle();
        args.putBoolean("intent_boolean_lazyLoad", lazyLoad);
        CommunityFragment fragment = new CommunityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_community);
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void initViews() {
        ptrFrameLayout = (PtrFrameLayout) findViewById(R.id.community_ptr_frame);
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(mContext);
        header.setPadding(0, 40, 0, 40);
        ptrFrameLayout.setHeaderView(header);
        ptrFrameLayout.addPtrUIHandler(header);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, postListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshCommunity();
            }
        });

        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_container);
        DrivingRingLoadMoreFooterView footerView = new DrivingRingLoadMoreFooterView(mContext);
        loadMoreContainer.setLoadMoreView(footerView);
        loadMoreContainer.setLoadMoreUIHandler(footerView);
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                pageNo++;
                loadPosts();
            }
        });

        postListView = (ListView) findViewById(R.id.lv_community);
        noNetLayout = (LinearLayout) findViewById(R.id.ly_no_net);

        View headerView = mInflater.inflate(R.layout.layout_community_header, postListView, false);
        classAView = horizontalList(headerView, R.id.rv_class_a);
        tagsBView = horizontalList(headerView, R.id.rv_tags_b);
        classBView = horizontalList(headerView, R.id.rv_class_b);
        classCView = horizontalList(headerView, R.id.rv_class_c);
        topPostView = (RecyclerView) headerView.findViewById(R.id.rv_top_post);
        topPostView.setLayoutManager(new LinearLayoutManager(mContext));
        postListView.addHeaderView(headerView);
    }

    private RecyclerView horizontalList(View parent, int id) {
        RecyclerView view = (RecyclerView) parent.findViewById(id);
        view.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        return view;
    }

    @Override
    protected void setListeners() {
        noNetLayout.setOnClickListener(this);
        postListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int i = position - postListView.getHeaderViewsCount();
                if (i < 0 || i >= dataList.size()) {
                    return;
                }
                CommunityBean.DataBean data = dataList.get(i);
                Intent intent = new Intent(mContext, PostDetailActivity.class);
                intent.putExtra("pid", data.getId());
                intent.putExtra("time", data.getTime());
                intent.putExtra("b_code", data.getBCode());
                intent.putExtra("sqh", data.getUser().getSqh());
                startAnimActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        adapter = new CommunityAdapter(mContext, dataList, true, true, false, "", true, 0);
        postListView.setAdapter(adapter);
        loadPlates();
        loadHeader();
        loadPosts();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ly_no_net) {
            refreshCommunity();
        }
    }

    /**
     * 重新加载头部和第 1 页；页面内容尚未创建时不做任何事
     */
    public void refreshCommunity() {
        if (!hasInit() || postListView == null) {
            return;
        }
        noNetLayout.setVisibility(View.GONE);
        pageNo = 1;
        loadSeq++;
        loadHeader();
        loadPosts();
    }

    public void scrollListToTop() {
        if (postListView != null) {
            postListView.setSelection(0);
        }
    }

    /**
     * 板块数据和可见板块编号（{"data":["b111",...]}），供选择圈子、板块名称等使用
     */
    private void loadPlates() {
        CommunityApi.loadBaseDataCached(new YBNetCacheComplete() {
            @Override
            public void callBack(Object obj) {
                PlateBaseData data = JsonUtils2.fromJsonObject(obj, PlateBaseData.class);
                if (data != null && data.getData() != null) {
                    Variable.plateData = data;
                    Variable.plateBeans = null;
                }
            }
        });
        CommunityApi.loadBoardsCached(new YBNetCacheComplete() {
            @Override
            public void callBack(Object obj) {
                JsonObject json = JsonUtils2.fromJsonObject(obj, JsonObject.class);
                if (json != null && json.has("data") && json.get("data").isJsonArray()) {
                    Variable.plateNumbers = JsonUtils2.fromJsonList(json.get("data").toString(), new TypeToken<List<String>>() {
                    });
                    Variable.plateBeans = null;
                }
            }
        });
    }

    private void loadHeader() {
        YBNetCacheHandler.fetchData(NAV_CACHE_KEY, HttpConstant.DRIVING_CIRCLE_MAIN_URL, YBNetCacheHandler.YB_NET_CACHE_HALF_HOUR, new YBNetCacheComplete() {
            @Override
            public void callBack(Object obj) {
                DrivingCircleMainBean bean = JsonUtils2.fromJsonObject(obj, DrivingCircleMainBean.class);
                if (bean == null || postListView == null) {
                    return;
                }
                DrivingCircleMainBean.StyleABean a = bean.getStyleA();
                DrivingCircleMainBean.StyleBBean b = bean.getStyleB();
                DrivingCircleMainBean.StyleCBean c = bean.getStyleC();
                bindStyle(classAView, a, a == null ? null : a.getList(), "class_a");
                bindStyle(classBView, b, b == null ? null : b.getList(), "class_b");
                bindStyle(classCView, c, c == null ? null : c.getList(), "class_c");
                List<DrivingCircleMainBean.TagsBBean> tags = bean.getTagsB();
                tagsBView.setAdapter(new CommunityHeaderTagBAdapter(mContext, tags));
                tagsBView.setVisibility(tags == null || tags.isEmpty() ? View.GONE : View.VISIBLE);
            }
        });
        CommunityApi.loadTopPostsCached(ApiBase.getCachedToken(), new YBNetCacheComplete() {
            @Override
            public void callBack(Object obj) {
                TopPostData topPostData = JsonUtils2.fromJsonObject(obj, TopPostData.class);
                if (topPostData == null || postListView == null) {
                    return;
                }
                List<TopPostData.DataBean> posts = topPostData.getData();
                topPostView.setAdapter(new CommunityHeaderTopPostAdapter(mContext, posts));
                topPostView.setVisibility(posts == null || posts.isEmpty() ? View.GONE : View.VISIBLE);
            }
        });
    }

    private void bindStyle(RecyclerView view, DrivingCircleMainBean.StyleBean style, List<?> items, String styleType) {
        if (items == null || items.isEmpty()) {
            view.setVisibility(View.GONE);
            return;
        }
        CommunityHeaderAdapter headerAdapter = new CommunityHeaderAdapter(mContext, items, styleType);
        if (style.getBaseWidth() > 0) {
            headerAdapter.setRatios(style.getBaseWidth(), style.getBaseHeight(), style.getItemWidthRatio(), style.getHorizontalMarginRatio());
        }
        view.setAdapter(headerAdapter);
        view.setVisibility(View.VISIBLE);
    }

    private void loadPosts() {
        final int seq = loadSeq;
        final int page = pageNo;
        CommunityApi.fetchThemeList(page, new IHttpResponse<CommunityBean>() {
            @Override
            public void onNext(CommunityBean t) {
                if (seq != loadSeq) {
                    return;
                }
                if (page == 1) {
                    dataList.clear();
                }
                List<CommunityBean.DataBean> list = t.getData();
                if (list != null) {
                    dataList.addAll(list);
                }
                adapter.refreshData(dataList, false, "");
                loadMoreContainer.loadMoreFinish(dataList.isEmpty(), list != null && list.size() >= 20);
            }

            @Override
            public void onCompleted() {
                if (seq != loadSeq) {
                    return;
                }
                ptrFrameLayout.refreshComplete();
            }

            @Override
            public void onError(Throwable e) {
                RLog.e(e.getMessage());
                if (seq != loadSeq) {
                    return;
                }
                ptrFrameLayout.refreshComplete();
                if (e instanceof NetException || e instanceof ConnectException) {
                    CustomToast.getInstance(mContext).showToast(AppUtils.getPresetText("NoNetwork"));
                }
                if (dataList.isEmpty()) {
                    noNetLayout.setVisibility(View.VISIBLE);
                }
                loadMoreContainer.loadMoreFinish(false, false);
            }
        });
    }
}
