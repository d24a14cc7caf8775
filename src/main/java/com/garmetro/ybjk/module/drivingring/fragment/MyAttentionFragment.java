/*
 * Lists the users the signed-in user follows, page by page, with pull-to-refresh and automatic
 * load-more, fetching each page through FansApi.fetchFans. onCreateView runs initViews,
 * setListeners and initData in that order, because initData sets the adapter on a list view found
 * in initViews. A single page field is raised by load-more, reset to 1 by pull-to-refresh and by
 * RxBus key 30011, and lowered again when a request fails. Replies are added to fansList, which
 * the adapter displays; the empty or no-net layout replaces the list when no rows remain or the
 * first load fails. Tapping a row opens OtherDrivingRingActivity for that row's user.
 */
package com.garmetro.ybjk.module.drivingring.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.garmetro.mylibrary.exception.NetException;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.api.FansApi;
import com.garmetro.ybjk.base.BaseFragment;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.community.adapter.FansAdapter;
import com.garmetro.ybjk.module.drivingring.activity.OtherDrivingRingActivity;
import com.garmetro.ybjk.module.drivingring.bean.FansInfoBean;
import com.garmetro.ybjk.utils.DeviceUtils;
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
import java.util.List;

import rx.functions.Action1;

public class MyAttentionFragment extends BaseFragment {

    private PtrFrameLayout ptrFrame;
    private LoadMoreListViewContainer loadMoreContainer;
    private ListView listView;
    private LinearLayout noNetLayout;
    private TextView emptyText;
    private ImageView emptyImage;
    private FansAdapter adapter;
    private List<FansInfoBean> fansList;
    /**
     * Last page requested. Each loadData call keeps its own copy, so its callbacks can tell
     * whether this field has moved on.
     */
    private int page = 1;

    @Override protected void initData() {
        fansList = new ArrayList<>();
        // The adapter gets the same list instance that loadData clears and fills, and loadData
        // passes it back through setFans after each reply.
        adapter = new FansAdapter(mContext, fansList,20);
        listView.setAdapter(adapter);
        page = 1;
        // Only this first load passes isRefresh true, so only its failure swaps the list for the
        // error layout; every later failure shows a toast instead.
        loadData(true,page);
        registRxBus(new Action1<RxBean>() {
            @Override public void call(RxBean rxBean) {
                RLog.d("Rx key = " + rxBean.getKey() + " value = " + rxBean.getValue());
                // Key 30011 reloads page 1 with isRefresh false, so a failed reload here keeps the
                // current rows and only shows a toast.
                if (rxBean.getKey() == 30011) {
                    page = 1;
                    loadData(false,page);
                }
            }
        });
    }

    @Override protected void initViews() {
        ptrFrame = (PtrFrameLayout) findViewById(R.id.my_fans_ptr_frame);
        noNetLayout = (LinearLayout) findViewById(R.id.ly_no_net);
        emptyText = (TextView) findViewById(R.id.tv_no_waln_no_data);
        emptyImage = (ImageView) findViewById(R.id.iv_no_waln_no_data);
        listView = (ListView) findViewById(R.id.my_fans_lv);
        final PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(mContext);
        header.setPadding(0, 40, 0, 40);
        // The header is given 1500 ms to close after refreshComplete.
        ptrFrame.setDurationToCloseHeader(1500);
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                // Pull-down starts only when listView cannot scroll further up, that is, when it
                // is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, listView,
                        view1);
            }

            @Override public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                page = 1;
                loadData(false,page);
                // The header closes after a fixed 1000 ms, not when the reply arrives, so it may
                // close before the new rows show.
                ptrFrame.postDelayed(new Runnable() {
                    @Override public void run() {
                        ptrFrame.refreshComplete();
                    }
                }, 1000);
            }
        });
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_container);
        SearchSchoolLoadMoreFooterView view = new SearchSchoolLoadMoreFooterView(mContext);
        loadMoreContainer.setLoadMoreView(view);
        loadMoreContainer.setLoadMoreUIHandler(view);
        loadMoreContainer.setAutoLoadMore(true);
        // Marks the list as non-empty with more to load before any reply, so reaching the end of
        // the first page asks for page 2.
        loadMoreContainer.loadMoreFinish(false, true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // page is raised before the request; a failure lowers it again, so a failed page 3
                // leaves the field at 2 and the next load-more asks for page 3 once more.
                page++;
                loadData(false,page);
            }
        });
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mInflater = inflater;
        mContentView = mInflater.inflate(R.layout.fragment_my_fans_attention, container, false);
        // initViews must come first: initData uses listView, and the callbacks of its first load
        // touch the views found there.
        initViews();
        setListeners();
        initData();
        return mContentView;
    }

    @Override public void onClick(View v) {

    }

    @Override protected void setListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                if (position < 0 || position >= fansList.size()) return;
                FansInfoBean infoBean = fansList.get(position);
                if (infoBean != null) {
                    if (infoBean.getUser() == null) return;
                    // An sqh of 0 is filled from the row's aSQH. Because the user object is the
                    // one held in fansList, the filled value stays for later taps.
                    if (infoBean.getUser().getSqh() == 0) {
                        infoBean.getUser().setSqh(StringUtils.toInt(infoBean.getASQH()));
                    }
                    Intent intent = new Intent(mContext, OtherDrivingRingActivity.class);
                    intent.putExtra("user_info", infoBean.getUser());
                    startAnimActivity(intent);
                }
            }
        });
    }

    /**
     * Requests one page for the signed-in user, with the current timestamp, and applies the reply
     * to fansList, the adapter and the views. The page parameter shadows the field;
     * MyAttentionFragment.this.page is the field.
     */
    private void loadData(final boolean isRefresh, final int page) {
        FansApi.fetchFans(UserInfoHelper.getSqh(), Integer.toString(page)
                , getTimestamp(), new IHttpResponse<JsonObject>() {
                    @Override
                    public void onError(Throwable e) {
                        // isRefresh true, only from initData, shows the error layout with a
                        // message chosen by exception type; other callers get a toast.
                        if (isRefresh){
                            noNetLayout.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                            if (e instanceof NetException || e instanceof ConnectException){
                                emptyText.setText("网络貌似出了点问题~");
                                emptyImage.setImageResource(R.drawable.ic_default_fans_attention);
                            }else {
                                emptyText.setText("您还没有关注任何人\n多去交交朋友吧");
                                emptyImage.setImageResource(R.drawable.ic_default_fans_attention);
                            }
                        }else {
                            if (e instanceof NetException || e instanceof ConnectException){
                                CustomToast.getInstance(mContext).showToast("网络貌似出了点问题~");
                            }else {
                                CustomToast.getInstance(mContext).showToast("获取失败，请稍后再试~");
                            }
                        }
                        // The field is lowered only if it still equals the failed page. For
                        // example, if page 3 fails after a refresh has reset the field to 1, the
                        // field stays 1. Page 1 is never lowered.
                        if (page > 1 && MyAttentionFragment.this.page == page) {
                            MyAttentionFragment.this.page = page - 1;
                        }
                        // Reports an empty result while leaving more pages available, so load-more
                        // can be tried again.
                        loadMoreContainer.loadMoreFinish(true, true);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        if (jsonObject == null) return;
                        String result = jsonObject.get("result").getAsString();
                        jsonObject.get("resume").getAsString();
                        int code = jsonObject.get("code").getAsInt();
                        // Only a result of "success" is read as data; code is consulted only when
                        // result is anything else.
                        if ("success".equals(result)) {
                            String data = jsonObject.get("data").toString();
                            // The data member is turned back into JSON text and parsed into
                            // FansInfoBean rows.
                            List<FansInfoBean> datas = DeviceUtils.parseJsonList
                                    (data, new TypeToken<ArrayList<FansInfoBean>>() {});
                            // A page 1 reply replaces all earlier rows; a later page appends to
                            // them.
                            if (page == 1) fansList.clear();
                            if (datas != null && datas.size() > 0) {
                                noNetLayout.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                                fansList.addAll(datas);
                                adapter.setFans(fansList);
                                // A non-empty page keeps load-more open. An empty page reports
                                // that no more pages exist, for example an empty page 4 after
                                // three full ones.
                                loadMoreContainer.loadMoreFinish(false, true);
                            } else {
                                adapter.setFans(fansList);
                                loadMoreContainer.loadMoreFinish(false, false);
                            }
                            // Runs after either branch, so an empty page 1 overrides the no-more
                            // state with the empty layout and its message.
                            if (fansList.size()==0){
                                loadMoreContainer.loadMoreFinish(true, true);
                                noNetLayout.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                                emptyText.setText("您还没有关注任何人\n多去交交朋友吧");
                                emptyImage.setImageResource(R.drawable.ic_default_fans_attention);
                            }
                        } else {
                            // Code 407 ends the list like an empty success page; a page 1 answer
                            // clears the old rows.
                            if (code == 407){
                                if (page == 1) fansList.clear();
                                adapter.setFans(fansList);
                                // As with an empty success page, 407 reports no more pages to the
                                // load-more footer.
                                loadMoreContainer.loadMoreFinish(false, false);
                                if (fansList.size()==0){
                                    loadMoreContainer.loadMoreFinish(true, true);
                                    noNetLayout.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.GONE);
                                    emptyText.setText("您还没有关注任何人\n多去交交朋友吧");
                                    emptyImage.setImageResource(R.drawable.ic_default_fans_attention);
                                }
                            }else {
                                // Other codes change neither rows nor visibility and show a
                                // toast.
                                if (page > 1 && MyAttentionFragment.this.page == page) {
                                    MyAttentionFragment.this.page = page - 1;
                                }
                                // A failure of this kind only shows a toast and marks load-more as
                                // retryable.
                                CustomToast.getInstance(mContext).showToast("获取失败，请稍后再试~");
                                loadMoreContainer.loadMoreFinish(true, true);
                            }
                        }
                    }
                });
    }

    /**
     * Each request gets a fresh value from the current Date, converted by
     * TimeUtils.dateObjectToTimestamp and sent as a decimal string.
     */
    private String getTimestamp(){
        return Long.toString(TimeUtils.dateObjectToTimestamp(new Date()));
    }
}
