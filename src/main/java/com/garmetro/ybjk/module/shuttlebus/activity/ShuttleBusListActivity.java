/*
 * Shows a driving school's shuttle bus routes in a pull-to-refresh list and lets the user open a
 * route's plan or their own appointments. onCreate gets the views and intent extras first, then
 * initData picks a path: with a SchoolInfo extra it loads the bus list at once, otherwise it
 * fetches the school by its code and then loads the list. The school fields, the loaded route list
 * and refreshTime are shared between the network callbacks and the click handlers. An
 * appointment-status query decides whether the "我的预约" button stays visible, and events posted on
 * the Rx bus can close the page or reload the list.
 */
package com.garmetro.ybjk.module.shuttlebus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.api.SchoolApi;
import com.garmetro.ybjk.api.XbusApi;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.greendao.DrivingSchool;
import com.garmetro.ybjk.module.login.activity.LoginActivity;
import com.garmetro.ybjk.module.shuttlebus.bean.ShuttleBusAppointBean;
import com.garmetro.ybjk.module.shuttlebus.bean.ShuttleBusBean;
import com.garmetro.ybjk.module.shuttlebus.bean.ShuttlebusCheckBeanNew;
import com.garmetro.ybjk.module.tikusetting.bean.SchoolInfo;
import com.garmetro.ybjk.module.tikusetting.bean.SchoolInfoResult;
import com.garmetro.ybjk.shuttlebus.adapter.ShuttleBusListAdapter;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjk.utils.JsonUtils2;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjkxc.R;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.Serializable;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import rx.functions.Action1;

/**
 * 班车线路列表页面
 */
public class ShuttleBusListActivity extends BaseActivity implements
        AdapterView.OnItemClickListener{
    private TextView titleView;
    private ImageView backButton;
    private ListView listView;
    private PtrFrameLayout refreshLayout;
    private LinearLayout noNetLayout;
    private SchoolInfo schoolInfo;
    private List<ShuttleBusBean> shuttleBuses;
    /**
     * Taken from every bus-list response, whether or not it succeeded, and passed to
     * DrivePlanActivity when a route is tapped.
     */
    private int refreshTime;
    private ShuttleBusListAdapter adapter;

    private TextView rightText;
    /**
     * Result of the latest appointment-status query; openAppointList only opens the appointment
     * list when its data has a non-zero yyid.
     */
    private ShuttlebusCheckBeanNew checkBean;
    private List<ShuttleBusAppointBean.DataBean> appointList;

    private String schoolCode;

    /**
     * When true, an Rx bus event with key 40004 finishes the page, unless the page was opened with
     * is_from_schoolinfo_activity set.
     */
    private boolean pendingFinish = false;
    private boolean fromSchoolInfo = false;

    /**
     * Relies on initViews having already read the extras. With neither a SchoolInfo nor a
     * non-empty code there is nothing to query, so the page closes at once.
     */
    @Override
    protected void initData() {

        if (null == schoolInfo && StringUtils.isEmpty(schoolCode)) {
            animFinish();
            return;
        }

        initAdapter();
        updateTitle();
        showLoading("");
        if (null != schoolInfo) {
            loadBusList(true);
        } else {
            loadSchoolInfo();
        }

        registerRxBus();
        fetchAppointStatus();
    }

    @Override
    protected void initStatusBar() {
        // For status bar type 3 only, the first child of the content view is set to fit system
        // windows; other types keep the default layout.
        if (StatusBarUtils.getStatusBarType(this) == 3) {
            ViewGroup contentGroup = ((ViewGroup) getWindow().findViewById(
                    android.R.id.content));
            View contentChild = contentGroup.getChildAt(0);
            if (null != contentChild) {
                contentChild.setFitsSystemWindows(true);
            }
        }
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageView) findViewById(R.id.iv_left_1);
        listView = (ListView) findViewById(R.id.listview_shttlebus);
        refreshLayout = (PtrFrameLayout) findViewById(R.id.ptr_frame_refresh);
        noNetLayout = (LinearLayout) findViewById(R.id.ly_no_net);

        // The header gets 40 px of padding above and below and stays visible for 1500 ms before it
        // closes.
        final PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(mContext);
        header.setPadding(0, 40, 0, 40);
        refreshLayout.setDurationToCloseHeader(1500);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull only starts a refresh when the ListView is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The reload starts after a 1000 ms delay, and refreshComplete is called straight
                // after the request is issued, not when its response arrives.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadBusList(false);
                        refreshLayout.refreshComplete();
                    }
                }, 1000);
            }
        });

        // Any of these extras may be missing, which leaves that field null or false; initData
        // handles a missing school.
        Bundle data = getIntent().getExtras();
        if (data != null) {
            schoolInfo = (SchoolInfo) data.getSerializable("school_info");
            fromSchoolInfo = data.getBoolean("is_from_schoolinfo_activity");
            schoolCode = data.getString("code");
        }

        rightText = (TextView) findViewById(R.id.tv_right_1);
        rightText.setVisibility(View.VISIBLE);
        rightText.setTextColor(getResources().getColor(R.color.text_color_4A4A4A));
        rightText.setText("我的预约");

        LinearLayout llParent = (LinearLayout) findViewById(R.id.ll_parent);

    }

    /**
     * Request code 41 is the one used to start LoginActivity. If the user is now logged in, the
     * appointment list is opened again so the tap that asked for login still leads somewhere.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 41 && UserInfoHelper.isLoggedIn()){
            openAppointList();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left_1:
                animFinish();
                break;
            case R.id.tv_right_1:
                openAppointList();
                break;
            default:
                break;
        }
    }

    /**
     * The order matters: setListeners and initData use views and extras that initViews sets up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shuttlebuslist);
        initViews();
        initStatusBar();
        setListeners();
        initData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped route bean, the school and the last refreshTime go to the plan page with
        // isAppointModifyMode false, and request code 100 is used.
        Intent intent = new Intent(this, DrivePlanActivity.class);
        intent.putExtra("isAppointModifyMode", false);
        intent.putExtra("shuttleBusBean", ShuttleBusListActivity.this.adapter.getItem(position));
        intent.putExtra("school_info", schoolInfo);
        intent.putExtra("refreshTime", refreshTime);
        startAnimActivityForResult(intent, 100);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the status query each time the page comes back to the foreground, so the button
        // matches any appointment made on another page.
        fetchAppointStatus();
    }

    @Override
    protected void setListeners() {
        backButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        rightText.setOnClickListener(this);
    }

    /**
     * When the user is logged in but no status result has arrived yet, or its yyid is 0, nothing
     * happens. A logged-out user is sent to login, which slides in from the bottom and comes back
     * through onActivityResult.
     */
    private void openAppointList() {
        if (UserInfoHelper.isLoggedIn()) {
            if (null != checkBean) {
                ShuttlebusCheckBeanNew.DataBean data = checkBean.getData();
                if (null != data && data.getYyid() != 0) {
                    Intent intent = new Intent(this, ShuttleBusAppointListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("shuttleBusAppointList", (Serializable) appointList);
                    bundle.putSerializable("school_info", schoolInfo);
                    intent.putExtra("bundle", bundle);
                    startAnimActivity(intent);
                }
            }

        } else {
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivityForResult(intent, 41);
            overridePendingTransition(R.anim.bottom_in, 0);
        }
    }

    /**
     * 通过接口查询班车预约状态，确定是否显示我的预约
     */
    private void fetchAppointStatus() {
        // The only parameter sent is act=busyy_query; the same address serves as both the request
        // URL and the cache key argument.
        LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
        param.put("act", "busyy_query");
        YBNetCacheHandler.fetchData("https://api.service.example/v1/xbus/getinfo.php", YBNetCacheMethod.YBNetCacheMethodPost,
                "https://api.service.example/v1/xbus/getinfo.php", param, true, 0, YBNetCacheOperation.YBNetCacheFetchData,
                new YBNetCacheComplete() {
                    @Override
                    public void callBack(Object data) {
                        // Empty or unparsable responses return early and leave the button as it
                        // was, so it stays visible by default.
                        if(null == data) return;
                        try {
                            JsonObject mData = JsonUtils2.fromJsonObject(data, JsonObject.class);
                            if (null == mData) return;
                            checkBean = JsonUtils2.fromJson2(mData.toString(), ShuttlebusCheckBeanNew.class);

                            if(null != checkBean){
                                ShuttlebusCheckBeanNew.DataBean dataBean = checkBean.getData();
                                if(null != dataBean){
                                    // A yyid of 0 hides the button; any other value shows it.
                                    if(dataBean.getYyid() == 0){
                                        rightText.setVisibility(View.GONE);
                                    }else {

                                        rightText.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void loadSchoolInfo() {
        showLoading("");
        // On success the loaded school becomes schoolInfo and the list is loaded with
        // showNoNetLayout true. A result other than "success" only dismisses the loading view, so
        // the list stays empty.
        SchoolApi.getSchoolInfo(schoolCode, new IHttpResponse<SchoolInfoResult>() {
            @Override
            public void onNext(SchoolInfoResult baseResult) {
                dismissLoading();
                if ("success".equals(baseResult.getResult())) {
                    schoolInfo = baseResult.getData();
                    loadBusList(true);
                }
            }

            @Override
            public void onError(Throwable e) {
                dismissLoading();
                // Only NetException and ConnectException swap the list for the no-network layout;
                // other errors only dismiss the loading view.
                if (e instanceof NetException || e instanceof ConnectException) {
                    noNetLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCompleted() {
                dismissLoading();
            }
        });
    }

    private void registerRxBus(){
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                // Key 40004 either finishes the page or, for pages opened from school info, clears
                // pendingFinish, refreshes the title and shows the button. Key 50007 reloads the
                // list quietly, showing toasts instead of the no-network layout on failure.
                int key = rxBean.getKey();
                switch (key) {
                    case 40004:
                        if(!fromSchoolInfo){
                            if(pendingFinish) animFinish();
                        }else {
                            pendingFinish = false;
                            updateTitle();
                            rightText.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 50007:
                        loadBusList(false);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void initAdapter() {
        // The adapter starts with an empty list; later loads hand it new lists through replaceData
        // instead of changing this one.
        this.shuttleBuses = new ArrayList<>();
        adapter = new ShuttleBusListAdapter(this, shuttleBuses);
        listView.setAdapter(adapter);
    }

    /**
     * Prefers the loaded SchoolInfo and falls back to the local database entry for schoolCode. For
     * example, a getWd() of "X" gives the title "X班车线路", and with neither source only "班车线路" is
     * shown.
     */
    private void updateTitle() {
        if(null != schoolInfo){
            titleView.setText(schoolInfo.getWd() + "班车线路");
        }else {
            DrivingSchool school = ExamDatabase.getInstance().getDrivingSchool(schoolCode);
            if(null != school){
                titleView.setText(school.getWd() + "班车线路");
            }else {
                titleView.setText("班车线路");
            }
        }
    }

    /**
     * @param showNoNetLayout 页面没有数据的时候，无网络的时候是否显示无网络布局
     */
    private void loadBusList(final boolean showNoNetLayout) {
        // The partner code comes from schoolInfo, or else from schoolCode, and stays null when
        // both are missing.
        String partnerCode = null;
        if (null != schoolInfo) {
            partnerCode = schoolInfo.getCode();
        } else if(null != schoolCode){
            partnerCode = schoolCode;
        }

        showLoading("");
        XbusApi.getXbusInfoPair("getbuslist", partnerCode, new IHttpResponse<JsonObject>() {
            @Override
            public void onNext(JsonObject jsonObject) {
                dismissLoading();
                if(null == jsonObject) return;
                // result, resume, ecode and refreshTime are read from every response, but only
                // result affects what is shown.
                String result = jsonObject.get("result").getAsString();
                String resume = jsonObject.get("resume").getAsString();
                String ecode = jsonObject.get("ecode").getAsString();
                refreshTime = jsonObject.get("refreshTime").getAsInt();
                if ("success".equals(result)) {
                    String jsonListStr = jsonObject.get("data").toString();
                    List<ShuttleBusBean> listData = DeviceUtils.parseJsonList(jsonListStr, new TypeToken<ArrayList<ShuttleBusBean>>() {});
                    // An unparsable data array returns before the views change, so the previous
                    // rows and the no-network state stay as they were.
                    if (null == listData) return;
                    noNetLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    shuttleBuses = new ArrayList<>();
                    if (null != listData && listData.size() > 0) {
                        for (ShuttleBusBean bean : listData) { // 去掉plan为null或为空的数据
                            // For example, if three routes arrive and one has an empty plan, two
                            // rows are shown. If the response has no routes at all, replaceData is
                            // skipped and the earlier rows remain.
                            if(null == bean || null == bean.getPlan() || bean.getPlan().size() <=0 ){
                                continue;
                            }

                            shuttleBuses.add(bean);
                        }

                        adapter.replaceData(shuttleBuses);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                dismissLoading();
                // A first load (true) replaces the list with the no-network layout on connection
                // errors. A refresh (false) keeps the list and shows a toast, with one message for
                // network errors and another for all other failures.
                if (showNoNetLayout) {
                    if (e instanceof NetException || e instanceof ConnectException) {
                        noNetLayout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                } else {
                    if (e instanceof NetException || e instanceof ConnectException) {
                        CustomToast.getInstance(ShuttleBusListActivity.this).showFailureText("请检查您的网络");
                    } else {
                        CustomToast.getInstance(ShuttleBusListActivity.this).showFailureText("获取失败，请稍后再试");
                    }
                }
                // Called by hand so the loading view is also dismissed on the error path.
                onCompleted();
            }

            @Override
            public void onCompleted() {
                dismissLoading();
                if (showNoNetLayout) {
                    dismissLoading();
                }
            }
        });
    }

}
