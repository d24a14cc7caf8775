/*
 * Shows a paged, pull-to-refresh list of coach quotes that can be ordered either by price
 * ascending or by the server's default order, chosen from a small popup. Each order keeps its own
 * cached list, current page and page count. loadQuotes fills whichever list matches the sort field
 * it was given, and rebinds the adapter only when that order is on screen. Event-bus messages
 * remove quotes from both caches or update a student status in them. onCreate must run initViews
 * before setListeners, because the popup's two order labels are only created there.
 */
package com.garmetro.ybjk.module.applyinquiry.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.garmetro.mylibrary.exception.NetException;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.api2.CoachApi;
import com.garmetro.ybjk.adapter2.CoachQuoteAdapter;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.module.applyinquiry.bean.CoachQuoteBean;
import com.garmetro.ybjk.module.applyinquiry.bean.InquiryCoachInfoBean;
import com.garmetro.mylibrary.utils.JsonUtils;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjk.widget.ptr.SearchSchoolLoadMoreFooterView;
import com.garmetro.ybjkxc.R;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.reflect.Field;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import rx.functions.Action1;

/**
 * 筛选教练报价列表Activity
 */

public class CoachQuoteActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private PtrFrameLayout ptrFrame;
    private LoadMoreListViewContainer loadMoreContainer;
    private ListView listView;
    private TextView emptyView;
    /**
     * Shown instead of the list when a network error leaves the current order with no rows.
     */
    private LinearLayout noNetLayout;
    private CoachQuoteAdapter adapter;


    /**
     * Cached results for the price order; kept across order switches, so switching back refetches
     * only when it is empty.
     */
    private List<CoachQuoteBean> priceList;
    /**
     * Cached results for the default order, used while sortByPrice is false; filled by requests
     * that pass an empty sort field.
     */
    private List<CoachQuoteBean> timeList;
    /**
     * Last page requested for the price order; advanced before a load-more request and stepped
     * back again if that request fails.
     */
    private int pricePage;
    /**
     * Total pages reported in the response's PageCount for the price order; while the current page
     * is below it the footer offers more.
     */
    private int pricePageCount;
    /**
     * Same page bookkeeping as the price fields, but for the default order.
     */
    private int timePage;
    private int timePageCount;

    /**
     * Hidden when a first load fails or the current order comes back empty, and shown again at the
     * start of each request.
     */
    private ImageView filterButton;

    private ViewGroup filterView;
    private TextView priceOrderTv;
    private TextView timeOrderTv;
    private PopupWindow filterPopup;

    /**
     * Selects which cached list, page counter and sort field the refresh, load-more, item-click
     * and event handlers use; false means the default order.
     */
    private boolean sortByPrice;

    @Override
    protected void initViews() {
        ptrFrame = (PtrFrameLayout) findViewById(R.id.ptr_frame_coach_quote);
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.container_load_more);
        emptyView = (TextView) findViewById(R.id.tv_no_data);
        noNetLayout = (LinearLayout) findViewById(R.id.ly_no_net);

        listView = (ListView) findViewById(R.id.lv_coach_quote);
        mTitleTv = findViewById(R.id.tv_title);
        mLeftIv = findViewById(R.id.iv_left_1);
        filterButton = (ImageView) findViewById(R.id.iv_right_filter);

        // Must run here because setListeners later attaches clicks to the two order labels this
        // creates.
        initFilterPopup();

        // header
        final PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(mContext);
        header.setPadding(0, 40, 0, 40);
        ptrFrame.setDurationToCloseHeader(1500);
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
        ptrFrame.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Lets the pull start only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh restarts the current order from page 1; onNext clears that order's
                // list when pageNum is 1, so rows are replaced rather than appended.
                if(sortByPrice) {
                    pricePage = 1;
                    loadQuotes("price", pricePage, false);
                } else {
                    timePage = 1;
                    loadQuotes("", timePage, false);

                }
                // The header is closed after a fixed one second, independent of when the request
                // returns.
                ptrFrame.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        ptrFrame.refreshComplete();
                    }
                }, 1000);
            }
        });

        // load more footer
        final SearchSchoolLoadMoreFooterView schoolLoadMoreFooterView = new SearchSchoolLoadMoreFooterView(mContext);
        loadMoreContainer.setLoadMoreView(schoolLoadMoreFooterView);
        loadMoreContainer.setLoadMoreUIHandler(schoolLoadMoreFooterView);
        loadMoreContainer.setAutoLoadMore(true);
        // Starts the footer as not empty with more data, until the first response's PageCount lets
        // onCompleted recompute it.
        loadMoreContainer.loadMoreFinish(false, true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The counter is advanced before the request; if that page fails, onError steps it
                // back so the next load-more asks for the same page. Example: timePage 2 becomes
                // 3, page 3 fails, and timePage returns to 2.
                if(sortByPrice) {
                    pricePage++;
                    loadQuotes("price", pricePage, false);
                } else {
                    timePage++;
                    loadQuotes("", timePage, false);
                }
            }
        });
    }

    @Override
    protected void initStatusBar() {
        // 让内容视图适配系统窗口
        if (StatusBarUtils.getSystemBarType(this) == 3) {
            ViewGroup mContentView = (ViewGroup) getWindow().findViewById(android.R.id.content);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                mChildView.setFitsSystemWindows(true);
            }
        }
    }

    @Override
    protected void initData() {

        // Both counters start at 1; the first request below passes pricePage but with an empty
        // sort field, so its result goes to timeList.
        pricePage = 1;
        timePage = 1;
        mTitleTv.setText("教练报价");
        timeList = new ArrayList<>();
        priceList = new ArrayList<>();

        // The adapter starts on the empty priceList; the first default-order response rebinds it
        // to timeList through setCoachList.
        adapter = new CoachQuoteAdapter(mContext, priceList);
        listView.setAdapter(adapter);
        sortByPrice = false;
        // firstLoad true makes a failure hide the filter button and show the no-network or empty
        // view instead of a toast.
        loadQuotes("", pricePage, true);

        //注册RxBus
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                switch (rxBean.getKey()) {
                    // Removes quotes whose code matches the event value from both cached lists,
                    // then rebinds the order on screen and recomputes its footer from the page
                    // counters.
                    case 30013://删除教练报价列表
                        String code = (String) rxBean.getValue();
                        if(timeList!=null&&timeList.size()>0) {
                            for (int i = 0; i < timeList.size(); i++) {
                                CoachQuoteBean coachQuoteBean = timeList.get(i);
                                if(coachQuoteBean!=null&&code.equals(coachQuoteBean.getCode())) {//删除
                                    timeList.remove(i);
                                }
                            }
                        }
                        if(priceList!=null&&priceList.size()>0) {
                            for (int i = 0; i < priceList.size(); i++) {
                                CoachQuoteBean coachQuoteBean = priceList.get(i);
                                if(coachQuoteBean!=null&&code.equals(coachQuoteBean.getCode())) {//删除
                                    priceList.remove(i);
                                }
                            }
                        }
                        // Only the order on screen is rebound; if the removal emptied it, the
                        // empty view is attached to the list.
                        if(sortByPrice){
                            if(priceList.size()==0) {
                                listView.setEmptyView(emptyView);
                            }
                            adapter.setCoachList(priceList);
                            if (pricePage < pricePageCount) {
                                loadMoreContainer.loadMoreFinish(false, true);
                            } else {
                                loadMoreContainer.loadMoreFinish(false, false);
                            }
                        }else{
                            if(timeList.size()==0) {
                                listView.setEmptyView(emptyView);
                            }
                            adapter.setCoachList(timeList);
                            if (timePage < timePageCount) {
                                loadMoreContainer.loadMoreFinish(false, true);
                            } else {
                                loadMoreContainer.loadMoreFinish(false, false);
                            }
                        }
                        break;
                    // Marks matching quotes in both caches with student status "20", so either
                    // order shows the change without a new request.
                    case 30014://更新学员状态
                        String coachCode = (String) rxBean.getValue();
                        if (timeList != null && timeList.size() > 0) {
                            for (int i = 0; i < timeList.size(); i++) {
                                CoachQuoteBean coachQuoteBean = timeList.get(i);
                                if (coachQuoteBean != null && coachCode.equals(coachQuoteBean.getCode())) {
                                    coachQuoteBean.setStuStatus("20");
                                }
                            }
                        }
                        if (priceList != null && priceList.size() > 0) {
                            for (int i = 0; i < priceList.size(); i++) {
                                CoachQuoteBean coachQuoteBean = priceList.get(i);
                                if (coachQuoteBean != null && coachCode.equals(coachQuoteBean.getCode())) {
                                    coachQuoteBean.setStuStatus("20");
                                }
                            }
                        }
                        // The list is rebound so the adapter redraws the changed status; footer
                        // state is recomputed as after a removal.
                        if (sortByPrice) {
                            adapter.setCoachList(priceList);
                            if (pricePage < pricePageCount) {
                                loadMoreContainer.loadMoreFinish(false, true);
                            } else {
                                loadMoreContainer.loadMoreFinish(false, false);
                            }
                        } else {
                            adapter.setCoachList(timeList);
                            if (timePage < timePageCount) {
                                loadMoreContainer.loadMoreFinish(false, true);
                            } else {
                                loadMoreContainer.loadMoreFinish(false, false);
                            }
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left_1:
                animFinish();
                break;
            case R.id.iv_right_filter:
                toggleFilterPopup();
                break;
            // Switching to price order: the adapter is emptied first, then either page 1 is
            // fetched as a first load when nothing is cached, or the cached list and its footer
            // state are restored and the views a failed load may have hidden are shown again.
            case R.id.tv_price_order:
                sortByPrice = true;
                filterPopup.dismiss();
                adapter.setCoachList(new ArrayList<CoachQuoteBean>());
                if(priceList==null||priceList.size()==0) {
                    pricePage = 1;
                    loadQuotes("price", pricePage, true);
                }else{
                    noNetLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    filterButton.setVisibility(View.VISIBLE);
                    adapter.setCoachList(priceList);
                    if (pricePage < pricePageCount) {
                        loadMoreContainer.loadMoreFinish(false, true);
                    } else {
                        loadMoreContainer.loadMoreFinish(false, false);
                    }
                }
                break;
            // Mirror of the price case for the default order, using timeList, timePage,
            // timePageCount and an empty sort field.
            case R.id.tv_time_order:
                sortByPrice = false;
                filterPopup.dismiss();
                adapter.setCoachList(new ArrayList<CoachQuoteBean>());
                if(timeList==null||timeList.size()==0) {
                    timePage = 1;
                    loadQuotes("", timePage, true);
                }else{
                    noNetLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    filterButton.setVisibility(View.VISIBLE);
                    adapter.setCoachList(timeList);
                    if (timePage < timePageCount) {
                        loadMoreContainer.loadMoreFinish(false, true);
                    } else {
                        loadMoreContainer.loadMoreFinish(false, false);
                    }
                }
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_quote_list);
        // Order matters: initViews creates the popup labels that setListeners uses and the list
        // views that initData fills.
        initViews();
        initStatusBar();
        setListeners();
        initData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CoachQuoteBean coachQuoteBean;
        // The row position indexes the list of the order on screen; positions past its end are
        // ignored.
        if(sortByPrice){
            if(priceList==null||position>= priceList.size()){
                return;
            }
            coachQuoteBean = priceList.get(position);
        }else{
            if(timeList==null||position>= timeList.size()){
                return;
            }
            coachQuoteBean = timeList.get(position);
        }
        if (coachQuoteBean == null) {
            return;
        }
        // Copies the fields the detail screen needs into an InquiryCoachInfoBean under the extra
        // key coach_info; bef_activity names this screen as the caller.
        Intent intent = new Intent(mContext, InquiryCoachInfoActivity.class);
        InquiryCoachInfoBean coachInfoBean = new InquiryCoachInfoBean();
        coachInfoBean.setSqh(coachQuoteBean.getPSQH());
        coachInfoBean.setHeadPic(coachQuoteBean.getHeadpic());
        coachInfoBean.setXCode(coachQuoteBean.getXCode());
        coachInfoBean.setStatus(coachQuoteBean.getStatus());
        coachInfoBean.setMobileTel(coachQuoteBean.getMobiletel());
        coachInfoBean.setPa(coachQuoteBean.getPa());
        coachInfoBean.setSpecial(coachQuoteBean.getSpecial());
        coachInfoBean.setXName(coachQuoteBean.getXName());
        coachInfoBean.setName(coachQuoteBean.getName());
        intent.putExtra("coach_info", coachInfoBean);
        intent.putExtra("bef_activity", "CoachQuoteActivity");
        startAnimActivity(intent);
    }

    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        priceOrderTv.setOnClickListener(this);
        timeOrderTv.setOnClickListener(this);
        listView.setOnItemClickListener(this);

    }

    /**
     * Builds the focusable 110 by 110 dp order popup once; a background drawable together with
     * outside-touchable lets a touch outside the popup close it.
     */
    private void initFilterPopup() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        filterView = (ViewGroup) layoutInflater.inflate(R.layout.layout_filter_pop, null);
        filterPopup = new PopupWindow(filterView, ScreenUtils.dip2px(this, 110), ScreenUtils.dip2px(this, 110), true);
        filterPopup.setContentView(filterView);
        filterPopup.setTouchable(true);
        filterPopup.setOutsideTouchable(true);
        filterPopup.setBackgroundDrawable(new BitmapDrawable());
        filterPopup.update();
        priceOrderTv = (TextView) filterView.findViewById(R.id.tv_price_order);
        timeOrderTv = (TextView) filterView.findViewById(R.id.tv_time_order);
    }

    /**
     * Cached status bar height in pixels; 0 means not yet read or the lookup failed.
     */
    private int statusBarHeight;

    private int getStatusBarHeight() {

        // Reads the height through reflection on the platform's internal dimen resource class; on
        // any failure the stack trace is printed, 0 is returned and the lookup is tried again on
        // the next call.
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int resId = (int) field.get(o);
                statusBarHeight = mContext.getResources().getDimensionPixelSize(resId);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    public void toggleFilterPopup() {
        if (filterPopup.isShowing()) {
            filterPopup.dismiss();
        } else {
            // Anchored to the window's top-right corner, 28 dp in from the right edge and 27 dp
            // below the status bar height.
            filterPopup.showAtLocation(filterButton, Gravity.TOP | Gravity.RIGHT,
                    ScreenUtils.dip2px(mContext, 28), getStatusBarHeight() + ScreenUtils.dip2px(mContext, 27));
        }
    }

    /**
     * Requests one page of 20 quotes; a non-empty sortField asks for ascending order on that field
     * and routes the result to priceList, otherwise to timeList. Routing follows sortField, not
     * sortByPrice, so a response that arrives after the user switched order still fills its own
     * cache without touching the adapter. firstLoad changes only how failures are shown.
     */
    private void loadQuotes(final String sortField, final int pageNum, final boolean firstLoad){
        final LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("act", "coachbm_rel");
        paramsMap.put("list", "y");
        if (!StringUtils.isEmpty(sortField)) {
            paramsMap.put("sortField", sortField);
            paramsMap.put("sortBy", "asc");
        }
        paramsMap.put("pageSize", "20");
        paramsMap.put("pageNum", StringUtils.toStr(pageNum));
        // Views hidden by an earlier failure are restored before each request; the callbacks hide
        // them again if this one fails or returns nothing.
        noNetLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        filterButton.setVisibility(View.VISIBLE);
        CoachApi.getCoachInfo(paramsMap, new IHttpResponse<JsonObject>() {
            @Override
            public void onError(Throwable throwable) {
                // A first load has no rows to fall back on: a NetException or ConnectException
                // shows the no-network layout, any other error shows the empty view, and the
                // footer is marked empty with no more data.
                if (firstLoad) {
                    filterButton.setVisibility(View.GONE);
                    if (throwable instanceof NetException || throwable instanceof ConnectException) {
                        noNetLayout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        listView.setEmptyView(emptyView);
                    }
                    loadMoreContainer.loadMoreFinish(true, false);
                } else {
                    // The counter is rolled back only if it is past 1 and still equals the failed
                    // page, so a refresh that reset it meanwhile is not undone. Example: pricePage
                    // went from 3 to 4, page 4 fails, and pricePage returns to 3.
                    if (!StringUtils.isEmpty(sortField)) {
                        if (pageNum > 1 && pricePage == pageNum) {
                            pricePage--;
                        }
                    } else if (pageNum > 1 && timePage == pageNum) {
                        timePage--;
                    }
                    // Later failures keep the cached rows and only show a toast; the no-network
                    // layout replaces the list only when that order's cache is empty.
                    if (throwable instanceof NetException || throwable instanceof ConnectException) {
                        CustomToast.getInstance(mContext).showToast("网络貌似出了点问题~");
                        if (!StringUtils.isEmpty(sortField)) {
                            if (priceList.size() == 0) {
                                noNetLayout.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                                filterButton.setVisibility(View.GONE);
                            }
                        } else {
                            if (timeList.size() == 0) {
                                noNetLayout.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                                filterButton.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        CustomToast.getInstance(mContext).showToast("获取失败，请稍后再试~");
                        if (!StringUtils.isEmpty(sortField)) {
                            if (priceList.size() == 0) {
                                listView.setEmptyView(emptyView);
                                filterButton.setVisibility(View.GONE);
                            }
                        } else {
                            if (timeList.size() == 0) {
                                listView.setEmptyView(emptyView);
                                filterButton.setVisibility(View.GONE);
                            }
                        }
                    }
                    loadMoreContainer.loadMoreFinish(true, true);
                }

                // onCompleted is called here so that, when the cached list has rows, the footer
                // state is recomputed from it after the error as well.
                onCompleted();
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                if (jsonObject == null) {
                    return;
                }
                // The result, resume, ecode and PageCount keys must be present, since Gson's get
                // returns null for a missing member and the conversion call would then throw.
                String result = jsonObject.get("result").getAsString();
                String resume = jsonObject.get("resume").getAsString();
                int ecode = jsonObject.get("ecode").getAsInt();
                if (!StringUtils.isEmpty(sortField)) {
                    pricePageCount = jsonObject.get("PageCount").getAsInt();
                    // Page 1 replaces the cache, so a refresh does not duplicate rows; later pages
                    // append. The clear and the PageCount update happen even when result is not
                    // success.
                    if(pageNum==1) {
                        priceList.clear();
                    }
                    if ("success".equals(result)) {
                        List<CoachQuoteBean> coachList = JsonUtils.parseJsonList(jsonObject.get("data").toString(), new TypeToken<ArrayList<CoachQuoteBean>>() {});
                        if (coachList != null && coachList.size() > 0) {
                            priceList.addAll(coachList);
                            // The adapter is rebound only while price order is still on screen;
                            // otherwise the rows wait in the cache until the user switches back.
                            if (sortByPrice) {
                                adapter.setCoachList(priceList);
                            }
                        }
                    }
                    // If the order is still empty after this page, the filter button is hidden and
                    // the empty view is attached.
                    if (priceList.size() == 0) {//没有数据
                        listView.setEmptyView(emptyView);
                        filterButton.setVisibility(View.GONE);
                    }
                } else {
                    // Same handling as the price branch, for the default order and timeList.
                    timePageCount = jsonObject.get("PageCount").getAsInt();
                    if(pageNum==1) {
                        timeList.clear();
                    }
                    if ("success".equals(result)) {
                        List<CoachQuoteBean> coachList = JsonUtils.parseJsonList(jsonObject.get("data").toString(), new TypeToken<ArrayList<CoachQuoteBean>>() {});
                        if (coachList != null && coachList.size() > 0) {
                            timeList.addAll(coachList);
                            if (!sortByPrice) {
                                adapter.setCoachList(timeList);
                            }
                        }
                    }
                    if (timeList.size() == 0) {//没有数据
                        listView.setEmptyView(emptyView);
                        filterButton.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onCompleted() {
                // With rows cached, more pages remain while the requested page is below PageCount.
                // Example: pageNum 2 with PageCount 3 keeps the footer active, while pageNum 3
                // marks the end. With no rows the footer is left as it was.
                if (!StringUtils.isEmpty(sortField)) {
                    if (priceList.size() > 0) {
                        if (pageNum < pricePageCount) {
                            loadMoreContainer.loadMoreFinish(false, true);
                        } else {
                            loadMoreContainer.loadMoreFinish(false, false);
                        }
                    }
                } else {
                    if (timeList.size() > 0) {
                        if (pageNum < timePageCount) {
                            loadMoreContainer.loadMoreFinish(false, true);
                        } else {
                            loadMoreContainer.loadMoreFinish(false, false);
                        }
                    }
                }
            }
        });
    }
}
