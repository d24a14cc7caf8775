/*
 * Runs a driving-school search screen that switches between a history panel and a result panel.
 * The history panel holds a hot-search grid for the chosen region, the cached search words and a
 * footer that clears them. The result panel is filled by paged school requests for cityCode and
 * keyword. The search button, the Enter key, a hot-search item and a history item all set keyword,
 * reset pageNo to 1 and call loadSchoolList; pull-to-refresh and load-more also page through it.
 * Search words are kept in the cache under "search_history_word", and every view reloads them from
 * there, including after the RxBus event 30010 that follows a clear.
 */
package com.garmetro.ybjk.module.tikusetting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.garmetro.mylibrary.cache.YBNetCacheComplete;
import com.garmetro.mylibrary.cache.YBNetCacheHandler;
import com.garmetro.mylibrary.cache.YBNetCacheMethod;
import com.garmetro.mylibrary.cache.YBNetCacheOperation;
import com.garmetro.mylibrary.exception.NetException;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.api.SchoolApi;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.greendao.PCA;
import com.garmetro.ybjk.module.school.SchoolListBean;
import com.garmetro.ybjk.module.tikusetting.adapter.HotSearchAdapter;
import com.garmetro.ybjk.module.tikusetting.adapter.SearchHistoryAdapter;
import com.garmetro.ybjk.module.tikusetting.bean.HotSearchCityBean;
import com.garmetro.ybjk.module.tikusetting.bean.SchoolInfo;
import com.garmetro.ybjk.adapter2.SchoolAdapter;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjk.utils.JsonUtils2;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjk.web.LinkWebActivity;
import com.garmetro.ybjk.widget.CustomDialog;
import com.garmetro.ybjk.widget.UnSlidingGridView;
import com.garmetro.ybjk.widget.ptr.SearchSchoolLoadMoreFooterView;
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
import java.util.LinkedHashMap;
import java.util.List;

import rx.functions.Action1;

public class SearchSchoolActivity extends BaseActivity {

    /**
     * Pull-to-refresh frame around the result list; a refresh restarts the search at page 1.
     */
    private PtrFrameLayout ptrFrame;
    private LoadMoreListViewContainer loadMoreContainer;
    private ListView schoolListView;
    private TextView emptyView;
    private LinearLayout selectCityLayout;
    private TextView selectCityText;
    private EditText searchInput;
    private ImageView cancelSearchIcon;
    private TextView cancelText;
    private LinearLayout resultLayout;
    private LinearLayout historyLayout;
    private ListView historyListView;
    /**
     * Backing list of schoolAdapter. It is cleared and filled in place and then the adapter is
     * notified, so the field must keep pointing at the same instance.
     */
    private List<SchoolInfo> schoolList;
    private SchoolAdapter schoolAdapter;
    private LinearLayout historyHeadView;
    private LinearLayout historyFootView;
    private View footLineView;
    private TextView footText;
    private UnSlidingGridView hotSearchGrid;
    private TextView noHotSearchView;

    /**
     * Backing list of hotCityAdapter, refilled in place with at most 12 entries from each
     * hot-search reply.
     */
    private List<HotSearchCityBean> hotCities;
    private HotSearchAdapter hotCityAdapter;
    /**
     * Reassigned from the cache on each reload and handed to historyAdapter through refreshWords;
     * it is never null after initData.
     */
    private List<String> historyWords;
    private SearchHistoryAdapter historyAdapter;

    /**
     * Kept in a field so the dialog's own button listeners can dismiss it.
     */
    private CustomDialog clearHistoryDialog;
    /**
     * 1-based page sent with each school request: set to 1 for a new search or a refresh, raised
     * by load-more and lowered again when a later page fails.
     */
    private int pageNo = 1;
    /**
     * Raised on each loadSchoolList call. A callback whose captured id no longer matches it is
     * ignored, so only the latest request changes the list.
     */
    private int requestSeq;
    /**
     * Follows the search field text through afterTextChanged and starts out empty.
     */
    private String keyword;
    /**
     * Region code sent with both hot-search and school requests. It comes from the "user_pca"
     * value, then from the region picker result.
     */
    private String cityCode;
    /**
     * Set only from the region picker result and shown in selectCityText.
     */
    private String cityName;

    @Override
    protected void initData() {
        schoolList = new ArrayList<>();
        hotCities = new ArrayList<>();
        historyWords = new ArrayList<>();

        // Each adapter wraps the list created just above. The later clear/addAll calls on these
        // lists are what the views display.
        schoolAdapter = new SchoolAdapter(mContext, schoolList);
        schoolListView.setAdapter(schoolAdapter);

        hotCityAdapter = new HotSearchAdapter(mContext, hotCities);
        hotSearchGrid.setAdapter(hotCityAdapter);

        historyAdapter = new SearchHistoryAdapter(mContext, historyWords);
        historyListView.setAdapter(historyAdapter);

        //默认历史搜索记录
        resultLayout.setVisibility(View.GONE);
        // The screen always opens on the history panel; the result panel appears only once a
        // search runs.
        historyLayout.setVisibility(View.VISIBLE);

        //获取用户选择城市
        cityCode = ExamDatabase.getInstance().getKvValue("user_pca", (Date) null);
        // With no stored region, the code "3201" is used for every request.
        if (StringUtils.isEmpty(cityCode)) {
            cityCode = "3201";
        }
        // If no PCA row matches the code, a fixed label is shown, and cityCode keeps the value it
        // already had.
        PCA pcaByCode = ExamDatabase.getInstance().getPcaByCode(cityCode);
        if (pcaByCode != null) {
            selectCityText.setText(pcaByCode.getDiquName());
        } else {
            selectCityText.setText("南京");
        }
        //搜索关键字，默认为空
        keyword = "";
        //加载城市热搜数据
        loadHotCities();
        //加载本地缓存搜索历史
        historyWords = CacheUtils.loadCache("search_history_word", null, new TypeToken<ArrayList<String>>() {
        });
        // An empty or missing cache is replaced by a new list, so later contains/add calls never
        // see null. The footer text then says there is nothing to clear, and its click handler
        // does nothing.
        if (historyWords != null && historyWords.size() > 0) {
            historyAdapter.refreshWords(historyWords);
            footText.setText("清除历史搜索记录");
            footLineView.setVisibility(View.VISIBLE);
        } else {
            historyWords = new ArrayList<>();
            historyAdapter.refreshWords(historyWords);
            footText.setText("暂无历史搜索记录");
            footLineView.setVisibility(View.GONE);
        }

        // Event 30010 is posted after the clear-history dialog saves null into the cache. This
        // listener reloads that empty cache and resets the footer to its "no history" state.
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                if (rxBean.getKey() == 30010) {
                    historyWords = CacheUtils.loadCache("search_history_word", null, new TypeToken<ArrayList<String>>() {
                    });
                    if (historyWords != null && historyWords.size() > 0) {
                        historyAdapter.refreshWords(historyWords);
                        footText.setText("清除历史搜索记录");
                        footLineView.setVisibility(View.VISIBLE);
                    } else {
                        historyWords = new ArrayList<>();
                        historyAdapter.refreshWords(historyWords);
                        footText.setText("暂无历史搜索记录");
                        footLineView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    protected void initStatusBar() {
        int statusBarType = StatusBarUtils.getStatusBarType(this);
        // Only status bar type 3 makes the content's root view fit system windows, so that view is
        // padded for the system bars. Other types leave the layout as it is.
        if (statusBarType == 3) {
            ViewGroup winContent = (ViewGroup) getWindow().findViewById(android.R.id.content);
            View rootView = winContent.getChildAt(0);
            if (rootView != null) {
                rootView.setFitsSystemWindows(true);
            }
        }
    }

    @Override
    protected void initViews() {
        ptrFrame = (PtrFrameLayout) findViewById(R.id.ptr_frame_school);

        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.container_load_more);
        schoolListView = (ListView) findViewById(R.id.lv_school);
        emptyView = (TextView) findViewById(R.id.tv_no_data);
        selectCityLayout = (LinearLayout) findViewById(R.id.ly_select_city);
        selectCityText = (TextView) findViewById(R.id.tv_select_city);
        searchInput = (EditText) findViewById(R.id.et_edtSearch);
        // The search field gets focus as soon as the screen is built.
        searchInput.setFocusableInTouchMode(true);
        searchInput.requestFocus();
        cancelSearchIcon = (ImageView) findViewById(R.id.iv_btnCancelSearch);
        cancelText = (TextView) findViewById(R.id.tv_cancel);
        resultLayout = (LinearLayout) findViewById(R.id.ly_search_result);

        historyLayout = (LinearLayout) findViewById(R.id.ly_search_history);
        historyListView = (ListView) findViewById(R.id.lv_search_history);
        // The header and footer are inflated outside the layout, so their child views are looked
        // up on them and not through findViewById.
        historyHeadView = (LinearLayout) View.inflate(mContext, R.layout.layout_search_history_head, null);
        historyFootView = (LinearLayout) View.inflate(mContext, R.layout.layout_search_history_foot, null);
        footLineView = historyFootView.findViewById(R.id.view_foot_line);
        footText = (TextView) historyFootView.findViewById(R.id.tv_bottom_text);

        // The hot-search grid and its "no hot search" text live inside the history list header, so
        // they scroll together with the history words.
        hotSearchGrid = (UnSlidingGridView) historyHeadView.findViewById(R.id.gv_hot_search);
        noHotSearchView = (TextView) historyHeadView.findViewById(R.id.tv_no_hot_search);

        // Header and footer are added here, before initData sets the history adapter. That puts
        // the header at position 0, and the history item click handler depends on that shift.
        historyListView.addHeaderView(historyHeadView);
        historyListView.addFooterView(historyFootView);

        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(mContext);
        // 40 px of vertical padding around the refresh header; the header takes 1500 ms to close.
        header.setPadding(0, 40, 0, 40);
        ptrFrame.setDurationToCloseHeader(1500);
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the school list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, schoolListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always goes back to page 1, so onNext replaces the list instead of
                // appending to it.
                pageNo = 1;
                loadSchoolList();

                // The header closes after a fixed 1000 ms, whether or not the request has
                // finished.
                ptrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ptrFrame.refreshComplete();
                    }
                }, 1000);
            }
        });
        SearchSchoolLoadMoreFooterView loadMoreFooterView = new SearchSchoolLoadMoreFooterView(mContext);
        loadMoreContainer.setLoadMoreView(loadMoreFooterView);
        loadMoreContainer.setLoadMoreUIHandler(loadMoreFooterView);
        loadMoreContainer.setAutoLoadMore(true);
        // Load-more starts out marked as non-empty with more to come, so reaching the end of the
        // list can trigger onLoadMore.
        loadMoreContainer.loadMoreFinish(false, true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The page is advanced before the request. A failed request rolls it back, so the
                // next load-more asks for the same page again.
                pageNo++;
                loadSchoolList();
            }
        });
    }

    /**
     * 选择驾校城市时的回调操作
     *
     * @param requestCode 请求代码
     * @param resultCode  结果代码
     * @param data        返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 12 is handled. That result is expected to carry an Intent with the
        // region code and name extras.
        if (resultCode == 12) {
            // The new code is used for the hot-search reload just below and for every later school
            // request.
            cityCode = data.getStringExtra(InitSelectSchoolActivity.pcaKey);
            cityName = data.getStringExtra(InitSelectSchoolActivity.diquNameKey);
            selectCityText.setText(cityName);

            //加载该城市热门搜索信息
            loadHotCities();

            //默认历史搜索记录
            resultLayout.setVisibility(View.GONE);
            // Choosing a region drops the current results and returns to the history panel.
            // keyword and the search field text stay as they were.
            historyLayout.setVisibility(View.VISIBLE);

            if (schoolList != null) {
                schoolList.clear();
                schoolAdapter.notifyDataSetChanged();
            }
            //加载本地缓存搜索历史
            historyWords = CacheUtils.loadCache("search_history_word", null, new TypeToken<ArrayList<String>>() {
            });
            if (historyWords != null && historyWords.size() > 0) {
                historyAdapter.refreshWords(historyWords);
                footText.setText("清除历史搜索记录");
                footLineView.setVisibility(View.VISIBLE);
            } else {
                historyWords = new ArrayList<>();
                historyAdapter.refreshWords(historyWords);
                footText.setText("暂无历史搜索记录");
                footLineView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_iv://搜索按钮
                searchSchool();
                break;
            case R.id.ly_select_city://选择城市
                Intent selectCityIntent = new Intent(this, InitSelectCityActivity.class);
                // Opens the region picker with request code 12; its answer arrives in
                // onActivityResult.
                startAnimActivityForResult(selectCityIntent, 12);
                break;
            case R.id.tv_cancel://取消按钮
                animFinish();
                break;
            case R.id.iv_btnCancelSearch:
                //隐藏软键盘
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // Clearing the text fires afterTextChanged, which hides the clear icon and
                // switches back to the history panel with an empty result list.
                searchInput.setText("");
                break;
            case R.id.tv_bottom_text:
                // The confirm dialog opens only while there are history words.
                if (historyWords != null && historyWords.size() > 0) {
                    // The listeners line up with the labels given below: the first only dismisses
                    // the dialog, the second clears the history.
                    clearHistoryDialog = new CustomDialog(mContext, new View.OnClickListener[]{
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    clearHistoryDialog.dismiss();
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    clearHistoryDialog.dismiss();
                                    // Saving null empties the cache. The 30010 event posted next
                                    // makes the initData listener reload the history and show the
                                    // "no history" footer.
                                    CacheUtils.saveCache("search_history_word", null);
                                    RxBus.getDefault().post(RxBean.instance(30010, null));
                                }
                            }
                    }, new String[]{AppUtils.getPresetText("Cancel"),
                            AppUtils.getPresetText("OK")}, getString(R.string.warm_prompt), AppUtils.getPresetText("FindJX_Search_CleanUp"));
                    clearHistoryDialog.setContentGravity(Gravity.CENTER_HORIZONTAL);
                    clearHistoryDialog.show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews looks up views. initViews fills the fields that
        // initStatusBar, setListeners and initData read, so this order matters.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_school);
        initViews();
        initStatusBar();
        setListeners();
        initData();
    }

    @Override
    protected void setListeners() {
        findViewById(R.id.search_iv).setOnClickListener(this);
        selectCityLayout.setOnClickListener(this);
        schoolListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter item at the clicked position supplies its JXPY value for the URL
                // template. The page is opened in LinkWebActivity under the "_URL" extra.
                SchoolInfo schoolInfo = schoolAdapter.getItem(position);
                Intent intent = new Intent(mContext, LinkWebActivity.class);
                intent.putExtra("_URL", "https://m.schools.example/{jxpy}?_ait=adv".replace("{jxpy}", schoolInfo.getJXPY()));
                startAnimActivity(intent);
            }
        });
        cancelSearchIcon.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        footText.setOnClickListener(this);
        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the ACTION_DOWN event of Enter starts a search, so a single key press does
                // not search twice. Returning true consumes that event.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    searchSchool();
                    return true;
                }
                return false;
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // keyword follows every edit. Only empty text also resets the screen to the
                // history panel; pageNo is left alone until the next search sets it.
                if (!StringUtils.isEmpty(searchInput.getText().toString())) {
                    cancelSearchIcon.setVisibility(View.VISIBLE);
                    keyword = searchInput.getText().toString();
                } else {
                    cancelSearchIcon.setVisibility(View.GONE);
                    keyword = searchInput.getText().toString();

                    //默认历史搜索记录
                    resultLayout.setVisibility(View.GONE);
                    historyLayout.setVisibility(View.VISIBLE);

                    if (schoolList != null) {
                        schoolList.clear();
                        schoolAdapter.notifyDataSetChanged();
                    }
                    //加载本地缓存搜索历史
                    historyWords = CacheUtils.loadCache("search_history_word", null, new TypeToken<ArrayList<String>>() {
                    });
                    if (historyWords != null && historyWords.size() > 0) {
                        historyAdapter.refreshWords(historyWords);
                        footText.setText("清除历史搜索记录");
                        footLineView.setVisibility(View.VISIBLE);
                    } else {
                        historyWords = new ArrayList<>();
                        historyAdapter.refreshWords(historyWords);
                        footText.setText("暂无历史搜索记录");
                        footLineView.setVisibility(View.GONE);
                    }
                }
            }
        });
        hotSearchGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is checked against hotCities, because the grid could report a click
                // the list no longer holds.
                if (hotCities != null && position < hotCities.size()) {
                    HotSearchCityBean selectCity = hotCities.get(position);
                    if (selectCity != null) {
                        // setText fires afterTextChanged, which already sets keyword to the same
                        // name. Unlike searchSchool, this path does not add the word to the
                        // history.
                        searchInput.setText(selectCity.getName());
                        keyword = selectCity.getName();
                        pageNo = 1;
                        loadSchoolList();
                        resultLayout.setVisibility(View.VISIBLE);
                        historyLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the hot-search header, so history words start at 1. With 3 words,
                // positions 1 to 3 map to indexes 0 to 2. The footer at 4 maps to 3 and fails the
                // size check.
                if (position > 0) {
                    position -= 1;
                } else {
                    return;
                }
                if (historyWords != null && position < historyWords.size()) {
                    String searchWord = historyWords.get(position);
                    if (!StringUtils.isEmpty(searchWord)) {
                        keyword = searchWord;
                        // The word is non-empty, so afterTextChanged only shows the clear icon and
                        // leaves the result panel in place.
                        searchInput.setText(keyword);
                        pageNo = 1;
                        loadSchoolList();
                        resultLayout.setVisibility(View.VISIBLE);
                        historyLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 加载热门搜索——>城市热搜信息
     */
    private void loadHotCities() {
        String url = "https://api.quiz.example/v1/jiaxiao/searchhot.php";
        Variable.paramMap.put(url, "userPCA");

        // The cache key includes cityCode, so each region's hot searches are cached apart.
        String key = "JxHotInfo_" + cityCode;
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("size", "");
        params.put("pca", cityCode);
        // POST request whose cached reply has a lifetime argument of 24 * 60 * 60 * 1000 =
        // 86,400,000 ms, one day.
        YBNetCacheHandler.fetchData(key, YBNetCacheMethod.YBNetCacheMethodPost, url, params, false, 24 * 60 * 60 * 1000L, YBNetCacheOperation.YBNetCacheFetchData, new YBNetCacheComplete() {
            @Override
            public void callBack(Object object) {
                // A null reply leaves the grid showing the previous region's hot searches.
                if (object == null) {
                    return;
                }
                try {
                    JsonObject returnObj = JsonUtils2.fromJsonObject(object, JsonObject.class);
                    if (returnObj == null) {
                        return;
                    }
                    // The list is emptied before the result is checked. A reply that is not
                    // "success" therefore ends with an empty grid and the "no hot search" text.
                    hotCities.clear();
                    String msg = returnObj.get("result").getAsString();
                    returnObj.get("resume").getAsString();
                    if ("success".equals(msg)) {
                        String data = returnObj.get("data").toString();
                        List<HotSearchCityBean> hotSearchCityList = DeviceUtils.parseJsonList(data, new TypeToken<ArrayList<HotSearchCityBean>>() {
                        });
                        if (hotSearchCityList != null) {
                            // Only the first 12 entries are kept: 20 entries show 12, and 5
                            // entries show all 5.
                            if (hotSearchCityList.size() > 12) {
                                hotCities.addAll(hotSearchCityList.subList(0, 12));
                            } else {
                                hotCities.addAll(hotSearchCityList);
                            }
                        }
                    }
                    if (hotCities != null && hotCities.size() > 0) {
                        hotCityAdapter.refreshCities(hotCities);
                        hotSearchGrid.setVisibility(View.VISIBLE);
                        noHotSearchView.setVisibility(View.GONE);
                    } else {    //热搜为空时显示无热搜提示
                        hotSearchGrid.setVisibility(View.GONE);
                        noHotSearchView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 搜索驾校
     */
    private void loadSchoolList() {
        // Each call takes the next id. For example, if page 2 is pending as id 2 and a refresh is
        // sent as id 3, the page-2 callbacks return early, so they neither append to the list nor
        // change pageNo.
        final int requestId = ++requestSeq;
        // The page is captured here because pageNo can change before the reply comes back.
        final int requestPage = pageNo;
        // Asks for 10 schools per page of the current region and keyword.
        SchoolApi.fetchSchoolsByCode(cityCode, "10", String.valueOf(pageNo), keyword, new IHttpResponse<SchoolListBean>() {
            @Override
            public void onCompleted() {
                RLog.d("onCompleted getSchoolList");
            }

            @Override
            public void onError(Throwable e) {
                // Stale replies are dropped, as in onNext.
                if (requestId != requestSeq) {
                    return;
                }
                // The empty view is attached only for errors that are neither NetException nor
                // ConnectException.
                if (!(e instanceof NetException) && !(e instanceof ConnectException)) {
                    schoolListView.setEmptyView(emptyView);
                }
                // A failed first page leaves pageNo at 1 and keeps whatever list is showing.
                if (requestPage > 1) {
                    pageNo--;
                    loadMoreContainer.loadMoreFinish(false, true);
                }
                RLog.d("onError");
            }

            @Override
            public void onNext(SchoolListBean schoolListBean) {
                if (requestId != requestSeq) {
                    return;
                }
                List<SchoolInfo> data = schoolListBean.getData();
                // Page 1 replaces the list; later pages add to its end.
                if (requestPage == 1) {
                    schoolList.clear();
                }
                if (data != null && data.size() > 0) {
                    schoolList.addAll(data);
                }
                schoolAdapter.notifyDataSetChanged();
                //设置空显示
                if (schoolList.size() == 0) {
                    // The empty text is attached only when no school has been loaded at all.
                    schoolListView.setEmptyView(emptyView);
                }
                //加载更多
                if (schoolList.size() < schoolListBean.getCount()) {
                    // More pages stay available while the list holds fewer than count schools.
                    // With count 25, two pages give 20 < 25, so load-more stays on; a third page
                    // brings 25 and turns it off.
                    loadMoreContainer.loadMoreFinish(false, true);
                } else {
                    loadMoreContainer.loadMoreFinish(false, false);
                }
            }
        });
    }

    /**
     * 点击软键盘搜索按钮或搜索图标时调用，请求搜索结果数据并记录搜索词
     */
    private void searchSchool() {
        //搜索时隐藏软键盘
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden before the search so that the result panel is not covered.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(searchInput.getApplicationWindowToken(), 0);
        }

        resultLayout.setVisibility(View.VISIBLE);
        historyLayout.setVisibility(View.GONE);
        // A new search always starts at page 1, even when keyword is empty.
        pageNo = 1;
        loadSchoolList();
        //加载本地缓存搜索历史
        historyWords = CacheUtils.loadCache("search_history_word", null, new TypeToken<ArrayList<String>>() {
        });
        // A missing cache starts a new list, so the contains/add calls below are safe.
        if (historyWords == null) {
            historyWords = new ArrayList<>();
        }
        //将该搜索词添加到历史搜索词列表中
        if (!StringUtils.isEmpty(keyword)) {
            // Empty keywords are never stored. A word already in the list keeps its place, and new
            // words go to the end.
            if (!historyWords.contains(keyword)) {
                historyWords.add(keyword);
            }
        }
        // The list is saved on every search, even when no word was added.
        CacheUtils.saveCache("search_history_word", historyWords);
    }
}
