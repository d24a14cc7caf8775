/*
 * Shows the user's shuttle-bus reservations as two lists: entries with status "1" go in a list
 * inside a header view, and entries with status "2" go in the outer list that carries that header.
 * onCreate builds the views first, then initData reads the intent extras, binds the adapters,
 * requests page 1, listens for a bus event and optionally fetches school info. Pull-to-refresh,
 * load-more, the bus event and a successful delete all drive loadAppointments through the shared
 * pageIndex, and a request for page 1 clears both lists before refilling them. A long press opens
 * a confirm dialog whose confirm button posts a delete and then reloads from page 1.
 */
package com.garmetro.ybjk.module.shuttlebus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.api.SchoolApi;
import com.garmetro.ybjk.api.XbusApi;
import com.garmetro.ybjk.shuttlebus.adapter.ShuttleBusAppointEditAdapter;
import com.garmetro.ybjk.shuttlebus.adapter.ShuttleBusAppointListAdapter;
import com.garmetro.ybjk.module.shuttlebus.bean.ShuttleBusAppointBean;
import com.garmetro.ybjk.module.tikusetting.bean.SchoolInfo;
import com.garmetro.ybjk.module.tikusetting.bean.SchoolInfoResult;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjk.utils.JsonUtils2;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjk.widget.CustomDialog;
import com.garmetro.ybjk.widget.ptr.BlankLoadMoreFooterView;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

import rx.functions.Action1;

/**
 * 我的预约班车页面
 */
public class ShuttleBusAppointListActivity extends BaseActivity {

    /**
     * The two title views and newListView live inside headerView, not directly in the activity
     * layout.
     */
    private ImageView backIcon;
    private TextView titleView;
    private PtrFrameLayout refreshLayout;
    private ListView oldListView;
    private ShuttleBusAppointEditAdapter oldAdapter;
    private ListView newListView;
    private ShuttleBusAppointListAdapter newAdapter;
    /**
     * These list objects are handed to the adapters in initAdapters, so they must be changed in
     * place (clear/add) for notifyDataSetChanged to show the result.
     */
    private List<ShuttleBusAppointBean.DataBean> oldList;
    private List<ShuttleBusAppointBean.DataBean> newList;
    private CustomDialog dialog;
    /**
     * One-based number of the page to request next; set back to 1 before any full reload and
     * incremented before each load-more request.
     */
    private int pageIndex = 1;
    /**
     * Filled from the "bundle" extra, then replaced by loadSchoolInfo when a line code is present
     * and that request succeeds.
     */
    public SchoolInfo schoolInfo;
    private String lineCode;
    private LoadMoreListViewContainer loadMoreContainer;
    private TextView oldTitleView;
    private View headerView;
    private TextView newTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before setListeners and initData, because both of them dereference
        // the views it looks up.
        setContentView(R.layout.activity_shuttle_bus_appoint_list);
        initViews();
        initStatusBar();
        setListeners();
        initData();
    }

    @Override
    protected void initData() {
        titleView.setText("班车预约");
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle != null) {
                schoolInfo = (SchoolInfo) bundle.getSerializable("school_info");
            }
            lineCode = intent.getStringExtra("code");
        }
        // The adapters and lists must exist before loadAppointments, because its callback clears
        // and fills the lists and notifies the adapters.
        initAdapters();
        loadAppointments();
        registerRxBusListener();
        if (hasLineCode()) {
            loadSchoolInfo();
        }
    }

    @Override
    protected void initStatusBar() {
        // When StatusBarUtils reports mode 3, the first child of the content frame is set to fit
        // system windows, so Android pads it clear of the status bar.
        if (StatusBarUtils.getStatusBarMode(this) == 3) {
            ViewGroup contentView = (ViewGroup) this.getWindow().findViewById(android.R.id.content);
            View statusBarView = contentView.getChildAt(0);
            if (statusBarView != null) {
                statusBarView.setFitsSystemWindows(true);
            }
        }

    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        backIcon = (ImageView) findViewById(R.id.iv_left_1);
        // Inflated without a parent and added as a header of oldListView, so the status "1" list
        // and both titles scroll together with the status "2" rows below them.
        headerView = View.inflate(this, R.layout.layout_shuttlebus_appoint_list_header, null);
        newListView = (ListView) headerView.findViewById(R.id.lv_shuttlebus_appoint_new);
        newTitleView = (TextView) headerView.findViewById(R.id.tv_shuttlebus_appoint_tittle_new);
        oldTitleView = (TextView) headerView.findViewById(R.id.tv_shuttlebus_appoint_tittle_old);
        oldListView = (ListView) findViewById(R.id.lv_shuttlebus_appoint_old);
        oldListView.addHeaderView(headerView);
        refreshLayout = (PtrFrameLayout) findViewById(R.id.ptr_frame_shuttle_appoint);
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(mContext);
        header.setPadding(0, 40, 0, 40);
        refreshLayout.setDurationToCloseHeader(1500);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when the outer list can be pulled down, that is, when it
                // is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, oldListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageIndex = 1;
                loadAppointments();
                // The header closes on a fixed 1000 ms timer, not when the request finishes, so it
                // can close before or after the lists are refilled.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.refreshComplete();
                    }
                }, 1000);

            }
        });
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.container_load_more);
        loadMoreContainer.setAutoLoadMore(true);
        BlankLoadMoreFooterView footerView = new BlankLoadMoreFooterView(mContext);
        loadMoreContainer.setLoadMoreView(footerView);
        loadMoreContainer.setLoadMoreUIHandler(footerView);
        // In the cube load-more API the arguments are emptyResult and hasMore, so the container
        // starts out expecting more pages; loadAppointments updates hasMore after each response.
        loadMoreContainer.loadMoreFinish(false, true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The page is incremented before the request, and loadAppointments captures it at
                // call time, so the callback knows which page it answers.
                pageIndex++;
                loadAppointments();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left_1:
                animFinish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void setListeners() {
        backIcon.setOnClickListener(this);
        oldListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if(oldList!=null){
                    // 列表带有头部视图，位置需减一
                    position=position-1;
                    // For example, a press on the first status "2" row reports position 1, which
                    // becomes index 0; a press on the header becomes -1 and is ignored by this
                    // bound check.
                    if(position>-1&&position<oldList.size()){
                        ShuttleBusAppointBean.DataBean bean=oldList.get(position);
                        if(bean!=null){
                            String idstr=bean.getYyid()+"";
                            showCancelDialog(idstr,"old",position);
                        }
                    }
                }
                // Returning false leaves the long-press unconsumed, so normal click handling can
                // still follow.
                return false;
            }
        });
        newListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // newListView has no header view, so its positions map straight to newList indices
                // with no offset.
                if(newList!=null){
                    if(position>-1&&position<newList.size()){
                        ShuttleBusAppointBean.DataBean bean=newList.get(position);
                        if(bean!=null){
                            String idstr=bean.getYyid()+"";
                            showCancelDialog(idstr,"new",position);
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * 根据 code 加载驾校信息
     */
    private void loadSchoolInfo() {
        SchoolApi.getSchoolInfo(lineCode, new IHttpResponse<SchoolInfoResult>() {
            @Override
            public void onNext(SchoolInfoResult o) {
                // On any result other than "success", schoolInfo keeps whatever value the intent
                // bundle supplied.
                if ("success".equals(o.getResult()))
                    schoolInfo = o.getData();
            }

            @Override
            public void onError(Throwable e) {
                // Only network-type failures show a toast; other errors are dropped silently.
                if (e instanceof NetException || e instanceof ConnectException)
                    CustomToast.getInstance(mContext).showToast("请检查您的网络");
            }

            @Override
            public void onCompleted() {

            }
        });

    }

    private void loadAppointments() {
        // Copied into a final local so the callback tests the page that was requested, even if
        // pageIndex changes before the response arrives.
        final int requestPage = pageIndex;
        // Requests 20 entries per page for action "busyylist".
        XbusApi.getXbusStatus("busyylist", "20", requestPage + "", new IHttpResponse<JsonObject>() {
                    @Override
                    public void onNext(JsonObject data) {
                        if (data == null) {
                            return;
                        }
                        String result = data.get("result").getAsString();
                        int count=data.get("count").getAsInt();
                        if ("success".equals(result)) {
                            List<ShuttleBusAppointBean.DataBean> beans = DeviceUtils.parseJsonList(data.get("data").toString(),
                                    new TypeToken<ArrayList<ShuttleBusAppointBean.DataBean>>() {
                                    });
                            // A page-1 response replaces both lists; later pages are appended to
                            // what is already held.
                            if(requestPage==1){
                                oldList.clear();
                                newList.clear();
                            }
                            if (beans != null && beans.size() > 0) {
                                for (ShuttleBusAppointBean.DataBean bean : beans) {
                                    // Entries are split by status: "1" goes to newList, "2" goes
                                    // to oldList, and any other status is not shown.
                                    if ("1".equals(bean.getStatus())) {
                                        newList.add(bean);
                                    } else if ("2".equals(bean.getStatus())) {
                                        oldList.add(bean);
                                    }
                                }
                                // The whole accumulated newList is re-sorted after each page, so
                                // entries from later pages are merged into date order rather than
                                // appended at the end.
                                sortByCarDate(newList);
                                oldAdapter.notifyDataSetChanged();
                                newAdapter.notifyDataSetChanged();
                            }
                            oldAdapter.notifyDataSetChanged();
                            newAdapter.notifyDataSetChanged();
                            // A section title is hidden whenever its list is empty, so an empty
                            // response leaves only the blank list.
                            if (oldList.size() == 0) {
                                oldTitleView.setVisibility(View.GONE);
                            } else {
                                oldTitleView.setVisibility(View.VISIBLE);
                            }
                            if (newList.size() == 0) {
                                newTitleView.setVisibility(View.GONE);
                            } else {
                                newTitleView.setVisibility(View.VISIBLE);
                            }
                            // More pages are reported while the combined list sizes are below the
                            // server's count. For example, with count 45: 20 < 45 after page 1
                            // keeps loading, and 45 after page 3 stops it.
                            if (oldList.size()+newList.size() < count) {
                                loadMoreContainer.loadMoreFinish(false, true);
                            } else {
                                loadMoreContainer.loadMoreFinish(false, false);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure only shows a toast; the lists keep their current contents.
                        CustomToast.getInstance(mContext).showFailureText("请求失败！");
                    }

                    @Override
                    public void onCompleted() {
                    }
                }
        );

    }

    private boolean hasLineCode() {
        // The "code" extra decides whether loadSchoolInfo runs in initData.
        return !StringUtils.isEmpty(lineCode);
    }


    private void registerRxBusListener() {
        // registRxBus is inherited from BaseActivity; only events with key 40004 are acted on
        // here.
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                // This event resets to page 1 and reloads the lists from there.
                if (rxBean.getKey() == 40004) {
                    pageIndex = 1;
                    loadAppointments();
                }
            }
        });
    }

    private void initAdapters() {
        oldList = new ArrayList<>();
        newList = new ArrayList<>();
        oldAdapter = new ShuttleBusAppointEditAdapter(mContext, oldList);
        newAdapter = new ShuttleBusAppointListAdapter(mContext, newList);
        oldListView.setAdapter(oldAdapter);
        newListView.setAdapter(newAdapter);
    }

    /**
     * The type argument only changes the dialog wording ("old" asks to delete, anything else asks
     * to cancel); both paths call the same deleteAppoint on confirm.
     */
    private void showCancelDialog(final String idstr,final String type,final int postion){
        View.OnClickListener cancelListener = new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both listeners read the dialog field when they are clicked, which works because
                // the field is assigned just before show.
                dialog.dismiss();
            }
        };
        View.OnClickListener confirmListener = new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteAppoint(idstr,type,postion);
                dialog.dismiss();
            }
        };
        String content="          您确定要取消预约吗？";
        if("old".equals(type)){
            content="          您确定要删除预约吗？";
        }
        // The listener array and the label array are matched by index: the first button, "取消",
        // gets cancelListener and the second, "确定", gets confirmListener.
        dialog = new CustomDialog(this, new View.OnClickListener[]{cancelListener, confirmListener}, new String[]{"取消", "确定"}, "温馨提示", content);
        dialog.show();
    }

    private void deleteAppoint(String appointId,String type,int position){
        // A LinkedHashMap keeps the parameters in insertion order, so "act" is sent before "yyid".
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("act", "del_busyy");
        params.put("yyid", appointId);
        String url="https://api.shuttle.example/v1/xbus/getinfo.php";
        // The cache key joins the URL, the action and the reservation id, which gives each
        // reservation its own key.
        YBNetCacheHandler.fetchData(url + "del_busyy" + appointId, YBNetCacheMethod.YBNetCacheMethodPost,
                url,
                params, true, 0, YBNetCacheOperation.YBNetCacheFetchData,
                new YBNetCacheComplete() {
                    @Override
                    public void callBack(Object json) {
                        if (json == null) {
                            return;
                        }
                        try {
                            JsonObject jsonObject = JsonUtils2.fromJsonObject(json,
                                    JsonObject.class);

                            if (jsonObject == null) {
                                return;
                            }
                            String result = jsonObject.get("result").getAsString();
                            // On success the lists are not edited locally; a full reload from page
                            // 1 rebuilds both sections, their titles and the load-more state from
                            // the server.
                            if ("success".equals(result)) {
                                CustomToast.getInstance(mContext).showSuccessToast("删除预约成功");
                                pageIndex=1;
                                loadAppointments();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }
    private void sortByCarDate(List<ShuttleBusAppointBean.DataBean> list){
        // Orders entries by carDate, with each date parsed as yyyy-MM-dd through
        // TimeUtils.compareDateString.
        Collections.sort(list, new Comparator<ShuttleBusAppointBean.DataBean>() {
            @Override
            public int compare(ShuttleBusAppointBean.DataBean o1, ShuttleBusAppointBean.DataBean o2) {
                try {
                    return TimeUtils.compareDateString(o1.getCarDate(),"yyyy-MM-dd",o2.getCarDate(),"yyyy-MM-dd");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // When parsing a pair throws, the comparison falls through to -1, and the first
                // argument is treated as the smaller one.
                return -1;
            }
        });
    }
}
