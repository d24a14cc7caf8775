/*
 * Shows a video's comment thread as a list that starts from the newest page and pages backwards
 * toward page 1. A load first fetches the post's main record to learn pageCount, then
 * loadCommentPage fetches that page and each later load-more asks for the page below currentPage.
 * Pull-to-refresh, the reply dialog's callback and the first load all go through loadPostInfo.
 * Reply requests reach the fragment as Rx messages, which are acted on only while it is resumed.
 * setVideoBean must be called before the view is created, or the first request is built with an
 * empty id.
 */
package com.garmetro.ybjk.module.video.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.garmetro.mylibrary.cache.YBNetCacheComplete;
import com.garmetro.mylibrary.cache.YBNetCacheHandler;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.AppToolUtils;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.base.BaseFragment;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.module.community.adapter.CommentAdapter;
import com.garmetro.ybjk.module.community.bean.CommentBean;
import com.garmetro.ybjk.module.community.bean.PostInfoBean;
import com.garmetro.ybjk.module.license.bean.VideoBean;
import com.garmetro.ybjk.module.login.activity.LoginActivity;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjk.utils.JsonUtils2;
import com.garmetro.ybjk.widget.ReplyDialog;
import com.garmetro.ybjk.widget.ptr.SearchSchoolLoadMoreFooterView;
import com.garmetro.ybjkxc.R;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import rx.functions.Action1;

/**
 * 视频评论列表
 */
public class VideoCommentFragment extends BaseFragment {
    private PtrFrameLayout ptrFrame;
    private LoadMoreListViewContainer loadMoreContainer;
    private ListView listView;
    private LinearLayout noNetLayout;
    private TextView noDataText;
    private ImageView noDataImage;
    private CommentAdapter adapter;
    /**
     * Mutated in place by loadCommentPage; the adapter is told of each change through
     * notifyDataSetChanged.
     */
    private List<CommentBean.DataBean> comments;

    /**
     * Lowest page number loaded so far; a load-more requests currentPage - 1.
     */
    private int currentPage = 1;
    private String commentId;
    /**
     * Page to load next: set to pageCount in loadPostInfo and to currentPage - 1 in onLoadMore,
     * then read back into currentPage after a successful page.
     */
    private int requestPage = 1;
    /**
     * Total number of pages, taken from the main post record; 0 until a record with pages arrives.
     */
    private int pageCount;
    /**
     * Created once and reused by both the post button and replies, so construction-time arguments
     * such as tCode come from whichever path opens it first.
     */
    private ReplyDialog replyDialog;
    /**
     * Passed to ReplyDialog; a call with 1 reloads the list from the main post record.
     */
    private Action1<Integer> refreshAction;
    private VideoBean videoBean;
    /**
     * Tracks onResume/onPause so Rx reply requests are ignored while the fragment is not in front.
     */
    private boolean resumed;
    private ImageView postButton;

    @Override
    protected void initViews() {
        ptrFrame = (PtrFrameLayout) findViewById(R.id.video_comment_ptr_frame);
        noNetLayout = (LinearLayout) findViewById(R.id.ly_no_net);
        noDataText = (TextView) findViewById(R.id.tv_no_waln_no_data);
        noDataImage = (ImageView) findViewById(R.id.iv_no_waln_no_data);
        listView = (ListView) findViewById(R.id.lv_video_comment);
        postButton = (ImageView) findViewById(R.id.iv_video_post);
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(mContext);
        header.setPadding(0, 40, 0, 40);
        ptrFrame.setDurationToCloseHeader(1500);
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows the pull only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Each refresh starts over from the newest page with no cache deadline.
                loadPostInfo(false, 0);
                // The header closes after a fixed 1000 ms, whether or not the request has
                // finished.
                ptrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ptrFrame.refreshComplete();
                    }
                }, 1000);
            }
        });
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_container);
        SearchSchoolLoadMoreFooterView footerView = new SearchSchoolLoadMoreFooterView(mContext);
        loadMoreContainer.setLoadMoreView(footerView);
        loadMoreContainer.setLoadMoreUIHandler(footerView);
        loadMoreContainer.setAutoLoadMore(true);
        // Starts with a non-empty state and hasMore true, so the footer is able to trigger a
        // load-more.
        loadMoreContainer.loadMoreFinish(false, true);

        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Pages are walked downward: with pageCount 3, the first load shows page 3, then
                // load-more requests 2, then 1, and a fourth request gives 0, which ends loading.
                requestPage = currentPage - 1;
                if (requestPage >= 1) {
                    loadCommentPage(false, requestPage, 0);
                } else {
                    VideoCommentFragment.this.loadMoreContainer.loadMoreFinish(false, false);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The list and adapter must exist before loadPostInfo, because its callbacks add to the
        // list and notify the adapter.
        comments = new ArrayList<>();
        adapter = new CommentAdapter(mContext, comments, 0L, true);
        listView.setAdapter(adapter);
        // Reset before the first load; loadPostInfo replaces it only when a videoBean has been
        // set.
        commentId = "";
        loadPostInfo(true, 0);


        //监听rx消息
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                RLog.d("Rx key = " + rxBean.getKey() + " value = " + rxBean.getValue());
                // Key 10004 carries an "id#name" string; only the resumed instance opens the
                // dialog.
                if (rxBean.getKey() == 10004 && resumed) {//显示回复弹框
                    String replyInfo = (String) rxBean.getValue();
                    showReplyDialog(replyInfo);
                }
            }
        });

        // Any value other than 1 is logged and ignored.
        refreshAction = new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                RLog.d("action1 i = " + integer);
                if (integer == 1) {
                    loadPostInfo(false, 0);
                }

            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_video_post:
                if (!UserInfoHelper.isLoggedIn()) {
                    startAnimActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    // Stays empty when no video is set; an empty bCode falls back to "b222".
                    String tCode = "";
                    if (videoBean != null) {
                        tCode = videoBean.getbCode();
                        if (StringUtils.isEmpty(tCode)) {
                            tCode = "b222";
                        }
                    }
                    if (replyDialog == null)//涉及到重复创建的情况
                        replyDialog = new ReplyDialog(mContext, tCode, commentId, "", "", "回复楼主", refreshAction);
                    replyDialog.setFool("大神，快来分享成功秘诀吧～");
                    replyDialog.setReId("");
                    // Clears the values a previous reply may have left, so the dialog posts as a
                    // top-level comment.
                    replyDialog.setTCode("");
                    replyDialog.show();
                    // The listener is replaced on each open; key 10043 is posted on dismissal,
                    // matching the 10042 posted on opening.
                    replyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            RxBus.getDefault().post(RxBean.instance(10043));
                        }
                    });
                    RxBus.getDefault().post(RxBean.instance(10042));
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run before setListeners and initData, since both use views that it looks
        // up.
        mInflater = inflater;
        mContentView = mInflater.inflate(R.layout.fragment_video_comment, container, false);
        initViews();
        setListeners();
        initData();
        return mContentView;
    }


    @Override
    public void onPause() {
        super.onPause();
        this.resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.resumed = true;
    }

    @Override
    protected void setListeners() {
        postButton.setOnClickListener(this);
    }

    /**
     * Opens the reply dialog for a given comment author, or sends the user to log in first.
     */
    private void showReplyDialog(String replyInfo) {
        //1.检查用户是否登录
        if (!UserInfoHelper.isLoggedIn()) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
            ((Activity) mContext).overridePendingTransition(R.anim.bottom_in, 0);
            return;
        }
        //2.将评论/回复者的id和名字从信息中提取出来
        String[] infoArray = replyInfo.split("#");

        String tCode = "";
        if (videoBean != null) {
            tCode = videoBean.getbCode();
        }
        // A video whose intro starts with one of two known prefixes overrides the bCode-based
        // tCode, but tCode only takes effect when the dialog is first created.
        if (this.videoBean != null) {
            if (this.videoBean.getIntro().startsWith("https://static-site.example/app_static/introduce/km23xcsp/intro/km2_")) {
                tCode = "b222";
            } else if (this.videoBean.getIntro().startsWith("https://static-site.example/app_static/introduce/km23xcsp/intro/km3_")) {
                tCode = "b333";
            }
        }
        if (infoArray != null && infoArray.length > 1) {
            if (replyDialog == null) {
                replyDialog = new ReplyDialog(mContext, tCode, commentId, "", infoArray[0], infoArray[1], refreshAction);
            } else {
                // A reused dialog is cleared before its target and label are set again.
                replyDialog.clear();
            }
            replyDialog.setFool(infoArray[1]);
            replyDialog.setReId(infoArray[0]);
            replyDialog.show();
            replyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    RxBus.getDefault().post(RxBean.instance(10043));
                }
            });
            RxBus.getDefault().post(RxBean.instance(10042));
        }
    }


    /**
     * Fetches the post's main record to read pageCount, then loads the newest page through
     * loadCommentPage. backRefresh is true only for the first load and selects an empty-state
     * layout instead of a toast on failure.
     */
    private void loadPostInfo(final boolean backRefresh, final long cacheDeadline) {
        if (videoBean != null) {
            commentId = videoBean.getCommentId();
        }
        // url carries the current time, so it differs on every call, while localUrl puts 0 in the
        // same slot and stays the same for a given id; both are passed to fetchData.
        String timestamp = "" + TimeUtils.dateObjectToTimestamp(new Date());
        String url = "https://community-api.example/post/{id}_main_{time}.json".replace("{id}", commentId).replace("{time}", timestamp);
        String localUrl = "https://community-api.example/post/{id}_main_{time}.json".replace("{id}", commentId).replace("{time}", "0");
        // Registers the request URL, up to any '?', in the shared header map with the value
        // "nothing".
        Variable.headerMap.put(url.split("\\?")[0], "nothing");
        YBNetCacheHandler.fetchData(localUrl, url, cacheDeadline, new YBNetCacheComplete() {
            @Override
            public void callBack(Object o) {
                JsonObject jsonObject = JsonUtils2.fromJsonObject(o, JsonObject.class);
                // A null result covers both a failed fetch and a body that did not parse as a JSON
                // object.
                if (jsonObject == null) {
                    if (backRefresh) {
                        // The empty state replaces the list only when nothing is shown yet;
                        // otherwise existing comments stay visible.
                        if (comments == null || comments.size() == 0) {
                            noNetLayout.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                            if (!AppToolUtils.isNetworkAvailable()) {
                                noDataText.setText("网络貌似出了点问题~");
                                noDataImage.setImageResource(R.drawable.ic_no_net);
                            } else {
                                noDataText.setText("还没有人回复，沙发是我的~");
                                noDataImage.setImageResource(R.drawable.ic_sofa);
                                noNetLayout.setPadding(0, 0, 0, ScreenUtils.dip2px(mContext, 60));
                            }
                            loadMoreContainer.loadMoreFinish(true, true);
                        }
                    } else {
                        if (!AppToolUtils.isNetworkAvailable()) {
                            CustomToast.getInstance(mContext).showToast("网络貌似出了点问题~");
                            loadMoreContainer.loadMoreFinish(true, true);
                        } else {
                            CustomToast.getInstance(mContext).showFailureText("获取失败，请稍后再试~");
                            loadMoreContainer.loadMoreFinish(true, true);
                        }
                    }
                    return;
                }
                // A response that parses but is not a success result changes nothing here.
                if (AppUtils.isSuccessResult(jsonObject)) {
                    String dataJson = jsonObject.get("data").toString();
                    PostInfoBean.DataBean data = JsonUtils2.fromJson2(dataJson, PostInfoBean.DataBean.class);
                    // If data is missing, pageCount keeps its previous value, so the check below
                    // may still load a page.
                    if (data != null)
                        pageCount = data.getPageCount();
                    if (pageCount > 0) {
                        requestPage = pageCount;
                        loadCommentPage(backRefresh, requestPage, cacheDeadline);
                    } else {
                        // A post with no pages shows the empty state on the first load; later
                        // loads leave the view unchanged.
                        if (backRefresh) {
                            if (comments == null || comments.size() == 0) {
                                noNetLayout.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                                noDataText.setText("还没有人回复，沙发是我的~");
                                noDataImage.setImageResource(R.drawable.ic_sofa);
                                noNetLayout.setPadding(0, 0, 0, ScreenUtils.dip2px(mContext, 60));
                                loadMoreContainer.loadMoreFinish(true, true);
                            }
                        }
                    }
                }

            }
        });
    }

    /**
     * Only stored here; it is read when the next request is built.
     */
    public void setVideoBean(VideoBean videoBean) {
        this.videoBean = videoBean;
    }

    /**
     * Fetches one page of comments and adds its entries to the list, newest first. The newest page
     * (requestPage == pageCount) replaces the list; lower pages are appended after it.
     */
    private void loadCommentPage(final boolean backRefresh, final int requestPage, final long cacheDeadline) {
        if (videoBean != null) {
            commentId = videoBean.getCommentId();
        }
        String url = "";
        String localUrl = "";
        String timestamp = "" + TimeUtils.dateObjectToTimestamp(new Date());
        // The newest page is requested with "last" in place of its number, while localUrl below
        // always uses the number.
        if (requestPage == pageCount) {
            url = "https://community-api.example/post/{pId}_{page}_{timestamp}.json".replace("{pId}", commentId).replace("{page}", "last").replace("{timestamp}", timestamp);
        } else {
            url = "https://community-api.example/post/{pId}_{page}_{timestamp}.json".replace("{pId}", commentId).replace("{page}", StringUtils.toStr(Integer.valueOf(requestPage))).replace("{timestamp}", timestamp);

        }
        localUrl = "https://community-api.example/post/{pId}_{page}_{timestamp}.json".replace("{pId}", commentId).replace("{page}", StringUtils.toStr(Integer.valueOf(requestPage))).replace("{timestamp}", "0");
        Variable.headerMap.put(url.split("\\?")[0], "nothing");
        YBNetCacheHandler.fetchData(localUrl, url, cacheDeadline, new YBNetCacheComplete() {
            @Override
            public void callBack(Object o) {
                JsonObject jsonObject = JsonUtils2.fromJsonObject(o, JsonObject.class);
                if (jsonObject == null) {
                    if (backRefresh) {
                        if (comments == null || comments.size() == 0) {
                            noNetLayout.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                            if (!AppToolUtils.isNetworkAvailable()) {
                                noDataText.setText("网络貌似出了点问题~");
                                noDataImage.setImageResource(R.drawable.ic_no_net);
                            } else {
                                noDataText.setText("还没有人回复，沙发是我的~");
                                noDataImage.setImageResource(R.drawable.ic_sofa);
                                noNetLayout.setPadding(0, 0, 0, ScreenUtils.dip2px(mContext, 60));
                            }
                            loadMoreContainer.loadMoreFinish(true, true);
                        }
                    } else {
                        if (!AppToolUtils.isNetworkAvailable()) {
                            CustomToast.getInstance(mContext).showToast("网络貌似出了点问题~");
                            loadMoreContainer.loadMoreFinish(true, true);
                        } else {
                            CustomToast.getInstance(mContext).showFailureText("获取失败，请稍后再试~");
                            loadMoreContainer.loadMoreFinish(true, true);
                        }
                    }
                    return;
                }
                if (AppUtils.isSuccessResult(jsonObject)) {
                    String json = jsonObject.get("data").toString();
                    List<CommentBean.DataBean> list = null;
                    list = DeviceUtils.parseJsonList(json, new TypeToken<ArrayList<CommentBean.DataBean>>() {
                    });
                    // Clearing happens only after a successful response, so a failed refresh keeps
                    // the old comments on screen.
                    if (requestPage == pageCount) {
                        comments.clear();
                    }
                    // Pages above 1 leave more to load; page 1 is the bottom of the thread.
                    if (requestPage > 1) {
                        loadMoreContainer.loadMoreFinish(false, true);
                    } else {
                        loadMoreContainer.loadMoreFinish(false, false);
                    }
                    // Reads the field, not the parameter; in both call paths shown they hold the
                    // same number.
                    currentPage = VideoCommentFragment.this.requestPage;
                    if (list != null && list.size() > 0) {
                        noNetLayout.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        // Reversed so that the page's last entry is shown first.
                        Collections.reverse(list);
                        // A page with more than 20 entries lowers currentPage once more: with
                        // pageCount 5 and 25 entries on the last page, currentPage becomes 4, so
                        // the next load-more requests page 3.
                        if (list.size() > 20) {
                            currentPage--;
                        }
                        for (CommentBean.DataBean commentBean : list) {
                            // Only entries whose reId converts to zero or more are added.
                            if (StringUtils.toInt(commentBean.getReId()) >= 0) {
                                comments.add(commentBean);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    // Covers a newest page that is empty or entirely filtered out, which switches
                    // to the empty-state layout.
                    if (comments.size() == 0) {
                        loadMoreContainer.loadMoreFinish(true, true);
                        noNetLayout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        noDataText.setText("还没有人回复，沙发是我的~");
                        noDataImage.setImageResource(R.drawable.ic_sofa);
                        noNetLayout.setPadding(0, 0, 0, ScreenUtils.dip2px(mContext, 60));
                    }
                } else {
                    // A non-success page response marks the footer empty but still allows another
                    // load-more attempt.
                    loadMoreContainer.loadMoreFinish(true, true);
                }
            }
        });
    }


}
