/*
 * Builds the driving-licence sign-up screen: guide links, a school ranking, recommended coaches
 * and schools, an inquiry entry with a red-dot badge, and a headlines list. onCreateViewLazy binds
 * the views and wires the clicks, then initData creates the lists and adapters, reads the saved
 * area code and starts the coach, school and headline loads, handing each callback this fragment.
 * Each lazy start calls requestApplyInquiry, which asks for inquiry replies only for a logged-in
 * user with no cached entry. onClick routes taps to other screens; the two login-gated entries use
 * request codes 36 and 37, which onActivityResult answers once the user is logged in.
 */
package com.garmetro.ybjk.module.license.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garmetro.mylibrary.cache.YBNetCacheHandler;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.ybjk.R;
import com.garmetro.ybjk.config.AppDbConfig;
import com.garmetro.ybjk.common.UserManager;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.base.LazyFragment;
import com.garmetro.ybjk.db.DbConfigHelper;
import com.garmetro.ybjk.utils.ActivityTracker;
import com.garmetro.mylibrary.utils.JsonUtils;
import com.garmetro.ybjk.utils.Prefs;
import com.garmetro.ybjk.greendao.PCA;
import com.garmetro.ybjk.http.inquiry.ApplyInquiryApi;
import com.garmetro.ybjk.http.RankApi;
import com.garmetro.ybjk.http.DeviceHelper;
import com.garmetro.ybjk.module.applyinquiry.adapter.CoachInfoAdapter;
import com.garmetro.ybjk.module.applyinquiry.adapter.SchoolInfoAdapter;
import com.garmetro.ybjk.module.applyinquiry.activity.CoachClassificationActivity;
import com.garmetro.ybjk.module.applyinquiry.activity.CoachQuoteActivity;
import com.garmetro.ybjk.module.applyinquiry.activity.MyInquiryActivty;
import com.garmetro.ybjk.module.applyinquiry.bean.InquiryCoachInfoBean;
import com.garmetro.ybjk.module.license.activity.DynamicActivity;
import com.garmetro.ybjk.module.license.activity.HeadlinesActivity;
import com.garmetro.ybjk.module.license.activity.SignsActivity;
import com.garmetro.ybjk.module.license.adapter.HeadlinesAdapter;
import com.garmetro.ybjk.module.license.bean.HeadLinesData;
import com.garmetro.ybjk.module.login.activity.LoginActivity;
import com.garmetro.ybjk.module.school.DirSchoolActivity;
import com.garmetro.ybjk.module.tikusetting.bean.SchoolInfo;
import com.garmetro.ybjk.type.LicenseBoardType;
import com.garmetro.ybjk.web.LinkWebActivity;
import com.garmetro.ybjk.widget.BannerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;

/**
 * 申请考驾证 FRAGMENT
 */
public class SubjectApplyFragment extends LazyFragment {

    /**
     * 报名须知
     */
    private TextView tvApplyNotice;

    /**
     * 学车流程
     */
    private TextView tvLearnProcess;

    /**
     * 交通标志
     */
    private TextView tvTrafficSigns;

    /**
     * 学车动态
     */
    private TextView tvLearnDynamic;

    /**
     * 当前区域
     */
    TextView tvArea;

    /**
     * 最有口碑
     */
    private TextView tvBestReputation;

    /**
     * 最受欢迎
     */
    private TextView tvMostPopular;

    /**
     * 最低报名价格
     */
    private TextView tvLowestPrice;

    /**
     * 全部学校
     */
    private TextView tvAllSchool;

    /**
     * 学校列表
     */
    private ListView lvApplySchools;

    /**
     * 推荐教练
     */
    private ListView lvRecommendedCoaches;

    /**
     * 推荐学校
     */
    private ListView lvRecommendedSchools;

    /**
     * 底部布局
     */
    LinearLayout llBottom;

    /**
     * 查看更多
     */
    TextView tvMore;


    /**
     * 广告
     */
    BannerView bannerView;

    /**
     * 学校分类
     */
    private LinearLayout llSchoolCheckMore;

    /**
     * 教练分类
     */
    private LinearLayout llCoachCheckMore;

    /**
     * 我的询价
     */
    private LinearLayout llMyInquiry;

    /**
     * 教练报价
     */
    private LinearLayout llCoachQuote;

    /**
     * 申请询价
     */
    LinearLayout llApplyInquiry;

    /**
     * 已选学校
     */
    LinearLayout llSelectedSchool;

    /**
     * 红点
     */
    TextView tvRedDot;

    /**
     * 驾考头条
     */
    private LinearLayout llHeadlines;

    /**
     * 无驾考头条
     */
    LinearLayout llNoHeadlines;

    /**
     * 驾考头条列表
     */
    ListView lvHeadlines;


    /**
     * 驾校列表
     */
    List<SchoolInfo> schoolList;

    /**
     * 推荐学校列表
     */
    List<SchoolInfo> selectedSchools;

    /**
     * 推荐教练
     */
    List<InquiryCoachInfoBean> coachList;

    /**
     * Each adapter wraps the list of the same role that initData creates, so code that refills one
     * of those lists must refresh the matching adapter for the rows to change.
     */
    SchoolInfoAdapter schoolAdapter;
    SchoolInfoAdapter selectedSchoolAdapter;
    CoachInfoAdapter coachAdapter;

    /**
     * Set once in initData and sent with both the coach-list request and the school-rank request.
     */
    String areaCode;
    HeadlinesAdapter headlinesAdapter;
    /**
     * Backs headlinesAdapter; parseHeadlines clears and refills this same list object rather than
     * replacing it, so the adapter keeps pointing at the live data.
     */
    private List<HeadLinesData.DataBean> headlines;

    int selectedPosition = -1;
    /**
     * Guards the one-time removal of the cached inquiry entry, so it happens at most once per
     * fragment instance.
     */
    private boolean overdueChecked;
    /**
     * Reset to "0" each time requestApplyInquiry finds no cached entry and sends a fresh request.
     */
    String overdueFlag; //是否有询价数据
    ScrollView scrollView;

    /**
     * Its name becomes both the headlines cache key and part of the headlines file name in
     * loadHeadlines.
     */
    private LicenseBoardType boardType = LicenseBoardType.SIGN_UP;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // The order matters: initViews needs the inflated layout to find views, and initData
        // writes into the bound views and starts requests whose results land in them.
        setContentView(R.layout.fragment_subject_apply);
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void initViews() {
        tvApplyNotice = (TextView) findViewById(R.id.tv_apply_notice);
        tvLearnProcess = (TextView) findViewById(R.id.tv_learn_process);
        tvTrafficSigns = (TextView) findViewById(R.id.tv_traffic_signs);
        tvLearnDynamic = (TextView) findViewById(R.id.tv_learn_dynamic);
        tvArea = (TextView) findViewById(R.id.tv_area);
        tvBestReputation = (TextView) findViewById(R.id.tv_best_reputation);
        tvMostPopular = (TextView) findViewById(R.id.tv_most_popular);
        tvLowestPrice = (TextView) findViewById(R.id.tv_lowest_price);
        tvAllSchool = (TextView) findViewById(R.id.tv_all_school);
        lvApplySchools = (ListView) findViewById(R.id.listView);
        lvRecommendedCoaches = (ListView) findViewById(R.id.lv_recommended_coach);
        lvRecommendedSchools = (ListView) findViewById(R.id.lv_recommended_school);
        llBottom = (LinearLayout) findViewById(R.id.ly_bottom);
        tvMore = (TextView) findViewById(R.id.tv_more);
        bannerView = (BannerView) findViewById(R.id.banner_view);
        llSchoolCheckMore = (LinearLayout) findViewById(R.id.ly_school_check_more);
        llCoachCheckMore = (LinearLayout) findViewById(R.id.ly_coach_check_more);
        llMyInquiry = (LinearLayout) findViewById(R.id.ly_my_inquiry);
        llCoachQuote = (LinearLayout) findViewById(R.id.ly_coach_quote);
        llApplyInquiry = (LinearLayout) findViewById(R.id.ly_apply_inquqiry);
        llSelectedSchool = (LinearLayout) findViewById(R.id.ly_selected_school);
        tvRedDot = (TextView) findViewById(R.id.tv_red_dot);
        llHeadlines = (LinearLayout) findViewById(R.id.lyJktt);
        llNoHeadlines = (LinearLayout) findViewById(R.id.lyNoHeadlines);
        lvHeadlines = (ListView) findViewById(R.id.lvHeadlines);
        scrollView = (ScrollView) findViewById(R.id.suject_apply_sv);
    }

    @Override
    protected void setListeners() {
        tvApplyNotice.setOnClickListener(this);
        tvLearnProcess.setOnClickListener(this);
        tvTrafficSigns.setOnClickListener(this);
        tvLearnDynamic.setOnClickListener(this);
        tvArea.setOnClickListener(this);
        tvBestReputation.setOnClickListener(this);
        tvMostPopular.setOnClickListener(this);
        tvLowestPrice.setOnClickListener(this);
        tvAllSchool.setOnClickListener(this);
        tvMore.setOnClickListener(this);
        llSchoolCheckMore.setOnClickListener(this);
        llCoachCheckMore.setOnClickListener(this);
        llMyInquiry.setOnClickListener(this);
        llCoachQuote.setOnClickListener(this);

        lvApplySchools.setOnItemClickListener(new SchoolItemClickListener(this));
        lvRecommendedSchools.setOnItemClickListener(new SelectedSchoolItemClickListener(this));
        lvRecommendedCoaches.setOnItemClickListener(new CoachItemClickListener(this));

//        驾考头条
        llHeadlines.setOnClickListener(this);
        lvHeadlines.setOnTouchListener(new HeadlinesTouchListener(this));
        lvHeadlines.setOnItemClickListener(new HeadlinesItemClickListener(this));
    }

    @Override
    protected void initData() {
        // Reset to SIGN_UP before loadHeadlines reads its name, so the headlines always come from
        // the sign-up board here.
        boardType = LicenseBoardType.SIGN_UP;
        bannerView.updateKey("");
        // Lists are created before their adapters and before any load starts, so callbacks
        // arriving later fill lists the adapters already hold.
        schoolList = new ArrayList<>();
        selectedSchools = new ArrayList<>();
        coachList = new ArrayList<>();

        schoolAdapter = new SchoolInfoAdapter(mContext, schoolList);
        selectedSchoolAdapter = new SchoolInfoAdapter(mContext, selectedSchools);
        coachAdapter = new CoachInfoAdapter(mContext, coachList);

        lvApplySchools.setAdapter(schoolAdapter);
        lvRecommendedSchools.setAdapter(selectedSchoolAdapter);
        lvRecommendedCoaches.setAdapter(coachAdapter);

//        驾考头条
        headlines = new ArrayList<>();
        headlinesAdapter = new HeadlinesAdapter(mContext, headlines);
        lvHeadlines.setAdapter(headlinesAdapter);

        // Reads the saved area code; an empty result is normalised to an empty string before it is
        // used for the lookup and the requests.
        areaCode = DbConfigHelper.getInstance().getValue("", (Date) null);
        if (StringUtils.isEmpty(areaCode)) {
            areaCode = "";
        }

        String areaName = "";
        // When no PCA row matches the code, areaName stays empty and both labels show nothing.
        PCA areaAddress = DbConfigHelper.getInstance().getAreaByCode(areaCode);
        if (areaAddress != null) areaName = areaAddress.getDiquName();

        tvMore.setText("" + areaName + "");
        tvArea.setText(areaName);

        // The loads start only after every adapter is attached, so their results have somewhere to
        // go.
        loadRecommendedCoaches();
        loadRecommendedSchools();
        loadHeadlines();

        // Stops the three list views from taking focus inside the scrolling layout.
        lvApplySchools.setFocusable(false);
        lvRecommendedSchools.setFocusable(false);
        lvRecommendedCoaches.setFocusable(false);

        // The bus listener is given this fragment for the events it handles.
        registRxBus(new RxBusListener(this));

        ((BaseActivity)mContext).requestTipData("");
    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        //是否登录 获取申请询价数据
        requestApplyInquiry();
    }

    /**
     * 查询申请询价数据
     */
    public void requestApplyInquiry() {
        // For a logged-out user nothing happens, and the red dot keeps its current visibility.
        if (UserManager.isLogin()) {
            if (!overdueChecked) {
                // The first logged-in call in this instance drops the cached entry, so that check
                // always misses the cache and sends a request; later calls send one only while
                // getData returns null for the current time.
                overdueChecked = true;
                //清除申请询价数据缓存
                DbConfigHelper.getInstance().remove("apply_inquiry_overdue");
            }

            Calendar calendar = Calendar.getInstance();
            Object cachedData = DbConfigHelper.getInstance().getData(
                    "apply_inquiry_overdue", calendar.getTime());//获取申请询价数据缓存
            //无缓存时重新请求
            if (cachedData == null) {
                // With no cache entry, the flag is reset and the red dot hidden before the new
                // request goes out.
                overdueFlag = "0";
                tvRedDot.setVisibility(View.GONE);
                String timestamp = DbConfigHelper.getInstance().getValue(
                        "apply_inquiry_timestamp", (Date) null);//获取询价数据缓存的时间戳
                // With no saved timestamp, for example on the first check, the request carries the
                // current time instead.
                if (StringUtils.isEmpty(timestamp)) {
                    timestamp = "" + TimeUtils.dateObjectToTimestamp(new Date());
                }

                // LinkedHashMap keeps the parameters in insertion order: act, reply, timestamp.
                LinkedHashMap<String, String> mapParams = new LinkedHashMap<>();
                mapParams.put("act", "coachbm_rel");
                mapParams.put("reply", "");
                mapParams.put("timestamp", timestamp);
                ApplyInquiryApi.getInquiryReply(mapParams, new ApplyInquiryCallback(this));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The web-page intent is the default; the two local-page cases add a title and a URL to
        // it, and every other case replaces it with an intent for another screen.
        Intent intent = new Intent(mContext, LinkWebActivity.class);
        switch (v.getId()) {

            case R.id.tv_apply_notice:
//                报名须知
                intent.putExtra("_TITLE", getString(R.string.apply_notice));
                intent.putExtra("_URL", "file:///android_asset/bmxz/bmxz_1.html");
                break;
            case R.id.tv_learn_process:
//                学车流程
                intent.putExtra("_TITLE", getString(R.string.learn_process));
                intent.putExtra("_URL", "file:///android_asset/bmxz/bmxz_5.html");
                break;
            case R.id.tv_traffic_signs:
//                交通标志
                intent = new Intent(mContext, SignsActivity.class);
                break;
            case R.id.tv_learn_dynamic:
//                学车动态
                intent = new Intent(mContext, DynamicActivity.class);
                break;
            case R.id.tv_area:
//                当前区域
                intent = new Intent(mContext, DirSchoolActivity.class);
                // The area label, best reputation, all schools, view more and more schools all
                // open the school directory with item 0; most popular passes 1 and lowest price
                // passes 2.
                intent.putExtra("item", 0);
                break;
            case R.id.tv_best_reputation:
//                最有口碑
                intent = new Intent(mContext, DirSchoolActivity.class);
                intent.putExtra("item", 0);
                break;
            case R.id.tv_most_popular:
//                最受欢迎
                intent = new Intent(mContext, DirSchoolActivity.class);
                intent.putExtra("item", 1);
                break;
            case R.id.tv_lowest_price:
//                最低报名价格
                intent = new Intent(mContext, DirSchoolActivity.class);
                intent.putExtra("item", 2);
                break;
            case R.id.tv_all_school:
//                全部学校
                intent = new Intent(mContext, DirSchoolActivity.class);
                intent.putExtra("item", 0);
                break;
            case R.id.tv_more:
//                查看更多
                intent = new Intent(mContext, DirSchoolActivity.class);
                intent.putExtra("item", 0);
                break;
            case R.id.ly_school_check_more:
//                查看更多学校
                intent = new Intent(mContext, DirSchoolActivity.class);
                intent.putExtra("item", 0);
                break;
            case R.id.ly_coach_check_more:
//                查看更多教练
                intent = new Intent(mContext, CoachClassificationActivity.class);
                break;
            case R.id.ly_my_inquiry:
//                我的询价
                if (UserManager.isLogin()) {
                    intent = new Intent(mContext, MyInquiryActivty.class);
                } else {
                    // Sends a logged-out user to login with request code 36; the return skips
                    // startAnimActivity so the default intent is not started.
                    startActivityForResult(new Intent(mContext, LoginActivity.class), 36);
                    ((BaseActivity)mContext).overridePendingTransition(R.anim.bottom_in, 0);
                    return;
                }
                break;
            case R.id.ly_coach_quote:
//                教练报价
                tvRedDot.setVisibility(View.GONE); //点击后隐藏红点
                if (UserManager.isLogin()) {
                    intent = new Intent(mContext, CoachQuoteActivity.class);
                    // Records the current time under apply_inquiry_timestamp whenever the quote
                    // screen is opened from here.
                    Prefs.save("apply_inquiry_timestamp", ""
                            + TimeUtils.dateObjectToTimestamp(new Date())); //更新询价数据缓存的时间戳
                } else {
                    // Request code 37 lets onActivityResult open the quote screen after login.
                    startActivityForResult(new Intent(mContext, LoginActivity.class), 37);
                    ((BaseActivity)mContext).overridePendingTransition(R.anim.bottom_in, 0);
                    return;
                }
                break;
            case R.id.lyJktt:
//                驾考头条
                intent = new Intent(mContext, HeadlinesActivity.class);
                break;
        }
        // Every case that breaks reaches this call; only the login redirects leave the method
        // earlier.
        startAnimActivity(intent);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Tip data and the banner are refreshed only when the page becomes visible and the
        // activity is active.
        if (isVisibleToUser && ActivityTracker.isActive(mContext)) {
            ((BaseActivity)mContext).loadTipData("");
            bannerView.updateKey("");
        }
    }

    /**
     * 推荐学校
     */
    final void loadRecommendedSchools() {
        llBottom.setVisibility(View.VISIBLE);
        // The bottom layout is shown before the request; the area code and the fixed arguments are
        // passed to RankApi as they stand.
        RankApi.getSchoolRank(areaCode, "5", "1", "rank", "desc", new RankCallback(this));
    }

    /**
     * 推荐教练
     */
    final void loadRecommendedCoaches() {
        // Shows the inquiry entry and hides the selected-school panel before the coach list is
        // requested.
        llApplyInquiry.setVisibility(View.VISIBLE);
        llSelectedSchool.setVisibility(View.GONE);
        ApplyInquiryApi.getCoachList(areaCode, "", "", "", new CoachCallback(this));
    }

    /**
     * 请求驾考头条数据，先读缓存再联网更新
     */
    private void loadHeadlines() {
        String url = "http://headlines.example/data/toutiao/"
                + DeviceHelper.getDataKey()
                + "_" + boardType.name + ".json";
        // The escaped pattern splits on a literal question mark and keeps the text before the
        // first one; the URL built here has none unless the data key or the board name contains
        // one, so the key is normally the whole URL.
        String key = url.split("\\?")[0];
        // Registers the key in the shared cache URL map with a marker value.
        AppDbConfig.cacheUrlMap.put(key, "nothing");
        // Two fetches share the board name: one takes only the name, the other adds the URL and an
        // interval, and each has its own callback.
        YBNetCacheHandler.fetchData(boardType.name, new CacheCallback(this));
        // 15 * 60 * 1000 is 900,000 milliseconds, fifteen minutes.
        YBNetCacheHandler.fetchData(boardType.name, url, 15 * 60 * 1000L,
                new CacheCallbackWithUrl(this));
        // java.util.Timer with delay 0 and period 3000 runs the task at once and then every three
        // seconds on the timer's own thread; each call to loadHeadlines creates a new Timer.
        new Timer().schedule(new HeadlinesTimerTask(this), 0L, 3000L);
    }

    /**
     * 解析驾考头条数据，只显示已发布的头条
     */
    final void parseHeadlines(String data) {
        // An unparseable or null payload gives null here, which shows the no-headlines panel.
        HeadLinesData headLinesData = (HeadLinesData) JsonUtils.fromJson(data, HeadLinesData.class);
        if (headLinesData == null) {
            llNoHeadlines.setVisibility(View.VISIBLE);
            lvHeadlines.setVisibility(View.GONE);
        } else {
            List<HeadLinesData.DataBean> datas = headLinesData.getData();
            // A null or empty data list leaves headlines untouched, so rows from an earlier parse
            // stay and are shown by the branch below.
            if (datas != null && datas.size() > 0) {
                headlines.clear();
                for (int i = 0, len = datas.size(); i < len; i++) {
                    HeadLinesData.DataBean rowsBean = datas.get(i);
                    // A missing or empty pdt stays 0; a non-numeric pdt makes Long.parseLong throw
                    // NumberFormatException.
                    long pdt = 0;
                    if (rowsBean.getPdt() != null && !StringUtils.isEmpty(rowsBean.getPdt()))
                        pdt
                                = Long.parseLong(rowsBean.getPdt());
                    // Only rows with pdt strictly below the current timestamp are kept: a pdt of 0
                    // passes whenever the current timestamp is positive, and a pdt equal to now is
                    // dropped.
                    if (pdt < TimeUtils.dateObjectToTimestamp(new Date())) {
                        headlines.add(rowsBean);
                    }
                }
            }
            if (headlines.size() > 0) {
                llNoHeadlines.setVisibility(View.GONE);
                lvHeadlines.setVisibility(View.VISIBLE);
                // The adapter is refreshed only when there are rows to show.
                headlinesAdapter.notifyDataSetChanged();
            } else {
                llNoHeadlines.setVisibility(View.VISIBLE);
                lvHeadlines.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is ignored; login is checked again instead, so backing out of login opens
        // nothing.
        if (requestCode == 36 && UserManager.isLogin()) {
            startAnimActivity(new Intent(mContext, MyInquiryActivty.class));
        } else if (requestCode == 37 && UserManager.isLogin()) {
            startAnimActivity(new Intent(mContext, CoachQuoteActivity.class));

            // Stores the same timestamp the direct tap on the quote entry stores.
            Prefs.save("apply_inquiry_timestamp", ""
                    + TimeUtils.dateObjectToTimestamp(new Date())); //更新询价数据缓存的时间戳
        }
    }
}
