/*
 * Shows one school's paged list of reviews. It starts from a list passed in the launching intent,
 * or fetches from ReviewApi when none was passed. onCreate runs initViews (reads extras, wires
 * pull-to-refresh and load-more), then initStatusBar, then setListeners, then initData (builds the
 * adapter over dpList and picks the empty or list view). Refresh sets pageIndex to 1 and load-more
 * increments it; both call loadDpList, which appends each page and drops responses from superseded
 * first-page loads. Writing a review needs a login: LoginActivity is started with request 31, and
 * afterwards the compose screen is started with request 500.
 */
package com.garmetro.ybjk.module.myschool.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.api.ReviewApi;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.module.login.activity.LoginActivity;
import com.garmetro.ybjk.module.myschool.adapter.SchoolCommentAdapter;
import com.garmetro.ybjk.module.myschool.bean.SchoolDPQueAnsResult;
import com.garmetro.ybjk.module.tikusetting.bean.SchoolInfo;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjkxc.R;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class SchoolDpInfoActivity extends BaseActivity {

    /**
     * Filled from the "schoolInfo" extra, or replaced by an empty SchoolInfo in initData; its code
     * is sent as both id arguments of every request.
     */
    private SchoolInfo schoolInfo;
    private TextView titleText;
    private ImageView backImage, rightImage;

    private View dpLayout;
    private Button dpButton;
    /**
     * Rows shown by the adapter; loadDpList clears and appends to this list in place and then
     * calls notifyDataSetChanged.
     */
    private List<SchoolDPQueAnsResult.SchoolDPQueAns> dpList;
    private SchoolCommentAdapter adapter;
    private RelativeLayout emptyLayout;

    private ListView dpListView;
    /**
     * 1-based page number sent as a string; refresh and a compose result set it back to 1, and
     * load-more increments it before fetching.
     */
    private int pageIndex = 1;
    /**
     * Bumped by every page-1 load and captured by each request. For example, two quick refreshes
     * capture 3 and then 4, so when the first response arrives, 3 != 4 and it is ignored.
     */
    private int loadGeneration;
    private LoadMoreListViewContainer loadMoreContainer;
    private PtrFrameLayout ptrFrame;

    /**
     * Runs last in onCreate, after initViews may have set schoolInfo and dpList from the extras.
     */
    @Override
    protected void initData() {
        if (schoolInfo == null)
            schoolInfo = new SchoolInfo();
        if (dpList == null)
            dpList = new ArrayList<>();
        adapter = new SchoolCommentAdapter(this, dpList);
        adapter.setFlag(false);
        dpListView.setAdapter(adapter);
        dpListView.setFocusable(false);

        titleText.setText("评价列表");
        rightImage.setVisibility(View.GONE);

        // A passed-in list is shown as it is, with no fetch; only an empty start shows the empty
        // layout and requests page 1.
        if (dpList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            dpListView.setVisibility(View.GONE);
            loadDpList();
        } else {
            emptyLayout.setVisibility(View.GONE);
            dpListView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void initStatusBar() {
        int statusBarColor = StatusBarUtils.getStatusBarColorType(this);
        // Only for status-bar type 3, the root content view is made to fit system windows so its
        // layout is kept clear of the status bar.
        if (statusBarColor == 3) {
            ViewGroup contentFrameLayout = (ViewGroup) this.getWindow().findViewById(Window.ID_ANDROID_CONTENT);
            View parentView = contentFrameLayout.getChildAt(0);
            if (parentView != null) {
                parentView.setFitsSystemWindows(true);
            }
        }
    }

    @Override
    protected void initViews() {
        ptrFrame = (PtrFrameLayout) findViewById(R.id.ptr_frame_school);
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.container_load_more);
        dpListView = (ListView) findViewById(R.id.lv_dpListView);

        LayoutInflater.from(this);
        titleText = (TextView) findViewById(R.id.tv_title);
        backImage = (ImageView) findViewById(R.id.iv_left_1);
        rightImage = (ImageView) findViewById(R.id.iv_right_2);

        dpLayout = findViewById(R.id.ly_dp);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_schoolDp);
        dpButton = (Button) findViewById(R.id.btn_dp);

        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(mContext);
        header.setPadding(0, 40, 0, 40);

        // After refreshComplete, the header takes 1500 ms to close.
        ptrFrame.setDurationToCloseHeader(1500);
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                // Pulling down is allowed only when dpListView itself is scrolled to the top.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, dpListView, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                pageIndex = 1;
                loadDpList();
                // The header is released on a fixed 1000 ms timer, whether or not the request has
                // returned.
                ptrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ptrFrame.refreshComplete();
                    }
                }, 1000);
            }
        });

        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.useDefaultHeader();
        // The initial flags mean "not empty, more available", so the first scroll to the bottom
        // asks for page 2.
        loadMoreContainer.loadMoreFinish(false, true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                pageIndex += 1;
                loadDpList();
            }
        });

        // Extras are read here, before initData, so a passed list decides whether initData fetches
        // anything. The list extra is an unchecked cast.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            schoolInfo = (SchoolInfo) bundle.getSerializable("schoolInfo");
            dpList = (List<SchoolDPQueAnsResult.SchoolDPQueAns>) bundle.getSerializable("schoolDpList");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request and result 500 pair with the compose screen; reloading from page 1 brings in the
        // new review.
        if (requestCode == 500 && resultCode == 500) {
            pageIndex = 1;
            loadDpList();
        } else if (requestCode == 31) {
            if (UserInfoHelper.isLoggedIn()) {
                Intent intent = new Intent(this, SchoolCommentActivity.class);
                intent.putExtra("schoolInfo", schoolInfo);
                intent.putExtra("comment_mode", "school");
                startActivityForResult(intent, 500);
                overridePendingTransition(R.anim.bottom_in, 0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_1:
                animFinish();
                break;
            // The entry bar and the button act alike: they go straight to compose when logged in,
            // otherwise they start the login first and onActivityResult continues from there.
            case R.id.ly_dp:
            case R.id.btn_dp:
                if (UserInfoHelper.isLoggedIn()) {
                    Intent intent = new Intent(this, SchoolCommentActivity.class);
                    intent.putExtra("schoolInfo", schoolInfo);
                    intent.putExtra("comment_mode", "school");
                    startActivityForResult(intent, 500);
                    overridePendingTransition(R.anim.bottom_in, 0);
                } else {
                    startActivityForResult(new Intent(mContext, LoginActivity.class), 31);
                    ((BaseActivity) mContext).overridePendingTransition(R.anim.bottom_in, 0);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must come first because the later steps dereference its view fields; initData
        // is last because it may start a load.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_dp_info);
        initViews();
        initStatusBar();
        setListeners();
        initData();
    }

    @Override
    protected void setListeners() {
        dpLayout.setOnClickListener(this);
        dpButton.setOnClickListener(this);
        backImage.setOnClickListener(this);
    }


    /**
     * Every response is handled through the callbacks below; onNext decides on clearing and
     * appending, and onCompleted sets which view is visible.
     */
    private void loadDpList() {
        // A first-page load starts a new generation; responses from earlier generations are dropped.
        if (pageIndex == 1)
            loadGeneration++;
        final int requestGeneration = loadGeneration;
        // Type "1" selects the entries this screen lists; the page number is sent as a string.
        ReviewApi.getReviewAnswers(schoolInfo.getCode(), schoolInfo.getCode(), "1", String.valueOf(pageIndex),
                new IHttpResponse<SchoolDPQueAnsResult>() {
                    @Override
                    public void onNext(SchoolDPQueAnsResult schoolDPQueAnsResult) {
                        if (requestGeneration != loadGeneration)
                            return;
                        // A page-1 response empties the list before appending, so a refresh
                        // replaces the rows rather than duplicating them.
                        if (pageIndex == 1) {
                            if (dpList != null) {
                                dpList.clear();
                            } else {
                                dpList = new ArrayList<>();
                            }
                        }
                        if ("success".equals(schoolDPQueAnsResult.getResult())) {
                            List<SchoolDPQueAnsResult.SchoolDPQueAns> result = schoolDPQueAnsResult.getData();
                            if (result != null && result.size() > 0) {
                                // Rows are appended only while the held count is below the server
                                // total. For example, with count "25" and 20 rows held, a 5-row
                                // page is added and more stays true; once 25 are held, the next
                                // page is not added and load-more stops.
                                if (dpList.size() < Integer.parseInt(schoolDPQueAnsResult.getCount())) {
                                    dpList.addAll(result);
                                    adapter.notifyDataSetChanged();
                                    loadMoreContainer.loadMoreFinish(false, true);
                                } else {
                                    loadMoreContainer.loadMoreFinish(false, false);
                                }
                                // addAll has already placed the elements in dpList, so emptying
                                // the response list leaves the shown rows intact.
                                result.clear();
                            } else {
                                // An empty page ends load-more; a non-success result leaves the
                                // list and the load-more state unchanged.
                                loadMoreContainer.loadMoreFinish(false, false);
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // Chooses the empty layout or the list from the final row count.
                        if (dpList.size() == 0) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            dpListView.setVisibility(View.GONE);
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                            dpListView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every error shows the same network toast and turns off further
                        // load-more.
                        CustomToast.getInstance(SchoolDpInfoActivity.this).showToast("当前网络不可用！");
                        loadMoreContainer.loadMoreFinish(false, false);
                    }
                }
        );
    }
}
