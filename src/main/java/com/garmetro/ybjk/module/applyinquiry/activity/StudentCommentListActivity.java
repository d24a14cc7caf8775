/*
 * Shows a paged list of student comments about one coach, fetched through
 * CoachApi.getCoachComments using the coach code and sqh passed in the launching intent's extras.
 * onCreate calls initViews, initStatusBar, setListeners and initData in that order. initViews
 * wires pull-to-refresh and auto load-more and reads the extras, and initData then loads page 1.
 * The pageIndex field is shared by every load path: refresh resets it to 1, load-more increments
 * it, and a failed later page steps it back. The bottom button leads to the comment page, through
 * login if needed, and a successful comment reloads page 1.
 */
package com.garmetro.ybjk.module.applyinquiry.activity;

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
import com.garmetro.mylibrary.exception.NetException;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.module.applyinquiry.bean.StudentComment;
import com.garmetro.ybjk.module.login.activity.LoginActivity;
import com.garmetro.ybjk.module.myschool.activity.SchoolCommentActivity;
import com.garmetro.ybjk.api2.CoachApi;
import com.garmetro.ybjk.adapter2.StudentCommentAdapter;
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
import java.util.List;

public class StudentCommentListActivity extends BaseActivity {
    private PtrFrameLayout pullRefreshFrame;
    private LoadMoreListViewContainer loadMoreContainer;
    private TextView noDataTv;
    private ListView commentListView;
    private LinearLayout noNetLayout;
    private LinearLayout bottomButtonLayout;
    private TextView commentCoachTv;

    /**
     * Built once in initData over the same comments list instance, which is mutated in place and
     * re-handed through setComments after each change.
     */
    private StudentCommentAdapter commentAdapter;
    private List<StudentComment> comments;
    private String coachSqh;
    private String coachCode;
    /**
     * One-based page counter for the next request; onNext treats page 1 as a replace rather than
     * an append.
     */
    private int pageIndex = 1;
    /**
     * Server-reported total from the latest response's "count" field; onCompleted compares it with
     * the loaded size to decide whether more pages exist.
     */
    private int totalCount;

    @Override
    protected void initData() {
        mTitleTv.setText("");
        // The extras are read in initViews, which onCreate runs before this, so a missing code or
        // sqh closes the screen before any adapter or request is created.
        if (StringUtils.isEmpty(coachSqh) || StringUtils.isEmpty(coachCode)) {
            animFinish();
            return;
        }
        comments = new ArrayList<>();
        commentAdapter = new StudentCommentAdapter(mContext, comments, 6);
        commentListView.setAdapter(commentAdapter);
        // isRefresh is true only for this first load, so its errors replace the whole screen with
        // the no-network or empty view instead of showing a toast.
        loadComments(pageIndex, true);
    }

    @Override
    protected void initStatusBar() {
        // Only for one status bar type, the first child of the content view is set to fit system
        // windows so the layout is padded below the status bar.
        if (StatusBarUtils.getStatusBarType(this) == 3) {
            ViewGroup viewGroup = (ViewGroup) getWindow().findViewById(android.R.id.content);
            View contentView = viewGroup.getChildAt(0);
            if (contentView != null) {
                contentView.setFitsSystemWindows(true);
            }
        }
    }

    @Override
    protected void initViews() {
        pullRefreshFrame = (PtrFrameLayout) findViewById(R.id.ptr_frame_comment);
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.container_load_more);
        noDataTv = (TextView) findViewById(R.id.tv_no_data);
        noNetLayout = (LinearLayout) findViewById(R.id.ly_no_net);
        commentListView = (ListView) findViewById(R.id.lv_comment);
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mLeftIv = (ImageView) findViewById(R.id.iv_left_1);
        bottomButtonLayout = (LinearLayout) findViewById(R.id.ly_bottom_btn);
        commentCoachTv = (TextView) findViewById(R.id.tv_comment_coach);

        PtrClassicDefaultHeader classicDefaultHeader = new PtrClassicDefaultHeader(mContext);
        classicDefaultHeader.setPadding(0, 40, 0, 40);
        pullRefreshFrame.setDurationToCloseHeader(1500);
        pullRefreshFrame.setHeaderView(classicDefaultHeader);
        pullRefreshFrame.addPtrUIHandler(classicDefaultHeader);
        // The pull-to-refresh frame decides refresh eligibility from the list view, and load-more
        // is handled by the list container; both call loadComments with isRefresh false.
        pullRefreshFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks the list view rather than the passed content view, so a pull only starts
                // a refresh when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, commentListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting to page 1 makes onNext clear the list before adding, so a refresh
                // replaces the data instead of appending duplicates.
                pageIndex = 1;
                loadComments(pageIndex, false);

                // The header is closed after a fixed second whether or not the request has
                // finished.
                pullRefreshFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullRefreshFrame.refreshComplete();
                    }
                }, 1000);
            }
        });
        SearchSchoolLoadMoreFooterView footerView = new SearchSchoolLoadMoreFooterView(mContext);
        loadMoreContainer.setLoadMoreView(footerView);
        loadMoreContainer.setLoadMoreUIHandler(footerView);
        loadMoreContainer.setAutoLoadMore(true);
        // Starts as a non-empty result with more data available, so auto load-more can fire once
        // the list is scrolled to the end.
        loadMoreContainer.loadMoreFinish(false, true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The page is advanced before the request; onError steps it back if this page
                // fails.
                pageIndex++;
                loadComments(pageIndex, false);
            }
        });

        // Without extras both ids stay null and initData finishes the activity.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            coachSqh = bundle.getString("coach_sqh");
            coachCode = bundle.getString("coach_code");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 500 from the comment page (started with request code 500) triggers a reload
        // from page 1 so the new comment appears.
        if (requestCode == 500 && resultCode == 500) {
            pageIndex = 1;
            loadComments(pageIndex, false);
        } else if (requestCode == 35 && UserInfoHelper.isLoggedIn()) {
            // back from login: open the comment page
            Intent intent = new Intent(this, SchoolCommentActivity.class);
            intent.putExtra("coach_sqh", coachSqh);
            intent.putExtra("coach_code", coachCode);
            intent.putExtra("comment_mode", "coach");
            startActivityForResult(intent, 500);
            overridePendingTransition(R.anim.bottom_in, 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_1:
                animFinish();
                break;
            case R.id.tv_comment_coach:
                // Logged-out users go to login with request code 35 first; onActivityResult then
                // opens the comment page only if login succeeded.
                if (UserInfoHelper.isLoggedIn()) {
                    Intent intent = new Intent(this, SchoolCommentActivity.class);
                    intent.putExtra("coach_sqh", coachSqh);
                    intent.putExtra("coach_code", coachCode);
                    intent.putExtra("comment_mode", "coach");
                    startActivityForResult(intent, 500);
                    overridePendingTransition(R.anim.bottom_in, 0);
                } else {
                    startActivityForResult(new Intent(mContext, LoginActivity.class), 35);
                    ((BaseActivity) mContext).overridePendingTransition(R.anim.bottom_in, 0);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_comment_list);
        // The order matters: initViews binds the views and reads the extras that setListeners and
        // initData depend on.
        initViews();
        initStatusBar();
        setListeners();
        initData();
    }

    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
        commentCoachTv.setOnClickListener(this);

        commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's position is handed to the adapter, which owns the expanded
                // state.
                commentAdapter.setExpandedPosition(position);
            }
        });
    }

    private void loadComments(final int pageIndex, final boolean isRefresh) {
        // Each request first restores the list and bottom button, undoing a no-network layout left
        // by an earlier failure.
        noNetLayout.setVisibility(View.GONE);
        commentListView.setVisibility(View.VISIBLE);
        bottomButtonLayout.setVisibility(View.VISIBLE);
        CoachApi.getCoachComments(coachCode, coachSqh, "", "", StringUtils.toStr(pageIndex),
                new IHttpResponse<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        // Runs only when something is loaded: for example, with totalCount 25 and
                        // 20 comments more pages stay enabled, while 25 of 25 turns load-more off;
                        // an empty list leaves the load-more state as it was.
                        if (comments.size() > 0) {
                            if (comments.size() < totalCount) {
                                loadMoreContainer.loadMoreFinish(false, true);
                            } else {
                                loadMoreContainer.loadMoreFinish(false, false);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network failures, meaning NetException or ConnectException, swap in the
                        // no-network layout, and other failures fall back to the empty-text view.
                        if (isRefresh) {
                            if (e instanceof NetException || e instanceof ConnectException) {
                                noNetLayout.setVisibility(View.VISIBLE);
                                commentListView.setVisibility(View.GONE);
                                bottomButtonLayout.setVisibility(View.GONE);
                            } else {
                                commentListView.setEmptyView(noDataTv);
                            }
                            // The first load is marked as empty with no more pages; the
                            // onCompleted call below can override this only if comments are
                            // already present.
                            loadMoreContainer.loadMoreFinish(true, false);
                        } else {
                            if (e instanceof NetException || e instanceof ConnectException) {
                                CustomToast.getInstance(mContext).showToast("\u7f51\u7edc\u8c8c\u4f3c\u51fa\u4e86\u70b9\u95ee\u9898~");
                                // A failed later page keeps existing rows visible and only swaps
                                // layouts when nothing was ever loaded.
                                if (comments.size() == 0) {
                                    noNetLayout.setVisibility(View.VISIBLE);
                                    commentListView.setVisibility(View.GONE);
                                    bottomButtonLayout.setVisibility(View.GONE);
                                }
                            } else {
                                CustomToast.getInstance(mContext).showToast("");
                                if (comments.size() == 0) {
                                    commentListView.setEmptyView(noDataTv);
                                }
                            }
                            // Stepping back lets the next scroll retry the same page: a failed
                            // page 3 leaves the field at 2, and the next load-more increments it
                            // to 3 again. Page 1 is never stepped back.
                            if (pageIndex > 1) StudentCommentListActivity.this.pageIndex = pageIndex - 1;
                            loadMoreContainer.loadMoreFinish(true, true);
                        }
                        // onCompleted is called explicitly here so the load-more state is
                        // recomputed from the list size after a failure.
                        onCompleted();
                    }

                    @Override
                    public void onNext(JsonObject response) {
                        // A null response is ignored without changing the list or totalCount.
                        if (response == null) {
                            return;
                        }

                        String result = response.get("result").getAsString();
                        response.get("resume").getAsString();
                        response.get("ecode").getAsInt();
                        String countStr = response.get("count").getAsString();
                        // totalCount is updated from every response, including ones whose result
                        // is not "success".
                        totalCount = StringUtils.toInt(countStr);
                        // Clearing on page 1 happens before the success check, so a refresh whose
                        // result is not "success" leaves the list empty.
                        if (pageIndex == 1) {
                            comments.clear();
                            commentAdapter.setComments(comments);
                        }
                        if ("success".equals(result)) {
                            String json = response.get("data").toString();
                            // The "data" element is re-serialized to text and parsed as a list of
                            // StudentComment; a null or empty result adds nothing.
                            List<StudentComment> tmpLists =  DeviceUtils.parseJsonList(json,
                                    new TypeToken<ArrayList<StudentComment>>(){});
                            if (null != tmpLists && tmpLists.size() > 0) {
                                comments.addAll(tmpLists);
                                commentAdapter.setComments(comments);
                            }
                        }
                        // The empty-text view is attached only when no comments exist after this
                        // response.
                        if (comments.size() == 0) {
                            commentListView.setEmptyView(noDataTv);
                        }
                    }
                });
    }
}
