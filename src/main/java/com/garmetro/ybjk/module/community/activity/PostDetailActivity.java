/*
 * Shows a single community post with its comments, likes, follow button and review content, and
 * handles liking, following, reporting, replying and switching the comment order. onCreate runs
 * initViews, then setListeners, then initData, because initData reads intent extras and toggles
 * views that initViews looks up. requestPostInfo fetches the post; its bean goes to
 * fillPostDetail, which fills the list header, and its completion starts loadComments, which pages
 * comments into the shared comments list shown by CommentAdapter. RxBus events from other screens
 * re-enter the same methods. Like and follow state is updated in the UI first and kept in local
 * caches keyed by the user's sqh.
 */
package com.garmetro.ybjk.module.community.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.garmetro.mylibrary.cache.AppACacheManager;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.exception.NetException;
import com.garmetro.mylibrary.http.HttpLoader;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.image.GlideImageUtils;
import com.garmetro.ybjk.image.ImageUtils;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.AppToolUtils;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.api.CommunityApi;
import com.garmetro.ybjk.api.FansApi;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.bean.UserInfo;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.greendao.PCA;
import com.garmetro.ybjk.module.community.adapter.PraiseAdapter;
import com.garmetro.ybjk.module.community.adapter.CommentAdapter;
import com.garmetro.ybjk.module.community.adapter.ZanPhotoAdapter;
import com.garmetro.ybjk.module.community.adapter.recycler.ImageAdapter;
import com.garmetro.ybjk.module.community.adapter.recycler.NoScrollVerticalLayoutManager;
import com.garmetro.ybjk.module.community.adapter.recycler.SpaceItemDecoration;
import com.garmetro.ybjk.module.community.bean.CommentBean;
import com.garmetro.ybjk.module.community.bean.CommunityBean;
import com.garmetro.ybjk.module.community.bean.PostInfoBean;
import com.garmetro.ybjk.module.drivingring.activity.MyDrivingRingActivity;
import com.garmetro.ybjk.module.drivingring.activity.OtherDrivingRingActivity;
import com.garmetro.ybjk.module.login.activity.LoginActivity;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjk.utils.JsonUtils2;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjk.utils.TimeFormatter;
import com.garmetro.ybjk.web.LinkWebActivity;
import com.garmetro.ybjk.widget.ListDialog;
import com.garmetro.ybjk.widget.MoreDialog;
import com.garmetro.ybjk.widget.ReplyDialog;
import com.garmetro.ybjk.widget.GarmeTroTextView;
import com.garmetro.ybjk.widget.UnSlidingGridView;
import com.garmetro.ybjk.widget.ptr.LoadMoreFooterView;
import com.garmetro.ybjk.widget.risenumber.RiseNumberTextView;
import com.garmetro.ybjkxc.R;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.net.ConnectException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Extends BaseActivity, which supplies mContext, mTitleTv, mLeftIv, mRightIv, mSubscriptionList
 * and registRxBus, and which acts as the click listener that setListeners passes as "this" to
 * every clickable view.
 */
public class PostDetailActivity extends BaseActivity {
    private LoadMoreListViewContainer loadMoreContainer;
    /**
     * Carries headerView as its first row, so list position p shows comments index p - 1;
     * appendComment and insertReply add 1 to an index before scrolling for this reason.
     */
    private ListView commentListView;
    private LinearLayout noNetLayout;
    private RecyclerView praiseRecycler;
    //header views
    private View headerView;
    private RelativeLayout headerLayout;
    private LinearLayout headerCenterLayout;
    private ImageView headerPhotoIv;
    private TextView headerTitleTv;
    private TextView userNameTv;//帖子用户头像上的昵称
    private TextView postHeaderTimeTv;//帖子时间
    private RelativeLayout tagLayout;
    private TextView qaTv;
    private LinearLayout userLayout;
    private LinearLayout photoLayout;
    private ImageView detailPhotoIv;
    private LinearLayout bottomLayout;
    private ImageView userPhotoIv;
    private WebView linkWebView;
    private TextView timeTv;
    private LinearLayout handoffLayout;
    private RiseNumberTextView handoffCountTv;
    private ImageView handoffIv;
    private TextView noHandoffTv;
    private LinearLayout handoffCountLayout;
    private TextView postHeaderNameTv;
    private TextView postTitleTv;
    private TextView postContentTv;
    private RecyclerView imageRecycler;
    private ImageView picIv;
    private TextView boardNameTv;//板块
    private View likeLayout;
    private UnSlidingGridView photoGridView;//点赞的头像
    private TextView praiseNumTv;
    private TextView likeNumTv;
    private WebView reviewWebView;
    private ImageView reviewIv;
    private TextView reviewTv;
    private WebView reviewUrlWebView;
    private LinearLayout cityEduLayout;
    private ImageButton attentionBtn;
    private LinearLayout postUserInfoLayout;
    private LinearLayout praise0Layout;
    private LinearLayout userInfoLayout;
    private GarmeTroTextView tagTv;
    private LinearLayout praiseLayout;

    //bottom views
    private ImageButton likeBtn;
    private TextView likeNumTv2;
    private LinearLayout commentLayout;
    private ImageButton reportBtn;
    private Button sendBtn;
    private ImageButton attentionBtnBottom;

    private TextView schoolTv;
    private TextView cityTv;
    private TextView idotTv;
    private ImageView pendantIv;
    private TextView commentTv;
    private RelativeLayout contentLayout;
    private TextView descriptionTv;

    /**
     * Ten fallback avatars; fillPostDetail picks one with the author's sqh modulo 10, e.g. sqh
     * 1234567 gives index 7.
     */
    private int[] defaultPhotos = {R.drawable.custom_photo_default_0, R.drawable.custom_photo_default_1,
            R.drawable.custom_photo_default_2, R.drawable.custom_photo_default_3, R.drawable.custom_photo_default_4,
            R.drawable.custom_photo_default_5, R.drawable.custom_photo_default_6, R.drawable.custom_photo_default_7,
            R.drawable.custom_photo_default_8, R.drawable.custom_photo_default_9
    };
    /**
     * Rebuilt on each showMoreMenu call, since the order entry's icon and label depend on
     * reverseOrder at that moment.
     */
    private Dialog moreDialog;
    /**
     * Created once and reused for both replies to the post and replies to a floor, so every use
     * resets its reId, floor text and quoted fields before show().
     */
    private ReplyDialog replyDialog;
    /**
     * Built lazily on the first report and kept, so the report-type list is read from resources
     * only once.
     */
    private ListDialog reportDialog;

    /**
     * 是否逆序显示
     */
    private boolean reverseOrder = false;
    /**
     * Read from the "post" extra, or from "pid" when that is empty; used in every request and in
     * the like cache key.
     */
    private String postId;
    /**
     * Moves down in reverse order and up in normal order; the load-more handler stops the paging
     * once it leaves the range 1..pageCount.
     */
    private int pageIndex;//评论分页
    /**
     * Taken from the post info in fillPostDetail; 0 means no comment pages, and that also marks
     * load-more as finished.
     */
    private int pageCount;
    private String boardCode;
    private PostInfoBean postInfo;
    private CommunityBean.DataBean.UserBean postUser;
    /**
     * Comma-wrapped id strings such as ",5,9," read from the key-value store per user; ids are
     * always matched as ",id," so that 5 does not match 15.
     */
    private String followCancelIds;
    private String followAddIds;
    private String followAllIds;
    /**
     * Mirrors the follow icon and picks followUser or cancelFollow on the next tap;
     * refreshFollowState and those two methods keep it in step with the icon.
     */
    private boolean followed;
    /**
     * Display flags from the intent: "N" in authorA hides the author photo and name rows, and only
     * an explicit "Y" in authorB shows the user info row.
     */
    private String authorAFlag;
    private String authorBFlag;
    /**
     * zanA "N" hides the poster info and first praise rows; only zanB "Y" shows the praise layout.
     */
    private String zanAFlag;
    private String zanBFlag;
    /**
     * Custom label for the not-yet-liked button; when it is empty the default prompt is used.
     */
    private String zanBMessage;
    /**
     * Latest reply time from the post info; loadComments appends it to the page string when it
     * asks for the last page.
     */
    private long replyTime;
    /**
     * A single list shared by ZanPhotoAdapter and PraiseAdapter, so it is cleared and refilled in
     * place and both adapters are notified after each change.
     */
    private List<PostInfoBean.DataBean.ZanPerBean> zanList;
    private ZanPhotoAdapter photoGridAdapter;
    private PraiseAdapter praiseAdapter;
    private String firstImageUrl;
    private PtrFrameLayout refreshLayout;
    /**
     * Starts from the "sqh" extra so own-post checks work before the network reply, then is
     * replaced by the author sqh from the post info.
     */
    private int authorSqh;

    private String contentTitle;
    private String headerBgColor;
    private String commentHint;
    private String sendBtnText;
    /**
     * Post time in seconds: a larger cached time replaces the intent value, and 0 becomes the
     * current time.
     */
    private int postTime;
    private String postUrl;
    private String titleText;
    private String titleColor;
    private String postDate;
    /**
     * Set once the reply-count animation has run, so updateHandoffCount, which runs on every
     * scroll callback, starts it at most once until the flag is cleared again.
     */
    private boolean handoffCounted;
    /**
     * Set in onDestroy so that network callbacks arriving later return early in fillPostDetail and
     * showNoNetwork instead of touching released views.
     */
    private boolean destroyed = false;
    private CommentAdapter commentAdapter;
    private List<CommentBean.DataBean> comments;
    /**
     * Lets onScrollStateChanged clear handoffCounted only on its first qualifying call after the
     * header leaves view.
     */
    private int scrollEventCount;
    /**
     * False until the link WebView finishes its first page; then its fixed starting height becomes
     * wrap-content, and this happens only once.
     */
    private boolean pageLoaded = false;
    /**
     * True when the reply came from the adopted-answer block; a resulting new comment is then
     * appended instead of placed under its parent floor.
     */
    private boolean replyToComment;

    /**
     * Only logs when the instance is collected, which helps spot a leaked activity; it releases
     * nothing.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        RLog.d("finalize");
    }

    /**
     * Needs the views from initViews, which onCreate runs first. It reads the intent extras,
     * applies the display flags, registers the event listeners and starts the first post request.
     */
    @Override
    protected void initData() {
        pageIndex = 1;
        destroyed = false;
        comments = new ArrayList<>();
        zanList = new ArrayList<>();
        // Callers pass the post id under either "post" or "pid"; "pid" is used only when "post" is
        // empty.
        postId = getIntent().getStringExtra("post");
        if (StringUtils.isEmpty(postId)) {
            postId = getIntent().getStringExtra("pid");
        }
        // Seconds, not milliseconds; the cache comparison and the current-time fallback below use
        // the same unit.
        postTime = getIntent().getIntExtra("time", 0);
        authorSqh = getIntent().getIntExtra("sqh", 0);
        postUrl = getIntent().getStringExtra("url");
        boardCode = getIntent().getStringExtra("b_code");
        postDate = getIntent().getStringExtra("vdt");//列表里取到的发表时间
        authorAFlag = getIntent().getStringExtra("authorA");
        authorBFlag = getIntent().getStringExtra("authorB");
        zanAFlag = getIntent().getStringExtra("zanA");
        zanBFlag = getIntent().getStringExtra("zanB");
        zanBMessage = getIntent().getStringExtra("zanBmsg");
        contentTitle = getIntent().getStringExtra("ctitle");
        titleText = getIntent().getStringExtra("title");
        titleColor = getIntent().getStringExtra("titlecolor");
        headerBgColor = getIntent().getStringExtra("bgcolor");
        sendBtnText = getIntent().getStringExtra("commentBtnTitle");
        commentHint = getIntent().getStringExtra("commentPlaceHolder");

        // Only the exact flag "N", in any case, hides these rows; a missing flag shows them.
        if ("N".equalsIgnoreCase(authorAFlag)) {
            photoLayout.setVisibility(View.GONE);
            userLayout.setVisibility(View.GONE);
        } else {
            photoLayout.setVisibility(View.VISIBLE);
            userLayout.setVisibility(View.VISIBLE);
        }

        if ("N".equalsIgnoreCase(zanAFlag)) {
            postUserInfoLayout.setVisibility(View.GONE);
            praise0Layout.setVisibility(View.GONE);
        } else {
            postUserInfoLayout.setVisibility(View.VISIBLE);
            praise0Layout.setVisibility(View.VISIBLE);
        }

        // Unlike the A flags this one is opt-in: null, empty or anything other than "Y" hides the
        // row.
        if ("Y".equalsIgnoreCase(authorBFlag)) {
            userInfoLayout.setVisibility(View.VISIBLE);
        } else {
            userInfoLayout.setVisibility(View.GONE);
        }

        // With no hint given, the prompt depends on whether any author identity is shown: a plain
        // reply prompt when authorA is "N" and the user info row is hidden, otherwise a
        // reply-to-poster prompt.
        if (StringUtils.isEmpty(commentHint)) {
            if ("N".equalsIgnoreCase(authorAFlag) && userInfoLayout.getVisibility() != View.VISIBLE) {
                commentHint = "回复：";
            } else {
                commentHint = "回复楼主：";
            }
        } else {
            // Makes sure the hint ends in a colon, e.g. "Say" becomes "Say：", while a hint already
            // ending in ":" or "：" is left unchanged.
            if (!commentHint.endsWith(":") && !commentHint.endsWith("：")) {
                commentHint = commentHint + "：";
            }
        }
        if (StringUtils.isEmpty(sendBtnText)) {
            sendBtnText = "发送";
        }
        commentTv.setText(commentHint);
        sendBtn.setText(sendBtnText);

        if ("Y".equalsIgnoreCase(zanBFlag)) {
            praiseLayout.setVisibility(View.VISIBLE);
        } else {
            praiseLayout.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(contentTitle)) {
            descriptionTv.setVisibility(View.VISIBLE);
            descriptionTv.setText(contentTitle);
        } else {
            descriptionTv.setVisibility(View.GONE);
        }

        // No title extra gives the default post-detail title; "n" in any case clears the title;
        // any other text is shown as given.
        if (StringUtils.isEmpty(titleText)) {
            setTitle(getString(R.string.post_detail));
        } else {
            if ("n".equalsIgnoreCase(titleText.toLowerCase())) {
                setTitle("");
            } else {
                setTitle(titleText);
            }
        }
        initStatusBar();
        applyTitleColor();

        //先显示关注按钮，自己的帖子再隐藏
        attentionBtn.setVisibility(View.VISIBLE);
        attentionBtnBottom.setVisibility(View.VISIBLE);
        // Buttons start visible and are hidden only when a logged-in user opens their own post;
        // fillPostDetail and onActivityResult repeat this check once the real author or login is
        // known.
        if (UserInfoHelper.isLoggedIn() && String.valueOf(authorSqh).equals(UserInfoHelper.getSqh())) {
            //登录状态是自已的帖子
            attentionBtn.setVisibility(View.GONE);
            attentionBtnBottom.setVisibility(View.GONE);
        }

        // Events from other screens: 10004 carries a '#'-joined floor string to reply to, 30011
        // asks for a follow refresh, 10029 acts as a tap on the like row, 30016 carries a newly
        // posted comment, and 10030 carries a comment id to adopt.
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                switch (rxBean.getKey()) {
                    case 10004://回复某层
                        String floor = (String) rxBean.getValue();
                        showReplyDialog(floor, false);
                        break;
                    case 30011://刷新关注状态
                        refreshFollowState();
                        break;
                    case 10029: {
                        // Reuses the like row's click handler, so it opens the praise list exactly
                        // as a tap does.
                        likeLayout.performClick();
                        break;
                    }
                    case 30016://新评论
                        CommentBean.DataBean comment = (CommentBean.DataBean) rxBean.getValue();

                        // Guards against a null list before the first page has loaded, so a new
                        // comment can be shown right away.
                        if (comments == null) {
                            comments = new ArrayList<>();
                        }
                        //列表为空时直接添加
                        if (comments.size() == 0) {
                            comments.add(comment);
                            loadMoreContainer.loadMoreFinish(false, false);
                            commentAdapter.setComments(comments, 0);
                            commentListView.smoothScrollToPosition(1);
                        } else {
                            //如果有回复ID 插入到指定位置
                            if (StringUtils.isEmpty(comment.getReId())
                                    || "0".equals(comment.getReId())) {
                                // A reId of empty or "0" means a reply to the post itself, so it
                                // goes to the visible end of the list.
                                appendComment(comment);
                            } else {
                                // A floor reply from the comment list goes under its parent via
                                // insertReply; a reply from the adopted-answer block is appended
                                // like a plain comment.
                                if (!replyToComment) {
                                    insertReply(comment);
                                } else {
                                    appendComment(comment);
                                }
                            }
                        }

                        // Re-run after each new comment, since the review block shows its content
                        // only for posts found in the local or server topic lists.
                        refreshReviewState();
                        break;
                    case 10030://采纳回复
                        // Only the post's author, when logged in, can adopt; other logged-in users
                        // get no action, and logged-out users are sent to login.
                        if (UserInfoHelper.isLoggedIn()) {
                            if (String.valueOf(authorSqh).equals(UserInfoHelper.getSqh())) {
                                String reId = (String) rxBean.getValue();
                                adoptComment(reId);
                            }
                        } else {
                            Intent intent = new Intent(mContext,
                                    LoginActivity.class);
                            mContext.startActivity(intent);
                            ((Activity) mContext).overridePendingTransition(R.anim.bottom_in, 0);
                        }
                        break;
                }
            }
        });
        //监听用户信息 刷新点赞状态
        Subscription subscription = RxBus.getDefault().toObserverable(UserInfo.class).subscribe(new Action1<UserInfo>() {
            @Override
            public void call(UserInfo userInfo) {
                // Same key as toggleLike and fillPostDetail: user sqh, board code and post id
                // joined, so a login change re-reads the like state for the new user.
                if (AppACacheManager.getIsLikes(userInfo.getSQH() + boardCode + postId)) {
                    likeBtn.setImageResource(R.drawable.ic_community_like_selected);
                    likeNumTv2.setText("已点赞");
                } else {
                    likeBtn.setImageResource(R.drawable.ic_community_like);
                    if (StringUtils.isEmpty(zanBMessage)) {
                        likeNumTv2.setText("点个赞");
                    } else {
                        likeNumTv2.setText(zanBMessage);
                    }
                }
            }
        });
        // Added to the base class list, presumably so the base activity can drop the subscription
        // along with its own.
        mSubscriptionList.add(subscription);

        long t = 0;
        // A time cached for this post wins only when it is later than the intent's time, e.g.
        // cached 1500 against passed 1200 gives 1500.
        if ((t = AppACacheManager.getPostTime(postId)) > postTime) {
            postTime = (int) t;
        }
        if (postTime == 0) {//如果未设置发表时间则使用当前时间
            postTime = (int) (System.currentTimeMillis() / 1000);
        }
        // The loading view is dismissed later by requestPostInfo's callbacks when there are no
        // replies, or by loadComments' callbacks otherwise.
        showLoading("");
        requestPostInfo(true);
    }

    /**
     * Looks up the title bar, pull-to-refresh frame, load-more container and every header row
     * view, and sets up the refresh and paging handlers; it must run before setListeners and
     * initData, which use these fields.
     */
    @Override
    protected void initViews() {
        headerLayout = (RelativeLayout) findViewById(R.id.app_header_layout);
        headerCenterLayout = (LinearLayout) findViewById(R.id.layout_header_center);
        headerTitleTv = (TextView) findViewById(R.id.tv_header_title);
        headerPhotoIv = (ImageView) findViewById(R.id.iv_header_photo);
        noNetLayout = (LinearLayout) findViewById(R.id.ly_no_net);
        // Assigns the base class title and icon fields to this layout's views, so later base class
        // calls act on them.
        mTitleTv = (TextView) findViewById(R.id.header_title_tv);
        mLeftIv = (ImageView) findViewById(R.id.header_left_iv);
        mRightIv = (ImageView) findViewById(R.id.header_right_iv);

        mLeftIv.setVisibility(View.VISIBLE);
        mRightIv.setVisibility(View.VISIBLE);
        mRightIv.setImageResource(R.drawable.navbar_icon_share_4a);

        refreshLayout = (PtrFrameLayout) findViewById(R.id.post_detail_frame);
        final PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(mContext);
        header.setPadding(0, 40, 0, 40);
        // The refresh header takes 1.5 s to close after refreshComplete; the 40 px vertical
        // padding makes its pull area larger.
        refreshLayout.setDurationToCloseHeader(1500);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks commentListView rather than the content view, so a pull refreshes only
                // when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, commentListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh starts again from the first page of the current order: pageCount in
                // reverse order, 1 in normal order.
                pageIndex = reverseOrder ? pageCount : 1;
                requestPostInfo(false);

                // Ends the refresh animation after 1 s whether or not the request has returned;
                // the data fills in whenever the callbacks arrive.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.refreshComplete();
                    }
                }, 1000);
            }
        });

        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_container);
        LoadMoreFooterView footerView = new LoadMoreFooterView(mContext);
        loadMoreContainer.setLoadMoreView(footerView);
        loadMoreContainer.setLoadMoreUIHandler(footerView);
        loadMoreContainer.setAutoLoadMore(true);//滑动加载
        // Starts in the no-more state so the footer does not load before the post info supplies
        // pageCount.
        loadMoreContainer.loadMoreFinish(false, true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer container) {
                //逆序则从最后一页开始向前翻
                if (reverseOrder) {
                    // Reverse order walks back through pages, e.g. pageIndex 2 becomes 1 and is
                    // loaded, and the next call reaches 0 and closes load-more.
                    --pageIndex;
                    if (pageIndex >= 1) {
                        loadComments(reverseOrder, false);
                    } else {
                        loadMoreContainer.loadMoreFinish(false, false);
                    }
                } else {
                    // Normal order walks forward; with pageCount 4, moving from page 4 to 5 fails
                    // the bound and closes load-more.
                    ++pageIndex;
                    if (pageIndex <= pageCount) {
                        loadComments(reverseOrder, false);
                    } else {
                        loadMoreContainer.loadMoreFinish(false, false);
                    }
                }
                RLog.d("onLoadMore page " + pageIndex);
            }
        });

        // Inflated with no parent so ListView.addHeaderView can set its own layout parameters.
        headerView = LayoutInflater.from(mContext).inflate(R.layout.post_info_header_layout, null);
        commentListView = (ListView) findViewById(R.id.comment_lv);
        commentListView.addHeaderView(headerView);

        //图片列表
        imageRecycler = (RecyclerView) headerView.findViewById(R.id.image_rv);
        imageRecycler.setLayoutManager(new NoScrollVerticalLayoutManager(mContext));
        imageRecycler.addItemDecoration(new SpaceItemDecoration(15));
        // Returns false so touches on the image list are not consumed and the outer list keeps
        // scrolling.
        imageRecycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        detailPhotoIv = (ImageView) headerView.findViewById(R.id.iv_detail_Photo);
        userPhotoIv = (ImageView) headerView.findViewById(R.id.iv_user_photo);
        ImageView ivOfficial = (ImageView) headerView.findViewById(R.id.ivOfficial);
        postHeaderNameTv = (TextView) headerView.findViewById(R.id.tv_post_header_name);//帖子的第一行标题栏昵称
        userNameTv = (TextView) headerView.findViewById(R.id.tv_user_name);//帖子用户头像上的昵称
        postHeaderTimeTv = (TextView) headerView.findViewById(R.id.tv_post_header_time);
        timeTv = (TextView) headerView.findViewById(R.id.tv_time);
        boardNameTv = (TextView) headerView.findViewById(R.id.tvBName);
        cityTv = (TextView) headerView.findViewById(R.id.tv_city);
        schoolTv = (TextView) headerView.findViewById(R.id.tv_school);
        idotTv = (TextView) headerView.findViewById(R.id.tv_idot);
        cityEduLayout = (LinearLayout) headerView.findViewById(R.id.ly_city_school);
        tagTv = (GarmeTroTextView) headerView.findViewById(R.id.tvTag);
        contentLayout = (RelativeLayout) headerView.findViewById(R.id.rlContent);
        linkWebView = (WebView) headerView.findViewById(R.id.wvLink);
        TextView tvFrom = (TextView) headerView.findViewById(R.id.tvFrom);
        postTitleTv = (TextView) headerView.findViewById(R.id.tv_post_title);
        postContentTv = (TextView) headerView.findViewById(R.id.tv_post_header_content);
        picIv = (ImageView) headerView.findViewById(R.id.ivPic);
        reviewTv = (TextView) headerView.findViewById(R.id.tv_content_review);
        reviewWebView = (WebView) headerView.findViewById(R.id.wv_content_review);
        reviewUrlWebView = (WebView) headerView.findViewById(R.id.wv_content_url_review);
        reviewIv = (ImageView) headerView.findViewById(R.id.iv_content_review);

        photoGridView = (UnSlidingGridView) headerView.findViewById(R.id.photoGridView);
        likeLayout = headerView.findViewById(R.id.likeLayout);
        likeNumTv = (TextView) headerView.findViewById(R.id.tvLikeNum);
        praiseNumTv = (TextView) headerView.findViewById(R.id.tv_praise_num);

        reportBtn = (ImageButton) headerView.findViewById(R.id.ibReport);
        attentionBtn = (ImageButton) headerView.findViewById(R.id.ibAttention);
        attentionBtnBottom = (ImageButton) headerView.findViewById(R.id.ib_attention);
        handoffLayout = (LinearLayout) headerView.findViewById(R.id.ly_handoff);
        handoffCountTv = (RiseNumberTextView) headerView.findViewById(R.id.tv_handoff_count);
        handoffIv = (ImageView) headerView.findViewById(R.id.ivhandoff);


        bottomLayout = (LinearLayout) headerView.findViewById(R.id.ly_detail_bottom_1);
        noHandoffTv = (TextView) headerView.findViewById(R.id.tv_no_handoff);
        handoffCountLayout = (LinearLayout) headerView.findViewById(R.id.ly_tv_handoff_count);
        pendantIv = (ImageView) headerView.findViewById(R.id.iv_photo_pendant);

        likeBtn = (ImageButton) findViewById(R.id.ibLike);
        likeNumTv2 = (TextView) findViewById(R.id.tv_praise);
        sendBtn = (Button) findViewById(R.id.btnSend);
        commentTv = (TextView) findViewById(R.id.tvComment);
        commentLayout = (LinearLayout) findViewById(R.id.comment_layout);
        photoLayout = (LinearLayout) findViewById(R.id.lyPhoto);
        userLayout = (LinearLayout) findViewById(R.id.lyUser);
        postUserInfoLayout = (LinearLayout) findViewById(R.id.layout_post_user_info);
        praise0Layout = (LinearLayout) findViewById(R.id.layout_praise0);
        userInfoLayout = (LinearLayout) findViewById(R.id.layout_user_info);
        praiseLayout = (LinearLayout) findViewById(R.id.layout_praise);

        descriptionTv = (TextView) findViewById(R.id.tv_description);

        pageLoaded = false;
        // Gives the link WebView a fixed height from BaseVariable.HEIGHT until its first page
        // finishes; setupLinkWebView's onPageFinished then switches it to wrap-content.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linkWebView.getLayoutParams();
        params.height = BaseVariable.HEIGHT;
        linkWebView.setLayoutParams(params);

        //link webview in header
        linkWebView.setVisibility(View.VISIBLE);

        //点赞头像列表
        praiseRecycler = (RecyclerView) headerView.findViewById(R.id.rv_praise);
        // Horizontal row of liker avatars; it shares zanList with the grid adapter set in
        // fillPostDetail.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        praiseRecycler.setLayoutManager(manager);

        qaTv = (TextView) headerView.findViewById(R.id.tv_post_qa);

        //vote
        ImageView ivPostVote = (ImageView) headerView.findViewById(R.id.iv_post_vote);

        tagLayout = (RelativeLayout) headerView.findViewById(R.id.lyTag);
    }

    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
        mRightIv.setOnClickListener(this);

        likeBtn.setOnClickListener(this);
        likeNumTv2.setOnClickListener(this);

        likeLayout.setOnClickListener(this);
        // Opens the praise list as the like row does; onClick maps both ids to the same case.
        praiseRecycler.setOnClickListener(this);

        reportBtn.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        photoLayout.setOnClickListener(this);
        postHeaderNameTv.setOnClickListener(this);
        postHeaderTimeTv.setOnClickListener(this);
        tagTv.setOnClickListener(this);
        attentionBtn.setOnClickListener(this);
        attentionBtnBottom.setOnClickListener(this);
        cityTv.setOnClickListener(this);
        schoolTv.setOnClickListener(this);
        boardNameTv.setOnClickListener(this);
        handoffLayout.setOnClickListener(this);
        findViewById(R.id.layout_user).setOnClickListener(this);

        // Set on the load-more container rather than the ListView, presumably because the
        // container forwards the list's scroll events to this listener.
        loadMoreContainer.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // On the first scroll-state change while the header is out of view, clears
                // handoffCounted so the count animates again when the header returns;
                // scrollEventCount stops this after one time.
                if (!isHeaderVisible() && scrollEventCount == 0) {
                    handoffCounted = false;
                    scrollEventCount += 1;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Called on every scroll frame; updateHandoffCount itself ignores calls until the
                // header is visible and the count has not yet run.
                updateHandoffCount();
                // Skips the title-bar switch when the title is turned off, or when the author
                // photo row is hidden and the user info row is not forced on, since there is no
                // author identity to move into the bar.
                if ("n".equalsIgnoreCase(titleText)
                        || ("n".equalsIgnoreCase(authorAFlag)
                        && (StringUtils.isEmpty(authorBFlag)
                        || "n".equalsIgnoreCase(authorBFlag))
                )) {
                } else {
                    if (view != null) {
                        View c = view.getChildAt(0);
                        if (c != null) {
                            ViewGroup g = (ViewGroup) c;
                            // Only tests the top child when it has exactly one child of its own;
                            // its top offset then decides which bar content is shown.
                            if (g.getChildCount() == 1) {
                                // Once that row has scrolled up by 120 dp or more, e.g. top −400
                                // px against a 360 px threshold at density 3, the author avatar
                                // and name replace the title.
                                if (c.getTop() <= -ScreenUtils.dip2px(mContext, 120)) {
                                    //header 已滑出
                                    headerCenterLayout.setVisibility(View.VISIBLE);
                                    mTitleTv.setVisibility(View.GONE);
                                } else {
                                    headerCenterLayout.setVisibility(View.GONE);
                                    mTitleTv.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Does nothing until the post info has loaded; the first call builds the dialog, later calls
     * just show it again.
     */
    private void showReportDialog() {
        if (postInfo == null) {
            return;
        }

        if (reportDialog == null) {
            String[] reportTypeArray = getResources().getStringArray(R.array.report_type);
            List<String> reportTypeList = Arrays.asList(reportTypeArray);
            reportDialog = new ListDialog(mContext, reportTypeList);
            reportDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    reportDialog.dismiss();
                    // Sends the chosen report type as a 1-based string, so the first entry in the
                    // report_type array goes as "1".
                    CommunityApi.fetchByTwoKeys(postId, String.valueOf(position + 1), new IHttpResponse<JsonObject>() {
                        @Override
                        public void onNext(JsonObject json) {
                            RLog.d("sendReport success");
                        }

                        // The success toast is shown on completion, not in onNext; an error only
                        // logs and shows no toast.
                        @Override
                        public void onCompleted() {
                            RLog.d("sendReport onCompleted");
                            CustomToast.getInstance(mContext).showToast(getString(R.string.report_success));
                        }

                        @Override
                        public void onError(Throwable e) {
                            RLog.e(e.getMessage());
                        }
                    });
                }
            });
        }
        reportDialog.show();
    }

    /**
     * Sets up the WebView that shows link posts in the header: scripts and storage on, a custom
     * user agent, a one-time height switch on first load, and routing of tapped links to other
     * screens.
     */
    private void setupLinkWebView() {
        WebSettings settings = linkWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSaveFormData(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setGeolocationEnabled(true);

        settings.setNeedInitialFocus(false);//防止获得焦点导致webview会滚动

        linkWebView.setLongClickable(true);
        linkWebView.setScrollbarFadingEnabled(true);
        linkWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        linkWebView.setDrawingCacheEnabled(true);
        String ua = " com.example.app/1.0 (ExampleCo) RBBrowser/" + "1.0.1" + " "
                + BaseVariable.PACKAGE_NAME + "/" + BaseVariable.APP_VERSION_NAME + "/" + BaseVariable.APP_VERSION_CODE;
        String appUa = settings.getUserAgentString();
        String agent = "MozillaMobile/10.17";
        // Adds the prefix and app identity only when the agent does not yet start with the prefix,
        // so calling this again does not keep growing the string.
        String appHeader = appUa.startsWith(agent) ? appUa : agent + " " + appUa + " " + ua;
        settings.setUserAgentString(appHeader);

        linkWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The null check matters because onDestroy sets linkWebView to null, and a page
                // may still finish after that.
                if (!pageLoaded && linkWebView != null) {
                    //首次加载完成后高度改为自适应
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linkWebView.getLayoutParams();
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    linkWebView.setLayoutParams(params);
                    pageLoaded = true;
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web links open in LinkWebActivity instead of inside the header WebView, which
                // keeps its height tied to the post page.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    Intent intent = new Intent(mContext, LinkWebActivity.class);
                    intent.putExtra("_URL", url);
                    startAnimActivity(intent);
                    return true;
                }
                Intent intent;
                try {
                    // Any other scheme is read as an intent URI; a URI that cannot be parsed
                    // returns false and is left to the WebView.
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                } catch (URISyntaxException e) {
                    return false;
                }
                PackageManager pm = getPackageManager();
                // No activity handles the intent: if it names a package, an app store search for
                // that package is opened; if not, the WebView is left to handle the URL.
                if (pm.resolveActivity(intent, 0) == null) {
                    //未安装对应应用时到应用市场搜索
                    String packageNm = intent.getPackage();
                    if (packageNm != null) {
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pname:" + packageNm));
                        marketIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                        try {
                            startAnimActivity(marketIntent);
                        } catch (ActivityNotFoundException ex) {
                        }
                        return true;
                    }
                    return false;
                }
                // The parsed intent is limited to the BROWSABLE category and its explicit
                // component and selector are cleared, so it resolves only through matching intent
                // filters.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                try {
                    if (startActivityIfNeeded(intent, -1)) {
                        return true;
                    }
                } catch (ActivityNotFoundException ex) {
                }
                // Returns true when no activity was started too, so the WebView never tries to
                // load a non-web scheme itself.
                return true;
            }
        });
    }

    /**
     * Estimates whether the bottom of the header rows is on screen. It subtracts the praise,
     * bottom and count row heights from the header bottom, adds the comment bar, app bar and 40
     * px, and compares the result to the screen height. Example: 1800 − 0 − 100 − 60 + 120 + 140 +
     * 40 = 1940, which is not below 1920, so the result is false.
     */
    private boolean isHeaderVisible() {
        int headerBottom = headerView.getBottom();
        int contentHeight = (int) ScreenUtils.getHeightInPx(mContext);
        int pl = (likeLayout.getVisibility() == View.VISIBLE ?
                likeLayout.getHeight() + ScreenUtils.dip2px(mContext, 26) : 0);
        int bl = bottomLayout.getHeight();
        int hl = (int) getResources().getDimension(R.dimen.app_header_height);
        int sl = handoffCountTv.getHeight() + ScreenUtils.dip2px(mContext, 11);
        if ((headerBottom - pl - bl - sl + commentLayout.getHeight() + hl + 40) < contentHeight) {
            return true;
        }
        return false;
    }

    /**
     * 刷新关注状态
     */
    private void refreshFollowState() {
        // Builds the current follow set from three stored lists: confirmed follows, pending
        // additions and pending cancellations, all stored per user sqh.
        String followAllIds = ExamDatabase.getInstance().getKvValue("follow_all_" + UserInfoHelper.getSqh(), (Date) null);
        String followAddIds = ExamDatabase.getInstance().getKvValue("follow_add_" + UserInfoHelper.getSqh(), (Date) null);
        String followCancelIds = ExamDatabase.getInstance().getKvValue("follow_cancel_" + UserInfoHelper.getSqh(), (Date) null);

        followAllIds = StringUtils.removeRepeatStr(followAllIds, ",");
        followAddIds = StringUtils.removeRepeatStr(followAddIds, ",");
        followCancelIds = StringUtils.removeRepeatStr(followCancelIds, ",");

        //将新添加与新取消合并到已关注里
        String followIds = StringUtils.toStr(followAllIds);
        // Pending additions are appended to the confirmed set before cancellations are taken out,
        // so a follow still waiting for the server already counts.
        if (!StringUtils.isEmpty(followAddIds)) {//如果已添加不为空则合并到已关注里
            followIds += followAddIds;
        }
        // After trimming commas, a single id has no comma and is wrapped in a one-item array,
        // while "7,8" splits into 7 and 8.
        followCancelIds = StringUtils.removeStartEndStr(followCancelIds, ",");
        if (!StringUtils.isEmpty(followCancelIds)) {//如果已取消不为空则从合并里去除
            String[] cancelIdArray;
            if (followCancelIds.contains(",")) {
                cancelIdArray = followCancelIds.split(",");
            } else {
                cancelIdArray = new String[]{followCancelIds};
            }

            if (cancelIdArray != null && cancelIdArray.length > 0) {
                for (String item : cancelIdArray) {
                    if (!StringUtils.isEmpty(followIds)) {
                        // Each cancelled id is removed as ",id,", e.g. ",5,7,9," minus 7 gives
                        // ",5,9,"; ids that are not present leave the string unchanged.
                        if (followIds.contains("," + item + ",")) {
                            followIds = followIds.replaceAll("," + item + ",", ",");
                        }
                    }
                }
            }
        }
        followIds = StringUtils.removeRepeatStr(followIds, ",");

        // The author matches only as a whole comma-wrapped id, so author 5 is not taken as
        // followed because of id 15.
        String authorAId = "," + Integer.toString(authorSqh) + ",";
        if (!StringUtils.isEmpty(followIds) && followIds.contains(authorAId)) {
            followed = true;
            attentionBtn.setImageResource(R.drawable.ic_has_attention);//已关注
            attentionBtnBottom.setImageResource(R.drawable.ic_has_attention);//已关注
        } else {
            followed = false;
            attentionBtn.setImageResource(R.drawable.ic_add_attention);//加关注
            attentionBtnBottom.setImageResource(R.drawable.ic_add_attention);//加关注
        }
    }

    /**
     * Removes only the first entry whose sqh equals the current user's, then stops, so indices do
     * not shift during the loop.
     */
    private void removeSelfZan() {
        for (int i = 0; i < zanList.size(); i++) {
            if (TextUtils.equals("" + zanList.get(i).getSqh(), UserInfoHelper.getSqh())) {
                zanList.remove(i);
                break;
            }
        }
    }

    /**
     * Needs postInfo to be set, so it is only called after a post response. The post's review text
     * and review URL are shown only when the post id appears in the local or server topic-id list
     * for this user; otherwise only an icon is shown, telling the user to reply to see it.
     */
    private void refreshReviewState() {
        String serverIds = ExamDatabase.getInstance().getKvValue("topic_id_server_" + UserInfoHelper.getSqh(), (Date) null);
        String localIds = ExamDatabase.getInstance().getKvValue("topic_id_local_" + UserInfoHelper.getSqh(), (Date) null);

        serverIds = StringUtils.removeRepeatStr(serverIds, ",");
        localIds = StringUtils.removeRepeatStr(localIds, ",");

        // Wrapped in commas for the same whole-id matching used by the follow lists.
        String currentId = "," + postId + ",";
        String reviewContent = postInfo.getData().getContent_review();
        String reviewUrl = postInfo.getData().getContent_url_review();

        // Hidden first, then each branch below turns it back on if there is review content to
        // mark.
        reviewIv.setVisibility(View.GONE);

        if ((!StringUtils.isEmpty(localIds)
                && localIds.contains(currentId))
                || (!StringUtils.isEmpty(serverIds)
                && serverIds.contains(currentId))) {
            //当前贴在列表中
            if (!StringUtils.isEmpty(reviewContent)) {
                //处理html中的\n
                reviewContent = StringUtils.brFaultTolerant(reviewContent);
            }
            // Empty review text hides all three text views, but the URL review further down can
            // still bring the icon back.
            if (StringUtils.isEmpty(reviewContent)) {
                reviewTv.setVisibility(View.GONE);
                reviewWebView.setVisibility(View.GONE);
                reviewIv.setVisibility(View.GONE);
            } else {
                // Content holding a closing tag such as "</p>" is treated as HTML and loaded into
                // the WebView; anything else is shown as linked text.
                if (reviewContent.contains("</")) {//HTML
                    reviewTv.setVisibility(View.GONE);
                    reviewWebView.setVisibility(View.VISIBLE);
                    reviewIv.setVisibility(View.VISIBLE);
                    reviewIv.setImageResource(R.drawable.ic_content_review);
                    setupWebView(reviewWebView);
                    reviewWebView.loadDataWithBaseURL(null, reviewContent, "text/html", "UTF-8", null);
                } else {//TEXT
                    reviewTv.setVisibility(View.VISIBLE);
                    reviewWebView.setVisibility(View.GONE);
                    reviewIv.setVisibility(View.VISIBLE);
                    reviewIv.setImageResource(R.drawable.ic_content_review);
                    SpannableStringBuilder ssb = AppUtils.buildLinkText(mContext, reviewContent, reviewTv);
                    reviewTv.setText(ssb);
                    reviewTv.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }

            //url review
            if (StringUtils.isEmpty(reviewUrl)) {
                reviewUrlWebView.setVisibility(View.GONE);
            } else {
                reviewUrlWebView.setVisibility(View.VISIBLE);
                reviewIv.setVisibility(View.VISIBLE);
                reviewIv.setImageResource(R.drawable.ic_content_review);
                setupWebView(reviewUrlWebView);
                // The URL field may itself hold HTML, again detected by "</"; otherwise it is
                // loaded as a URL with the HTTP loader's headers.
                if (reviewUrl.contains("</")) {//HTML
                    reviewUrlWebView.loadDataWithBaseURL(null, reviewUrl, "text/html", "UTF-8", null);
                } else {//URL
                    reviewUrlWebView.loadUrl(reviewUrl, HttpLoader.getInstance().getHeader());
                }
            }
        } else {
            //当前贴不在列表中
            if (StringUtils.isEmpty(reviewContent)
                    && StringUtils.isEmpty(reviewUrl)) {
                reviewTv.setVisibility(View.GONE);
                reviewWebView.setVisibility(View.GONE);
                reviewIv.setVisibility(View.GONE);
                reviewUrlWebView.setVisibility(View.GONE);
            } else {
                //有内容 回复后可见
                reviewTv.setVisibility(View.GONE);
                // There is review content but this post is not in either list, so only the
                // reply-to-see icon is shown and the content stays hidden.
                reviewWebView.setVisibility(View.GONE);
                reviewIv.setVisibility(View.VISIBLE);
                reviewUrlWebView.setVisibility(View.GONE);
                reviewIv.setImageResource(R.drawable.ic_reply_to_see);
            }
        }
    }

    /**
     * Runs the reply-count animation once the header is visible, if it has not run since the flag
     * was last cleared; a count of 0 or less shows the no-reply text instead.
     */
    private void updateHandoffCount() {
        if (isHeaderVisible() && !handoffCounted) {
            handoffCounted = true;

            int reCount = 0;
            if (postInfo != null && postInfo.getData() != null) {
                reCount = postInfo.getData().getReCount();
            }
            if (reCount <= 0) {
                noHandoffTv.setVisibility(View.VISIBLE);
                handoffCountLayout.setVisibility(View.GONE);
            } else {
                noHandoffTv.setVisibility(View.GONE);
                handoffCountLayout.setVisibility(View.VISIBLE);

                // The animation gets faster for small counts: up to 20 takes 500 ms, 21 to 50
                // takes 700 ms, and above 50 takes 1000 ms; e.g. 35 replies take 700 ms.
                int duration = 1000;//1s
                if (reCount <= 20) {
                    duration = 500;
                } else if (reCount <= 50) {
                    duration = 700;
                }
                handoffCountTv.withNumber(reCount);
                handoffCountTv.setDuration(duration);
                handoffCountTv.start();
            }
        }
    }

    /**
     * Accepts colors with or without "#", so "FF0000" becomes "#FF0000" before it is parsed.
     */
    private void applyTitleColor() {
        if (!StringUtils.isEmpty(titleColor)) {
            if (!titleColor.contains("#")) {
                titleColor = "#" + titleColor;
            }
            // A parse failure leaves 0, and 0 also means "do not apply", so a fully transparent
            // black color is skipped as well.
            int titleColorInt = 0;
            try {
                titleColorInt = Color.parseColor(titleColor);
            } catch (Exception ex) {
                RLog.e(ex);
            }
            if (mTitleTv != null && titleColorInt != 0) {
                mTitleTv.setTextColor(titleColorInt);
            }

            if (headerTitleTv != null && titleColorInt != 0) {
                headerTitleTv.setTextColor(titleColorInt);
            }
        }
    }


    /**
     * Request code 34 is the login started by the follow buttons; after login the buttons are
     * hidden if the post turns out to be the user's own.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 34) {
            //从登录页面返回
            if (UserInfoHelper.isLoggedIn() && String.valueOf(authorSqh).equals(UserInfoHelper.getSqh())) {
                //登录状态是自已的帖子
                attentionBtn.setVisibility(View.GONE);
                attentionBtnBottom.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Handles clicks for all views registered in setListeners. Actions that need an account send a
     * logged-out user to LoginActivity first.
     */
    @Override
    public void onClick(View v) {
        Intent i;
        switch (v.getId()) {
            case R.id.header_left_iv:
                animFinish();
                break;
            case R.id.header_right_iv:
                showMoreMenu();
                break;
            case R.id.ibLike:
            case R.id.tv_praise:
                //点赞
                toggleLike();
                // Posts event 30017 after every like tap, whether the tap liked, unliked or was
                // ignored.
                RxBus.getDefault().post(RxBean.instance(30017, null));
                break;
            case R.id.rv_praise:
            case R.id.likeLayout: {
                //跳转到点赞人列表
                i = new Intent(mContext, PraiseListActivity.class);
                i.putExtra("pid", postId);
                startAnimActivity(i);
                break;
            }
            case R.id.ibReport:
                showReportDialog();
                break;
            case R.id.comment_layout:
            case R.id.ly_handoff: {
                // Replies need the post to be loaded, because the dialog needs its board code and
                // id.
                if (postInfo == null) {
                    return;
                }

                if (!UserInfoHelper.isLoggedIn()) {
                    i = new Intent(mContext, LoginActivity.class);
                    startAnimActivity(i);
                    return;
                }
                //回复楼主
                if (replyDialog == null) {
                    // Reuses the single dialog and resets reId and TCode to empty, so a reply to
                    // the post is not sent as a reply to a floor picked earlier.
                    replyDialog = new ReplyDialog(mContext, boardCode, postId, "", "", commentHint, null);
                }
                replyDialog.setFool(commentHint);
                replyDialog.setReId("");
                replyDialog.setTCode("");
                replyDialog.setBtnText(sendBtnText);
                replyDialog.setmReplySuccessPrompt("回复成功");
                replyDialog.show();
                break;
            }
            case R.id.layout_user:
            case R.id.lyPhoto:
            case R.id.tv_post_header_name:
            case R.id.tv_post_header_time: {
                // The author is known only after fillPostDetail has run, so early taps do nothing.
                if (postUser == null) {
                    break;
                }
                if (UserInfoHelper.isLoggedIn()) {
                    Intent userIntent;
                    // The user's own posts lead to their own ring screen, which needs no extra;
                    // anyone else's lead to the other-user screen, which is passed the author
                    // bean.
                    if (UserInfoHelper.getSqh().equals(Integer.toString(postUser.getSqh()))) {
                        //跳转到自己的驾圈
                        userIntent = new Intent(mContext, MyDrivingRingActivity.class);
                    } else {
                        userIntent = new Intent(mContext, OtherDrivingRingActivity.class);
                        userIntent.putExtra("user_info", postUser);
                    }
                    startAnimActivity(userIntent);
                } else {
                    Intent userIntent = new Intent(mContext, OtherDrivingRingActivity.class);
                    userIntent.putExtra("user_info", postUser);
                    startAnimActivity(userIntent);
                }
                break;
            }
            case R.id.tvBName: {
                i = new Intent(mContext, NewPostTypeActivity.class);
                // Uses postInfo without a null check; these views become tappable only once the
                // header has been filled.
                i.putExtra("code", postInfo.getData().getBCode());
                startAnimActivity(i);
                break;
            }
            case R.id.tvTag: {
                //标签
                i = new Intent(mContext, NewPostTypeActivity.class);
                i.putExtra("code", postInfo.getData().getTCode());
                i.putExtra("model", "tag");
                startAnimActivity(i);
                break;
            }
            case R.id.ibAttention:
            case R.id.ib_attention:

                // Checked before the login check, so an offline tap shows the preset no-network
                // message and changes nothing.
                if (!AppToolUtils.isNetworkAvailable()) {
                    CustomToast.getInstance(mContext).showToast(AppUtils.getPresetText("NoNetwork"));
                    return;
                }

                if (UserInfoHelper.isLoggedIn()) {
                    // Both follow buttons are disabled for 1.5 s to absorb repeated taps while the
                    // follow request runs.
                    attentionBtn.setEnabled(false);
                    attentionBtnBottom.setEnabled(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            attentionBtn.setEnabled(true);
                            attentionBtnBottom.setEnabled(true);
                        }
                    }, 1500);
                    //关注 取消关注
                    if (!followed) {
                        //添加关注
                        followUser();
                    } else {
                        //取消关注
                        cancelFollow();
                    }
                } else {
                    // Started for a result with code 34 so onActivityResult can re-check ownership
                    // after login.
                    i = new Intent(this, LoginActivity.class);
                    startActivityForResult(i, 34);
                    overridePendingTransition(R.anim.bottom_in, 0);
                }
                break;
            case R.id.tv_city: {
                //跳转到同城
                i = new Intent(mContext, NewPostTypeActivity.class);
                i.putExtra("model", "pca");
                i.putExtra("code", postInfo.getData().getPca());
                startAnimActivity(i);
                break;
            }
            case R.id.tv_school: {
                //跳转到驾校
                i = new Intent(mContext, NewPostTypeActivity.class);
                i.putExtra("model", "jiaxiao");
                i.putExtra("code", postInfo.getData().getXCode());
                startAnimActivity(i);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Views are bound and listeners set before initData, which reads and changes those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_detail);
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set right after super.onDestroy, so callbacks that arrive later see it and skip their UI
        // work.
        destroyed = true;

        if (imageRecycler != null) {
            imageRecycler.removeAllViews();
            imageRecycler = null;
        }

        // The WebView is cleared, destroyed and set to null; onPageFinished checks for null
        // because a load may still finish after this.
        if (linkWebView != null) {
            linkWebView.clearCache(true);
            linkWebView.clearHistory();
            linkWebView.destroy();
            linkWebView = null;
        }
    }

    /**
     * Builds the menu each time: refresh, order toggle, report and, with the "sq" permission,
     * admin; a menu index is the position in these parallel lists.
     */
    private void showMoreMenu() {
        if (moreDialog != null && moreDialog.isShowing()) {
            moreDialog.dismiss();
        }

        Map<String, String> params = new HashMap<>();
        fillShareParams(params);

        List<Integer> srcDrawables = new ArrayList<>();
        List<String> buttonNames = new ArrayList<>();

        srcDrawables.add(R.drawable.share_o_refresh);
        if (reverseOrder) {
            srcDrawables.add(R.drawable.share_o_order_s);
        } else {
            srcDrawables.add(R.drawable.share_o_order);
        }
        srcDrawables.add(R.drawable.share_o_report);
        buttonNames.add(getString(R.string.more_refresh));//刷新
        if (reverseOrder) {
            buttonNames.add("顺序");
        } else {
            buttonNames.add(getString(R.string.more_reverse));
        }
        buttonNames.add(getString(R.string.more_report));

        // The admin entry is added last, so it is index 3 only when the permission is present.
        if (AppUtils.hasPermission("sq")) {
            srcDrawables.add(R.drawable.share_o_manage);
            //管理
            buttonNames.add(getString(R.string.more_admin));
        }

        List<Map<String, Object>> shareMenuList = new ArrayList<>();
        for (int i = 0; i < srcDrawables.size(); ++i) {
            Map<String, Object> map = new HashMap<>();
            map.put("buttonName", buttonNames.get(i));
            map.put("buttonDrawable", srcDrawables.get(i));
            final int index = i;
            map.put("onClickListener", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each listener keeps its own copy of the loop index and runs the action for
                    // that entry.
                    switch (index) {
                        case 0: {//刷新
                            pageIndex = reverseOrder ? pageCount : 1;
                            requestPostInfo(false);
                            break;
                        }
                        // The toggle does not flip reverseOrder here; it sets the starting page
                        // for the new order, and loadComments sets reverseOrder only when its
                        // response arrives, because smoothScrolTo is true.
                        case 1: {//切换顺序/逆序
                            boolean newOrder = !reverseOrder;
                            if (newOrder) {
                                pageIndex = pageCount;
                            } else {
                                pageIndex = 1;
                            }
                            loadComments(newOrder, true);
                            break;
                        }
                        case 2: {//举报
                            showReportDialog();
                            break;
                        }
                        case 3: {
                            //管理
                            if (postInfo != null) {
                                Intent intent = new Intent(mContext, LinkWebActivity.class);
                                intent.putExtra("_URL",
                                        "https://admin.example/am_app_master.php?themeid=" + postInfo.getData().getId()
                                                + "&_ait=userSQH,userSQHKEY");
                                startAnimActivity(intent);
                            }
                            break;
                        }
                    }
                    // The dialog is dismissed after every action, whichever entry was chosen.
                    moreDialog.dismiss();
                }
            });
            shareMenuList.add(map);
        }

        // Share parameters stay empty when the post info has not loaded, since fillShareParams
        // returns early.
        moreDialog = new MoreDialog(mContext, params, shareMenuList);
        moreDialog.show();
    }

    /**
     * Shows the no-network layout, hides the comment bar and the share icon, and ends loading; it
     * does nothing after onDestroy.
     */
    private void showNoNetwork() {
        if (destroyed) {
            return;
        }
        noNetLayout.setVisibility(View.VISIBLE);
        commentLayout.setVisibility(View.GONE);
        mRightIv.setVisibility(View.GONE);
        dismissLoading();
    }

    /**
     * 点赞 / 取消点赞
     */
    private void toggleLike() {
        // Toggles the like for the logged-in user, updating the button, counts and avatar list at
        // once before the server call; the like state lives in a local cache keyed by sqh, board
        // and post.
        if (postInfo == null) {
            return;
        }

        if (!UserInfoHelper.isLoggedIn()) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            startAnimActivity(intent);
            return;
        }

        String cacheKey = UserInfoHelper.getSqh() + boardCode + postId;
        // Already liked: this tap unlikes. The cache is cleared first and the list and counts are
        // rebuilt from the server data minus the user.
        if (AppACacheManager.getIsLikes(cacheKey)) {
            AppACacheManager.setIsLiks(cacheKey, false);
            likeBtn.setImageResource(R.drawable.ic_community_like);
            if (StringUtils.isEmpty(zanBMessage)) {
                likeNumTv2.setText("点个赞");
            } else {
                likeNumTv2.setText(zanBMessage);
            }

            if (postInfo.getData().getZanPer().size() > 0) {
                likeLayout.setVisibility(View.VISIBLE);
                praiseRecycler.setVisibility(View.VISIBLE);

                zanList.clear();
                zanList.addAll(postInfo.getData().getZanPer());

                // Removes the user from the server's count when the server still lists them, never
                // going below 0: 5 likes including the user show 4.
                int zanCnt = postInfo.getData().getZanCount();
                if (isZanedByMe(postInfo.getData().getZanPer())) {
                    removeSelfZan();//刷新本地zanList
                    //服务器已包含
                    if (zanCnt > 0) {
                        --zanCnt;
                    }
                }
                photoGridAdapter.notifyDataSetChanged();
                praiseAdapter.notifyDataSetChanged();
                likeNumTv.setText(zanCnt + "人赞过");
                praiseNumTv.setText("已有" + zanCnt + "个赞");
            } else {
                likeLayout.setVisibility(View.GONE);
                praiseRecycler.setVisibility(View.GONE);
                praiseNumTv.setText("");
            }

            // Sends the unlike request; none of its callbacks act on the result.
            CommunityApi.fetchUserFlag(postId, new IHttpResponse<JsonObject>() {
                @Override
                public void onNext(JsonObject json) {
                }

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }
            });
        } else {
            // Only the like path is guarded against repeated taps within 200 ms; unliking is not.
            if (AppToolUtils.isFastClick(200)) {
                return;
            }

            likeBtn.setImageResource(R.drawable.ic_community_like_selected);
            likeNumTv2.setText("已点赞");
            AppACacheManager.setIsLiks(cacheKey, true);
            zanList.clear();
            zanList.addAll(postInfo.getData().getZanPer());
            // The user is put at the front of the list and the count raised by 1 only when the
            // server's list does not already include them, so a count is never raised twice.
            if (!isZanedByMe(postInfo.getData().getZanPer())
                    && UserInfoHelper.isLoggedIn()) {
                //添加
                PostInfoBean.DataBean.ZanPerBean me = new PostInfoBean.DataBean.ZanPerBean();
                me.setSqh(Integer.valueOf(UserInfoHelper.getSqh()));
                me.setNick(UserInfoHelper.getNickNameOrEmpty());
                me.setPhoto(UserInfoHelper.getPhotoOrEmpty());
                zanList.add(0, me);
                likeNumTv.setText((postInfo.getData().getZanCount() + 1) + "人赞过");
                praiseNumTv.setText("已有" + (postInfo.getData().getZanCount() + 1) + "个赞");
            } else {
                //已包含自己，不变
                likeNumTv.setText(postInfo.getData().getZanCount() + "人赞过");
                praiseNumTv.setText("已有" + postInfo.getData().getZanCount() + "个赞");
            }
            likeLayout.setVisibility(View.VISIBLE);
            praiseRecycler.setVisibility(View.VISIBLE);
            photoGridAdapter.notifyDataSetChanged();
            praiseAdapter.notifyDataSetChanged();
            // Sends the like request; the reply is only logged.
            CommunityApi.fetchByCode(postId, new IHttpResponse<JsonObject>() {
                @Override
                public void onNext(JsonObject result) {
                    RLog.d("thumbsUp " + result.toString());
                    result.get("resume").getAsString();
                }

                @Override
                public void onCompleted() {
                    RLog.d("thumbsUp onCompleted.");
                }

                @Override
                public void onError(Throwable e) {
                    RLog.e(e.getMessage());
                }
            });
        }
    }

    /**
     * 取消关注
     */
    private void cancelFollow() {
        // Unfollows at once in the UI and in local state, then tells the server. The stored lists
        // are saved when the request ends, whether it succeeds or fails.
        followed = false;
        attentionBtn.setImageResource(R.drawable.ic_add_attention);//加关注
        attentionBtnBottom.setImageResource(R.drawable.ic_add_attention);//加关注

        followAllIds = StringUtils.removeRepeatStr(ExamDatabase.getInstance().getKvValue("follow_all_" + UserInfoHelper.getSqh(), (Date) null), ",");
        followAddIds = StringUtils.removeRepeatStr(ExamDatabase.getInstance().getKvValue("follow_add_" + UserInfoHelper.getSqh(), (Date) null), ",");
        followCancelIds = StringUtils.removeRepeatStr(ExamDatabase.getInstance().getKvValue("follow_cancel_" + UserInfoHelper.getSqh(), (Date) null), ",");


        // Comma-wrapped id used for every match and replacement in the three lists.
        final String authorAId = "," + Integer.toString(authorSqh) + ",";

        //加入取消列表 并从新添加里去除
        if (StringUtils.isEmpty(followCancelIds) || (!(!StringUtils.isEmpty(followCancelIds) && followCancelIds.contains(authorAId)))) {
            // The author's id goes into pending cancellations unless it is already there, and is
            // removed from pending additions.
            followCancelIds += authorAId;
        }
        if (!StringUtils.isEmpty(followAddIds) && followAddIds.contains(authorAId)) {
            followAddIds = followAddIds.replaceAll(authorAId, ",");
        }


        // The callbacks move the id between the local lists based on the response.
        FansApi.fetchSignedFeed(Integer.toString(authorSqh), UserInfoHelper.getSqh(), new IHttpResponse<JsonObject>() {
            @Override
            public void onNext(JsonObject result) {
                if (result == null) {
                    return;
                }
                // The response's "result" field, not "resume", decides success; code 404 is
                // handled the same way as success.
                String resume = result.get("result").getAsString();
                result.get("resume").getAsString();
                int code = result.get("code").getAsInt();
                // Once the server agrees, the id leaves both the confirmed follows and the pending
                // cancellations, since there is nothing left to sync.
                if ("success".equals(resume)) {
                    //删除已关注列表中本次取消的id
                    if (!StringUtils.isEmpty(followAllIds) && followAllIds.contains(authorAId)) {
                        followAllIds = followAllIds.replaceAll(authorAId, ",");
                    }

                    //删除取消列表中本次取消的id
                    if (!StringUtils.isEmpty(followCancelIds) && followCancelIds.contains(authorAId)) {
                        followCancelIds = followCancelIds.replaceAll(authorAId, ",");
                    }
                } else if (code == 404) {
                    //删除已关注列表中本次取消的id
                    if (!StringUtils.isEmpty(followAllIds) && followAllIds.contains(authorAId)) {
                        followAllIds = followAllIds.replaceAll(authorAId, ",");
                    }
                    //删除取消列表中本次取消的id
                    if (!StringUtils.isEmpty(followCancelIds) && followCancelIds.contains(authorAId)) {
                        followCancelIds = followCancelIds.replaceAll(authorAId, ",");
                    }
                }
            }

            @Override
            public void onCompleted() {
                // Saved here whatever the outcome: on failure the id stays in pending
                // cancellations, so refreshFollowState still shows the author as unfollowed.
                CacheUtils.saveKvValue("follow_all_" + UserInfoHelper.getSqh(), StringUtils.removeRepeatStr(followAllIds, ","));
                CacheUtils.saveKvValue("follow_add_" + UserInfoHelper.getSqh(), StringUtils.removeRepeatStr(followAddIds, ","));
                CacheUtils.saveKvValue("follow_cancel_" + UserInfoHelper.getSqh(), StringUtils.removeRepeatStr(followCancelIds, ","));

                RxBus.getDefault().post(RxBean.instance(30008, null));
            }

            @Override
            public void onError(Throwable e) {
                // A failure goes through the same save and 30008 broadcast as a normal completion.
                onCompleted();
            }
        });
    }

    /**
     * Turns postInfo into the header: author, time, location, body or link page, adoption block,
     * review, reply count and likes. init is true only for the first load and decides whether the
     * reply count animates at once.
     */
    private void fillPostDetail(boolean init) {
        // Network callbacks can arrive after onDestroy; this return keeps them from touching
        // released views.
        if (destroyed) {
            return;
        }
        if (postInfo == null) {
            showNoNetwork();
            return;
        }
        if (postInfo.getData() == null) {
            showNoNetwork();
            return;
        }
        // The comment adapter is created on the first fill; later refreshes only pass it the new
        // adoption state.
        if (commentAdapter == null) {
            commentAdapter = new CommentAdapter(this, null, authorSqh, postInfo.getData().getAdopt());
            commentListView.setAdapter(commentAdapter);
        } else {
            commentAdapter.setAdoptState(postInfo.getData().getAdopt());
        }

        // Board code, page count and author replace the intent values, so later cache keys and
        // page bounds follow the server.
        boardCode = postInfo.getData().getBCode();
        pageCount = postInfo.getData().getPageCount();
        authorSqh = postInfo.getData().getUser().getSqh();
        postInfo.getData().getReTime();
        // postUser is set only once, on the first fill, and authorSqh is then taken from it.
        if (postUser == null) {
            this.postUser = postInfo.getData().getUser();
        }
        authorSqh = postUser.getSqh();

        if (UserInfoHelper.isLoggedIn() && String.valueOf(authorSqh).equals(UserInfoHelper.getSqh())) {
            //登录状态是自已的帖子
            attentionBtn.setVisibility(View.GONE);
            attentionBtnBottom.setVisibility(View.GONE);
        }

        // A post with no comment pages closes load-more and marks it empty; otherwise load-more is
        // marked finished with no more pages for now.
        if (postInfo.getData().getPageCount() == 0) {
            loadMoreContainer.loadMoreFinish(true, false);
        } else {
            loadMoreContainer.loadMoreFinish(false, false);
        }

        // Same like cache key as toggleLike; a logged-out user gets a key starting with whatever
        // getSqh returns.
        String cacheKey = UserInfoHelper.getSqh() + boardCode + postId;
        if (AppACacheManager.getIsLikes(cacheKey)) {
            likeBtn.setImageResource(R.drawable.ic_community_like_selected);
            likeNumTv2.setText("已点赞");
        } else {
            likeBtn.setImageResource(R.drawable.ic_community_like);
            if (StringUtils.isEmpty(zanBMessage)) {
                likeNumTv2.setText("点个赞");
            } else {
                likeNumTv2.setText(zanBMessage);
            }
        }

        long userSqh = postInfo.getData().getUser().getSqh();
        int defHeadIndex = 0;
        //按用户号选择默认头像
        defHeadIndex = (int) (userSqh % 10);
        // The same circle avatar is loaded into the post row, the user row and the collapsed title
        // bar that the scroll listener reveals.
        GlideImageUtils.loadCircleImage(mContext, postInfo.getData().getUser().getPhoto(), detailPhotoIv, defaultPhotos[defHeadIndex]);
        GlideImageUtils.loadCircleImage(mContext, postInfo.getData().getUser().getPhoto(), userPhotoIv, defaultPhotos[defHeadIndex]);
        GlideImageUtils.loadCircleImage(mContext, postInfo.getData().getUser().getPhoto(), headerPhotoIv, defaultPhotos[defHeadIndex]);
        //头像挂件
        AppUtils.setCampaignIcon(pendantIv, "" + postInfo.getData().getUser().getSqh());

        if (!StringUtils.isEmpty(postInfo.getData().getTitle())) {
            postTitleTv.setText(postInfo.getData().getTitle());
            postTitleTv.setVisibility(View.VISIBLE);
        } else {
            postTitleTv.setVisibility(View.GONE);
        }

        postHeaderNameTv.setText(postInfo.getData().getUser().getNick());
        userNameTv.setText(postInfo.getData().getUser().getNick());
        headerTitleTv.setText(postInfo.getData().getUser().getNick());
        boardNameTv.setText(AppUtils.getBoardName(postInfo.getData().getBCode()));
        // City and school names come from the local database; the school is looked up only when
        // the location code matches a PCA row.
        PCA pca = ExamDatabase.getInstance().getPcaByCode(postInfo.getData().getPca());
        String diquName = "";
        String jxName = "";
        if (pca != null) {
            diquName = pca.getDiquName();
            jxName = ExamDatabase.getInstance().getJxWd(postInfo.getData().getXCode());
        }

        // Shows whatever parts are present: only a city, only a school, or both with the dot
        // between them; if neither is found the row is hidden.
        if (StringUtils.isEmpty(diquName) && StringUtils.isEmpty(jxName)) {
            cityEduLayout.setVisibility(View.GONE);
        } else {
            if (StringUtils.isEmpty(diquName)) {
                cityEduLayout.setVisibility(View.VISIBLE);
                cityTv.setVisibility(View.GONE);

                idotTv.setVisibility(View.GONE);
                schoolTv.setVisibility(View.VISIBLE);

                schoolTv.setText(jxName);
            } else if (StringUtils.isEmpty(jxName)) {
                cityEduLayout.setVisibility(View.VISIBLE);
                cityTv.setVisibility(View.VISIBLE);

                idotTv.setVisibility(View.GONE);
                schoolTv.setVisibility(View.GONE);

                cityTv.setText(diquName);
            } else {
                cityEduLayout.setVisibility(View.VISIBLE);
                cityTv.setVisibility(View.VISIBLE);

                idotTv.setVisibility(View.VISIBLE);
                schoolTv.setVisibility(View.VISIBLE);

                schoolTv.setText(jxName);
                cityTv.setText(diquName);
            }
        }

        // Fires a request with the post id when online; its reply is only logged, and any
        // exception it throws is logged too.
        if (AppToolUtils.isNetworkAvailable()) {
            try {
                CommunityApi.fetchThemeById(postInfo.getData().getId(), new IHttpResponse<Object>() {
                    @Override
                    public void onNext(Object json) {
                        RLog.d(json);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        RLog.e(e);
                    }
                });
            } catch (Exception ex) {
                RLog.e(ex);
            }
        }

        // A local Date that hides the postTime field; it is built from the list's date text when
        // there is one.
        Date postTime = null;
        if (!StringUtils.isEmpty(postDate)) {
            // A 10-character date-only string gets a fixed 08:00:00 added so it parses with the
            // full date-time pattern.
            if (postDate.length() == 10) {
                postDate += " 08:00:00";
            }
            postTime = TimeUtils.stringToDateObject(postDate, "yyyy-MM-dd HH:mm:ss");
        }
        if (postTime != null) {
            postHeaderTimeTv.setText(TimeFormatter.formatRelativeTime(postTime.getTime() / 1000, true));
            timeTv.setText(TimeFormatter.formatRelativeTime(postTime.getTime() / 1000, true));
        } else {
            postHeaderTimeTv.setText(TimeFormatter.formatRelativeTime(postInfo.getData().getCreTime(), true));
            timeTv.setText(TimeFormatter.formatRelativeTime(postInfo.getData().getCreTime(), true));
        }

        // Saved here for loadComments, which sends it when it asks for the last page.
        replyTime = postInfo.getData().getReTime();//当前贴 最近的时间

        //有链接的帖子用webview显示，一般帖子显示文字和图片
        String contentUrl = postInfo.getData().getContent_murl();
        View adoptLayout;
        // Both image views are hidden first; only the branch below that has images turns one on.
        imageRecycler.setVisibility(View.GONE);
        picIv.setVisibility(View.GONE);

        if (!StringUtils.isEmpty(postUrl)) {
            postUrl = postUrl.trim();
        }

        if (StringUtils.isEmpty(contentUrl)
                && StringUtils.isEmpty(postUrl)) {
            //普通贴
            linkWebView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            String tagStr = null;
            String indent = "";
            // A normal post shows text and images. A known tag code gets a label from
            // Variable.schoolJson, and the body is indented so the label does not cover it.
            if (TextUtils.isEmpty(postInfo.getData().getTCode())) {
                //标签
                tagTv.setVisibility(View.GONE);
            } else {
                //标签
                tagTv.setVisibility(View.VISIBLE);
                String tcode = postInfo.getData().getTCode();
                if (!StringUtils.isEmpty(tcode)) {
                    if (Variable.schoolJson != null && Variable.schoolJson.has(tcode)) {
                        tagStr = Variable.schoolJson.get(tcode).getAsString();
                    }
                }
                if (!StringUtils.isEmpty(tagStr)) {
                    tagTv.setText(tagStr);


                    // One full-width space per tag character, one fewer when the tag has 5 or
                    // more: a 4-character tag gives 4 spaces, a 6-character tag gives 5.
                    int tagLen = tagStr.length();
                    if (tagLen >= 5) {
                        tagLen--;
                    }
                    //为标签留出缩进
                    for (int i = 0; i < tagLen; i++) {
                        indent += "\u3000";
                    }
                } else {
                    tagTv.setVisibility(View.GONE);
                }
            }
            // An adopt value that is empty or "0" marks a normal post; anything else is a question
            // post with a coin badge and maybe an adopted answer.
            adoptLayout = headerView.findViewById(R.id.layout_adopt);
            if (StringUtils.isEmpty(postInfo.getData().getAdopt())
                    || TextUtils.equals("0", postInfo.getData().getAdopt())) {
                tagLayout.setVisibility(View.GONE);
                adoptLayout.setVisibility(View.GONE);
            } else {
                // A coin value that cannot be parsed shows as 0.
                int qaCnt = 0;
                try {
                    qaCnt = StringUtils.toInt(postInfo.getData().getGoldCoin());
                } catch (Exception ex) {
                }
                // Adds more indent for wider coin numbers: 1 digit adds two ideographic spaces and
                // one en quad, 2 digits add a second en quad, 3 or more a third.
                if (qaCnt > 99) {
                    indent += "\u3000\u3000\u2000\u2000\u2000";
                } else if (qaCnt > 9) {
                    indent += "\u3000\u3000\u2000\u2000";
                } else {
                    indent += "\u3000\u3000\u2000";
                }

                tagLayout.setVisibility(View.VISIBLE);
                tagLayout.setVisibility(View.VISIBLE);
                qaTv.setVisibility(View.VISIBLE);
                qaTv.setText("" + qaCnt);
                // The adopted-answer block is shown only when an adopted comment with text exists.
                if (postInfo.getData().getAdoptCnt() == null
                        || StringUtils.isEmpty(postInfo.getData().getAdoptCnt().getContent())) {
                    adoptLayout.setVisibility(View.GONE);
                } else {
                    adoptLayout.setVisibility(View.VISIBLE);
                    //显示采纳内容
                    ImageView tvReply = (ImageView) headerView.findViewById(R.id.tv_adopt_reply);
                    final ImageView manage = (ImageView) headerView.findViewById(R.id.iv_management);
                    ImageView ivPhoto = (ImageView) headerView.findViewById(R.id.ivPhoto);
                    TextView tvNick = (TextView) headerView.findViewById(R.id.tv_adopt_name);
                    TextView tvTime = (TextView) headerView.findViewById(R.id.tv_adopt_time);
                    TextView tvContent = (TextView) headerView.findViewById(R.id.tv_adopt_content);
                    final PostInfoBean.DataBean.AdoptCntBean adoptCnt = postInfo.getData().getAdoptCnt();
                    CommunityBean.DataBean.UserBean user = adoptCnt.getUser();
                    if (user == null) {
                        ivPhoto.setImageResource(R.drawable.custom_photo_default_0);
                    } else {
                        GlideImageUtils.loadCircleImage(mContext, user.getPhoto(), ivPhoto, defaultPhotos[defHeadIndex]);
                        tvNick.setText(user.getNick());
                    }

                    tvContent.setText(adoptCnt.getContent());

                    StringUtils.isEmpty(adoptCnt.getFloor());

                    // The manage button is shown only with the "sq" permission; otherwise it is
                    // INVISIBLE rather than GONE, so the row keeps its layout.
                    if (AppUtils.hasPermission("sq")) {
                        manage.setVisibility(View.VISIBLE);
                        manage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(mContext, LinkWebActivity.class);
                                i.putExtra("_URL", "https://admin.example/am_app_master.php?postid=" + adoptCnt.getId()
                                        + "&_ait=userSQH,userSQHKEY");
                                startAnimActivity(i);
                            }
                        });
                    } else {
                        manage.setVisibility(View.INVISIBLE);
                    }

                    tvTime.setText(TimeFormatter.formatRelativeTime(adoptCnt.getTime(), true));

                    tvReply.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String nick = "";
                            if (adoptCnt.getUser() != null) {
                                nick = adoptCnt.getUser().getNick();
                            }
                            // Builds the '#'-joined reply string that showReplyDialog splits: id,
                            // reply label with nickname, content, nickname, floor. firstReply true
                            // makes the new comment be appended.
                            showReplyDialog(adoptCnt.getId() + "#回复" + nick + "#" + adoptCnt.getContent()
                                            + "#" + nick + "#" + adoptCnt.getFloor()
                                    , true);
                        }
                    });
                }
            }
            // The tag span is applied to the indented body; when applyTagSpan returns null the
            // text view keeps its previous text.
            String sellingPoint = postInfo.getData().getTagName();
            String tagCode = postInfo.getData().getTagCode();
            SpannableStringBuilder ssb = AppUtils.applyTagSpan(mContext, indent + postInfo.getData().getContent(), postContentTv, tagCode, sellingPoint);
            if (ssb != null) {
                postContentTv.setText(ssb);
            }
            postContentTv.setMovementMethod(LinkMovementMethod.getInstance());
            // Several images go to the image list; a single image goes into picIv, sized from its
            // own width and height and opening full screen on tap; no images show nothing.
            if (postInfo.getData().getImgs().size() > 1) {
                imageRecycler.setVisibility(View.VISIBLE);
                picIv.setVisibility(View.GONE);
                ImageAdapter adapter = new ImageAdapter(mContext, postInfo.getData().getImgs());
                imageRecycler.setAdapter(adapter);
            } else if (postInfo.getData().getImgs().size() == 1) {
                firstImageUrl = AppUtils.toFullImageUrl(postInfo.getData().getImgs().get(0).getN());
                int w = postInfo.getData().getImgs().get(0).getW();
                int h = postInfo.getData().getImgs().get(0).getH();
                ImageUtils.loadImageFit(mContext, firstImageUrl, picIv, w, h);
                picIv.setVisibility(View.VISIBLE);
                picIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.openImageDetail(mContext,
                                AppUtils.toFullImageUrl(postInfo.getData().getImgs().get(0).getN()));
                    }
                });
            }
        } else {
            //链接贴直接用webview加载
            if (StringUtils.isEmpty(postUrl)) {
                // A link post with no intent URL uses the content as the address when content_murl
                // is the word "html", and content_murl itself otherwise.
                if (TextUtils.equals(contentUrl, "html")) {
                    postUrl = postInfo.getData().getContent();
                } else {
                    postUrl = postInfo.getData().getContent_murl();
                }
            }
            // Sets the generic detail title only when the caller gave no title of its own.
            if (!StringUtils.isEmpty(postUrl) && StringUtils.isEmpty(titleText)) {
                setTitle("详情");
            }
            setupLinkWebView();
            linkWebView.loadUrl(postUrl, HttpLoader.getInstance().getHeader());
            linkWebView.setVisibility(View.VISIBLE);
            picIv.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            imageRecycler.setVisibility(View.GONE);
        }

        // Decides whether the reply-count row applies before the review and likes are filled.
        updateHandoffState(init);
        refreshReviewState();

        // Both like adapters are created once around the shared zanList; later fills only change
        // the list and notify them.
        if (photoGridAdapter == null) {
            photoGridAdapter = new ZanPhotoAdapter(this, zanList);
            photoGridView.setAdapter(photoGridAdapter);
            photoGridView.setFocusable(false);
            photoGridView.setEnabled(false);
            photoGridView.setClickable(false);
        }

        if (praiseAdapter == null) {
            praiseAdapter = new PraiseAdapter(this, zanList);
            praiseRecycler.setAdapter(praiseAdapter);
        }

        // Rebuilds the like list from the server, then adjusts it for the local like state, which
        // may differ from what the server has recorded so far.
        zanList.clear();
        zanList.addAll(postInfo.getData().getZanPer());
        boolean isLiked = AppACacheManager.getIsLikes(cacheKey);
        // The like row is shown when the server has likes, or when only the local cache says the
        // user liked the post.
        if (postInfo.getData().getZanPer().size() > 0 || isLiked) {
            //本地已点赞但服务器列表还没有自己时 也要显示自己的点赞
            if (isLiked && !isZanedByMe(postInfo.getData().getZanPer())
                    && UserInfoHelper.isLoggedIn()) {
                //添加
                PostInfoBean.DataBean.ZanPerBean me = new PostInfoBean.DataBean.ZanPerBean();
                me.setSqh(Integer.valueOf(UserInfoHelper.getSqh()));
                me.setNick(UserInfoHelper.getNickNameOrEmpty());
                me.setPhoto(UserInfoHelper.getPhotoOrEmpty());
                zanList.add(0, me);
                likeNumTv.setText((postInfo.getData().getZanCount() + 1) + "人赞过");
                praiseNumTv.setText("已有" + (postInfo.getData().getZanCount() + 1) + "个赞");
            } else {
                // E.g. the server lists the user among 5 likes but the local cache says unliked:
                // the user is removed and 4 is shown.
                int zanCnt = postInfo.getData().getZanCount();

                //本地已取消点赞但服务器列表还包含自己时 去掉自己
                if (!isLiked && isZanedByMe(postInfo.getData().getZanPer())
                        && UserInfoHelper.isLoggedIn()) {
                    removeSelfZan();//刷新本地zanList
                    if (zanCnt > 0) {
                        --zanCnt;
                    }
                }

                likeNumTv.setText(zanCnt + "人赞过");
                praiseNumTv.setText("已有" + zanCnt + "个赞");
            }

            likeLayout.setVisibility(View.VISIBLE);
            praiseRecycler.setVisibility(View.VISIBLE);

            photoGridAdapter.notifyDataSetChanged();
            praiseAdapter.notifyDataSetChanged();
        } else {
            likeLayout.setVisibility(View.GONE);
            praiseRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the header background from the "bgcolor" extra, white by default; a color that fails
     * to parse falls back to white.
     */
    protected void initStatusBar() {
        StatusBarUtils.applyStatusBar(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        int bgColor = 0;
        try {
            // A missing "#" is added, so "336699" becomes "#336699".
            if (StringUtils.isEmpty(headerBgColor)) {
                headerBgColor = "#FFFFFF";
            } else {
                if (!headerBgColor.contains("#")) {
                    headerBgColor = "#" + headerBgColor;
                }
            }
            bgColor = Color.parseColor(headerBgColor);
        } catch (Exception ex) {
            bgColor = Color.parseColor("#FFFFFF");
        }

        toolbar.setBackgroundColor(bgColor);

        StatusBarUtils.setStatusBarColor(this, headerBgColor);

        if (!StringUtils.isEmpty(headerBgColor)) {
            // Any color other than the exact string "#FFFFFF" hides the header divider and
            // switches to white back and more icons, so lowercase "#ffffff" counts as non-white.
            headerLayout.setBackgroundColor(bgColor);
            //非白色背景时使用白色图标
            if (!TextUtils.equals(headerBgColor, "#FFFFFF")) {
                findViewById(R.id.header_line_v).setVisibility(View.GONE);
                mLeftIv.setImageResource(R.drawable.ic_back_white);
                mRightIv.setImageResource(R.drawable.ic_more_white);
            }
        }
    }

    /**
     * Adds a new comment near what the user is looking at and scrolls to it; list position equals
     * comments index plus 1 because of the header row.
     */
    private void appendComment(CommentBean.DataBean comment) {
        int lastVisible = 0;
        // In reverse order, a list still near the top gets the comment as index 0; further down,
        // it is placed like in normal order.
        if (reverseOrder) {
            //判断是否有Header view
            if (commentListView.getFirstVisiblePosition() > 1) {
                // Last visible position equal to size + 1 means the row after the last comment is
                // on screen, so the comment goes at the end: with 10 comments and position 11 it
                // becomes index 10.
                if (commentListView.getLastVisiblePosition() == comments.size() + 1) {
                    //已显示到列表末尾
                    comments.add(commentListView.getLastVisiblePosition() - 1, comment);
                    lastVisible = commentListView.getLastVisiblePosition();
                } else {
                    //添加到显示区域的最后
                    comments.add(commentListView.getLastVisiblePosition(), comment);
                    lastVisible = commentListView.getLastVisiblePosition() + 1;
                }
            } else {
                //逆序时添加到第1位
                comments.add(0, comment);
            }
        } else {
            // Otherwise it goes just below the last visible row, e.g. last visible position 6 puts
            // it at index 6 and scrolls to position 7.
            if (commentListView.getLastVisiblePosition() == comments.size() + 1) {
                //顺序状态下已显示到列表末尾 直接添加
                comments.add(commentListView.getLastVisiblePosition() - 1, comment);
                lastVisible = commentListView.getLastVisiblePosition() - 1;
            } else {
                //没有显示到末尾 只能添加到显示区域的最后
                comments.add(commentListView.getLastVisiblePosition(), comment);
                lastVisible = commentListView.getLastVisiblePosition();
            }

        }

        // The adapter gets the new index, and the list scrolls to that index plus 1 for the
        // header.
        commentAdapter.setComments(comments, lastVisible);
        commentListView.smoothScrollToPosition(lastVisible + 1);
    }

    /**
     * Sets up the review WebViews with the same settings as the link view; the user agent also
     * ends with an app tag, and web links open in LinkWebActivity.
     */
    private void setupWebView(WebView webview) {
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSaveFormData(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setGeolocationEnabled(true);

        settings.setNeedInitialFocus(false);//防止获得焦点导致webview会滚动

        webview.setLongClickable(true);
        webview.setScrollbarFadingEnabled(true);
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webview.setDrawingCacheEnabled(true);
        String ua = " com.example.app/1.0 (ExampleCo) RBBrowser/" + "1.0.1" + " "
                + BaseVariable.PACKAGE_NAME + "/" + BaseVariable.APP_VERSION_NAME + "/" + BaseVariable.APP_VERSION_CODE;
        String appUa = settings.getUserAgentString();
        String agent = "MozillaMobile/10.17";
        String appHeader = appUa.startsWith(agent) ? appUa : agent + " " + appUa + " " + ua;
        // Unlike the link view, the trailing tag is added on every call, even when the agent
        // already has the prefix.
        settings.setUserAgentString(appHeader + " " + "ybjkq");

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    Intent intent = new Intent(mContext, LinkWebActivity.class);
                    intent.putExtra("_URL", url);
                    startAnimActivity(intent);
                    return true;
                }
                Intent intent;
                try {
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                } catch (URISyntaxException e) {
                    return false;
                }
                PackageManager pm = getPackageManager();
                if (pm.resolveActivity(intent, 0) == null) {
                    //未安装对应应用时到应用市场搜索
                    String packageNm = intent.getPackage();
                    if (packageNm != null) {
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pname:" + packageNm));
                        marketIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                        try {
                            startAnimActivity(marketIntent);
                        } catch (ActivityNotFoundException ex) {
                        }
                        return true;
                    }
                    return false;
                }
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                try {
                    if (startActivityIfNeeded(intent, -1)) {
                        return true;
                    }
                } catch (ActivityNotFoundException ex) {
                }
                return true;
            }
        });
    }

    /**
     * Shows the reply-count row only for posts whose text contains one of the listed keywords or
     * keyword pairs; other posts hide it.
     */
    private void updateHandoffState(boolean init) {
        //比如"接棒" "接不" "接好运" "谁接谁过"
        String content = postInfo.getData().getContent();
        if (!StringUtils.isEmpty(content) && (content.contains("接力")
                || content.contains("接棒") || content.contains("谁接谁过")
                || content.contains("接好运") || content.contains("接不")
                || (content.contains("接") && content.contains("棒")) || (content.contains("接") && content.contains("过"))
        )) {
            handoffLayout.setVisibility(View.VISIBLE);
            handoffIv.setVisibility(View.VISIBLE);

            // On the first load the count animates right away and is marked done; on refreshes the
            // flag is cleared so the next scroll with the header visible animates it.
            if (init) {
                handoffCounted = true;

                int reCount = 0;
                if (postInfo != null && postInfo.getData() != null) {
                    reCount = postInfo.getData().getReCount();
                }
                if (reCount <= 0) {
                    noHandoffTv.setVisibility(View.VISIBLE);
                    handoffCountLayout.setVisibility(View.GONE);
                } else {
                    noHandoffTv.setVisibility(View.GONE);
                    handoffCountLayout.setVisibility(View.VISIBLE);

                    int duration = 1000;//1s
                    if (reCount <= 20) {
                        duration = 500;
                    } else if (reCount <= 50) {
                        duration = 700;
                    }
                    handoffCountTv.withNumber(reCount);
                    handoffCountTv.setDuration(duration);
                    handoffCountTv.start();
                }
            } else {
                handoffCounted = false;
            }
        } else {
            handoffLayout.setVisibility(View.GONE);
            handoffIv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the list and bars again in case an earlier failure hid them, then loads the post; init
     * is passed through to fillPostDetail.
     */
    private void requestPostInfo(final boolean init) {
        noNetLayout.setVisibility(View.GONE);
        commentLayout.setVisibility(View.VISIBLE);
        mRightIv.setVisibility(View.VISIBLE);
        commentListView.setVisibility(View.VISIBLE);
        // onNext stores the bean before filling, so onCompleted and later handlers see the new
        // post.
        CommunityApi.fetchPostInfo(postId, new IHttpResponse<PostInfoBean>() {
            @Override
            public void onNext(PostInfoBean bean) {
                postInfo = bean;
                fillPostDetail(init);
            }

            @Override
            public void onCompleted() {
                RLog.d("getPostInfo onCompleted.");
                // No replies means no comment request, so the loading view is dismissed here;
                // otherwise loadComments dismisses it.
                if (postInfo == null || postInfo.getData() == null || postInfo.getData().getReCount() <= 0) {
                    //没有回复就不再请求评论
                    dismissLoading();
                } else {
                    loadComments(reverseOrder, false);
                }
                // Follow state is read from local lists that belong to the logged-in user, so it
                // is skipped for guests.
                if (UserInfoHelper.isLoggedIn()) {
                    //刷新关注状态
                    refreshFollowState();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network exceptions hide the list behind the no-network layout but keep the share
                // icon; any other error goes through showNoNetwork, which also hides the icon.
                if (e instanceof NetException
                        || e instanceof ConnectException) {
                    noNetLayout.setVisibility(View.VISIBLE);
                    commentListView.setVisibility(View.GONE);
                    commentLayout.setVisibility(View.GONE);
                    dismissLoading();
                } else {
                    showNoNetwork();
                }
            }
        });
    }

    /**
     * 回复了某层 则插入到该层下面
     *
     * @param comment
     */
    private void insertReply(CommentBean.DataBean comment) {
        // Finds the parent floor by id in the loaded comments only; if it is not loaded, the reply
        // is appended instead.
        int pos = -1;
        for (int i = 0; i < comments.size(); ++i) {
            if (comments.get(i).getId().equals(comment.getReId())) {
                pos = i;
                break;
            }
        }
        if (pos >= 0) {
            // In reverse order with the list scrolled down, the reply goes right after its parent;
            // near the top it becomes index 0 and the list scrolls to the top row.
            if (reverseOrder) {
                //判断是否有Header view
                if (commentListView.getFirstVisiblePosition() > 1) {
                    comments.add(pos + 1, comment);
                    pos += 2;
                } else {
                    pos = 0;
                    comments.add(0, comment);
                }
            } else {
                // In normal order the reply goes right after its parent: parent at index 4 puts
                // the reply at 5 and scrolls to position 6.
                pos++;
                comments.add(pos, comment);
            }
            commentAdapter.setComments(comments, pos);
            commentListView.smoothScrollToPosition(pos + 1);
        } else {
            //页内找不到被回复的层 按普通评论添加
            appendComment(comment);
        }
    }

    /**
     * Requests pageIndex in the given order and merges it into comments. smoothScrolTo marks an
     * order switch, which also sets reverseOrder and scrolls to the first comment.
     */
    private void loadComments(final boolean newOrder, final boolean smoothScrolTo) {
        String pageStr = null;
        // The last page is asked for with the reply time added, e.g. pageCount 3 and replyTime
        // 12345 give "3_12345", or "last_12345" in reverse order; other pages send only the
        // number.
        if (pageIndex == pageCount) {
            //最后一页时带上回复时间
            pageStr = (newOrder ? "last" : pageIndex) + "_" + replyTime;
        } else {
            pageStr = pageIndex + "";
        }
        CommunityApi.fetchComments(postId, pageStr, new IHttpResponse<CommentBean>() {
            @Override
            public void onNext(CommentBean result) {
                // Reverse loading starts over when it fetches the last page and keeps more to load
                // while pages above 1 remain.
                if (newOrder) {
                    if (pageIndex == pageCount) {
                        comments.clear();
                    }
                    //逆序显示
                    if (pageIndex > 1) {
                        loadMoreContainer.loadMoreFinish(false, true);
                    } else {
                        loadMoreContainer.loadMoreFinish(false, false);
                    }
                    //逆序把结果倒转
                    List<CommentBean.DataBean> cl = result.getData();
                    // Each page is reversed so the newest comment comes first; a page with more
                    // than 20 items also moves pageIndex back by one.
                    Collections.reverse(cl);
                    if (cl.size() > 20) {
                        --pageIndex;
                    }
                    comments.addAll(cl);
                } else {
                    // Normal loading starts over on page 1 and keeps more to load while pageIndex
                    // is below pageCount.
                    if (pageIndex == 1) {
                        comments.clear();
                    }
                    if (pageIndex < pageCount) {
                        loadMoreContainer.loadMoreFinish(false, true);
                    } else {
                        loadMoreContainer.loadMoreFinish(false, false);
                    }
                    comments.addAll(result.getData());
                }

                // Passes −1 as the position because no single comment is singled out after a page
                // load.
                commentAdapter.setComments(comments, -1);

                if (smoothScrolTo) {
                    // Only an order switch changes reverseOrder, and only once its first page has
                    // arrived.
                    reverseOrder = newOrder;

                    if (comments != null && comments.size() > 0) {
                        commentListView.smoothScrollToPosition(1);
                    }
                }
            }

            @Override
            public void onCompleted() {
                RLog.d("getPostComment onCompleted.");
                dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                RLog.e(e.getMessage());
                dismissLoading();
                if (e instanceof NetException
                        || e instanceof ConnectException) {
                    CustomToast.getInstance(mContext).showToast(AppUtils.getPresetText("NoNetwork"));
                }
            }
        });
    }

    /**
     * True when the current user's sqh is in the post's like list from the server, compared as
     * strings.
     */
    private boolean isZanedByMe(List<PostInfoBean.DataBean.ZanPerBean> list) {
        boolean isZanedByMe = false;
        for (int i = 0; i < postInfo.getData().getZanPer().size(); i++) {
            if (TextUtils.equals("" + postInfo.getData().getZanPer().get(i).getSqh(),
                    UserInfoHelper.getSqh())) {
                isZanedByMe = true;
                break;
            }
        }
        return isZanedByMe;
    }

    /**
     * Sends the adoption for a non-empty comment id; on success the post is reloaded from the
     * first page of the current order so the adopted block appears.
     */
    private void adoptComment(String regId) {
        if (!StringUtils.isEmpty(regId)) {
            CommunityApi.fetchFilteredPosts(regId, postId, new IHttpResponse<JsonObject>() {
                @Override
                public void onError(Throwable e) {
                    RLog.e(e);
                }

                @Override
                public void onNext(JsonObject result) {
                    if (AppUtils.isSuccessResult(result)) {
                        CustomToast.getInstance(mContext).showToast("已采纳");

                        //更新帖子
                        pageIndex = reverseOrder ? pageCount : 1;
                        requestPostInfo(false);
                    } else {
                        // On failure the server's "resume" text is shown as the toast.
                        String resume = JsonUtils2.getString(result, "resume");
                        CustomToast.getInstance(mContext).showToast(resume);
                    }
                }

                @Override
                public void onCompleted() {

                }
            });
        }
    }

    /**
     * 分享参数
     *
     * @param params
     */
    private void fillShareParams(Map<String, String> params) {
        // Fills nothing until the post has loaded, so the share dialog then gets an empty map.
        if (postInfo == null) {
            return;
        }
        String text = StringUtils.toStr(postInfo.getData().getContent());
        // The share text is the first 30 characters of the post body; a link post shares its own
        // URL, other posts a URL built from postId.
        text = text.length() > 30 ? text.substring(0, 30) : text;
        params.put("share_text", text);
        if (StringUtils.isEmpty(postUrl)) {
            params.put("share_url", "https://community.example/post_" + postId);
        } else {
            params.put("share_url", postUrl);
        }
        if (postInfo.getData().getImgs().size() > 0) {
            params.put("share_image_url",
                    AppUtils.toFullImageUrl(postInfo.getData().getImgs().get(0).getN()));
        }
        params.put("share_title", "还以为学车是单打独斗？来示例应用--万千志同道合的朋友在等着你~");
    }

    /**
     * Expects '#'-joined fields: reply id, floor label, then optional quoted content, nickname and
     * floor; strings with fewer than two fields are ignored.
     */
    private void showReplyDialog(String floor, boolean firstReply) {
        if (UserInfoHelper.isLoggedIn()) {
            replyToComment = firstReply;
            //格式: 回复id#楼层#内容#昵称#楼层
            final String[] replyArray = floor.split("#");
            // The dialog is created on first use and cleared before later uses, so fields from the
            // previous reply do not carry over.
            if (replyArray != null && replyArray.length > 1) {
                if (replyDialog == null) {
                    replyDialog = new ReplyDialog(mContext, boardCode, postId, "", replyArray[0], replyArray[1], null);
                } else {
                    replyDialog.clear();
                }
                replyDialog.setFool(replyArray[1]);
                replyDialog.setReId(replyArray[0]);
                // Five fields fill content, nickname and floor; four leave the floor empty; three
                // leave nickname and floor empty.
                if (replyArray != null && replyArray.length == 5) {
                    replyDialog.setmReCnt(replyArray[2]);
                    replyDialog.setmReNick(replyArray[3]);
                    replyDialog.setmReFool(replyArray[4]);
                } else if (replyArray != null && replyArray.length == 4) {
                    replyDialog.setmReCnt(replyArray[2]);
                    replyDialog.setmReNick(replyArray[3]);
                    replyDialog.setmReFool("");
                } else if (replyArray != null && replyArray.length == 3) {
                    replyDialog.setmReCnt(replyArray[2]);
                    replyDialog.setmReNick("");
                    replyDialog.setmReFool("");
                }
                replyDialog.setmReplySuccessPrompt("回复成功");
                replyDialog.show();
            }
        } else {
            startActivity(new Intent(mContext, LoginActivity.class));
            overridePendingTransition(R.anim.bottom_in, 0);
        }
    }

    /**
     * 执行关注操作
     */
    private void followUser() {
        // Follows at once in the UI and in local state, then tells the server; the stored lists
        // are saved when the request ends, whatever the outcome.
        followed = true;
        attentionBtn.setImageResource(R.drawable.ic_has_attention);//已关注
        attentionBtnBottom.setImageResource(R.drawable.ic_has_attention);//已关注

        followAllIds = StringUtils.removeRepeatStr(ExamDatabase.getInstance().getKvValue("follow_all_" + UserInfoHelper.getSqh(), (Date) null), ",");
        followAddIds = StringUtils.removeRepeatStr(ExamDatabase.getInstance().getKvValue("follow_add_" + UserInfoHelper.getSqh(), (Date) null), ",");
        followCancelIds = StringUtils.removeRepeatStr(ExamDatabase.getInstance().getKvValue("follow_cancel_" + UserInfoHelper.getSqh(), (Date) null), ",");

        final String authorAId = "," + Integer.toString(authorSqh) + ",";
        // The author's id goes into pending additions unless it is already there, and is removed
        // from pending cancellations.
        if (StringUtils.isEmpty(followAddIds) || (!(!StringUtils.isEmpty(followAddIds) && followAddIds.contains(authorAId)))) {
            followAddIds += authorAId;
        }
        if (!StringUtils.isEmpty(followCancelIds) && followCancelIds.contains(authorAId)) {
            followCancelIds = followCancelIds.replaceAll(authorAId, ",");
        }

        // The callbacks move the id from pending additions to confirmed follows based on the
        // response.
        FansApi.fetchSignedList(Integer.toString(authorSqh), UserInfoHelper.getSqh(), new IHttpResponse<JsonObject>() {
            @Override
            public void onNext(JsonObject result) {
                if (result == null) {
                    return;
                }
                String resume = result.get("result").getAsString();
                result.get("resume").getAsString();
                int code = result.get("code").getAsInt();

                // The "result" field decides success, and code 404 is handled the same way; both
                // add the id to confirmed follows and drop it from pending additions.
                if ("success".equals(resume)) {
                    //加入已关注列表
                    if (StringUtils.isEmpty(followAllIds)
                            || (!(!StringUtils.isEmpty(followAllIds) && followAllIds.contains(authorAId)))) {
                        followAllIds += authorAId;
                    }
                    //删除新添加列表中本次的id
                    if (!StringUtils.isEmpty(followAddIds) && followAddIds.contains(authorAId)) {
                        followAddIds = followAddIds.replaceAll(authorAId, ",");
                    }
                } else if (code == 404) {
                    //加入已关注列表
                    if (StringUtils.isEmpty(followAllIds)
                            || (!(!StringUtils.isEmpty(followAllIds) && followAllIds.contains(authorAId)))) {
                        followAllIds += authorAId;
                    }

                    //删除新添加列表中本次的id
                    if (!StringUtils.isEmpty(followAddIds) && followAddIds.contains(authorAId)) {
                        followAddIds = followAddIds.replaceAll(authorAId, ",");
                    }
                }
            }

            @Override
            public void onCompleted() {
                // Saved even after a failure; the id then stays in pending additions, so
                // refreshFollowState keeps the author shown as followed.
                CacheUtils.saveKvValue("follow_all_" + UserInfoHelper.getSqh(), StringUtils.removeRepeatStr(followAllIds, ","));
                CacheUtils.saveKvValue("follow_add_" + UserInfoHelper.getSqh(), StringUtils.removeRepeatStr(followAddIds, ","));
                CacheUtils.saveKvValue("follow_cancel_" + UserInfoHelper.getSqh(), StringUtils.removeRepeatStr(followCancelIds, ","));

                RxBus.getDefault().post(RxBean.instance(30008, null));
            }

            @Override
            public void onError(Throwable e) {
                // Failure reuses the completion path, so the lists are saved and event 30008 is
                // posted either way.
                onCompleted();
            }
        });
    }
}
