/*
 * Shows the signed-in user's coaches, optionally narrowed to one subject passed in the "km" intent
 * extra. onCreate finds the views, sets listeners, then initData sets the title, builds the
 * adapter, subscribes to the bus and fires the first request. A successful response is not drawn
 * directly: it is written to a per-user cache entry and bus key 40006 is posted, and the listener
 * registered here answers by reading that cache back, filtering it by subject and refilling the
 * list the adapter shares. Pull-to-refresh repeats the request, and tapping a coach opens one of
 * two detail screens.
 */
package com.garmetro.ybjk.module.mycoach.activity;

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
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.api.CoachApi;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.module.mycoach.bean.CoachBean;
import com.garmetro.ybjk.adapter3.CareCoachAdapter;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjkxc.R;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import rx.functions.Action1;

public class MyCoachActivity extends BaseActivity {
    private CareCoachAdapter coachAdapter;
    private List<CoachBean.Coach> coaches;
    private ListView coachListView;
    private PtrFrameLayout refreshLayout;
    private LinearLayout noDataLayout;
    private TextView addCoachTv;
    /**
     * Raw "km" extra, kept both for the title and as the substring filter in refreshCoachList;
     * null or empty means every cached coach is shown.
     */
    private String subject;

    @Override
    protected void initData() {
        String km = getIntent().getStringExtra("km");
        this.subject = km;
        if (!StringUtils.isEmpty(km)) {
            char subjectIndex;
            // Hash codes only narrow the choice to "10", "20", "30" or "40", and equals confirms
            // it. Any other value, including a string that merely shares one of these hashes, ends
            // as 65535. Example: "30" hashes to 1629, passes equals and gives index 2.
            switch (km.hashCode()) {
                case 1567:
                    if (km.equals("10")) {
                        subjectIndex = 0;
                        break;
                    }
                    subjectIndex = 65535;
                    break;
                case 1598:
                    if (km.equals("20")) {
                        subjectIndex = 1;
                        break;
                    }
                    subjectIndex = 65535;
                    break;
                case 1629:
                    if (km.equals("30")) {
                        subjectIndex = 2;
                        break;
                    }
                    subjectIndex = 65535;
                    break;
                case 1660:
                    if (km.equals("40")) {
                        subjectIndex = 3;
                        break;
                    }
                    subjectIndex = 65535;
                    break;
                default:
                    subjectIndex = 65535;
                    break;
            }
            if (subjectIndex == 0) {
                mTitleTv.setText("我的科一教练");
            } else if (subjectIndex == 1) {
                mTitleTv.setText("我的科二教练");
            } else if (subjectIndex == 2) {
                mTitleTv.setText("我的科三教练");
            } else if (subjectIndex != 3) {
                mTitleTv.setText("我的教练");
            } else {
                mTitleTv.setText("我的科四教练");
            }
        } else {
            mTitleTv.setText("我的教练");
        }
        // The adapter and its list must exist before the bus listener or the request can lead to
        // refreshCoachList, which writes into both.
        initAdapter();
        registerBusListener();
        requestCoachList();
    }

    @Override
    protected void initStatusBar() {
        // Only for status-bar type 3 does the content root get fitsSystemWindows, so its content
        // is padded clear of the system bars.
        if (StatusBarUtils.getStatusBarType(this) == 3) {
            View childAt = ((ViewGroup) getWindow().findViewById(android.R.id.content)).getChildAt(0);
            if (childAt != null) {
                childAt.setFitsSystemWindows(true);
            }
        }
    }

    @Override
    protected void initViews() {
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mLeftIv = (ImageView) findViewById(R.id.iv_left_1);
        addCoachTv = (TextView) findViewById(R.id.tv_add_coach);
        coachListView = (ListView) findViewById(R.id.lv_coach);
        noDataLayout = (LinearLayout) findViewById(R.id.ly_no_data);
        refreshLayout = (PtrFrameLayout) findViewById(R.id.ptr_frame_school);
        LoadMoreListViewContainer loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.container_load_more);
        // The header gets 40 px of padding above and below, and after a refresh it takes 1500 ms
        // to close.
        final PtrClassicDefaultHeader ptrClassicDefaultHeader = new PtrClassicDefaultHeader(mContext);
        ptrClassicDefaultHeader.setPadding(0, 40, 0, 40);
        refreshLayout.setDurationToCloseHeader(1500);
        refreshLayout.setHeaderView(ptrClassicDefaultHeader);
        refreshLayout.addPtrUIHandler(ptrClassicDefaultHeader);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                // Pull-down is judged on the coach list rather than the content view passed in, so
                // a refresh only starts when that list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, MyCoachActivity.this.coachListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // The header is closed after a fixed 1000 ms, whether or not the request has
                // returned by then.
                MyCoachActivity.this.requestCoachList();
                MyCoachActivity.this.refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MyCoachActivity.this.refreshLayout.refreshComplete();
                    }
                }, 1000);
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Clicks from any other view are ignored; both add controls open AttentionCoachActivity
        // and the left icon closes this screen.
        if (id != R.id.btn_add_coach && id != R.id.iv_left_1 && id != R.id.tv_add_coach) {
            return;
        }
        if (id != R.id.iv_left_1) {
            startAnimActivity(new Intent(this.mContext, AttentionCoachActivity.class));
        } else {
            animFinish();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // initViews has to run first, because the listener setup and initData dereference the
        // views it looks up.
        setContentView(R.layout.activity_my_coach);
        initViews();
        initStatusBar();
        setListeners();
        initData();
    }

    @Override
    protected void setListeners() {
        this.mLeftIv.setOnClickListener(this);
        this.addCoachTv.setOnClickListener(this);
        findViewById(R.id.btn_add_coach).setOnClickListener(this);
        this.coachListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent;
                // A relStatus of "1" opens MyCoachDetailActivity; any other value, null included,
                // opens CoachDetailActivity. Either way the coach travels as the "coach" extra.
                CoachBean.Coach coach = (CoachBean.Coach) MyCoachActivity.this.coachAdapter.getItem(position);
                if ("1".equals(coach.getRelStatus())) {
                    intent = new Intent(MyCoachActivity.this.mContext, MyCoachDetailActivity.class);
                    intent.putExtra("coach", coach);
                } else {
                    intent = new Intent(MyCoachActivity.this.mContext, CoachDetailActivity.class);
                    intent.putExtra("coach", coach);
                }
                MyCoachActivity.this.startAnimActivity(intent);
            }
        });
    }

    private void requestCoachList() {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("act", "list");
        // Both onNext and onError dismiss the loading view; onCompleted does nothing.
        showLoading("");
        CoachApi.getMyCoachList(linkedHashMap, new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                MyCoachActivity.this.dismissLoading();
                if (jsonObject != null) {
                    String result = jsonObject.get("result").getAsString();
                    // A result other than "success" leaves the cache and the shown list unchanged.
                    if ("success".equals(result)) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("mycoachlist_all_");
                        sb.append(UserInfoHelper.getSqh());
                        // The whole unfiltered response is stored under a key built from the user
                        // value, so every subject screen shares one cache entry and filtering
                        // happens on read.
                        CacheUtils.saveCache(sb.toString(), jsonObject.toString());
                        // 40006: the cached coach list was updated
                        RxBus.getDefault().post(RxBean.instance(40006));
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                MyCoachActivity.this.dismissLoading();
            }
        });
    }

    private void refreshCoachList() {
        // Reads back the entry written after a successful request, parsed as CoachBean; with no
        // entry the list is emptied.
        CoachBean coachBean = CacheUtils.getCache("mycoachlist_all_" + UserInfoHelper.getSqh(), null, CoachBean.class);
        if (coachBean != null) {
            List<CoachBean.Coach> data = coachBean.getData();
            ArrayList matched = new ArrayList();
            if (data != null && data.size() > 0) {
                if (StringUtils.isEmpty(this.subject)) {
                    matched.addAll(data);
                } else {
                    for (CoachBean.Coach coach : data) {
                        String perCoachKm = coach.getPerCoachKm();
                        // The match is a substring test: a perCoachKm of "10,30" matches subject
                        // "10" or "30" but not "20". Coaches with an empty perCoachKm are left
                        // out.
                        if (!StringUtils.isEmpty(perCoachKm) && perCoachKm.contains(this.subject)) {
                            matched.add(coach);
                        }
                    }
                }
            }
            if (matched.size() > 0) {
                // Clearing and refilling keeps the same list instance that the adapter was built
                // on, so notifyDataSetChanged is enough to redraw.
                this.coaches.clear();
                this.coaches.addAll(matched);
                this.coachAdapter.notifyDataSetChanged();
            } else {
                this.coaches.clear();
                this.coachAdapter.notifyDataSetChanged();
                // The no-data layout becomes the list's empty view when nothing matched or nothing
                // was cached.
                this.coachListView.setEmptyView(this.noDataLayout);
            }
        } else {
            this.coaches.clear();
            this.coachAdapter.notifyDataSetChanged();
            this.coachListView.setEmptyView(this.noDataLayout);
        }
        // The refresh layout is disabled while the list is empty and enabled again once it holds a
        // coach.
        if (this.coaches.size() == 0) {
            this.refreshLayout.setEnabled(false);
        } else {
            this.refreshLayout.setEnabled(true);
        }
    }

    private void registerBusListener() {
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                // Events with any other key are ignored.
                if (rxBean.getKey() == 40006) {
                    MyCoachActivity.this.refreshCoachList();
                }
            }
        });
    }

    private void initAdapter() {
        // This list is handed to the adapter and later changed in place, never replaced.
        this.coaches = new ArrayList();
        this.coachAdapter = new CareCoachAdapter(this.mContext, this.coaches);
        this.coachListView.setAdapter(this.coachAdapter);
    }
}
