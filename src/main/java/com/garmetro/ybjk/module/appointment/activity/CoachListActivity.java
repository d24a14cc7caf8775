/*
 * Lists coaches for the user to pick, in one of two modes chosen by whether a "date" extra was
 * passed. Without a date, it shows the user's coaches from the local cache, filtered by the
 * subject extra. With a date, it fetches bookable coaches from the server and splits them into
 * coaches with slots left and full coaches for the appointment adapter. initViews reads the extras
 * before initData picks the mode, so onCreate's call order matters. Pull-to-refresh re-runs the
 * current mode's loader, and a 500/500 activity result closes the screen.
 */
package com.garmetro.ybjk.module.appointment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.garmetro.mylibrary.exception.NetException;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.api.SignedApi;
import com.garmetro.ybjk.adapter3.CareCoachAdapter;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.module.appointment.adapter.CoachAdapter;
import com.garmetro.ybjk.module.appointment.bean.CoachInfoBean;
import com.garmetro.ybjk.module.mycoach.bean.CoachBean;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjk.widget.CoachInfoDialog;
import com.garmetro.ybjkxc.R;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 选择教练
 */
public class CoachListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private TextView titleView;
    private ImageView backImage;
    private ListView listView;

    /**
     * Intent extras "km", "date", "times" and "ndate"; an empty or missing date selects the
     * local-cache mode everywhere in this class.
     */
    private String courseSubject;
    private String date;
    private String times;
    private String nextDate;
    private CoachAdapter appointmentAdapter;
    private CareCoachAdapter coachListAdapter;
    /**
     * Backing list of the cached-coach adapter; it is cleared and refilled in place so the adapter
     * keeps the same list instance.
     */
    private List<CoachBean.Coach> coaches;

    /**
     * Coaches with getRestNum() > 0, passed by reference to the appointment adapter and refilled
     * in place on every successful load.
     */
    private List<CoachInfoBean.DataBean.CoachsBean> availableCoaches;
    /**
     * Coaches whose getRestNum() is zero or negative; they are listed after the available ones.
     */
    private List<CoachInfoBean.DataBean.CoachsBean> fullCoaches;
    /**
     * Mirror of the row order used to resolve clicks: available coaches, then one empty bean as a
     * separator row, then full coaches. The separator is added only when there is at least one
     * full coach.
     */
    private List<CoachInfoBean.DataBean.CoachsBean> displayedCoaches;
    private PtrFrameLayout refreshLayout;
    private LinearLayout noNetLayout;

    @Override
    protected void initData() {
        titleView.setText("选择教练");
        coaches = new ArrayList<>();
        availableCoaches = new ArrayList<>();
        fullCoaches = new ArrayList<>();
        displayedCoaches = new ArrayList<>();
        // The mode is decided once here; onItemClick and the refresh handler repeat the same date
        // check so they stay consistent with the adapter chosen.
        if(StringUtils.isEmpty(date)){
            //无日期：显示本地缓存的教练
            coachListAdapter = new CareCoachAdapter(mContext, coaches);
            listView.setAdapter(coachListAdapter);
            // The adapter is attached before loading because loadLocalCoaches ends with
            // notifyDataSetChanged on it.
            loadLocalCoaches();
        }else{
            //有日期：从服务器获取可预约的教练
            backImage.setImageResource(R.drawable.ic_before_back);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // Gives the back icon a 10dp left margin in the dated mode only.
            layoutParams.setMargins(ScreenUtils.dip2px(this, 10), 0, 0, 0);
            backImage.setLayoutParams(layoutParams);
            // The adapter is handed the two list instances that loadCoaches later clears and
            // refills.
            appointmentAdapter = new CoachAdapter(mContext,availableCoaches,fullCoaches,date, times, nextDate, courseSubject);
            listView.setAdapter(appointmentAdapter);
            // true marks the first load, so a network failure shows the no-network layout instead
            // of a toast.
            loadCoaches(true);
        }
    }

    @Override
    protected void initStatusBar() {
        // Only when the reported status bar mode is 3 is the first content child set to fit system
        // windows.
        if(StatusBarUtils.getStatusBarMode(this) == 3){
            ViewGroup contentView = (ViewGroup) getWindow().findViewById(Window.ID_ANDROID_CONTENT);
            View firstChild = contentView.getChildAt(0);
            if (firstChild != null) {
                firstChild.setFitsSystemWindows(true);
            }
        }
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        backImage = (ImageView) findViewById(R.id.iv_left_1);
        listView = (ListView) findViewById(R.id.lv_coachlist);
        refreshLayout = (PtrFrameLayout) findViewById(R.id.ptr_frame_refresh);
        noNetLayout = (LinearLayout) findViewById(R.id.ly_no_net);

        PtrClassicDefaultHeader refreshHeader = new PtrClassicDefaultHeader(mContext);
        // The 40px top and bottom padding makes the pull-down header taller.
        refreshHeader.setPadding(0, 40, 0, 40); //修改头部高度
        refreshLayout.setDurationToCloseHeader(1500);
        refreshLayout.setHeaderView(refreshHeader);
        refreshLayout.addPtrUIHandler(refreshHeader);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh may start only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // The reload runs 1000 ms after the pull starts, and refreshComplete is called
                // right after the loader call returns.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (StringUtils.isEmpty(date)) {
                            loadLocalCoaches();
                        } else {
                            // false means failures are reported as toasts rather than by swapping
                            // in the no-network layout.
                            loadCoaches(false);
                        }
                        refreshLayout.refreshComplete();
                    }
                }, 1000);
            }
        });

        // With no extras at all, date stays null, so the screen falls back to the cached-coach
        // mode.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            courseSubject = bundle.getString("km");
            date = bundle.getString("date");
            times = bundle.getString("times");
            nextDate = bundle.getString("ndate");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request and result codes must be 500 to close this screen.
        if(requestCode == 500 && resultCode == 500){
            animFinish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left_1:
                animFinish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_list);
        initViews();
        initStatusBar();
        setListeners();
        initData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (StringUtils.isEmpty(date)) {
            // In cache mode, list positions map one-to-one onto coaches.
            CoachBean.Coach coach = coaches.get(position);
            if(null != coach){
                // 0:待确认
                if ("0".equals(coach.getRelStatus())) {
                    CustomToast.getInstance(mContext).showToast("请等待教练确认");
                } else {
                    Intent intent = new Intent(mContext, PracticeTimeListActivity.class);
                    intent.putExtra("brf_activity","CoachListActivity");
                    intent.putExtra("coach_sqh", coach.getSQH());
                    intent.putExtra("km", courseSubject);
                    startAnimActivity(intent);
                }
            }
        }else{
            // The row at index availableCoaches.size() is the separator; it is ignored here. The
            // check also returns when there are no full coaches and such a row would be past the
            // end of displayedCoaches.
            if(position == availableCoaches.size()){
                return;
            }
            CoachInfoBean.DataBean.CoachsBean coachsBean = displayedCoaches.get(position);
            CoachInfoDialog coachInfoDialog = new CoachInfoDialog(CoachListActivity.this, coachsBean);
            coachInfoDialog.show();
        }
    }

    @Override
    protected void setListeners() {
        backImage.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    /**
     * 从服务器获取指定日期可预约的教练
     */
    private void loadCoaches(final boolean isAnim){
        // Posts a "getdata" request with the user's id, subject, date and time slot; the results
        // are delivered to the callbacks below.
        SignedApi.signedPost5("getdata", UserInfoHelper.getSqh(), courseSubject,date,times,new IHttpResponse<JsonObject>(){
            @Override
            public void onNext(JsonObject jsonObject) {
                if (jsonObject == null){
                    return;
                }
                String result = jsonObject.get("result").getAsString();
                String resume = jsonObject.get("resume").getAsString();
                String ecode = jsonObject.get("ecode").getAsString();
                // Only a "success" result is processed; any other result leaves the current list
                // as it is.
                if ("success".equals(result)) {
                    String data = jsonObject.get("data").toString();
                    CoachInfoBean.DataBean infoBean = DeviceUtils.parseJson(data, CoachInfoBean.DataBean.class);
                    if (null != infoBean) {
                        List<CoachInfoBean.DataBean.CoachsBean> list = infoBean.getCoachs();
                        // An empty or missing coach list changes nothing, so the previous rows and
                        // the no-network layout state remain.
                        if (list != null && list.size() > 0) {
                            noNetLayout.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            availableCoaches.clear();
                            fullCoaches.clear();
                            displayedCoaches.clear();
                            for (CoachInfoBean.DataBean.CoachsBean coachsBean : list) {
                                // A coach with, for example, restNum 0 goes to fullCoaches, and
                                // one with restNum 2 goes to availableCoaches.
                                if (coachsBean.getRestNum() <= 0) {
                                    fullCoaches.add(coachsBean);
                                } else {
                                    availableCoaches.add(coachsBean);
                                }
                            }

                            // Reads the same cached coach list used in cache mode, keyed by the
                            // current user, and collects the coaches' SQH values.
                            CoachBean coachBean = CacheUtils.getCachedObject("mycoachlist_all_"
                                    + UserInfoHelper.getSqh(), null,CoachBean.class);
                            final List<String> hasAddedCoachList = new ArrayList<>();
                            if (null != coachBean && null != coachBean.getData()  && coachBean.getData().size() > 0){
                                for (CoachBean.Coach coach : coachBean.getData()){
                                    hasAddedCoachList.add(coach.getSQH());
                                }
                            }
                            //已关注的教练排在前面
                            Collections.sort(availableCoaches, new Comparator<CoachInfoBean.DataBean.CoachsBean>() {
                                @Override
                                public int compare(CoachInfoBean.DataBean.CoachsBean o1, CoachInfoBean.DataBean.CoachsBean o2) {
                                    if (o1 == null || o2 == null){
                                        return 0;
                                    }
                                    // Concatenating with "" turns the SQH into a String so it can
                                    // be compared with the cached String values.
                                    if (hasAddedCoachList.contains(""+o1.getSQH()) && !hasAddedCoachList.contains(""+o2.getSQH())) {
                                        return -1;
                                    }else if (!hasAddedCoachList.contains(""+o1.getSQH()) && hasAddedCoachList.contains(""+o2.getSQH())) {
                                        return 1;
                                    }
                                    return 0;
                                }
                            });

                            // The same followed-first ordering is applied to the full coaches.
                            Collections.sort(fullCoaches, new Comparator<CoachInfoBean.DataBean.CoachsBean>() {
                                @Override
                                public int compare(CoachInfoBean.DataBean.CoachsBean o1, CoachInfoBean.DataBean.CoachsBean o2) {
                                    if (o1 == null || o2 == null){
                                        return 0;
                                    }
                                    if (hasAddedCoachList.contains(""+o1.getSQH()) && !hasAddedCoachList.contains(""+o2.getSQH())) {
                                        return -1;
                                    }else if (!hasAddedCoachList.contains(""+o1.getSQH()) && hasAddedCoachList.contains(""+o2.getSQH())) {
                                        return 1;
                                    }
                                    return 0;
                                }
                            });
                            displayedCoaches.addAll(availableCoaches); //先加有剩余课时的
                            if(fullCoaches.size() != 0){
                                // The empty bean occupies the separator row that onItemClick
                                // skips.
                                displayedCoaches.add(new CoachInfoBean.DataBean.CoachsBean());
                                displayedCoaches.addAll(fullCoaches);
                            }
                            // Notifies the appointment adapter with the freshly refilled lists.
                            appointmentAdapter.refreshCoachs(availableCoaches,fullCoaches);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // On the first load, network failures swap the list for the no-network layout, and
                // other errors are silent. On a refresh, every error shows a toast.
                if(isAnim){
                    if(e instanceof NetException || e instanceof ConnectException){
                        noNetLayout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                }else{
                    if(e instanceof NetException || e instanceof ConnectException){
                        CustomToast.getInstance(mContext).showFailureText("请检查您的网络");
                    }else{
                        CustomToast.getInstance(mContext).showFailureText("获取失败，请稍后再试");
                    }
                }
                // onCompleted is empty, so this call has no effect on the screen.
                onCompleted();
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * 从本地缓存加载我的教练，按科目过滤
     */
    private void loadLocalCoaches(){
        CoachBean coachList =  CacheUtils.getCachedObject("mycoachlist_all_"
                + UserInfoHelper.getSqh(), null,CoachBean.class);
        // The list is cleared first, so a missing or empty cache yields an empty list.
        coaches.clear();
        if (null != coachList){
            List<CoachBean.Coach> datas = coachList.getData();
            if(null != datas && datas.size() > 0){
                // With no subject, every cached coach is shown. Otherwise, matching is by
                // substring, so a km value that contains "20" anywhere matches subject "20".
                if(StringUtils.isEmpty(courseSubject)){
                    coaches.addAll(datas);
                }else {
                    for (CoachBean.Coach coach : datas){
                        String km = coach.getPerCoachKm();
                        if(!StringUtils.isEmpty(km) && km.contains(courseSubject)){
                            coaches.add(coach);
                        }
                    }
                }

            }
        }
        // This refreshes the cache-mode adapter, which must already be attached.
        coachListAdapter.notifyDataSetChanged();
    }
}
