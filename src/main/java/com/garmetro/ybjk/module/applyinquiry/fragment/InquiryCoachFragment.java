/*
 * Loads a paged list of coach records from CoachApi and shows them in a list that supports
 * pull-to-refresh and automatic load-more. Results are filtered by an area value and sorted by the
 * sortField and sortBy arguments. onCreateViewLazy reads the arguments, initViews wires refresh
 * and load-more, setListeners opens a detail screen on item tap, and initData builds the adapter
 * and requests page 1. The page field and the coachInfos list are shared by the three callers of
 * loadCoaches: refresh resets page to 1, load-more adds one, and a failed later page steps back by
 * one.
 */
package com.garmetro.ybjk.module.applyinquiry.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.garmetro.mylibrary.exception.NetException;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.api2.CoachApi;
import com.garmetro.ybjk.base.LazyFragment;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.module.applyinquiry.activity.InquiryCoachInfoActivity;
import com.garmetro.ybjk.module.applyinquiry.bean.InquiryCoachInfoBean;
import com.garmetro.ybjk.module.applyinquiry.adapter.CoachInfoAdapter;
import com.garmetro.ybjk.utils.DeviceUtils;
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

public class InquiryCoachFragment extends LazyFragment {
    /**
     * Bundle keys that callers use when building this fragment's arguments; onCreateViewLazy reads
     * both back with them.
     */
    public static String sortFieldKey = "sortField";
    public static String sortByKey = "sortBy";
    private List<InquiryCoachInfoBean> coachInfos;
    private ListView coachListView;
    private CoachInfoAdapter adapter;
    private TextView noDataView;
    private LinearLayout noNetLayout;
    private PtrFrameLayout ptrFrame;
    private LoadMoreListViewContainer loadMoreContainer;
    public String sortField;
    public String sortBy;
    /**
     * Number of the last page requested, starting at 1. The response handler compares the page it
     * asked for with PageCount to decide whether load-more stays enabled.
     */
    private int page = 1;
    /**
     * Area filter sent as the first CoachApi argument. initData falls back to a value from
     * ExamDatabase, then to an empty string, so the request never receives null.
     */
    private String coachPca;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_inquiry_coach);
        // getArguments is dereferenced without a check, so the fragment must be created with an
        // arguments Bundle or the next line throws.
        Bundle bundle = getArguments();
        sortField = bundle.getString(sortFieldKey);
        sortBy = bundle.getString(sortByKey);
        coachPca = bundle.getString("coach_pca");
        // Views are looked up before initData runs, because the first loadCoaches call already
        // toggles noNetLayout and coachListView.
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void setListeners() {
        coachListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped bean is passed whole as the "coach_info" extra, so
                // InquiryCoachInfoBean must be Serializable or Parcelable for putExtra to accept
                // it.
                InquiryCoachInfoBean infoBean = adapter.getItem(position);
                Intent intent = new Intent(mContext, InquiryCoachInfoActivity.class);
                intent.putExtra("coach_info", infoBean);
                startAnimActivity(intent);
            }
        });
    }

    @Override
    protected void initViews() {
        ptrFrame = (PtrFrameLayout)findViewById(R.id.ptr_frame_coach);
        loadMoreContainer = (LoadMoreListViewContainer)findViewById(R.id.container_load_more);
        noDataView = (TextView)findViewById(R.id.tv_no_data);
        noNetLayout = (LinearLayout)findViewById(R.id.ly_no_net);
        coachListView = (ListView)findViewById(R.id.lv_coach);
        final PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(mContext);
        header.setPadding(0, 40, 0, 40);
        ptrFrame.setDurationToCloseHeader(1500);
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the list is scrolled to its top, so pulling down
                // mid-list scrolls instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, coachListView, header);
            }

            @Override public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting to page 1 makes the response handler clear the old items before adding
                // the new ones, so a refresh replaces the list instead of appending to it.
                page = 1;
                loadCoaches(page);
                // The header closes after a fixed one second, whether or not the request has
                // answered; the close animation itself then runs for the 1500 ms set above.
                ptrFrame.postDelayed(new Runnable() {
                    @Override public void run() {
                        ptrFrame.refreshComplete();
                    }
                }, 1000);
            }
        });

        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.useDefaultHeader();
        // Before any reply arrives, the container is marked as having more pages, so reaching the
        // bottom triggers onLoadMore.
        loadMoreContainer.loadMoreFinish(false, true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The page is advanced before the request is made; onError moves it back if that
                // page fails.
                page += 1;
                loadCoaches(page);
            }
        });
    }

    @Override
    protected void initData() {
        coachInfos = new ArrayList<>();

        adapter = new CoachInfoAdapter(mContext, coachInfos);

        coachListView.setAdapter(adapter);
        // The area value comes first from the arguments, then from the stored key-value entry,
        // then falls back to an empty string.
        if (StringUtils.isEmpty(coachPca)) {
            coachPca = ExamDatabase.getInstance().getKvValue("", (Date) null);
        }

        if (StringUtils.isEmpty(coachPca)) {
            coachPca = "";
        }

        loadCoaches(page);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * @param page 分页
     */
    private void loadCoaches(final int page) {
        // Each request hides the no-network layout again, so a retry after a connection error
        // shows the list once more.
        noNetLayout.setVisibility(View.GONE);
        coachListView.setVisibility(View.VISIBLE);

        UserInfoHelper.getJxCode();
        CoachApi.submitCoachInfo(coachPca, sortField, sortBy, "", "", "", String.valueOf(page), new IHttpResponse<JsonObject>() {
            @Override
            public void onNext(JsonObject jsonObject) {
                if (jsonObject == null) {
                    return;
                }
                String result = jsonObject.get("result").getAsString();
                jsonObject.get("resume").getAsString();
                jsonObject.get("ecode").getAsInt();
                int totalPage = jsonObject.get("PageCount").getAsInt();
                // The list is cleared before the result is checked, so a first page that comes
                // back without success leaves the list empty and shows noDataView.
                if (page == 1) {
                    coachInfos.clear();
                }
                if ("success".equals(result)) {
                    List<InquiryCoachInfoBean> list = DeviceUtils.parseJsonList(jsonObject.get("data").toString(), new TypeToken<ArrayList<InquiryCoachInfoBean>>() {});
                    if (list != null && list.size() > 0) {
                        coachInfos.addAll(list);
                        adapter.setInquiryList(coachInfos);
                    }
                }
                if (coachInfos.size() == 0) {
                    coachListView.setEmptyView(noDataView);
                }
                // For example, with PageCount 3, replies for pages 1 and 2 keep load-more on, and
                // the reply for page 3 turns it off.
                if (page < totalPage) {
                    loadMoreContainer.loadMoreFinish(false, true);
                } else {
                    loadMoreContainer.loadMoreFinish(false, false);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Connection failures swap the list for the no-network layout; any other error
                // only sets the empty view.
                if (e instanceof NetException || e instanceof ConnectException) {
                    noNetLayout.setVisibility(View.VISIBLE);
                    coachListView.setVisibility(View.GONE);
                } else {
                    coachListView.setEmptyView(noDataView);
                }
                // A failed next page is asked for again on the next load-more.
                if (page > 1) {
                    // The callback's page parameter shadows the field, hence the qualified
                    // assignment. For example, if page 3 fails, the field goes back to 2 and the
                    // next onLoadMore requests 3 again; a failed page 1 changes nothing.
                    InquiryCoachFragment.this.page = page - 1;
                    loadMoreContainer.loadMoreFinish(false, true);
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }
}
