/*
 * Runs a question search screen. A keyword typed into the box, picked from the history list or
 * passed in through the launching intent is looked up in the local exam database, and the matches
 * appear in a paged list with a header showing the total count. While the box is empty the screen
 * shows recent keywords instead. startSearch keeps that history at eight entries, newest first,
 * under one cache key, and a confirmation dialog clears it by posting a bus event that this
 * activity handles itself. onCreate must call initViews before setListeners and initData, because
 * both use the views that initViews looks up.
 */
package com.garmetro.ybjk.module.searchquestion.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.garmetro.mylibrary.file.SharedUtil;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.api.AccountApi;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.search.adapter.SearchKeywordAdapter;
import com.garmetro.ybjk.search.adapter.SearchQuestionResultAdapter;
import com.garmetro.ybjk.module.license.activity.QuestionActivity;
import com.garmetro.ybjk.module.searchquestion.bean.QuestionResultBean;
import com.garmetro.ybjk.type.CarType;
import com.garmetro.ybjk.type.SubjectType;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjk.widget.CustomDialog;
import com.garmetro.ybjk.widget.ptr.SearchQuestionLoadMoreFooterView;
import com.garmetro.ybjkxc.R;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import rx.functions.Action1;

public class SearchQuestionActivity extends BaseActivity {
    /**
     * carType and subjectType filter every database search. resolveDriveCardType sets them first,
     * and the intent's parameters may then replace them. When one is null, startSearch sends an
     * empty string in its place.
     */
    CarType carType;
    SubjectType subjectType;
    /**
     * Callers put a Bundle into the intent under intentParamKey. That Bundle holds a HashMap under
     * bundleParamKey, with optional "subjectType", "carType" and "key" entries.
     */
    public static String bundleParamKey = "bundleParam";//bundle参数key
    public static String intentParamKey = "intentParam";//intent参数key
    private EditText searchEdit;
    private ImageView clearSearchIcon;
    private TextView cancelText;
    /**
     * Current search text. afterTextChanged keeps it equal to the edit box, and every search and
     * load-more request reads it.
     */
    private String keyword;
    private LinearLayout resultLayout;

    private ListView questionListView;
    private TextView emptyText;
    private LoadMoreListViewContainer loadMoreContainer;

    /**
     * End index of the result window. It starts at 20 and grows by 20 on each load-more, while the
     * start index stays "0", so each load-more re-reads all rows from the first one.
     */
    private int pageSize = 20;
    private List<QuestionResultBean> questionList;
    /**
     * Every match for the last query, unpaged. Its size feeds the header count, the load-more
     * check and the count reported to the server.
     */
    private List<QuestionResultBean> matchedList;
    private SearchQuestionResultAdapter questionAdapter;

    private LinearLayout resultHeader;
    private SearchQuestionLoadMoreFooterView loadMoreFooter;
    private TextView resultCountText;

    private LinearLayout historyLayout;
    /**
     * Recent keywords, newest first. They are reloaded from the cache key
     * "search_question_history_keyword" whenever history must be shown again.
     */
    private List<String> historyKeywords;
    private ListView historyListView;
    private SearchKeywordAdapter historyAdapter;
    private LinearLayout historyFooter;
    private TextView clearHistoryText;

    /**
     * The value 10 marks "no saved choice"; resolveDriveCardType replaces it when it can.
     */
    private int driveCardIndex = 1;
    //清空历史记录弹框
    private CustomDialog confirmDialog;
    private String initialKeyword;//初始搜索关键字

    @Override
    protected void initData() {
        // Runs before the intent is read, so any types passed in the intent override the defaults
        // set here.
        resolveDriveCardType();

        questionList = new ArrayList<>();

        historyKeywords = new ArrayList<>();

        // Both adapters start with empty lists; real data arrives later through setResults and
        // setData.
        questionAdapter = new SearchQuestionResultAdapter(mContext, questionList);
        questionListView.setAdapter(questionAdapter);

        historyAdapter = new SearchKeywordAdapter(mContext, historyKeywords);
        historyListView.setAdapter(historyAdapter);

        // The screen opens in history mode; a search switches it to results mode.
        resultLayout.setVisibility(View.GONE);
        historyLayout.setVisibility(View.VISIBLE);
        keyword = "";
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra(intentParamKey);
            HashMap<String, Object> params;
            if (null != bundle) {
                // Unchecked cast: if the bundle holds a map of another type, this line throws
                // ClassCastException.
                params = (HashMap<String, Object>) bundle.get(bundleParamKey);
                if (null != params) {
                    SubjectType subjectType = (SubjectType) params.get("subjectType");
                    CarType carType = (CarType) params.get("carType");
                    if (null != subjectType) {
                        this.subjectType = subjectType;
                    }
                    if (null != carType) {
                        this.carType = carType;
                    }
                    // Null when the map has no "key" entry. initialKeyword is then null too, and
                    // no search starts automatically.
                    keyword = (String) params.get("key");
                    initialKeyword = keyword;
                }
            }
        }
        //获取历史搜索关键词
        historyKeywords = CacheUtils.loadCache("search_question_history_keyword", null, new TypeToken<ArrayList<String>>() {
        });
        // A cache miss or an empty list is replaced by a fresh list, so the adapter never receives
        // null, and the clear-history text is hidden.
        if (historyKeywords != null && historyKeywords.size() > 0) {
            historyAdapter.setData(historyKeywords);
            clearHistoryText.setText("\u6e05\u7a7a\u641c\u7d22\u8bb0\u5f55");
        } else {
            historyKeywords = new ArrayList<>();
            historyAdapter.setData(historyKeywords);
            clearHistoryText.setVisibility(View.GONE);
        }
        // 30010 is posted by the clear-history dialog after it writes null to the cache, so that
        // branch reloads, finds nothing and hides the footer text. 40000 supplies a replacement
        // keyword collection.
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                switch (rxBean.getKey()) {
                    case 30010:
                        //清除历史记录后重新加载
                        historyKeywords = CacheUtils.loadCache("search_question_history_keyword", null, new TypeToken<ArrayList<String>>() {
                        });
                        if (historyKeywords != null && historyKeywords.size() > 0) {
                            historyAdapter.setData(historyKeywords);
                            clearHistoryText.setText("\u6e05\u7a7a\u641c\u7d22\u8bb0\u5f55");
                        } else {
                            historyKeywords = new ArrayList<>();
                            historyAdapter.setData(historyKeywords);
                            clearHistoryText.setText("\u6682\u65e0\u5386\u53f2\u641c\u7d22\u8bb0\u5f55");
                            clearHistoryText.setVisibility(View.GONE);
                        }
                        break;
                    // The list is cleared in place rather than replaced, so the same list object
                    // is kept; the new contents are then written back to the cache.
                    case 40000:
                        //用传入的列表替换历史搜索关键词
                        if (historyKeywords == null) {
                            historyKeywords = new ArrayList<>();
                        } else {
                            historyKeywords.clear();
                        }
                        // Unchecked cast of the event value; a null value would make addAll throw.
                        Collection<String> keywords = (Collection<String>) rxBean.getValue();
                        historyKeywords.addAll(keywords);
                        CacheUtils.putObject("search_question_history_keyword", historyKeywords);
                        if (historyKeywords.size() == 0) {
                            clearHistoryText.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        });
        // Listeners are already attached at this point, so setText fires afterTextChanged. The
        // cursor goes to the end, and the search runs at once, which also records the keyword in
        // history and reports it.
        if (!StringUtils.isEmpty(initialKeyword)) {
            searchEdit.setText(initialKeyword);
            searchEdit.setSelection(keyword.length());
            startSearch();
        }
    }

    @Override
    protected void initStatusBar() {
        //初始化状态栏
        if (StatusBarUtils.getStatusBarMode(this) == 3) {
            ViewGroup contentFrameLayout = (ViewGroup) this.getWindow().findViewById(Window.ID_ANDROID_CONTENT);
            View parentView = contentFrameLayout.getChildAt(0);
            if (parentView != null) {
                parentView.setFitsSystemWindows(true);
            }
        }
    }

    @Override
    protected void initViews() {
        PtrFrameLayout ptrFrame = (PtrFrameLayout) findViewById(R.id.ptr_frame_question);
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.container_load_more);
        questionListView = (ListView) findViewById(R.id.lv_question);
        emptyText = (TextView) findViewById(R.id.tv_no_data);

        searchEdit = (EditText) findViewById(R.id.et_edtSearch);
        // 输入框获取焦点
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.requestFocus();

        clearSearchIcon = (ImageView) findViewById(R.id.iv_clear_search_input);
        cancelText = (TextView) findViewById(R.id.tv_cancel);

        resultLayout = (LinearLayout) findViewById(R.id.ll_search_result);
        historyLayout = (LinearLayout) findViewById(R.id.ll_search_history);
        historyListView = (ListView) findViewById(R.id.lv_search_history);
        // The clear-history text sits in a footer row. Its list position is past the last keyword,
        // which the history click handler relies on to ignore it.
        historyFooter = (LinearLayout) View.inflate(mContext, R.layout.layout_history_footer, null);
        clearHistoryText = (TextView) historyFooter.findViewById(R.id.tv_clear_history);
        historyListView.addFooterView(historyFooter);

        // One footer object serves as both the load-more view and its UI handler.
        loadMoreFooter = new SearchQuestionLoadMoreFooterView(mContext);
        loadMoreContainer.setLoadMoreView(loadMoreFooter);
        loadMoreContainer.setLoadMoreUIHandler(loadMoreFooter);
        loadMoreContainer.setAutoLoadMore(true);
        // Marks the list as not empty with more data available, so auto load-more can fire when
        // the list is scrolled to its end.
        loadMoreContainer.loadMoreFinish(false, true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Example: the first search loads rows 0 to 20. The first load-more asks for rows
                // 0 to 40, and the next one for rows 0 to 60.
                pageSize += 20;

                String searchCarType = carType != null ? carType.name : "";
                if (StringUtils.isEmpty(keyword)) {
                    keyword = "";
                }
                // When subjectType is unset, this path passes null as the subject, whereas
                // startSearch passes an empty string.
                if (null != subjectType) {
                    loadSearchResults(subjectType.name, searchCarType, keyword, "0", pageSize + "");
                } else {
                    loadSearchResults(null, searchCarType, keyword, "0", pageSize + "");
                }
            }

        });
        // The header becomes position 0 of the result list, so every result row sits one position
        // after its adapter index.
        resultHeader = (LinearLayout) View.inflate(mContext, R.layout.layout_result_header, null);
        resultCountText = (TextView) resultHeader.findViewById(R.id.tv_search_question_result_header);
        questionListView.addHeaderView(resultHeader);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_iv:
                startSearch();
                break;
            case R.id.iv_clear_search_input:
                // Hides the keyboard. Clearing the text then triggers the empty branch of
                // afterTextChanged, which switches back to history mode.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                searchEdit.setText("");
                // historyKeywords is non-null here after initData, because every reload replaces a
                // null cache result with an empty list.
                if (historyKeywords.size() > 0) {
                    clearHistoryText.setVisibility(View.VISIBLE);
                } else {
                    clearHistoryText.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_cancel:
                animFinish();
                break;
            case R.id.tv_clear_history:
                // The dialog opens only when there is history to clear. Its first button only
                // dismisses it; the second clears the history.
                if (historyKeywords != null && historyKeywords.size() > 0) {
                    confirmDialog = new CustomDialog(mContext, new View.OnClickListener[]{new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                            // The cache is emptied first, then the 30010 event makes the
                            // subscriber in initData reload it and show an empty history.
                            CacheUtils.putObject("search_question_history_keyword", null);
                            //清空搜索记录
                            RxBus.getDefault().post(RxBean.instance(30010, null));
                        }
                    }}, new String[]{AppUtils.getText("Cancel"), AppUtils.getText("OK")},
                            getString(R.string.warm_prompt),
                            AppUtils.getText("FindJX_Search_CleanUp"));
                    confirmDialog.setContentGravity(Gravity.CENTER_HORIZONTAL);
                    confirmDialog.show();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This order is required: views exist before listeners are attached, and listeners exist
        // before initData may start a search.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_question);
        initViews();
        initStatusBar();
        setListeners();
        initData();
    }

    @Override
    protected void setListeners() {
        findViewById(R.id.search_iv).setOnClickListener(this);
        questionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the result header, so position - 1 gives the adapter index of the
                // tapped row.
                if (position != 0) {
                    if (null != questionAdapter) {
                        QuestionResultBean question = questionAdapter.getItem(position - 1);
                        if (null != question) {
                            String baseId = question.getBaseID();
                            Intent i = new Intent(mContext, QuestionActivity.class);
                            i.putExtra("baseid", baseId);
                            startAnimActivity(i);
                        }
                    }
                }
            }
        });
        clearSearchIcon.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        clearHistoryText.setOnClickListener(this);
        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down action runs a search, so one press triggers one search;
                // returning true consumes the event.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    startSearch();
                    return true;
                }
                return false;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text shows the clear icon. Empty text returns to history mode, empties
                // the results and reloads history from the cache.
                if (!StringUtils.isEmpty(searchEdit.getText().toString())) {
                    clearSearchIcon.setVisibility(View.VISIBLE);
                    keyword = searchEdit.getText().toString();
                } else {
                    clearSearchIcon.setVisibility(View.GONE);
                    keyword = searchEdit.getText().toString();
                    resultLayout.setVisibility(View.GONE);
                    historyLayout.setVisibility(View.VISIBLE);
                    if (questionList != null) {
                        questionList.clear();
                        questionAdapter.notifyDataSetChanged();
                    }
                    //获取历史搜索关键词
                    historyKeywords = CacheUtils.loadCache("search_question_history_keyword", null, new TypeToken<ArrayList<String>>() {
                    });

                    if (historyKeywords != null && historyKeywords.size() > 0) {
                        historyAdapter.setData(historyKeywords);
                        clearHistoryText.setText("\u6e05\u7a7a\u641c\u7d22\u8bb0\u5f55");
                    } else {
                        historyKeywords = new ArrayList<>();
                        historyAdapter.setData(historyKeywords);
                        clearHistoryText.setVisibility(View.GONE);
                    }
                }
            }
        });
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position check skips the footer row, whose position equals the list size.
                if (historyKeywords != null && position < historyKeywords.size()) {
                    String string = historyKeywords.get(position);
                    if (!StringUtils.isEmpty(string)) {
                        keyword = string;
                        // setText fires afterTextChanged, which sets keyword to the same value
                        // again.
                        searchEdit.setText(keyword);
                        // Both branches make the same request; the second sends an empty string
                        // for any missing type. Unlike startSearch, this path does not hide the
                        // keyboard, reorder the history or report the keyword.
                        if (subjectType != null && carType != null && keyword != null && !StringUtils.isEmpty(keyword)) {
                            loadSearchResults(subjectType.name, carType.name, keyword, "0", "20");
                        } else {
                            String type = subjectType != null ? subjectType.name : "";
                            String car = carType != null ? carType.name : "";
                            loadSearchResults(type, car, keyword, "0", "20");
                        }
                        resultLayout.setVisibility(View.VISIBLE);
                        historyLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 解析驾照类型
     */
    private void resolveDriveCardType() {
        // If no value is saved, the default 10 comes back. The study-step strings "0", "10", "20",
        // "30", "40" and "90" then map to 0 to 5, and any other string leaves the value at 10.
        driveCardIndex = SharedUtil.getInt(mContext, "driveCardItem", 10);
        if (driveCardIndex == 10) {
            String driveCardType = UserInfoHelper.getStudyStepOrEmpty();
            if ("0".equals(driveCardType))
                driveCardIndex = 0;
            else if ("10".equals(driveCardType))
                driveCardIndex = 1;
            else if ("20".equals(driveCardType))
                driveCardIndex = 2;
            else if ("30".equals(driveCardType))
                driveCardIndex = 3;
            else if ("40".equals(driveCardType))
                driveCardIndex = 4;
            else if ("90".equals(driveCardType))
                driveCardIndex = 5;
        }
        // Each index from 0 to 5 sets subjectType to null. Any other value, such as 10, leaves
        // subjectType as it was. carType always comes from the shared Variable.carType.
        switch (driveCardIndex) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                subjectType = null;
                break;
            case 5:
                subjectType = null;
                break;
        }
        carType = Variable.carType;
    }

    /**
     * 搜索开始
     */
    private void startSearch() {
        // An empty keyword shows a toast and returns before anything is loaded, saved or reported.
        if (StringUtils.isEmpty(keyword)) {
            CustomToast.getInstance(mContext).showToast("\u60a8\u6ca1\u6709\u8f93\u5165\u5173\u952e\u5b57!");
            return;
        }
        InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean active = m.isActive();
        if (active) {
            m.hideSoftInputFromWindow(searchEdit.getApplicationWindowToken(), 0);
        }
        resultLayout.setVisibility(View.VISIBLE);
        historyLayout.setVisibility(View.GONE);
        // If either type is missing, an empty string is sent in its place.
        if (subjectType != null && carType != null && keyword != null) {
            loadSearchResults(subjectType.name, carType.name, keyword, "0", "20");
        } else {
            String type = subjectType != null ? subjectType.name : "";
            String car = carType != null ? carType.name : "";
            loadSearchResults(type, car, keyword, "0", "20");
        }

        //获取历史搜索关键词
        historyKeywords = CacheUtils.loadCache("search_question_history_keyword", null, new TypeToken<ArrayList<String>>() {
        });
        // Example with a cap of 8: for a full list a to h and a new keyword x, h is dropped and x
        // goes first, so the size stays 8. If the keyword is c, c moves to the front and the size
        // is unchanged. For a list of 3 and a new keyword, the size becomes 4.
        if (historyKeywords == null) {
            historyKeywords = new ArrayList<>();
        }
        if (!StringUtils.isEmpty(keyword)) {
            if (historyKeywords.size() < 8) {
                if (historyKeywords.contains(keyword)) {
                    historyKeywords.remove(keyword);//移除已存在的并将其放到第一等位置
                }
                historyKeywords.add(0, keyword);
            } else {
                if (historyKeywords.contains(keyword)) {
                    historyKeywords.remove(keyword);//移除已存在的并将其放到第一等位置
                } else {
                    historyKeywords.remove(historyKeywords.size() - 1);//移除最后一个
                }
                historyKeywords.add(0, keyword);
            }
        }

        // The report must come after loadSearchResults, because it reads matchedList from this
        // same search.
        CacheUtils.putObject("search_question_history_keyword", historyKeywords);
        //上传关键字
        reportSearchKeyword();
    }

    private void reportSearchKeyword() {
        String searchKeyword = keyword;
        // The count is sent as the string "0" when matchedList is null or empty.
        String matchCount = "0";
        if (null != matchedList && matchedList.size() > 0) {
            matchCount = matchedList.size() + "";
        }
        LinkedHashMap<String, String> params;
        params = new LinkedHashMap<>();
        params.put("act", "seachkey");
        params.put("key", searchKeyword);
        params.put("num", matchCount);
        // The request is sent without handling its result: every callback is empty, so replies and
        // errors are ignored.
        AccountApi.postSignedParams(params, new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JsonObject resultObj) {

            }
        });
    }

    /**
     * 加载搜索数据
     */
    private void loadSearchResults(String subject, String carType, String key, final String start, String end) {
        // Two queries run. matchedList gets every match, and questionList gets only the rows
        // between start and end, both passed as strings. Example: with 45 matches and end "20", 20
        // rows show, the header says 45, and load-more stays on. With end "60", all 45 rows show
        // and load-more turns off.
        matchedList = ExamDatabase.getInstance().searchQuestions(subject, carType, key);
        questionList = ExamDatabase.getInstance().getQuestionResults(subject, carType, key, start, end);
        resultCountText.setText("\u641c\u7d22\u7ed3\u679c" + matchedList.size() + "\u6761");
        if (questionList != null && questionList.size() > 0) {
            questionAdapter.setResults(questionList);
            emptyText.setVisibility(View.GONE);
            questionListView.setVisibility(View.VISIBLE);
            // Load-more stays enabled only while fewer rows are shown than were matched.
            if (matchedList != null && matchedList.size() > questionList.size()) {
                loadMoreContainer.loadMoreFinish(false, true);
            } else {
                loadMoreContainer.loadMoreFinish(false, false);
            }
        } else {
            // With no rows, the empty text replaces the list and load-more is disabled.
            emptyText.setVisibility(View.VISIBLE);
            questionListView.setVisibility(View.GONE);
            loadMoreContainer.loadMoreFinish(false, false);
        }
    }
}
