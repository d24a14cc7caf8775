/*
 * Shows another user's followers in a list that supports pull-to-refresh and load-more, fetched
 * page by page from FansApi. The title and empty-state texts use a pronoun chosen from that user's
 * sex. The target user comes from the "user_info" extra. Without it nothing loads and the title
 * reads "TA的粉丝". initData reads comma-separated id lists, stored locally, of follows the current
 * user has added and cancelled. These let the first page show the current user as a fan, or drop
 * them, even when the server data differs. Pull-down resets page to 1 and scrolling to the end
 * increments it. The loadFans callback merges the results, rolls page back on failure, and
 * switches between the list and the empty or no-network layout. Tapping a fan opens either the
 * current user's own page or that fan's page.
 */
package com.garmetro.ybjk.module.drivingring.activity;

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
import com.google.gson.reflect.TypeToken;
import com.garmetro.mylibrary.exception.NetException;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.api.FansApi;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.module.community.bean.CommunityBean;
import com.garmetro.ybjk.module.drivingring.bean.FansInfoBean;
import com.garmetro.ybjk.community.adapter.FansAdapter;
import com.garmetro.ybjk.utils.DeviceUtils;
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

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 他的粉丝
 */
public class OtherFansActivity extends BaseActivity {
    private PtrFrameLayout ptrFrame;
    private LinearLayout noNetLayout;
    private TextView emptyText;
    private ImageView emptyImage;

    private ListView listView;

    private List<FansInfoBean> fansList;
    private FansAdapter adapter;
    private LoadMoreListViewContainer loadMoreContainer;
    /**
     * 1-based page index. It is incremented before a load-more request and decremented again when
     * that request fails.
     */
    private int page = 1;

    private CommunityBean.DataBean.UserBean userInfo;
    private String sex;
    private String pronoun;
    private TextView titleText;
    private ImageView backButton;

    /**
     * At most one of these flags is set. The added list is checked first, so an id in both lists
     * counts as followed.
     */
    private boolean isFollowed;
    private boolean isUnfollowed;
    /**
     * Raw stored strings. A match searches for ",<sqh>,", so it only works for ids enclosed by
     * commas.
     */
    private String followAddIds;
    private String followCancelIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_fans);
        initViews();
        initStatusBar();
        setListeners();
        initData();
    }

    @Override
    protected void initViews() {
        ptrFrame = (PtrFrameLayout) findViewById(R.id.my_fans_ptr_frame);
        noNetLayout = (LinearLayout) findViewById(R.id.ly_no_net);
        emptyText = (TextView) findViewById(R.id.tv_no_waln_no_data);
        emptyImage = (ImageView) findViewById(R.id.iv_no_waln_no_data);
        listView = (ListView) findViewById(R.id.other_fans_lv);
        titleText = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageView) findViewById(R.id.iv_left_1);

        //初始化下拉刷新
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(mContext);
        header.setPadding(0, 40, 0, 40);
        ptrFrame.setDurationToCloseHeader(1500);
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Restarting at page 1 makes the callback clear the list. The header closes after
                // a fixed second, whatever the request's outcome.
                page = 1;
                if (userInfo != null) {
                    // isRefresh is false here, so a failed refresh shows a toast and keeps the
                    // current list visible.
                    loadFans(false);
                }
                ptrFrame.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        ptrFrame.refreshComplete();
                    }
                }, 1000);
            }
        });

        //初始化上拉加载更多
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_container);
        final SearchSchoolLoadMoreFooterView footerView = new SearchSchoolLoadMoreFooterView(mContext);
        loadMoreContainer.setLoadMoreView(footerView);
        loadMoreContainer.setLoadMoreUIHandler(footerView);
        loadMoreContainer.setAutoLoadMore(true);
        // Starts as not empty with more to load, so the first scroll to the bottom can trigger a
        // load.
        loadMoreContainer.loadMoreFinish(false, true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Without a target user, page is left unchanged and no request is sent.
                if (userInfo == null) {
                    return;
                }
                page++;
                loadFans(false);
            }
        });

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            userInfo = (CommunityBean.DataBean.UserBean) bundle.getSerializable("user_info");
        }
    }

    @Override
    protected void setListeners() {
        backButton.setOnClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click position is used directly as an index into fansList.
                FansInfoBean bean = fansList.get(i);
                if (bean != null) {
                    if (null == bean.getUser()) {
                        return;
                    }
                    // Fans whose user sqh is 0 take it from BSQH. For example, BSQH "57" gives 57,
                    // so the self check and the next screen get a real id.
                    if (bean.getUser().getSqh() == 0) {
                        bean.getUser().setSqh(StringUtils.toInt(bean.getBSQH()));
                    }
                    // The ids are compared as strings. A match means the tapped fan is the
                    // signed-in user, so their own page opens instead of the other-user page.
                    if (UserInfoHelper.getSqh().equals(Integer.toString(bean.getUser().getSqh()))) {
                        //点击的是自己
                        Intent intent = new Intent(mContext, MyDrivingRingActivity.class);
                        startAnimActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, OtherDrivingRingActivity.class);
                        intent.putExtra("user_info", bean.getUser());
                        startAnimActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        fansList = new ArrayList<>();
        adapter = new FansAdapter(mContext, fansList, 30);
        listView.setAdapter(adapter);

        pronoun = "TA";

        if (userInfo != null) {
            isFollowed = false;
            isUnfollowed= false;

            // The keys are scoped to the signed-in user's sqh, so another account's local follow
            // changes never apply here.
            followAddIds = ExamDatabase.getInstance().getKvValue("follow_add_" + UserInfoHelper.getSqh(), (Date) null);
            followAddIds = StringUtils.removeRepeatStr(followAddIds, ",");

            followCancelIds = ExamDatabase.getInstance().getKvValue("follow_cancel_" + UserInfoHelper.getSqh(), (Date) null);
            followCancelIds = StringUtils.removeRepeatStr(followCancelIds, ",");

            // For sqh 57 the search string is ",57,". It matches ",12,57," but not ",157,".
            String followId = "," + userInfo.getSqh() + ",";
            if (!StringUtils.isEmpty(followAddIds) && followAddIds.contains(followId)) {
                isFollowed = true;
            } else if (!StringUtils.isEmpty(followCancelIds) && followCancelIds.contains(followId)) {
                isUnfollowed = true;
            }

            // The pronoun stays "TA" for an empty sex or any value other than the two handled.
            sex = userInfo.getSex();
            if (StringUtils.isEmpty(sex)) {
                pronoun = "TA";
            } else if ("男".equals(sex)) {
                pronoun = "他";
            } else if ("女".equals(sex)) {
                pronoun = "她";
            }

            page = 1;
            // isRefresh true marks the first load, so a failure replaces the list with the
            // full-screen message.
            loadFans(true);
        }
        titleText.setText(pronoun + "的粉丝");
    }

    @Override
    protected void initStatusBar() {
        int deviceType = StatusBarUtils.getDeviceType(this);
        if (deviceType == 3){
            ViewGroup rootView = (ViewGroup) getWindow().findViewById(Window.ID_ANDROID_CONTENT);
            View bodyLayout = rootView.getChildAt(0);
            if (bodyLayout != null) {
                bodyLayout.setFitsSystemWindows(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_1:
                animFinish();
                break;
        }
    }

    /**
     * 获取粉丝列表
     */
    private void loadFans(final boolean isRefresh) {
        // Requests the target user's fans for the current page, sending the current time as a
        // timestamp string.
        FansApi.fetchMyFans(Integer.toString(userInfo.getSqh()), Integer.toString(page), getTimestamp(), new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(JsonObject data) {
                if (null == data) {
                    return;
                }
                String resultStr = data.get("result").getAsString();
                String resume = data.get("resume").getAsString();
                int code = data.get("code").getAsInt();

                // myBean stands for the signed-in user as a fan, built from local profile data. It
                // is used when the local follow state must add them to the list.
                FansInfoBean myBean = new FansInfoBean();
                myBean.setBSQH(UserInfoHelper.getSqh());
                CommunityBean.DataBean.UserBean mBean = new CommunityBean.DataBean.UserBean();
                mBean.setSqh(StringUtils.toInt(UserInfoHelper.getSqh()));
                mBean.setPhoto(UserInfoHelper.getPhotoOrEmpty());
                mBean.setNick(UserInfoHelper.getNickNameOrEmpty());
                myBean.setUser(mBean);

                if ("success".equals(resultStr)) {
                    List<FansInfoBean> infoBeanList = DeviceUtils.parseJsonList(data.get("data").toString(), new TypeToken<ArrayList<FansInfoBean>>() {
                    });

                    // Finds the first entry on this page whose BSQH equals the signed-in user's
                    // sqh, and records its index for a possible removal.
                    boolean exists = false;
                    int position = 0;

                    if (null != infoBeanList && infoBeanList.size() > 0) {
                        for (int i = 0; i < infoBeanList.size(); i++) {
                            FansInfoBean item = infoBeanList.get(i);

                            if (item != null && UserInfoHelper.getSqh().equals(item.getBSQH())) {
                                exists = true;
                                position = i;
                                break;
                            }
                        }
                    }

                    // Page 1 replaces the whole list. After a local follow the user is put at the
                    // top if the server omitted them. If the server returned nothing, the list
                    // becomes just that one entry.
                    if (page == 1) {
                        fansList.clear();
                        if (null != infoBeanList && infoBeanList.size() > 0) {
                            if (isFollowed && !exists) {
                                infoBeanList.add(0, myBean);
                            }
                        } else {
                            if (isFollowed) {
                                infoBeanList = new ArrayList<>();
                                infoBeanList.add(myBean);
                            }
                        }
                    }

                    // After a local unfollow, the server's entry for the signed-in user is removed
                    // from this page before it is shown.
                    if (isUnfollowed && exists) {
                        infoBeanList.remove(position);
                    }

                    // A non-empty page is appended and load-more stays enabled. An empty page
                    // marks the list as having no more items.
                    if (null != infoBeanList && infoBeanList.size() > 0) {
                        noNetLayout.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);

                        fansList.addAll(infoBeanList);
                        adapter.setFans(fansList);
                        loadMoreContainer.loadMoreFinish(false, true);
                    } else {
                        adapter.setFans(fansList);
                        loadMoreContainer.loadMoreFinish(false, false);
                    }

                    // Once nothing at all is listed, load-more stops and the empty-state layout
                    // shows the no-fans text.
                    if (fansList.size() == 0) {
                        loadMoreContainer.loadMoreFinish(true, true);
                        noNetLayout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        emptyText.setText(pronoun + "还没有粉丝~");
                        emptyImage.setImageResource(R.drawable.ic_default_fans_attention);
                    }
                } else if (code == 408) {
                    if (isRefresh && isFollowed && fansList.size() == 0) {
                        fansList.add(myBean);
                    }

                    adapter.setFans(fansList);
                    loadMoreContainer.loadMoreFinish(false, false);

                    if (fansList.size() == 0) {
                        loadMoreContainer.loadMoreFinish(true, true);
                        noNetLayout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        emptyText.setText(pronoun + "还没有粉丝~");
                        emptyImage.setImageResource(R.drawable.ic_default_fans_attention);
                    }
                } else {
                    // Any other failure rolls page back, so the next load-more asks for the same
                    // page again.
                    if (page > 1) {
                        page--;
                    }
                    loadMoreContainer.loadMoreFinish(true, true);
                }
            }

            @Override
            public void onError(Throwable e) {
                // On the first load an error hides the list. Network exceptions show the network
                // message, and any other error shows the no-fans text.
                if (isRefresh) {
                    //首次加载
                    noNetLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);

                    if (e instanceof NetException || e instanceof ConnectException) {
                        emptyText.setText("网络貌似出了点问题~");
                        emptyImage.setImageResource(R.drawable.ic_default_fans_attention);
                    } else {
                        emptyText.setText(pronoun + "还没有粉丝~");
                        emptyImage.setImageResource(R.drawable.ic_default_fans_attention);
                    }
                } else {
                    // On later loads the list is kept, page is rolled back, and a toast explains
                    // the failure.
                    if (page > 1) {
                        page--;
                    }
                    if (e instanceof NetException || e instanceof ConnectException) {
                        CustomToast.getInstance(mContext).showFailureText("网络貌似出了点问题~");
                    } else {
                        CustomToast.getInstance(mContext).showFailureText("获取失败，请稍后再试~");
                    }
                }

                // Every error ends the load-more state with the same flags.
                loadMoreContainer.loadMoreFinish(true, true);
            }
        });
    }

    /**
     * Converts the current time with TimeUtils and returns it as a decimal string for the request.
     */
    private String getTimestamp() {
        Date date = new Date();
        long timestamp = TimeUtils.dateObjectToTimestamp(date);
        return Long.toString(timestamp);
    }
}
