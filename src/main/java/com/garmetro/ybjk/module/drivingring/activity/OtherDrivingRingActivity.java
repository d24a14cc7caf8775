/*
 * Shows another user's driving-ring profile page: a header with avatar, nickname, fan count and a
 * follow button above a paged list of that user's posts, with pull-to-refresh and scroll-triggered
 * loading. The user comes in as the "user_info" extra. initData either renders it directly or
 * first fetches the full profile with loadUserInfo; then it starts loadPosts for page 1. Follow
 * state is derived from three comma-delimited id lists cached per logged-in user ("follow_all_",
 * "follow_add_", "follow_cancel_" keys). refreshFollowButton reads them, syncFollowState corrects
 * the server fan count with them, and followUser/unfollowUser update the screen first, then call
 * the server, then write the lists back and post an RxBus event. The fields followCount,
 * following, sex and pronoun are shared by all these paths and re-read on each redraw.
 */
package com.garmetro.ybjk.module.drivingring.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.garmetro.mylibrary.exception.NetException;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.image.GlideImageUtils;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.AppToolUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.api.FansApi;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.image.activity.ImageDetailActivity;
import com.garmetro.ybjk.module.community.activity.PostDetailActivity;
import com.garmetro.ybjk.module.community.adapter.CommunityAdapter;
import com.garmetro.ybjk.module.community.bean.CommunityBean;
import com.garmetro.ybjk.module.drivingring.bean.DrUserInfoBean;
import com.garmetro.ybjk.module.drivingring.bean.FansAttentionCountBean;
import com.garmetro.ybjk.module.login.activity.LoginActivity;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjk.web.LinkWebActivity;
import com.garmetro.ybjk.widget.MoreDialog;
import com.garmetro.ybjk.widget.ptr.DrivingRingHeadView;
import com.garmetro.ybjk.widget.ptr.SearchSchoolLoadMoreFooterView;
import com.garmetro.ybjkxc.R;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

/**
 * Registered as the list's item listener in setListeners; view clicks arrive through onClick,
 * which setListeners wires up by passing this to each view.
 */
public class OtherDrivingRingActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    /**
     * Views of the activity layout: the top bar, the list and the pull-to-refresh and load-more
     * containers that wrap it.
     */
    private RelativeLayout headBar;
    private ListView topicList;
    private ImageView moreButton;
    private PtrFrameLayout refreshLayout;
    private LoadMoreListViewContainer loadMoreContainer;

    /**
     * Views of the inflated list header; most are looked up in headView, but chatLayout comes from
     * the activity layout.
     */
    private RelativeLayout headView;
    private TextView titleText;
    private ImageView userPhoto;
    private TextView topicTitle;
    private ImageView backButton;
    private ImageView photoPendant;
    private TextView fansCount;
    private TextView fansLabel;
    private TextView userName;
    private LinearLayout addFollowLayout;
    private ImageView addFollowIcon;
    private TextView addFollowText;
    private LinearLayout chatLayout;
    private LinearLayout fansCountLayout;
    private LinearLayout hisTopicLayout;

    /**
     * Kept so that opening the dialog again dismisses the old one, and so the extra "sq" button
     * can close it after navigating.
     */
    private Dialog moreDialog;

    /**
     * Comes from the "user_info" intent extra; loadUserInfo may overwrite its fields with server
     * data. Most methods dereference it, so initData finishes the activity before anything else if
     * it is null.
     */
    private CommunityBean.DataBean.UserBean userBean;
    /**
     * Raw sex value of the viewed user: "男" (male) and "女" (female) pick gendered labels, empty or
     * any other value uses the neutral "TA". The value "scheme" marks a user whose profile must
     * first be fetched from the server.
     */
    private String sex;
    /**
     * Set only in onActivityResult; while true, follow taps toggle the screen locally without any
     * request or cache write.
     */
    private boolean fromLogin;
    private List<CommunityBean.DataBean> postList;
    private CommunityAdapter adapter;
    /**
     * Page of the newest post request. Pull-to-refresh resets it to 1, and load-more sets it to
     * lastLoadedPage + 1.
     */
    private int requestPage = 1;
    /**
     * Advances only when a post response reports success, so a failed load-more retries the same
     * page on the next scroll.
     */
    private int lastLoadedPage = 1;
    /**
     * Pronoun used in the empty-list message; kept in step with sex by initData and loadUserInfo.
     */
    private String pronoun;
    /**
     * Fan count held as a decimal string; empty means the count is not known yet, and "0" switches
     * the label to the no-fans text.
     */
    private String followCount;
    /**
     * Drives the follow button: a tap unfollows when true and follows when false.
     */
    private boolean following;//是否已关注此人
    /**
     * Snapshots of the cached id lists; syncFollowState, followUser and unfollowUser reload them
     * before each use. Ids are stored as tokens of the form ",<sqh>,".
     */
    private String followAllIds;//已关注的用户id列表
    private String followAddIds;//新关注的用户id列表
    private String followCancelIds;//取消关注的用户id列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout, then views, then listeners, then data: initData needs the adapter's list and the
        // header views, and setListeners needs the views that initViews looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_driving_ring);
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void initViews() {
        refreshLayout = (PtrFrameLayout) findViewById(R.id.ptr_frame_refresh);
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.container_load_more);
        TextView tvNoData = (TextView) findViewById(R.id.tv_no_data);
        topicList = (ListView) findViewById(R.id.listview_topic);
        moreButton = (ImageView) findViewById(R.id.more_iv);

        // The header is added to the ListView before initData calls setAdapter; older ListView
        // versions reject addHeaderView once an adapter is set.
        headView = (RelativeLayout) View.inflate(mContext, R.layout.layout_other_driving_ring_head, null);
        topicList.addHeaderView(headView);

        backButton = (ImageView) findViewById(R.id.btnExit);
        titleText = (TextView) findViewById(R.id.tv_title);
        headBar = (RelativeLayout) findViewById(R.id.rl_head);
        userPhoto = (ImageView) headView.findViewById(R.id.iv_user_photo);
        userName = (TextView) headView.findViewById(R.id.tv_user_name);
        fansCount = (TextView) headView.findViewById(R.id.tv_fans_count);
        fansLabel = (TextView) headView.findViewById(R.id.tv_fans);
        addFollowText = (TextView) headView.findViewById(R.id.tv_add_follow);
        addFollowIcon = (ImageView) headView.findViewById(R.id.iv_add_follow);
        addFollowLayout = (LinearLayout) headView.findViewById(R.id.ly_add_follow);
        chatLayout = (LinearLayout) findViewById(R.id.ly_chat);
        topicTitle = (TextView) headView.findViewById(R.id.tv_topic_ta);
        fansCountLayout = (LinearLayout) headView.findViewById(R.id.ly_fans_count);
        hisTopicLayout = (LinearLayout) headView.findViewById(R.id.ly_his_topic);
        photoPendant = (ImageView) headView.findViewById(R.id.iv_photo_pendant);

        DrivingRingHeadView ptrHeader = new DrivingRingHeadView(mContext);
        // Padding of 40 px above and below the refresh header. The header takes 1500 ms to close
        // after a refresh completes.
        ptrHeader.setPadding(0, 40, 0, 40);
        refreshLayout.setDurationToCloseHeader(1500);
        refreshLayout.setHeaderView(ptrHeader);
        refreshLayout.addPtrUIHandler(ptrHeader);
        refreshLayout.setPtrHandler(new PtrHandler() {
            /**
             * 检查是否可以执行下拉刷新
             * @param frame
             * @param content
             * @param header
             * @return true，可以执行下拉刷新，false，不能执行
             */
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks the list itself rather than the frame's content, so a pull starts a
                // refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, topicList, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always restarts from page 1, and loadPosts clears postList when a
                // page-1 response succeeds. isPullRefresh is false here, so a failure shows a
                // toast instead of replacing the list content.
                requestPage = 1;
                loadPosts(false, requestPage);
                // The header closes after one second whether or not the response has arrived yet.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.refreshComplete();
                    }
                }, 1000);
            }
        });
        // 加载更多
        final SearchSchoolLoadMoreFooterView footerView = new SearchSchoolLoadMoreFooterView(mContext);
        // The footer view both renders the load-more state and receives its UI callbacks.
        loadMoreContainer.setLoadMoreView(footerView);
        loadMoreContainer.setLoadMoreUIHandler(footerView);
        loadMoreContainer.setAutoLoadMore(true);
        // Initial state is "not empty, more available", so auto load-more can fire once the user
        // scrolls to the end.
        loadMoreContainer.loadMoreFinish(false, true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Asks for the page after the last successful one. Example: lastLoadedPage 2
                // requests page 3; if that fails, lastLoadedPage stays 2 and the next scroll asks
                // for 3 again.
                requestPage = lastLoadedPage + 1;
                loadPosts(false, requestPage);
            }
        });

        // Read here rather than in initData so that userBean is set before setListeners and
        // initData run.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            userBean = (CommunityBean.DataBean.UserBean) bundle.getSerializable("user_info");
        }
    }

    @Override
    protected void initData() {
        // Without a user, or with a non-positive sqh, there is nothing to show, and every request
        // below needs the sqh.
        if (userBean == null) {
            animFinish();
            return;
        }
        if (userBean.getSqh() <= 0) {
            animFinish();
            return;
        }
        postList = new ArrayList<>();
        // Already known non-null here; the value of sex chooses every gendered label below.
        if (userBean != null) {
            sex = userBean.getSex();
        }
        // The adapter shares postList, so loadPosts changes that list and then calls refreshData
        // to redraw.
        adapter = new CommunityAdapter(mContext, postList, false,true, false, "", false,0);
        topicList.setAdapter(adapter);
        // Starts with a transparent bar and a hidden title; the scroll listener shows them once
        // the header scrolls under the bar.
        titleText.setVisibility(View.GONE);
        headBar.setBackgroundResource(R.color.transparent_00000000);
        // Empty means unknown until syncFollowState fills it.
        followCount = "";
        pronoun = "TA";
        if (userBean != null) {
            GlideImageUtils.loadCircleImage(mContext, userBean.getPhoto(),
                    userPhoto, R.drawable.ic_main_photo_default);
            AppUtils.setCampaignIcon(photoPendant, userBean.getSqh() + "");
            // Newlines are removed and whitespace trimmed. If nothing is left, a fixed prefix plus
            // StringUtils.subStringPost4 of the sqh is used as the name.
            String Nick = StringUtils.toStr(userBean.getNick()).replace("\n", "").trim();
            if (TextUtils.isEmpty(Nick)) {
                Nick = "星途学员" + StringUtils.subStringPost4(userBean.getSqh() + "");
            }
            userName.setText(Nick);
            titleText.setText(Nick);
            // Sets three labels and the pronoun from sex; "男" and "女" get gendered forms,
            // everything else gets "TA".
            if (StringUtils.isEmpty(sex)) {
                fansLabel.setText("TA的粉丝：");
                addFollowText.setText("关注TA");
                topicTitle.setText("TA的话题");
                pronoun = "TA";
            } else {
                if ("男".equals(sex)) {
                    fansLabel.setText("他的粉丝：");
                    addFollowText.setText("关注他");
                    topicTitle.setText("他的话题");
                    pronoun = "他";
                } else if ("女".equals(sex)) {
                    fansLabel.setText("她的粉丝：");
                    addFollowText.setText("关注她");
                    topicTitle.setText("她的话题");
                    pronoun = "她";
                } else {
                    fansLabel.setText("TA的粉丝：");
                    addFollowText.setText("关注TA");
                    topicTitle.setText("TA的话题");
                    pronoun = "TA";
                }
            }
            // Known sex other than "scheme" means the passed user is complete, so the button and
            // fan count are drawn from cache and server count. Otherwise loadUserInfo fetches the
            // profile and performs those two steps when it completes.
            if (!StringUtils.isEmpty(sex) && !"scheme".equals(sex)) {
                refreshFollowButton();
                syncFollowState();
            } else {
                loadUserInfo();
            }
            // Both counters restart at 1 for the first load. It passes isPullRefresh true, so its
            // errors replace the list content with a message.
            lastLoadedPage = 1;
            requestPage = 1;
            loadPosts(true, requestPage);

            // Listens on RxBus for the life of the activity. Key 30008 recomputes follow button
            // and fan count from cache, and key 30017 redraws the post list.
            registRxBus(new Action1<RxBean>() {
                @Override
                public void call(RxBean event) {
                    RLog.d("Rx key = " + event.getKey() + " value = " + event.getValue());
                    switch (event.getKey()) {
                        case 30008:
                            refreshFollowButton();
                            syncFollowState();
                            break;
                        case 30017:
                            if(adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            break;
                    }
                }
            });
        }
    }

    @Override
    protected void setListeners() {
        // Every listed view sends clicks to onClick, which dispatches on the view id.
        topicList.setOnItemClickListener(this);
        backButton.setOnClickListener(this);
        addFollowLayout.setOnClickListener(this);
        fansCountLayout.setOnClickListener(this);
        chatLayout.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        userPhoto.setOnClickListener(this);

        loadMoreContainer.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {}

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Shows the title and the themed bar once the header has scrolled so far that its
                // bottom, minus the topic row, sits under the bar. Example: bottom 500, topic row
                // 80, bar 120 gives 300, so the bar stays transparent; at bottom 200 the distance
                // is 0 and the bar switches.
                int headerBarHeight = headBar.getHeight();
                int ownerBotom = headView.getBottom();
                int loadCodeHeight = hisTopicLayout.getHeight();
                int distance = ownerBotom - loadCodeHeight - headerBarHeight;
                if (distance <= 0) {
                    titleText.setVisibility(View.VISIBLE);
                    headBar.setBackgroundResource(R.color.baseThemeColor);
                } else {
                    titleText.setVisibility(View.GONE);
                    headBar.setBackgroundResource(R.color.transparent_00000000);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnExit:
                animFinish();
                break;
            // Opens the full-size avatar only when the user has a photo URL, with a fade
            // transition.
            case R.id.iv_user_photo:
                if (userBean != null) {
                    if (!StringUtils.isEmpty(userBean.getPhoto())) {
                        Intent intent = new Intent(mContext, ImageDetailActivity.class);
                        intent.putExtra("photo_url", userBean.getPhoto());
                        mContext.startActivity(intent);
                        ((Activity) mContext).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                    }
                }
                break;
            case R.id.ly_add_follow:
                // The network check comes first, so an offline tap changes neither the button nor
                // the cache.
                if (!AppToolUtils.isNetworkAvailable()) {
                    CustomToast.getInstance(mContext).showToast(AppUtils.getPresetText("NoNetwork"));
                    return;
                }
                if (UserInfoHelper.isLoggedIn()) {
                    // The button is disabled for 1500 ms so repeated taps cannot send overlapping
                    // follow and unfollow requests.
                    addFollowLayout.setEnabled(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            addFollowLayout.setEnabled(true);
                        }
                    }, 1500);
                    if (following) {
                        // Local-only unfollow: it resets the button, then lowers the count unless
                        // it is unknown or "0". "1" becomes "0" with the no-fans label, and any
                        // larger value is decremented and reformatted.
                        if (fromLogin) {
                            addFollowIcon.setImageResource(R.drawable.ic_add_follow);
                            following = false;
                            if (StringUtils.isEmpty(sex)) {
                                addFollowText.setText("关注TA");
                            } else {
                                if ("男".equals(sex)) {
                                    addFollowText.setText("关注他");
                                } else if ("女".equals(sex)) {
                                    addFollowText.setText("关注她");
                                } else {
                                    addFollowText.setText("关注TA");
                                }
                            }
                            // These early returns happen after the button has already been
                            // switched, so only the count update is skipped.
                            if (StringUtils.isEmpty(followCount)) {
                                return;
                            }
                            if ("0".equals(followCount)) {
                                return;
                            } else if ("1".equals(followCount)) {
                                followCount = "0";
                                fansCount.setVisibility(View.GONE);
                                fansLabel.setText("暂无粉丝");
                            } else {
                                followCount = Integer.toString(Integer.parseInt(followCount) - 1);
                                fansCount.setVisibility(View.VISIBLE);
                                fansCountLayout.setVisibility(View.VISIBLE);
                                fansCount.setText(formatCount(followCount));
                            }
                        } else {
                            unfollowUser();
                        }
                    } else {
                        // Local-only follow: an unknown or zero count becomes "1" with the
                        // gendered fan label; otherwise the count is incremented and reformatted.
                        if (fromLogin) {
                            addFollowIcon.setImageResource(R.drawable.ic_has_follow);
                            addFollowText.setText("已关注");
                            following = true;
                            if (StringUtils.isEmpty(followCount) || "0".equals(followCount)) {
                                followCount = "1";
                                fansCount.setVisibility(View.VISIBLE);
                                fansCountLayout.setVisibility(View.VISIBLE);
                                fansCount.setText(followCount);
                                if (StringUtils.isEmpty(sex)) {
                                    fansLabel.setText("TA的粉丝：");
                                } else {
                                    if ("男".equals(sex)) {
                                        fansLabel.setText("他的粉丝：");
                                    } else if ("女".equals(sex)) {
                                        fansLabel.setText("她的粉丝：");
                                    } else {
                                        fansLabel.setText("TA的粉丝：");
                                    }
                                }
                            } else {
                                followCount = Integer.toString(Integer.parseInt(followCount) + 1);
                                fansCount.setVisibility(View.VISIBLE);
                                fansCountLayout.setVisibility(View.VISIBLE);
                                fansCount.setText(formatCount(followCount));
                            }
                        } else {
                            followUser();
                        }
                    }
                } else {
                    // Guests are sent to login with request code 32; onActivityResult checks
                    // whether the viewed profile is now their own.
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, 32);
                    overridePendingTransition(R.anim.bottom_in, 0);
                }
                break;
            case R.id.ly_fans_count:
                // Opens the fan list only when a non-zero count is known, passing the same user
                // extra.
                if (!StringUtils.isEmpty(followCount)) {
                    if (!"0".equals(followCount)) {
                        Intent intent = new Intent(mContext, OtherFansActivity.class);
                        intent.putExtra("user_info", userBean);
                        startAnimActivity(intent);
                    }
                }
                break;
            case R.id.ly_chat:
                // Opens login for guests.
                if (!UserInfoHelper.isLoggedIn()) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, 32);
                    overridePendingTransition(R.anim.bottom_in, 0);
                }
                break;
            case R.id.more_iv:
                showMoreDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 登录后若查看的是本人主页，则跳转到自己的驾考圈
        if (requestCode == 32) {
            if (UserInfoHelper.isLoggedIn()) {
                // The logged-in sqh is a String, so the viewed sqh is converted before comparing.
                if (UserInfoHelper.getSqh().equals(Integer.toString(userBean.getSqh()))) {
                    // Set just before finish(), so it has no effect on any later tap on this page.
                    fromLogin = true;
                    Intent intent = new Intent(mContext, MyDrivingRingActivity.class);
                    startAnimActivity(intent);
                    finish();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applied on each resume, so the status bar color comes back after screens that change
        // it.
        initStatusBar(this, R.color.bg_color_00CAA7, false, 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Turns the clicked row into an index into postList by subtracting the header count (one
        // header here) from the id the adapter reports. The three checks below drop header clicks,
        // an empty list and indexes past the end.
        int positions = (int) (adapter.getItemId(position) - topicList.getHeaderViewsCount());
        if (positions < 0) {
            return;
        }
        if (postList == null || postList.size() <= 0) {
            return;
        }
        if (positions >= postList.size()) {
            return;
        }
        CommunityBean.DataBean bean = postList.get(positions);
        if (bean != null) {
            Intent intent = new Intent(mContext, PostDetailActivity.class);
            intent.putExtra("pid", bean.getId());
            intent.putExtra("time", bean.getTime());
            intent.putExtra("b_code", bean.getBCode());
            // Assumes every post carries a user; the post's author sqh is passed along with its
            // id, time and b_code.
            intent.putExtra("sqh", bean.getUser().getSqh());
            startAnimActivity(intent);
        }
    }

    /**
     * 显示分享对话框
     */
    private void showMoreDialog() {
        // Closes a dialog that is still showing before building a new one, so two are never
        // stacked.
        if (moreDialog != null) {
            if (moreDialog.isShowing()) {
                moreDialog.dismiss();
            }
        }
        HashMap<String, String> params = new HashMap<>();
        fillShareParams(params);
        List<Map<String, Object>> list = new ArrayList<>();
        // The extra button appears only when AppUtils.hasPermission("sq") allows it. It is
        // labelled with the sqh and opens a web page for that sqh, then closes the dialog.
        if(userBean != null) {
            if (AppUtils.hasPermission("sq")) {
                Map map = new HashMap<>();
                map.put("buttonName", userBean.getSqh() + "");
                map.put("buttonDrawable", R.drawable.share_o_view);
                map.put("onClickListener", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, LinkWebActivity.class);
                        intent.putExtra("_URL", "https://admin.example/am_app_master.php?sqh=" + userBean.getSqh() + "&_ait=userSQH,userSQHKEY");
                        startAnimActivity(intent);
                        moreDialog.dismiss();
                    }
                });
                list.add(map);
            }
        }
        // MoreDialog takes the share fields from fillShareParams and the extra button entries,
        // each a map with buttonName, buttonDrawable and onClickListener.
        moreDialog = new MoreDialog(this, params, list);
        moreDialog.show();
    }

    /**
     * 获取粉丝数并结合本地关注状态修正显示
     */
    private void syncFollowState() {
        // Reloads all three cached lists so the correction in onCompleted uses current values,
        // even after another screen changed them.
        followAllIds = StringUtils.removeRepeatStr(ExamDatabase.getInstance().getKvValue(
                "follow_all_" + UserInfoHelper.getSqh(), null), ",");
        followAddIds = StringUtils.removeRepeatStr(ExamDatabase.getInstance().getKvValue(
                "follow_add_" + UserInfoHelper.getSqh(), null), ",");
        followCancelIds = StringUtils.removeRepeatStr(ExamDatabase.getInstance().getKvValue(
                "follow_cancel_" + UserInfoHelper.getSqh(), null), ",");
        IHttpResponse<JsonObject> observer = new IHttpResponse<JsonObject>() {
            @Override
            public void onNext(JsonObject result) {
                if (result == null) {
                    return;
                }
                // Any result other than "success" leaves followCount as it was, and onCompleted
                // then corrects and displays it.
                String retCode = result.get("result").getAsString();
                String resume = result.get("resume").getAsString();
                if ("success".equals(retCode)) {
                    JsonElement dataElement = result.get("data");
                    FansAttentionCountBean fansAttentionCountBean = 
                            DeviceUtils.parseJson(dataElement.toString(), FansAttentionCountBean.class);
                    if (fansAttentionCountBean != null) {
                        // The server total replaces the current count before local corrections are
                        // applied.
                        followCount = fansAttentionCountBean.getTotal();
                    }
                }
            }
            @Override
            public void onCompleted() {
                // Token of the form ",<sqh>,", so for example ",42," cannot match inside ",142,".
                String token = "," + Integer.toString(userBean.getSqh()) + ",";
                // sync means a local follow that the server has not confirmed: the id is in the
                // add list but not in the all list. cancel means a local unfollow of a confirmed
                // follow: the id is in both the cancel list and the all list.
                boolean sync = false;
                if (!StringUtils.isEmpty(followAddIds)) {
                    if (followAddIds.contains(token)) {
                        if (StringUtils.isEmpty(followAllIds) || !followAllIds.contains(token)) {
                            sync = true;
                        }
                    }
                }
                boolean cancel = false;
                if (!StringUtils.isEmpty(followCancelIds)) {
                    if (followCancelIds.contains(token) && !StringUtils.isEmpty(followAllIds)) {
                        if (followAllIds.contains(token)) {
                            cancel = true;
                        }
                    }
                }
                // An unknown or zero count becomes "1" on sync and stays or becomes "0" on cancel.
                // A positive count moves by one. Example: server total "5" with sync gives "6",
                // with cancel gives "4".
                if (StringUtils.isEmpty(followCount)) {
                    if (sync) {
                        followCount = "1";
                    } else if (cancel) {
                        followCount = "0";
                    }
                } else {
                    if ("0".equals(followCount)) {
                        if (sync) {
                            followCount = "1";
                        } else if (cancel) {
                            followCount = "0";
                        }
                    } else {
                        if (sync) {
                            followCount = StringUtils.toStr(StringUtils.toInt(followCount) + 1);
                        } else if (cancel) {
                            followCount = StringUtils.toStr(StringUtils.toInt(followCount) - 1);
                        }
                    }
                }
                // An unknown count hides the whole fan row, "0" shows the no-fans label, and any
                // other value shows the gendered label with the formatted count.
                if (StringUtils.isEmpty(followCount)) {
                    fansCountLayout.setVisibility(View.INVISIBLE);
                } else if ("0".equals(followCount)) {
                    fansCount.setVisibility(View.GONE);
                    fansLabel.setText("暂无粉丝");
                } else {
                    if (StringUtils.isEmpty(sex)) {
                        fansLabel.setText("TA的粉丝：");
                    } else {
                        if ("男".equals(sex)) {
                            fansLabel.setText("他的粉丝：");
                        } else if ("女".equals(sex)) {
                            fansLabel.setText("她的粉丝：");
                        } else {
                            fansLabel.setText("TA的粉丝：");
                        }
                    }
                    fansCount.setVisibility(View.VISIBLE);
                    fansCountLayout.setVisibility(View.VISIBLE);
                    fansCount.setText(formatCount(followCount));
                }
            }
            @Override
            public void onError(Throwable e) {
                // A failed count request still applies the local corrections to whatever count was
                // already held.
                onCompleted();
            }
        };
        FansApi.fetchThemes(Integer.toString(userBean.getSqh()), "1", getTimestamp(), "c", observer);
    }

    /**
     * 关注此用户
     */
    private void followUser() {
        // The screen is updated before the request; the server result changes only the cached
        // lists, not the button or the count.
        following = true;
        addFollowIcon.setImageResource(R.drawable.ic_has_follow);
        addFollowText.setText("已关注");
        if (StringUtils.isEmpty(sex)) {
            fansLabel.setText("TA的粉丝：");
        } else {
            if ("男".equals(sex)) {
                fansLabel.setText("他的粉丝：");
            } else if ("女".equals(sex)) {
                fansLabel.setText("她的粉丝：");
            } else {
                fansLabel.setText("TA的粉丝：");
            }
        }
        // An unknown or zero count becomes "1"; any other value is incremented. Example: "9999"
        // becomes "10000" and is shown as "1.0万".
        if (StringUtils.isEmpty(followCount) || "0".equals(followCount)) {
            fansCount.setVisibility(View.GONE);
            fansCount.setVisibility(View.VISIBLE);
            fansCountLayout.setVisibility(View.VISIBLE);
            followCount = "1";
            fansCount.setText(followCount);
        } else {
            fansCount.setVisibility(View.VISIBLE);
            fansCountLayout.setVisibility(View.VISIBLE);
            followCount = StringUtils.toStr(StringUtils.toInt(followCount) + 1);
            fansCount.setText(formatCount(followCount));
        }


        // Reloaded here, so ids written by other screens are not lost when this method saves.
        followAllIds = StringUtils.removeRepeatStr(ExamDatabase.getInstance().getKvValue(
                "follow_all_" + UserInfoHelper.getSqh(), null), ",");
        followAddIds = StringUtils.removeRepeatStr(ExamDatabase.getInstance().getKvValue(
                "follow_add_" + UserInfoHelper.getSqh(), null), ",");
        followCancelIds = StringUtils.removeRepeatStr(ExamDatabase.getInstance().getKvValue(
                "follow_cancel_" + UserInfoHelper.getSqh(), null), ",");

        final String token = "," + Integer.toString(userBean.getSqh()) + ",";
        // The id is queued as a pending follow and removed from the pending cancels. replaceAll
        // keeps one comma in place of the token, e.g. ",7,42,9," becomes ",7,9,".
        if (StringUtils.isEmpty(followAddIds)) {
            followAddIds += token;
        } else {
            if (!followAddIds.contains(token)) {
                followAddIds += token;
            }
        }
        if (!StringUtils.isEmpty(followCancelIds) && followCancelIds.contains(token)) {
            followCancelIds = followCancelIds.replaceAll(token, ",");
        }

        IHttpResponse<JsonObject> observer = new IHttpResponse<JsonObject>() {
            @Override
            public void onNext(JsonObject result) {
                if (result == null) {
                    return;
                }
                String retCode = result.get("result").getAsString();
                String resume = result.get("resume").getAsString();
                int code = result.get("code").getAsInt();
                // A success and code 404 are handled the same way: the id moves from the
                // pending-add list to the confirmed list.
                if ("success".equals(retCode)) {
                    if (StringUtils.isEmpty(followAllIds)) {
                        followAllIds += token;
                    } else {
                        if (!followAllIds.contains(token)) {
                            followAllIds += token;
                        }
                    }
                    if (!StringUtils.isEmpty(followAddIds) && followAddIds.contains(token)) {
                        followAddIds = followAddIds.replaceAll(token, ",");//新增关注ID列表去掉关注的列表中
                    }
                } else if (code == 404) {
                    if (StringUtils.isEmpty(followAllIds)) {
                        followAllIds += token;
                    } else {
                        if (!followAllIds.contains(token)) {
                            followAllIds += token;
                        }
                    }
                    if (!StringUtils.isEmpty(followAddIds) && followAddIds.contains(token)) {
                        followAddIds = followAddIds.replaceAll(token, ",");
                    }
                }
            }
            @Override
            public void onCompleted() {
                // Runs after a response and after an error, so the three lists are always saved.
                // An id whose request failed stays in the add list, and syncFollowState later
                // counts it. Other listeners are told through RxBus key 30011.
                CacheUtils.saveKvValue("follow_all_" + UserInfoHelper.getSqh(), (StringUtils.removeRepeatStr(followAllIds, ",")));
                CacheUtils.saveKvValue("follow_add_" + UserInfoHelper.getSqh(), (StringUtils.removeRepeatStr(followAddIds, ",")));
                CacheUtils.saveKvValue("follow_cancel_" + UserInfoHelper.getSqh(), (StringUtils.removeRepeatStr(followCancelIds, ",")));
                RxBus.getDefault().post(RxBean.instance(30011, null));
            }
            @Override
            public void onError(Throwable e) {
                onCompleted();
            }
        };
        // The viewed user's sqh and the logged-in user's sqh are both passed.
        FansApi.fetchSignedList(Integer.toString(userBean.getSqh()), UserInfoHelper.getSqh(), observer);
    }

    /**
     * 取消关注此用户
     */
    private void unfollowUser() {
        // Mirror of followUser: button and count change first, and the request only settles the
        // cached lists.
        following = false;
        addFollowIcon.setImageResource(R.drawable.ic_add_follow);
        if (StringUtils.isEmpty(sex)) {
            addFollowText.setText("关注TA");
        } else {
            if ("男".equals(sex)) {
                addFollowText.setText("关注他");
            } else if ("女".equals(sex)) {
                addFollowText.setText("关注她");
            } else {
                addFollowText.setText("关注TA");
            }
        }
        // Unknown, "0" and "1" all end at "0" with the no-fans label; larger counts are
        // decremented and keep the gendered label.
        if(StringUtils.isEmpty(followCount) || "0".equals(followCount) || "1".equals(followCount)) {
            followCount = "0";
            fansCount.setVisibility(View.GONE);
            fansLabel.setText("暂无粉丝");
        } else {
            if (StringUtils.isEmpty(sex)) {
                fansLabel.setText("TA的粉丝：");
            } else {
                if ("男".equals(sex)) {
                    fansLabel.setText("他的粉丝：");
                } else if ("女".equals(sex)) {
                    fansLabel.setText("她的粉丝：");
                } else {
                    fansLabel.setText("TA的粉丝：");
                }
            }
            followCount = StringUtils.toStr(StringUtils.toInt(followCount) - 1);
            fansCount.setVisibility(View.VISIBLE);
            fansCountLayout.setVisibility(View.VISIBLE);
            fansCount.setText(formatCount(followCount));
        }

        followAllIds = StringUtils.removeRepeatStr(ExamDatabase.getInstance().getKvValue(
                "follow_all_" + UserInfoHelper.getSqh(), null), ",");
        followAddIds = StringUtils.removeRepeatStr(ExamDatabase.getInstance().getKvValue(
                "follow_add_" + UserInfoHelper.getSqh(), null), ",");
        followCancelIds = StringUtils.removeRepeatStr(ExamDatabase.getInstance().getKvValue(
                "follow_cancel_" + UserInfoHelper.getSqh(), null), ",");

        // The id is queued as a pending cancel and dropped from the pending adds, so a follow and
        // an unfollow that were never confirmed cancel each other out.
        final String token = "," + Integer.toString(userBean.getSqh()) + ",";
        if (StringUtils.isEmpty(followCancelIds)) {
            followCancelIds += token;
        } else {
            if (!followCancelIds.contains(token)) {
                followCancelIds += token;
            }
        }
        if (!StringUtils.isEmpty(followAddIds) && followAddIds.contains(token)){
            followAddIds = followAddIds.replaceAll(token, ",");
        }

        IHttpResponse<JsonObject> observer = new IHttpResponse<JsonObject>() {
            @Override
            public void onNext(JsonObject result) {
                if (result == null) {
                    return;
                }
                String retCode = result.get("result").getAsString();
                String resume = result.get("resume").getAsString();
                int code = result.get("code").getAsInt();
                // A success and code 404 both remove the id from the confirmed list and from the
                // pending cancels.
                if ("success".equals(retCode)) {
                    if (!StringUtils.isEmpty(followAllIds) && followAllIds.contains(token)) {
                        followAllIds = followAllIds.replaceAll(token, ",");
                    }
                    if (!StringUtils.isEmpty(followCancelIds) && followCancelIds.contains(token)) {
                        followCancelIds = followCancelIds.replaceAll(token, ",");//取消关注ID列表去掉关注的列表中
                    }
                } else if (code == 404) {
                    if (!StringUtils.isEmpty(followAllIds) && followAllIds.contains(token)) {
                        followAllIds = followAllIds.replaceAll(token, ",");
                    }
                    if (!StringUtils.isEmpty(followCancelIds) && followCancelIds.contains(token)) {
                        followCancelIds = followCancelIds.replaceAll(token, ",");
                    }
                }
            }
            @Override
            public void onCompleted() {
                // Saved on completion and on error alike; a cancel that failed stays queued, and
                // refreshFollowButton still hides the follow.
                CacheUtils.saveKvValue("follow_all_" + UserInfoHelper.getSqh(), (StringUtils.removeRepeatStr(followAllIds, ",")));
                CacheUtils.saveKvValue("follow_add_" + UserInfoHelper.getSqh(), (StringUtils.removeRepeatStr(followAddIds, ",")));
                CacheUtils.saveKvValue("follow_cancel_" + UserInfoHelper.getSqh(), (StringUtils.removeRepeatStr(followCancelIds, ",")));
                RxBus.getDefault().post(RxBean.instance(30011, null));
            }
            @Override
            public void onError(Throwable e) {
                onCompleted();
            }
        };
        FansApi.fetchSignedFeed(Integer.toString(userBean.getSqh()), UserInfoHelper.getSqh(), observer);
    }

    private String getTimestamp() {
        // Current time as a string, sent with each post and count request.
        Date date = new Date();
        long timestamp = TimeUtils.dateObjectToTimestamp(date);
        return Long.toString(timestamp);
    }

    /**
     * 从服务器获取用户信息
     */
    private void loadUserInfo() {
        // Merges the server profile into userBean, creating one if needed, and leaves it unchanged
        // when the response is missing, unsuccessful or unparsable.
        IHttpResponse<JsonObject> observer = new IHttpResponse<JsonObject>() {
            @Override
            public void onNext(JsonObject result) {
                if (result == null) {
                    return;
                }
                String retCode = result.get("result").getAsString();
                String resume = result.get("resume").getAsString();
                if ("success".equals(retCode)) {
                    JsonElement dataElement = result.get("data");
                    DrUserInfoBean userInfoBean = DeviceUtils.parseJson(dataElement.toString(), DrUserInfoBean.class);
                    if (userInfoBean != null) {
                        if (userBean == null) {
                            userBean = new CommunityBean.DataBean.UserBean();
                        }
                        userBean.setNick(userInfoBean.getNickName());
                        // The server returns the sqh as a string; StringUtils.toInt converts it.
                        userBean.setSqh(StringUtils.toInt(userInfoBean.getSQH()));
                        userBean.setPhoto(userInfoBean.getPhoto());
                        userBean.setSex(userInfoBean.getSex());
                        userBean.setLeval(userInfoBean.getIntegralLevel());
                    }
                }
            }
            @Override
            public void onCompleted() {
                sex = userBean.getSex();
                GlideImageUtils.loadCircleImage(mContext, userBean.getPhoto(),
                        userPhoto, R.drawable.ic_main_photo_default);
                AppUtils.setCampaignIcon(photoPendant, userBean.getSqh()+"");
                String Nick = StringUtils.toStr(userBean.getNick()).replace("\n", "").trim();
                if (TextUtils.isEmpty(Nick)) {
                    Nick = "星途学员" + StringUtils.subStringPost4(userBean.getSqh()+"");
                }
                userName.setText(Nick);
                titleText.setText(Nick);
                if (StringUtils.isEmpty(sex)) {
                    fansLabel.setText("TA的粉丝：");
                    addFollowText.setText("关注TA");
                    topicTitle.setText("TA的话题");
                    pronoun = "TA";
                } else {
                    if ("男".equals(sex)) {
                        fansLabel.setText("他的粉丝：");
                        addFollowText.setText("关注他");
                        topicTitle.setText("他的话题");
                        pronoun = "他";
                    } else if ("女".equals(sex)) {
                        fansLabel.setText("她的粉丝：");
                        addFollowText.setText("关注她");
                        topicTitle.setText("她的话题");
                        pronoun = "她";
                    } else {
                        fansLabel.setText("TA的粉丝：");
                        addFollowText.setText("关注TA");
                        topicTitle.setText("TA的话题");
                        pronoun = "TA";
                    }
                    // When the list is already empty, the placeholder is redrawn so its text uses
                    // the updated pronoun. This and the "scheme" check run only when sex is
                    // non-empty.
                    if (postList != null && postList.size() == 0) {
                        adapter.refreshData(postList, true, pronoun + "比较羞涩，什么也没留下");
                    }
                    // A user whose sex is still "scheme" after the fetch closes the page before
                    // the follow state is loaded.
                    if (!StringUtils.isEmpty(sex) && "scheme".equals(sex)) {
                        animFinish();
                        return;
                    }
                }
                refreshFollowButton();
                syncFollowState();
            }
            @Override
            public void onError(Throwable e) {
                // On a failed fetch the header is still drawn from the data passed in the intent.
                onCompleted();
            }
        };
        FansApi.fetchSignedByKeys(StringUtils.toStr(userBean.getSqh()), "y", observer);
    }

    /**
     * 刷新关注按钮
     */
    private void refreshFollowButton() {
        // The id counts as followed if it is in the confirmed or pending-add list and not in the
        // pending-cancel list.
        String allIds = StringUtils.removeRepeatStr(ExamDatabase.getInstance().getKvValue(
                "follow_all_" + UserInfoHelper.getSqh(), null), ",");
        String addIds = StringUtils.removeRepeatStr(ExamDatabase.getInstance().getKvValue(
                "follow_add_" + UserInfoHelper.getSqh(), null), ",");
        String cancelIds = StringUtils.removeRepeatStr(ExamDatabase.getInstance().getKvValue(
                "follow_cancel_" + UserInfoHelper.getSqh(), null), ",");
        allIds = StringUtils.toStr(allIds);
        if (!StringUtils.isEmpty(addIds)) {
            allIds += addIds;
        }
        // Outer commas are stripped so the split yields bare ids; each is wrapped back into ",id,"
        // before it is removed from the combined list.
        cancelIds = StringUtils.removeStartEndStr(cancelIds, ",");
        if (!StringUtils.isEmpty(cancelIds)) {
            String[] cancels = null;
            if (cancelIds.contains(",")) {
                cancels = cancelIds.split(",");
            } else {
                cancels = new String[]{cancelIds};
            }
            if (cancels != null && cancels.length > 0) {
                // Example: confirmed ",1,2," plus pending ",3," with cancels "2" removes ",2,",
                // and the token ",3," stays, so user 3 shows as followed.
                for (String s : cancels) {
                    if (!StringUtils.isEmpty(allIds)) {
                        String token = "," + s + ",";
                        if (allIds.contains(token)) {
                            allIds = allIds.replaceAll(token, ",");
                        }
                    }
                }
            }
        }
        allIds = StringUtils.removeRepeatStr(allIds, ",");
        String token = "," + Integer.toString(userBean.getSqh()) + ",";
        // An empty combined list and a list without this id give the same unfollowed button with
        // the gendered label.
        if (!StringUtils.isEmpty(allIds)) {
            if (allIds.contains(token)) {
                following = true;
                addFollowIcon.setImageResource(R.drawable.ic_has_follow);
                addFollowText.setText("已关注");
            } else {
                following = false;
                addFollowIcon.setImageResource(R.drawable.ic_add_follow);
                if (StringUtils.isEmpty(sex)) {
                    addFollowText.setText("关注TA");
                } else {
                    if ("男".equals(sex)) {
                        addFollowText.setText("关注他");
                    } else if ("女".equals(sex)) {
                        addFollowText.setText("关注她");
                    } else {
                        addFollowText.setText("关注TA");
                    }
                }
            }
        } else {
            following = false;
            addFollowIcon.setImageResource(R.drawable.ic_add_follow);
            if (StringUtils.isEmpty(sex)) {
                addFollowText.setText("关注TA");
            } else {
                if ("男".equals(sex)) {
                    addFollowText.setText("关注他");
                } else if ("女".equals(sex)) {
                    addFollowText.setText("关注她");
                } else {
                    addFollowText.setText("关注TA");
                }
            }
        }
    }

    /**
     * 格式化粉丝数，超过四位时以万为单位显示
     */
    private String formatCount(String followCount) {
        // Counts of up to four digits are shown as they are. Longer ones show the leading digits,
        // a dot, one more digit and "万" (ten thousand), cutting off the rest. Example: "123456"
        // gives "12" + "." + "3" + "万" = "12.3万", and "1234" stays "1234". An empty count gives an
        // empty string.
        if (StringUtils.isEmpty(followCount)) {
            return "";
        }
        String followCountTemp = "";
        int len = followCount.length();
        if (len <= 4) {
            followCountTemp = followCount;
        } else {
            followCountTemp = followCount.substring(0, len - 4) + "."
                    + followCount.substring(len - 4, len - 3) + "万";
        }
        return followCountTemp;
    }

    /**
     * 获取用户的话题列表
     */
    private void loadPosts(final boolean isPullRefresh, final int page) {
        // isPullRefresh is true only for the first load from initData; it decides whether an error
        // appears inside the list or as a toast.
        IHttpResponse<JsonObject> observer = new IHttpResponse<JsonObject>() {
            @Override
            public void onNext(JsonObject result) {
                if (result == null) {
                    return;
                }
                String retCode = result.get("result").getAsString();
                String resume = result.get("resume").getAsString();
                int code = result.get("code").getAsInt();
                if ("success".equals(retCode)) {
                    JsonElement dataElement = result.get("data");
                    List<CommunityBean.DataBean> list = DeviceUtils.parseJsonList(dataElement.toString(),
                            new TypeToken<ArrayList<CommunityBean.DataBean>>() {});
                    // Page 1 replaces the list, and later pages append to it.
                    if (page == 1) {
                        postList.clear();
                    }
                    // Copies the field requestPage rather than the page argument, so this records
                    // the newest page requested.
                    lastLoadedPage = requestPage;
                    // loadMoreFinish takes (emptyResult, hasMore). New rows keep load-more open;
                    // an empty page ends it, as "empty" if no posts exist at all.
                    if (list != null && list.size() > 0) {
                        postList.addAll(list);
                        adapter.refreshData(postList, false, "");
                        loadMoreContainer.loadMoreFinish(false, true);
                    } else {
                        if (postList.size() == 0) {
                            adapter.refreshData(postList, true, pronoun + "比较羞涩，什么也没留下");
                            loadMoreContainer.loadMoreFinish(true, false);
                        } else {
                            adapter.refreshData(postList, false, "");
                            loadMoreContainer.loadMoreFinish(false, false);
                        }
                    }
                    // An empty list on success always ends with the placeholder text and load-more
                    // closed.
                    if (postList.size() == 0) {
                        adapter.refreshData(postList, true, pronoun + "比较羞涩，什么也没留下");
                        loadMoreContainer.loadMoreFinish(true, false);
                    }
                } else if (code == 404) {
                    adapter.refreshData(postList, false, "");
                    loadMoreContainer.loadMoreFinish(false, false);
                    if (postList.size() == 0) {
                        adapter.refreshData(postList, true, pronoun + "比较羞涩，什么也没留下");
                        loadMoreContainer.loadMoreFinish(true, false);
                    }
                } else {
                    // Any other failure reports an empty result while leaving more available, so
                    // scrolling can retry the page.
                    loadMoreContainer.loadMoreFinish(true, true);
                }
            }
            @Override
            public void onCompleted() {

            }
            @Override
            public void onError(Throwable e) {
                if (isPullRefresh) {
                    // NetException and ConnectException are shown as a network problem; any other
                    // error as no posts (first load) or a generic failure toast (later loads).
                    if (e instanceof NetException || e instanceof ConnectException) {
                        adapter.refreshData(postList, true, "网络貌似出了点问题~");
                    } else {
                        adapter.refreshData(postList, true, pronoun + "比较羞涩，什么也没留下");
                    }
                    loadMoreContainer.loadMoreFinish(true, false);
                } else {
                    if (e instanceof NetException || e instanceof ConnectException) {
                        CustomToast.getInstance(mContext).showFailureText("网络貌似出了点问题~");
                    } else {
                        CustomToast.getInstance(mContext).showFailureText("获取失败，请稍后再试~");
                    }
                    // hasMore stays true after a failed load-more, so the same page can be
                    // requested again.
                    loadMoreContainer.loadMoreFinish(true, true);
                }
                onCompleted();
            }
        };
        // The page number is sent as a string together with the current timestamp.
        FansApi.fetchThemes(Integer.toString(userBean.getSqh()), Integer.toString(page), getTimestamp(), observer);
    }

    private void fillShareParams(Map<String, String> params) {
        // Shares the raw nick, not the cleaned or fallback name shown in the header.
        String shareTitle = "这是" + userBean.getNick() + "的驾考主页~";
        // Local pronoun that shadows the field: it becomes "他" or "她" only for "男" or "女" and
        // stays "TA" otherwise.
        String pronoun = "TA";
        if (StringUtils.isEmpty(sex)) {
            pronoun = "TA";
        } else {
            if ("男".equals(sex)) {
                pronoun = "他";
            } else if ("女".equals(sex)) {
                pronoun = "她";
            }
        }
        String photoUrl = userBean.getPhoto();
        String shareContent = "快来星途驾考关注" + pronoun + "吧~";
        String shareUrl = "https://share.example/d";
        // Key names read by MoreDialog for the share action.
        params.put("share_title", shareTitle);//分享标题
        params.put("share_image_url", photoUrl);//分享图片url
        params.put("share_text", shareContent);//分享内容
        params.put("share_url", shareUrl);//分享URL
    }
}
