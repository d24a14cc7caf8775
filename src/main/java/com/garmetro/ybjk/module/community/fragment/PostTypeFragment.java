/*
 * Shows one board's posts under a list header that holds the board icon, name, intro, member and
 * topic counts, and a grid of pinned posts. boardCode picks the loader: "city" uses loadCityPosts
 * with cityId, "jxbb" uses loadJxbbPosts with jxbbId, and any other code uses loadBoardPosts,
 * which is capped by maxPage. The setters must run first, and setBoardCode must run before
 * onCreateView because initData picks the adapter variant from it. initData fetches nothing, so
 * posts load only after refresh(), a pull-down or a load-more. All loaders share pageNo and
 * dataList: refresh sets the page to 1, load-more adds 1, and several failure paths step it back
 * one page.
 */
package com.garmetro.ybjk.module.community.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.image.GlideImageUtils;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.api.CommunityApi;
import com.garmetro.ybjk.base.BaseFragment;
import com.garmetro.ybjk.http.bean.CommunityInfo;
import com.garmetro.ybjk.module.community.activity.PostDetailActivity;
import com.garmetro.ybjk.module.community.adapter.CommunityAdapter;
import com.garmetro.ybjk.module.community.adapter.CommunityTopPostAdapter;
import com.garmetro.ybjk.module.community.bean.BoardInfo;
import com.garmetro.ybjk.module.community.bean.CitySchoolHeadInfo;
import com.garmetro.ybjk.module.community.bean.CommunityBean;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjk.widget.UnSlidingGridView;
import com.garmetro.ybjk.widget.ptr.DrivingRingLoadMoreFooterView;
import com.garmetro.ybjkxc.R;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class PostTypeFragment extends BaseFragment {
    private PtrFrameLayout ptrFrameLayout;
    private LoadMoreListViewContainer loadMoreContainer;
    private ListView postListView;

    private List<CommunityBean.DataBean> dataList;
    private CommunityAdapter adapter;

    private UnSlidingGridView topPostGrid;
    private ImageView avatarImage;
    private TextView nameText;
    private TextView perCountText;
    private TextView postCountText;
    private TextView introText;
    private View headlineView;

    private String cityId;
    /**
     * 1-based page of the latest request. It is read when a request is sent, and error paths may
     * decrement it.
     */
    private int pageNo = 1;
    private String sortType;
    private String searchKey;
    private String jxbbId;

    private List<CommunityInfo.DataBean.TopPostBean> topPosts;
    private String boardCode;
    /**
     * Page cap, used only for boards that are neither city nor jxbb. With the default 0, load-more
     * never sends a request, and a page-1 response marks the footer as finished.
     */
    private int maxPage = 0;
    /**
     * Supplies fallback icon, name and intro for city and jxbb headers when bindHeader's data
     * leaves them empty.
     */
    private BoardInfo.DataBean boardData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_post_type_all, container, false);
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
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, postListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // refresh resets pageNo and sends the request through the loader that matches
                // boardCode.
                refresh();
                ptrFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ptrFrameLayout.refreshComplete();
                    }
                }, 1000);
            }
        });

        // The header is inflated without a parent and added before initData calls setAdapter.
        // Older Android releases require addHeaderView to come before setAdapter.
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.post_type_header_layout, null);
        postListView = (ListView) findViewById(R.id.post_type_lv);
        postListView.addHeaderView(headerView);
        avatarImage = (ImageView) headerView.findViewById(R.id.ivTypeIcon);
        nameText = (TextView) headerView.findViewById(R.id.tvName);
        perCountText = (TextView) headerView.findViewById(R.id.perCount);
        postCountText = (TextView) headerView.findViewById(R.id.postCount);
        introText = (TextView) headerView.findViewById(R.id.tvIntro);
        headlineView = headerView.findViewById(R.id.headline);
        topPostGrid = (UnSlidingGridView) headerView.findViewById(R.id.gridView);

        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_container);
        DrivingRingLoadMoreFooterView footerView = new DrivingRingLoadMoreFooterView(mContext);
        loadMoreContainer.setLoadMoreView(footerView);
        loadMoreContainer.setLoadMoreUIHandler(footerView);
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.loadMoreFinish(false, true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                pageNo++;
                RLog.d("onLoadMore page " + pageNo);
                // City and jxbb boards have no page cap and stop only when a response ends paging.
                if ("city".equals(boardCode)) {
                    loadCityPosts();
                } else if ("jxbb".equals(boardCode)) {
                    loadJxbbPosts();
                } else {
                    // For other boards, with maxPage 3, pages 1 and 2 keep the footer active and
                    // page 3 marks the end. A later trigger would make pageNo 4 and send no
                    // request.
                    if (pageNo <= maxPage) {
                        loadBoardPosts();
                    }
                }
            }
        });
    }

    @Override
    protected void setListeners() {
        postListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //列表带头部视图，位置需减去头部数量
                int i = position - postListView.getHeaderViewsCount();
                if (i < 0) {
                    return;
                }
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
        topPostGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid has no header rows, so position indexes topPosts directly. The board
                // code passed on is this fragment's boardCode, and no sqh extra is added.
                if (topPosts != null && topPosts.size() > 0 && position < topPosts.size()) {
                    CommunityInfo.DataBean.TopPostBean topPostBean = topPosts.get(position);
                    Intent intent = new Intent(mContext, PostDetailActivity.class);
                    // Appending the empty string turns the id into a String for the extra.
                    intent.putExtra("pid", topPostBean.getPId() + "");
                    intent.putExtra("time", topPostBean.getTime());
                    intent.putExtra("b_code", boardCode);
                    startAnimActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initData() {
        dataList = new ArrayList<>();
        // The adapter's last argument depends on boardCode: 1 for city, 2 for jxbb, 0 otherwise.
        // boardCode must therefore be set before the view is created.
        if ("city".equals(boardCode)) {
            adapter = new CommunityAdapter(mContext, dataList, true, false, false, "", true, 1);
        } else if ("jxbb".equals(boardCode)) {
            adapter = new CommunityAdapter(mContext, dataList, true, false, false, "", true, 2);
        } else {
            adapter = new CommunityAdapter(mContext, dataList, true, false, false, "", true, 0);
        }
        // Only the adapter is attached here. The first request comes later from refresh, a pull or
        // load-more.
        postListView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * For city and jxbb boards, the icon, name and intro each take headInfo's value when it is
     * non-empty and otherwise take boardData's value, so setBoardData must run first in those
     * cases. Other boards use headInfo's values as they are. The counts always come from headInfo.
     */
    public void bindHeader(CitySchoolHeadInfo headInfo) {
        if (headInfo == null) {
            return;
        }
        if ("city".equals(boardCode) || "jxbb".equals(boardCode)) {
            if (!StringUtils.isEmpty(headInfo.getBIco())) {
                GlideImageUtils.loadImage(mContext, headInfo.getBIco(), avatarImage);
            } else {
                GlideImageUtils.loadImage(mContext, boardData.getBIco(), avatarImage);
            }

            if (!StringUtils.isEmpty(headInfo.getBName())) {
                nameText.setText(headInfo.getBName());
            } else {
                if ("city".equals(boardCode)) {
                    nameText.setText(boardData.getBName());
                } else {
                    nameText.setText(boardData.getBName());
                }
            }

            if (!StringUtils.isEmpty(headInfo.getBIntro())) {
                introText.setText(headInfo.getBIntro());
            } else {
                introText.setText(boardData.getBIntro());
            }
        } else {
            GlideImageUtils.loadImage(mContext, headInfo.getBIco(), avatarImage);
            nameText.setText(headInfo.getBName());
            introText.setText(headInfo.getBIntro());
        }
        // The counts are shown after fixed labels for members and topics.
        perCountText.setText("成员    " + headInfo.getPerCount());
        postCountText.setText("话题    " + headInfo.getPostCount());
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }


    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public void setJxbbId(String jxbbId) {
        this.jxbbId = jxbbId;
    }

    /**
     * Loads posts for a city board using cityId. requestPage is captured so the handler clears the
     * list only for a page-1 response.
     */
    private void loadCityPosts() {
        final int requestPage = pageNo;
        CommunityApi.fetchTypedPosts(cityId, searchKey, requestPage, sortType, new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                RLog.e(e.getMessage());
                // If nothing is shown, the empty-data message appears and paging stops. Otherwise
                // pageNo steps back and has-more stays true, so a failed page 3 sets pageNo to 2
                // and the next load-more tries page 3 again.
                if (dataList.size() == 0) {
                    adapter.refreshData(dataList, true, "暂无相关数据");
                    loadMoreContainer.loadMoreFinish(true, false);
                } else {
                    if (pageNo > 1) {
                        pageNo--;
                    }
                    loadMoreContainer.loadMoreFinish(true, true);
                }
            }

            @Override
            public void onNext(JsonObject response) {
                String result = response.get("result").getAsString();
                response.get("resume").getAsString();
                int code = response.get("code").getAsInt();
                // Three outcomes: "success" merges the page, code 404 ends paging without an
                // error, and any other answer is handled like a failed request.
                if ("success".equals(result)) {
                    String data = response.get("data").toString();
                    List<CommunityBean.DataBean> list = DeviceUtils.parseJsonList(data, new TypeToken<ArrayList<CommunityBean.DataBean>>(){});
                    // A page-1 response replaces the list, so a refresh does not duplicate rows.
                    if (requestPage == 1) {
                        dataList.clear();
                    }
                    // A non-empty page keeps load-more active, so paging ends only when a page
                    // returns empty. An empty page with no rows shows the empty-data message, and
                    // an empty page after earlier rows just ends the footer.
                    if (list != null && list.size() > 0) {
                        dataList.addAll(list);
                        adapter.refreshData(dataList, false, "");
                        loadMoreContainer.loadMoreFinish(false, true);
                    } else if (dataList.size() == 0) {
                        adapter.refreshData(dataList, true, "暂无相关数据");
                        loadMoreContainer.loadMoreFinish(true, false);
                    } else {
                        adapter.refreshData(dataList, false, "");
                        loadMoreContainer.loadMoreFinish(false, false);
                    }
                    if (dataList.size() == 0) {
                        adapter.refreshData(dataList, true, "暂无相关数据");
                        loadMoreContainer.loadMoreFinish(true, false);
                    }
                } else if (code == 404) {
                    adapter.refreshData(dataList, false, "");
                    loadMoreContainer.loadMoreFinish(false, false);
                    if (dataList.size() == 0) {
                        adapter.refreshData(dataList, true, "暂无相关数据");
                        loadMoreContainer.loadMoreFinish(true, false);
                    }
                } else {
                    // The page is rolled back and has-more stays true, so the next load-more asks
                    // for the same page again.
                    if (pageNo > 1) {
                        pageNo--;
                    }
                    loadMoreContainer.loadMoreFinish(true, true);
                }
            }
        });
    }

    /**
     * Same response handling as loadCityPosts, but it queries by jxbbId through fetchPostList.
     */
    private void loadJxbbPosts() {
        final int requestPage = pageNo;
        CommunityApi.fetchPostList(jxbbId, searchKey, requestPage, sortType, new IHttpResponse<JsonObject>() {
            @Override
            public void onNext(JsonObject response) {
                String result = response.get("result").getAsString();
                response.get("resume").getAsString();
                int code = response.get("code").getAsInt();
                if ("success".equals(result)) {
                    String data = response.get("data").toString();
                    List<CommunityBean.DataBean> list = DeviceUtils.parseJsonList(data, new TypeToken<ArrayList<CommunityBean.DataBean>>(){});
                    if (requestPage == 1) {
                        dataList.clear();
                    }
                    if (list != null && list.size() > 0) {
                        dataList.addAll(list);
                        adapter.refreshData(dataList, false, "");
                        loadMoreContainer.loadMoreFinish(false, true);
                    } else if (dataList.size() == 0) {
                        adapter.refreshData(dataList, true, "暂无相关数据");
                        loadMoreContainer.loadMoreFinish(true, false);
                    } else {
                        adapter.refreshData(dataList, false, "");
                        loadMoreContainer.loadMoreFinish(false, false);
                    }
                    if (dataList.size() == 0) {
                        adapter.refreshData(dataList, true, "暂无相关数据");
                        loadMoreContainer.loadMoreFinish(true, false);
                    }
                } else if (code == 404) {
                    adapter.refreshData(dataList, false, "");
                    loadMoreContainer.loadMoreFinish(false, false);
                    if (dataList.size() == 0) {
                        adapter.refreshData(dataList, true, "暂无相关数据");
                        loadMoreContainer.loadMoreFinish(true, false);
                    }
                } else {
                    if (pageNo > 1) {
                        pageNo--;
                    }
                    loadMoreContainer.loadMoreFinish(true, true);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                RLog.e(e.getMessage());
                if (dataList.size() == 0) {
                    adapter.refreshData(dataList, true, "暂无相关数据");
                    loadMoreContainer.loadMoreFinish(true, false);
                } else {
                    if (pageNo > 1) {
                        pageNo--;
                    }
                    loadMoreContainer.loadMoreFinish(true, true);
                }
            }
        });
    }

    /**
     * pageNo is reset even when boardCode is empty, and in that case no request is sent.
     */
    public void refresh() {
        pageNo = 1;
        if (StringUtils.isEmpty(boardCode)) {
            return;
        }
        if ("city".equals(boardCode)) {
            loadCityPosts();
        } else if ("jxbb".equals(boardCode)) {
            loadJxbbPosts();
        } else {
            loadBoardPosts();
        }
    }

    /**
     * Fills the header from board info. The pinned grid and headline are made visible, and
     * topPosts is stored for the grid click handler, only when at least one pinned post exists.
     * Otherwise they keep the visibility set in the layout.
     */
    public void bindBoardInfo(CommunityInfo communityInfo) {
        if (communityInfo == null) {
            return;
        }
        GlideImageUtils.loadImage(mContext, communityInfo.getData().getBIco(), avatarImage);
        nameText.setText(communityInfo.getData().getBName());
        introText.setText(communityInfo.getData().getBIntro());
        perCountText.setText("成员    " + communityInfo.getData().getPerCount());
        postCountText.setText("话题    " + communityInfo.getData().getPostCount());
        if (communityInfo.getData().getTopPost().size() > 0) {
            topPostGrid.setVisibility(View.VISIBLE);
            headlineView.setVisibility(View.VISIBLE);
            topPosts = communityInfo.getData().getTopPost();
            CommunityTopPostAdapter topPostAdapter = new CommunityTopPostAdapter(mContext, topPosts);
            topPostGrid.setAdapter(topPostAdapter);
        }
    }


    public void setMaxPage(int maxPage) {
        this.maxPage = maxPage;
    }

    public void setBoardCode(String boardCode) {
        this.boardCode = boardCode;
    }

    public void setBoardData(BoardInfo.DataBean dataBean) {
        this.boardData = dataBean;
    }

    /**
     * Loads posts for a board that is neither city nor jxbb, keyed by boardCode. The footer state
     * comes from comparing the requested page with maxPage, not from the size of the page.
     */
    public void loadBoardPosts() {
        final int requestPage = pageNo;
        CommunityApi.fetchThemePage(boardCode, searchKey, requestPage, sortType, new IHttpResponse<CommunityBean>() {
            @Override
            public void onNext(CommunityBean t) {
                // Page 1 replaces the list, and later pages append to it.
                if (requestPage == 1) {
                    dataList.clear();
                }
                dataList.addAll(t.getData());
                adapter.refreshData(dataList, false, "");
                // Once the page reaches maxPage, the footer reports no more data.
                if (requestPage < maxPage) {
                    loadMoreContainer.loadMoreFinish(false, true);
                } else {
                    loadMoreContainer.loadMoreFinish(false, false);
                }
            }

            @Override
            public void onCompleted() {
                // Completion is only logged and changes no state.
                RLog.d("getCommunityTypeListData onCompleted.");
            }

            @Override
            public void onError(Throwable e) {
                RLog.e(e.getMessage());
                // The no-network toast appears for every error here, whatever its type.
                CustomToast.getInstance(mContext).showToast(AppUtils.getPresetText("NoNetwork"));
                // The page is stepped back so the next load-more retries the page that failed.
                if (pageNo > 1) {
                    pageNo--;
                }
                // The footer is marked empty only when no rows are loaded, and has-more stays true
                // so the user can retry.
                loadMoreContainer.loadMoreFinish(dataList.size() == 0, true);
            }
        });
    }
}
