/*
 * Shows the signed-in user's community page: a profile header with photo, nickname and fan and
 * attention counts above one list that switches among three tabs, the user's topics, replies the
 * user took part in, and replies to the user. Each tab keeps its own list and a loaded/requested
 * page pair. loadTopics, loadReplies and loadReplyMe build a cache URL and a load URL, fetch
 * through YBNetCacheHandler, and push results into the one shared MyTopicReplyAdapter and the
 * load-more footer. Pull-to-refresh, load-more, tab clicks and RxBus events all re-enter these
 * three loaders and loadFansAttention. onCreate must run initViews, setListeners, then initData,
 * because each step uses the views and the tab index set by the one before.
 */
package com.garmetro.ybjk.module.drivingring.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.garmetro.mylibrary.cache.YBNetCacheComplete;
import com.garmetro.mylibrary.cache.YBNetCacheHandler;
import com.garmetro.mylibrary.image.GlideImageUtils;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.utils.AppToolUtils;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.api.ApiBase;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.community.adapter.MyTopicReplyAdapter;
import com.garmetro.ybjk.image.activity.ImageDetailActivity;
import com.garmetro.ybjk.module.community.activity.PostDetailActivity;
import com.garmetro.ybjk.module.community.bean.CommunityBean;
import com.garmetro.ybjk.module.drivingring.bean.FansAttentionBean;
import com.garmetro.ybjk.module.drivingring.bean.MyReplyInfoBean;
import com.garmetro.ybjk.utils.JsonUtils2;
import com.garmetro.ybjk.utils.AppUtils;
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

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

/**
 * 描述：我的驾考圈列表
 */
public class MyDrivingRingActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Tab buttons in the bar pinned under the title. Each has a twin (the head… field) inside the
     * list's tab header, and every tab change checks both buttons so the two rows stay in step.
     */
    private RadioButton myTopicRadio;
    private RadioButton headMyTopicRadio;
    private RadioButton myReplyRadio;
    private RadioButton headMyReplyRadio;
    private RadioButton replyMeRadio;
    private RadioButton headReplyMeRadio;

    private int tabIndex;

    private ImageView exitButton;
    private TextView titleView;
    private RelativeLayout headLayout;
    /**
     * Pinned tab bar. updateTabBarVisibility shows it only once the in-list tab header has
     * scrolled up under the title bar.
     */
    private RelativeLayout tabLayout;

    private PtrFrameLayout refreshFrame;
    private LoadMoreListViewContainer loadMoreContainer;
    private ListView listView;
    /**
     * Hidden, with the list made visible, at the start of each loadTopics call.
     */
    private LinearLayout noNetLayout;

    // header
    private ImageView userPhotoView;
    private TextView userNameView;
    private TextView fansCountView;
    private TextView attentionCountView;
    /**
     * Raw count strings from the fans/attention response, reset to empty in initData. formatCount
     * shortens them for display, while onClick passes them unformatted to FansAttentionActivity.
     * If either is empty, the counts row is made invisible.
     */
    private String fansCount;
    private String attentionCount;
    private LinearLayout myFansLayout;
    private LinearLayout myAttentionLayout;
    private LinearLayout fansAttentionLayout;
    private ImageView photoPendantView;

    /**
     * moreDialog is kept so that showMoreDialog can dismiss an open dialog before it shows a new
     * one.
     */
    private ImageView moreIcon;
    private Dialog moreDialog;

    /**
     * Each tab has a pair of page fields. The loaded page is set only after a successful response
     * for the still-current tab, and load-more asks for loaded + 1. Example: after page 2 arrives
     * topicLoadedPage is 2, so the next load-more requests page 3. If that request fails, the
     * field stays 2 and the next scroll asks for page 3 again.
     */
    private int topicLoadedPage = 1;
    private int topicRequestPage = 1;
    private int replyLoadedPage = 1;
    private int replyRequestPage = 1;
    private int replyMeLoadedPage = 1;
    private int replyMeRequestPage = 1;


    /**
     * Profile header, added as the list's first header view. tabHeaderLayout is added as the
     * second, which is why onItemClick subtracts 2 from the position.
     */
    private RelativeLayout headerLayout;
    private RelativeLayout tabHeaderLayout;
    /**
     * One adapter serves all three tabs. refresh swaps in the current tab's rows: topics go in the
     * first argument and reply rows in the second. The fourth argument is true only for the
     * replies-I-took-part-in tab. The fifth is passed true on the paths where the held list is
     * empty. The sixth is true only when a first load fails with no network.
     */
    private MyTopicReplyAdapter adapter;
    /**
     * Per-tab data is kept across tab switches, so returning to a tab that already has rows reuses
     * them without a request.
     */
    private List<CommunityBean.DataBean> topicList;
    private List<MyReplyInfoBean> replyList;
    private List<MyReplyInfoBean> replyMeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_driving_ring);
        // Order matters. initViews reads tabIndex and finds the views. setListeners attaches to
        // them, including the tab-header radios that initTabHeader creates. initData then relies
        // on both.
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void initData() {
        // An empty sqh means no signed-in user. The page closes before any view is filled or
        // request made, because every request URL embeds the sqh.
        if (StringUtils.isEmpty(UserInfoHelper.getSqh())) {
            animFinish();
            return;
        }
        //设置个人信息
        GlideImageUtils.loadCircleImage(mContext, UserInfoHelper.getPhotoOrEmpty(), userPhotoView, R.drawable.ic_main_photo_default);
        AppUtils.setCampaignIcon(photoPendantView, UserInfoHelper.getSqh());
        userNameView.setText(UserInfoHelper.getNickNameOrEmpty());

        // The page starts with the title hidden over a transparent head. updateTabBarVisibility
        // switches both once the list scrolls.
        titleView.setVisibility(View.GONE);
        headLayout.setBackgroundResource(R.color.transparent);
        titleView.setText("我的驾考圈");
        // Cleared so that the counts row stays invisible until a response supplies both values.
        fansCount = "";
        attentionCount = "";

        //设置tab 加载数据
        if (tabIndex == 0) {
            // Checks the radio in both the pinned bar and the list header so the two rows match.
            myTopicRadio.setChecked(true);
            headMyTopicRadio.setChecked(true);
        } else if (tabIndex == 1) {
            myReplyRadio.setChecked(true);
            headMyReplyRadio.setChecked(true);
        } else {
            replyMeRadio.setChecked(true);
            headReplyMeRadio.setChecked(true);
        }

        // The lists are created before the adapter is built and before the first load, because the
        // loaders and adapter.refresh read and write these same instances.
        topicList = new ArrayList<>();
        replyList = new ArrayList<>();
        replyMeList = new ArrayList<>();
        // 15 * 60 * 1000 = 900000 ms, or 15 minutes, is passed as the cache window on first entry.
        // A zero window is passed everywhere else: on refresh, on load-more and for bus events.
        // isFirst also triggers a separate single-URL fetch beforehand.
        loadFansAttention(15 * 60 * 1000, true);
        // Sets the bar's first state before any scroll event arrives.
        updateTabBarVisibility();
        // Only the opening tab is loaded here. Its adapter is built with its list, its page pair
        // is reset to 1 and a first-time load starts. The other tabs load when first selected.
        if (tabIndex == 0) {
            adapter = new MyTopicReplyAdapter(mContext, topicList, null, tabIndex, false, false, false);
            listView.setAdapter(adapter);
            topicLoadedPage = 1;
            topicRequestPage = 1;
            loadTopics(true, tabIndex, topicRequestPage, 15 * 60 * 1000);
        } else if (tabIndex == 1) {
            adapter = new MyTopicReplyAdapter(mContext, null, replyList, tabIndex, true, false, false);
            listView.setAdapter(adapter);
            replyLoadedPage = 1;
            replyRequestPage = 1;
            loadReplies(true, tabIndex, replyRequestPage, 15 * 60 * 1000);
        } else if (tabIndex == 2) {
            adapter = new MyTopicReplyAdapter(mContext, null, replyMeList, tabIndex, false, false, false);
            listView.setAdapter(adapter);
            replyMeLoadedPage = 1;
            replyMeRequestPage = 1;
            loadReplyMe(true, tabIndex, replyMeRequestPage, 15 * 60 * 1000);
        }

        // The handler matches events by numeric key, and the type of the value depends on the key.
        registRxBus(new Action1<RxBean>() {

            @Override
            public void call(RxBean rxBean) {
                RLog.d("Rx key = " + rxBean.getKey() + " value = " + rxBean.getValue());
                switch (rxBean.getKey()) {
                    case 10005:
                        // On the topics tab the value is a position in topicList. The row is
                        // removed at once, so the list changes before the page-1 reload returns. A
                        // null or out-of-range position stops the handler there with no reload.
                        // The other tabs only reload page 1.
                        if (tabIndex == 0) {
                            Integer position = (Integer) rxBean.getValue();
                            if (position == null) return;
                            int deletePosition = position;
                            if (topicList == null || deletePosition >= topicList.size()) return;
                            topicList.remove(deletePosition);
                            // If the removal empties the list, the adapter's empty state is shown
                            // and load-more is finished with emptyResult true and hasMore false.
                            if (topicList.size() == 0) {
                                adapter.refresh(topicList, null, tabIndex, false, true, false);
                                loadMoreContainer.loadMoreFinish(true, false);
                            } else {
                                adapter.refresh(topicList, null, tabIndex, false, false, false);
                            }
                            // 删除话题后刷新列表
                            topicRequestPage = 1;
                            // Reloads page 1 with a zero cache window, so the held rows are
                            // replaced by the server's current page after the removal.
                            loadTopics(false, tabIndex, topicRequestPage, 0);
                        } else if (tabIndex == 1) {
                            replyRequestPage = 1;
                            loadReplies(false, tabIndex, replyRequestPage, 0);
                        } else if (tabIndex == 2) {
                            replyMeRequestPage = 1;
                            loadReplyMe(false, tabIndex, replyMeRequestPage, 0);
                        }
                        break;
                    // Both keys only reload the fans and attention counts, with a zero cache
                    // window.
                    case 30008:
                    case 30011:
                        loadFansAttention(0, false);
                        break;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        initStatusBar(this, R.color.bg_color_00CAA7, false, 0);
    }

    @Override
    protected void initViews() {
        // Defaults to the topics tab. Bundle.getInt also yields 0 when init_index is absent.
        tabIndex = 0;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            tabIndex = bundle.getInt("init_index");
        }
        myTopicRadio = (RadioButton) findViewById(R.id.rb_my_topic);
        myReplyRadio = (RadioButton) findViewById(R.id.rb_my_reply);
        replyMeRadio = (RadioButton) findViewById(R.id.rb_reply_me);

        exitButton = (ImageView) findViewById(R.id.btnExit);
        headLayout = (RelativeLayout) findViewById(R.id.rl_head);
        tabLayout = (RelativeLayout) findViewById(R.id.ly_tab_layout);
        titleView = (TextView) findViewById(R.id.tv_title);
        refreshFrame = (PtrFrameLayout) findViewById(R.id.my_topic_ptr_frame);
        noNetLayout = (LinearLayout) findViewById(R.id.ly_no_net);
        TextView emptyTipView = (TextView) findViewById(R.id.tv_no_waln_no_data);
        ImageView emptyIconView = (ImageView) findViewById(R.id.iv_no_waln_no_data);
        listView = (ListView) findViewById(R.id.my_topic_lv);
        moreIcon = (ImageView) findViewById(R.id.more_iv);
        // Inflated with no parent and added through addHeaderView, so it scrolls with the list
        // rows.
        headerLayout = (RelativeLayout) View.inflate(mContext, R.layout.layout_my_driving_ring_head, null);
        //设置header
        userPhotoView = (ImageView) headerLayout.findViewById(R.id.iv_user_photo);
        userNameView = (TextView) headerLayout.findViewById(R.id.tv_user_name);
        fansCountView = (TextView) headerLayout.findViewById(R.id.tv_user_fans_count);
        attentionCountView = (TextView) headerLayout.findViewById(R.id.tv_user_attention_count);
        myFansLayout = (LinearLayout) headerLayout.findViewById(R.id.ly_my_fans);
        myAttentionLayout = (LinearLayout) headerLayout.findViewById(R.id.ly_my_attention);
        RelativeLayout headTopLayout = (RelativeLayout) headerLayout.findViewById(R.id.rl_user_up);
        fansAttentionLayout = (LinearLayout) headerLayout.findViewById(R.id.ly_my_fans_attention);
        photoPendantView = (ImageView) headerLayout.findViewById(R.id.iv_photo_pendant);
        listView.addHeaderView(headerLayout);
        // Adds the tab header after the profile header. This order gives onItemClick its two-row
        // offset, and both headers are in place before initData calls setAdapter.
        initTabHeader();
        DrivingRingHeadView header = new DrivingRingHeadView(mContext);
        header.setPadding(0, 40, 0, 40);
        // The pull header closes over 1500 ms once refreshComplete is called.
        refreshFrame.setDurationToCloseHeader(1500);
        refreshFrame.setHeaderView(header);
        refreshFrame.addPtrUIHandler(header);
        refreshFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                // A pull-down is allowed only when the list itself is at its top. The check is
                // made against listView rather than the frame's content view.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, listView, view1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // A refresh restarts the current tab at page 1 with a zero cache window, and also
                // reloads the counts.
                if (tabIndex == 0) {
                    topicRequestPage = 1;
                    loadTopics(false, tabIndex, topicRequestPage, 0);
                } else if (tabIndex == 1) {
                    replyRequestPage = 1;
                    loadReplies(false, tabIndex, replyRequestPage, 0);
                } else if (tabIndex == 2) {
                    replyMeRequestPage = 1;
                    loadReplyMe(false, tabIndex, replyMeRequestPage, 0);
                }
                loadFansAttention(0, false);
                // The header is closed after a fixed 1000 ms whatever the requests return. The
                // list updates later, in the load callbacks.
                refreshFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshFrame.refreshComplete();
                    }
                }, 1000L);
            }
        });

        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_container);
        SearchSchoolLoadMoreFooterView footView = new SearchSchoolLoadMoreFooterView(mContext);
        loadMoreContainer.setLoadMoreView(footView);
        loadMoreContainer.setLoadMoreUIHandler(footView);
        // Auto load-more calls onLoadMore when the list reaches its end. The following
        // loadMoreFinish(false, true) marks the list as non-empty with more to load until a loader
        // reports otherwise.
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.loadMoreFinish(false, true);

        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                if (tabIndex == 0) {
                    // Asks for the page after the last one that arrived, not the last one
                    // requested. Example: page 3 is loaded and a request for page 4 failed, so the
                    // next scroll asks for page 4 again.
                    topicRequestPage = topicLoadedPage + 1;
                    loadTopics(false, tabIndex, topicRequestPage, 0);
                } else if (tabIndex == 1) {
                    replyRequestPage = replyLoadedPage + 1;
                    loadReplies(false, tabIndex, replyRequestPage, 0);
                } else if (tabIndex == 2) {
                    replyMeRequestPage = replyMeLoadedPage + 1;
                    loadReplyMe(false, tabIndex, replyMeRequestPage, 0);
                }
            }
        });

    }

    @Override
    protected void setListeners() {
        // The activity is the single click listener. onClick dispatches on view id, so both radios
        // of a tab pair land in the same case.
        this.exitButton.setOnClickListener(this);
        this.myFansLayout.setOnClickListener(this);
        this.myAttentionLayout.setOnClickListener(this);
        this.listView.setOnItemClickListener(this);
        this.myTopicRadio.setOnClickListener(this);
        this.myReplyRadio.setOnClickListener(this);
        this.replyMeRadio.setOnClickListener(this);
        this.headMyTopicRadio.setOnClickListener(this);
        this.headMyReplyRadio.setOnClickListener(this);
        this.headReplyMeRadio.setOnClickListener(this);
        this.moreIcon.setOnClickListener(this);
        this.userPhotoView.setOnClickListener(this);

        loadMoreContainer.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Every scroll checks again where the tab header sits, so the pinned tab bar
                // appears or hides as the header passes under the title.
                updateTabBarVisibility();
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btnExit:
                animFinish();
                break;
            case R.id.iv_user_photo:
                // Opens the full-size photo only when a photo URL is held.
                if (!StringUtils.isEmpty(UserInfoHelper.getPhotoOrEmpty())) {
                    intent = new Intent(mContext, ImageDetailActivity.class);
                    intent.putExtra("photo_url", UserInfoHelper.getPhotoOrEmpty());
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                }
                break;
            case R.id.more_iv:
                showMoreDialog();
                break;
            case R.id.rb_my_topic: // 我的话题
            case R.id.rb_head_my_topic:
                // tabIndex is set before any load, so callbacks still running for the tab being
                // left see the change and stop before they touch the adapter.
                tabIndex = 0;
                myTopicRadio.setChecked(true);
                headMyTopicRadio.setChecked(true);
                // 判断是否没有数据或者空数据 是的话再去请求接口
                if (topicList != null && topicList.size() > 0) {
                    // If rows are already held, they are shown without a request and load-more is
                    // reset to has-more. An empty list falls through to a first-time load of page
                    // 1 with the 15-minute window.
                    adapter.refresh(topicList, null, tabIndex, false, false, false);
                    loadMoreContainer.loadMoreFinish(false, true);
                    break;
                }
                topicRequestPage = 1;
                loadTopics(true, tabIndex, topicRequestPage, 15 * 60 * 1000);
                break;
            case R.id.rb_my_reply: // 参与回复
            case R.id.rb_head_my_reply:
                myReplyRadio.setChecked(true);
                headMyReplyRadio.setChecked(true);
                tabIndex = 1;
                // 判断是否没有数据或者空数据 是的话再去请求接口
                if (replyList != null && replyList.size() > 0) {
                    // This tab passes true as the adapter's fourth argument, which the other two
                    // tabs do not.
                    adapter.refresh(null, replyList, tabIndex, true, false, false);
                    loadMoreContainer.loadMoreFinish(false, true);
                    break;
                }
                replyRequestPage = 1;
                loadReplies(true, tabIndex, replyRequestPage, 15 * 60 * 1000);
                break;
            case R.id.rb_reply_me: // 回复我的
            case R.id.rb_head_reply_me:
                replyMeRadio.setChecked(true);
                headReplyMeRadio.setChecked(true);
                tabIndex = 2;
                // The replies-to-me list follows the same rule: reuse the held rows, or load page
                // 1 when there are none.
                if (replyMeList != null && replyMeList.size() > 0) {
                    adapter.refresh(null, replyMeList, tabIndex, false, false, false);
                    loadMoreContainer.loadMoreFinish(false, true);
                    break;
                }
                replyMeRequestPage = 1;
                loadReplyMe(true, tabIndex, replyMeRequestPage, 15 * 60 * 1000);
                break;
            case R.id.ly_my_fans:
                intent = new Intent(mContext, FansAttentionActivity.class);
                intent.putExtra("mode", "fans");
                // Both counts go to the fans/attention screen as raw strings, which are empty if
                // the counts never loaded. The two entries differ only in the mode extra.
                intent.putExtra("fans_count", fansCount);
                intent.putExtra("attention_count", attentionCount);
                startAnimActivity(intent);
                break;
            case R.id.ly_my_attention:
                intent = new Intent(mContext, FansAttentionActivity.class);
                intent.putExtra("mode", "attention");
                intent.putExtra("fans_count", fansCount);
                intent.putExtra("attention_count", attentionCount);
                startAnimActivity(intent);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // 列表前有两个header
        position = position - 2;
        // Example: the first data row arrives as position 2 and maps to index 0. Positions 0 and 1
        // are the profile header and the tab header, and clicks on them are ignored.
        if (position < 0) {
            return;
        }
        CommunityBean.DataBean dataBean;
        Intent intent;
        if (tabIndex == 0) {
            // Ignores clicks on a position past the end of the held list, such as the load-more
            // footer or a row removed since the list was drawn.
            if (topicList == null || topicList.size() <= 0 || position >= topicList.size()) {
                return;
            }
            dataBean = topicList.get(position);
            if (dataBean != null) {
                intent = new Intent(mContext, PostDetailActivity.class);
                intent.putExtra("pid", dataBean.getId());
                intent.putExtra("time", dataBean.getTime());
                intent.putExtra("b_code", dataBean.getBCode());
                intent.putExtra("sqh", dataBean.getUser().getSqh());
                startAnimActivity(intent);
            }
        } else if (tabIndex == 1 || tabIndex == 2) {
            // Both reply tabs hold MyReplyInfoBean rows and open the post of the reply's theme.
            // Rows with no theme are ignored.
            List<MyReplyInfoBean> rows = tabIndex == 1 ? replyList : replyMeList;
            if (rows == null || rows.size() <= 0 || position >= rows.size()) {
                return;
            }
            MyReplyInfoBean replyInfoBean = rows.get(position);
            if (replyInfoBean != null && replyInfoBean.getTheme() != null) {
                intent = new Intent(mContext, PostDetailActivity.class);
                intent.putExtra("pid", replyInfoBean.getTheme().getId());
                // The reply's time string is parsed with the pattern yyyy-MM-dd HH:mm:ss into a
                // timestamp, and the theme's sqh string is converted to an int. The topic branch
                // instead passes the bean's values directly and adds b_code.
                intent.putExtra("time", TimeUtils.stringToTimestamp(replyInfoBean.getTime(), "yyyy-MM-dd HH:mm:ss"));
                intent.putExtra("sqh", StringUtils.toInt(replyInfoBean.getTheme().getSqh()));
                startAnimActivity(intent);
            }
        }
    }

    private void initTabHeader() {
        // A new header is inflated on each call and added as the second list header.
        // updateTabBarVisibility measures the position of this view.
        tabHeaderLayout = (RelativeLayout) View.inflate(mContext, R.layout.layout_my_tab_head, null);
        headMyTopicRadio = (RadioButton) tabHeaderLayout.findViewById(R.id.rb_head_my_topic);
        headMyReplyRadio = (RadioButton) tabHeaderLayout.findViewById(R.id.rb_head_my_reply);
        headReplyMeRadio = (RadioButton) tabHeaderLayout.findViewById(R.id.rb_head_reply_me);
        TextView addCountText = (TextView) tabHeaderLayout.findViewById(R.id.tv_head_add_count);
        listView.addHeaderView(tabHeaderLayout);
    }

    private void showMoreDialog() {
        // Any dialog still showing is dismissed before the field is replaced, so the old dialog
        // does not stay on screen under the new one.
        if (moreDialog != null && moreDialog.isShowing()) {
            moreDialog.dismiss();
        }
        HashMap<String, String> map = new HashMap<>();
        fillShareParams(map);
        moreDialog = new MoreDialog(MyDrivingRingActivity.this, map, null);
        moreDialog.show();
    }

    /**
     * tabbar是否显示
     */
    private void updateTabBarVisibility() {
        int top = tabHeaderLayout.getTop();
        tabHeaderLayout.getBottom();
        // Example: at a density of 3, 48 dp is 144 px. A tab header top of 100 px gives 100 − 144
        // < 0, so the pinned bar and title are shown on the theme background. Once the header's
        // top is 48 dp or more below the list top, they are hidden and the head turns transparent.
        boolean showTabBar = top - ScreenUtils.dip2px(mContext, 48) < 0;
        if (!showTabBar) {
            tabLayout.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            headLayout.setBackgroundResource(R.color.transparent);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            headLayout.setBackgroundResource(R.color.baseThemeColor);
        }
    }

    /**
     * 我的话题
     */
    private void loadTopics(boolean isFirstTime, int tabIndex, int page, long cacheInvalidTime) {
        noNetLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        // Both URLs come from one template. The cache URL ends in the current timestamp and the
        // load URL uses 0. The sqh, the page and the value from ApiBase.getCachedToken fill the
        // other fields, and both URLs go to YBNetCacheHandler with the cache window.
        final String cacheUrl = "https://community-api.example/theme/{bApp}_sqh{sqh}_{page}_{timestamp}.json"
                .replace("{bApp}", ApiBase.getCachedToken())
                .replace("{sqh}", UserInfoHelper.getSqh())
                .replace("{page}", Integer.toString(page))
                .replace("{timestamp}", currentTimestamp());
        final String loadUrl = "https://community-api.example/theme/{bApp}_sqh{sqh}_{page}_{timestamp}.json"
                .replace("{bApp}", ApiBase.getCachedToken())
                .replace("{sqh}", UserInfoHelper.getSqh())
                .replace("{page}", Integer.toString(page))
                .replace("{timestamp}", "0");
        // Registers request extras for this URL in shared maps, keyed by the text before any '?'.
        // The templates here contain no '?', so the key is the whole cache URL.
        Variable.headerMap.put(cacheUrl.split("\\?")[0], "free");
        Variable.paramMap.put(cacheUrl.split("\\?")[0], "appCode|userSQH");
        // 首次加载时先显示空状态并读取一次数据
        if (isFirstTime) {
            // A first-time load shows the empty state and finishes load-more before any data
            // arrives, so the previous tab's rows are not left on screen while it waits.
            adapter.refresh(topicList, null, tabIndex, false, true, false);
            loadMoreContainer.loadMoreFinish(true, false);
            // This single-URL fetch runs before the windowed fetch below. A null result is ignored
            // here; the second callback handles failure display.
            YBNetCacheHandler.fetchData(loadUrl, new YBNetCacheComplete() {
                @Override
                public void callBack(Object result) {
                    JsonObject jsonObject = JsonUtils2.fromJsonObject(result, JsonObject.class);
                    if (null == jsonObject) {
                        return;
                    }
                    int code = JsonUtils2.optJsonInt(jsonObject, "code");
                    if (AppUtils.isSuccessResult(jsonObject)) {
                        List<CommunityBean.DataBean> dataBeans = JsonUtils2.fromJsonList(jsonObject.get("data").toString(), new TypeToken<ArrayList<CommunityBean.DataBean>>() {
                        });
                        // Page 1 replaces the held list, while later pages append to it.
                        if (page == 1) {
                            topicList.clear();
                        }
                        // The tabIndex parameter holds the tab this load was started for. If the
                        // user has switched tabs since, the adapter and the page counter are left
                        // alone.
                        if (tabIndex != MyDrivingRingActivity.this.tabIndex) {
                            return;
                        }
                        // Only a response for the current tab advances topicLoadedPage, which
                        // load-more adds 1 to.
                        topicLoadedPage = page;
                        // A non-empty page leaves load-more open (hasMore true), and an empty page
                        // ends it (hasMore false).
                        if (null != dataBeans && dataBeans.size() > 0) {
                            topicList.addAll(dataBeans);
                            adapter.refresh(topicList, null, tabIndex, false, false, false);
                            loadMoreContainer.loadMoreFinish(false, true);
                        } else {
                            adapter.refresh(topicList, null, tabIndex, false, false, false);
                            loadMoreContainer.loadMoreFinish(false, false);
                        }
                        // If nothing is held after the merge, the adapter's empty state is shown
                        // and load-more reports an empty result.
                        if (topicList.size() == 0) {
                            adapter.refresh(topicList, null, tabIndex, false, true, false);
                            loadMoreContainer.loadMoreFinish(true, false);
                        }
                    } else if (code == 404) {
                        // Response code 404 is handled like an empty page: load-more ends, and the
                        // empty state is shown if nothing is held.
                        adapter.refresh(topicList, null, tabIndex, false, false, false);
                        loadMoreContainer.loadMoreFinish(false, false);
                        if (topicList.size() == 0) {
                            adapter.refresh(topicList, null, tabIndex, false, true, false);
                            loadMoreContainer.loadMoreFinish(true, false);
                        }
                    } else {
                        // Any other code ends this load with both emptyResult and hasMore true.
                        loadMoreContainer.loadMoreFinish(true, true);
                    }
                }
            });
        }
        // 按缓存有效期获取数据
        YBNetCacheHandler.fetchData(loadUrl, cacheUrl, cacheInvalidTime, new YBNetCacheComplete() {
            @Override
            public void callBack(Object result) {
                // Windowed fetch. Its handling of a non-null result matches the callback above,
                // and the extra branches below cover a null result.
                JsonObject jsonObject = JsonUtils2.fromJsonObject(result, JsonObject.class);
                if (null != jsonObject) {
                    int code = JsonUtils2.optJsonInt(jsonObject, "code");
                    if (AppUtils.isSuccessResult(jsonObject)) {
                        List<CommunityBean.DataBean> dataBeans = JsonUtils2.fromJsonList(jsonObject.get("data").toString(), new TypeToken<ArrayList<CommunityBean.DataBean>>() {
                        });
                        if (page == 1) {
                            topicList.clear();
                        }
                        if (tabIndex != MyDrivingRingActivity.this.tabIndex) {
                            return;
                        }
                        topicLoadedPage = page;
                        if (null != dataBeans && dataBeans.size() > 0) {
                            topicList.addAll(dataBeans);
                            adapter.refresh(topicList, null, tabIndex, false, false, false);
                            loadMoreContainer.loadMoreFinish(false, true);
                        } else {
                            adapter.refresh(topicList, null, tabIndex, false, false, false);
                            loadMoreContainer.loadMoreFinish(false, false);
                        }
                        if (topicList.size() == 0) {
                            adapter.refresh(topicList, null, tabIndex, false, true, false);
                            loadMoreContainer.loadMoreFinish(true, false);
                        }
                    } else if (code == 404) {
                        adapter.refresh(topicList, null, tabIndex, false, false, false);
                        loadMoreContainer.loadMoreFinish(false, false);
                        if (topicList.size() == 0) {
                            adapter.refresh(topicList, null, tabIndex, false, true, false);
                            loadMoreContainer.loadMoreFinish(true, false);
                        }
                    } else {
                        loadMoreContainer.loadMoreFinish(true, true);
                    }
                } else if (isFirstTime) {
                    // A first-time failure with nothing held shows the empty state. The adapter's
                    // sixth argument is true only when the device has no network.
                    if (topicList == null || topicList.size() == 0) {
                        if (!AppToolUtils.isNetworkAvailable()) {
                            adapter.refresh(topicList, null, tabIndex, false, true, true);
                        } else {
                            adapter.refresh(topicList, null, tabIndex, false, true, false);
                        }
                        loadMoreContainer.loadMoreFinish(true, false);
                    }
                } else {
                    // A failure on refresh or load-more keeps the held rows. The toast tells a
                    // lost network apart from a failed request, and the load ends with emptyResult
                    // and hasMore both true.
                    if (!AppToolUtils.isNetworkAvailable()) {
                        CustomToast.getInstance(mContext).showToast("网络貌似出了点问题~");
                    } else {
                        CustomToast.getInstance(mContext).showToast("获取失败，请稍后再试~");
                    }
                    loadMoreContainer.loadMoreFinish(true, true);
                }
            }
        });
    }

    /**
     * Same flow as loadTopics, but it uses the reply template with the _me_ segment and fills
     * replyMeList. Response code 406 takes the empty-page branch, and the no-network layout is
     * left as it is.
     */
    private void loadReplyMe(boolean isFirstTime, int tabIndex, int page, long cacheInvalidTime) {
        // 回复我的
        final String cacheUrl = "https://community-api.example/reply/{bApp}_me_sqh{sqh}_{page}_{timestamp}.json"
                .replace("{bApp}", ApiBase.getCachedToken())
                .replace("{sqh}", UserInfoHelper.getSqh())
                .replace("{page}", Integer.toString(page))
                .replace("{timestamp}", currentTimestamp());
        final String loadUrl = "https://community-api.example/reply/{bApp}_me_sqh{sqh}_{page}_{timestamp}.json"
                .replace("{bApp}", ApiBase.getCachedToken())
                .replace("{sqh}", UserInfoHelper.getSqh())
                .replace("{page}", Integer.toString(page))
                .replace("{timestamp}", "0");
        Variable.headerMap.put(cacheUrl.split("\\?")[0], "free");
        Variable.paramMap.put(cacheUrl.split("\\?")[0], "appCode|userSQH");
        // 首次加载时先显示空状态并读取一次数据
        if (isFirstTime) {
            // The first load shows the empty replies-to-me state and finishes load-more before the
            // first fetch.
            adapter.refresh(null, replyMeList, tabIndex, false, true, false);
            loadMoreContainer.loadMoreFinish(true, false);
            YBNetCacheHandler.fetchData(loadUrl, new YBNetCacheComplete() {
                @Override
                public void callBack(Object result) {
                    JsonObject jsonObject = JsonUtils2.fromJsonObject(result, JsonObject.class);
                    if (null == jsonObject) {
                        return;
                    }
                    int code = JsonUtils2.optJsonInt(jsonObject, "code");
                    if (AppUtils.isSuccessResult(jsonObject)) {
                        List<MyReplyInfoBean> replyInfoBeans = JsonUtils2.fromJsonList(jsonObject.get("data").toString(), new TypeToken<ArrayList<MyReplyInfoBean>>() {
                        });
                        if (page == 1) {
                            replyMeList.clear();
                        }
                        if (tabIndex != MyDrivingRingActivity.this.tabIndex) {
                            return;
                        }
                        replyMeLoadedPage = page;
                        if (null != replyInfoBeans && replyInfoBeans.size() > 0) {
                            replyMeList.addAll(replyInfoBeans);
                            adapter.refresh(null, replyMeList, tabIndex, false, false, false);
                            loadMoreContainer.loadMoreFinish(false, true);
                        } else {
                            adapter.refresh(null, replyMeList, tabIndex, false, false, false);
                            loadMoreContainer.loadMoreFinish(false, false);
                        }
                        if (replyMeList.size() == 0) {
                            adapter.refresh(null, replyMeList, tabIndex, false, true, false);
                            loadMoreContainer.loadMoreFinish(true, false);
                        }
                    } else if (code == 406) {
                        // Code 406 takes the place that 404 has in loadTopics: no more pages, and
                        // the empty state if nothing is held.
                        adapter.refresh(null, replyMeList, tabIndex, false, false, false);
                        loadMoreContainer.loadMoreFinish(false, false);
                        if (replyMeList.size() == 0) {
                            adapter.refresh(null, replyMeList, tabIndex, false, true, false);
                            loadMoreContainer.loadMoreFinish(true, false);
                        }
                    } else {
                        loadMoreContainer.loadMoreFinish(true, true);
                    }
                }
            });
        }
        // 按缓存有效期获取数据
        YBNetCacheHandler.fetchData(loadUrl, cacheUrl, cacheInvalidTime, new YBNetCacheComplete() {
            @Override
            public void callBack(Object result) {
                JsonObject jsonObject = JsonUtils2.fromJsonObject(result, JsonObject.class);
                if (null != jsonObject) {
                    int code = JsonUtils2.optJsonInt(jsonObject, "code");
                    if (AppUtils.isSuccessResult(jsonObject)) {
                        List<MyReplyInfoBean> replyInfoBeans = JsonUtils2.fromJsonList(jsonObject.get("data").toString(), new TypeToken<ArrayList<MyReplyInfoBean>>() {
                        });
                        if (page == 1) {
                            replyMeList.clear();
                        }
                        if (tabIndex != MyDrivingRingActivity.this.tabIndex) {
                            return;
                        }
                        replyMeLoadedPage = page;
                        if (null != replyInfoBeans && replyInfoBeans.size() > 0) {
                            replyMeList.addAll(replyInfoBeans);
                            adapter.refresh(null, replyMeList, tabIndex, false, false, false);
                            loadMoreContainer.loadMoreFinish(false, true);
                        } else {
                            adapter.refresh(null, replyMeList, tabIndex, false, false, false);
                            loadMoreContainer.loadMoreFinish(false, false);
                        }
                        if (replyMeList.size() == 0) {
                            adapter.refresh(null, replyMeList, tabIndex, false, true, false);
                            loadMoreContainer.loadMoreFinish(true, false);
                        }
                    } else if (code == 406) {
                        adapter.refresh(null, replyMeList, tabIndex, false, false, false);
                        loadMoreContainer.loadMoreFinish(false, false);
                        if (replyMeList.size() == 0) {
                            adapter.refresh(null, replyMeList, tabIndex, false, true, false);
                            loadMoreContainer.loadMoreFinish(true, false);
                        }
                    } else {
                        loadMoreContainer.loadMoreFinish(true, true);
                    }
                } else if (isFirstTime) {
                    if (replyMeList == null || replyMeList.size() == 0) {
                        if (!AppToolUtils.isNetworkAvailable()) {
                            adapter.refresh(null, replyMeList, tabIndex, false, true, true);
                        } else {
                            adapter.refresh(null, replyMeList, tabIndex, false, true, false);
                        }
                        loadMoreContainer.loadMoreFinish(true, false);
                    }
                } else {
                    if (!AppToolUtils.isNetworkAvailable()) {
                        CustomToast.getInstance(mContext).showToast("网络貌似出了点问题~");
                    } else {
                        CustomToast.getInstance(mContext).showToast("获取失败，请稍后再试~");
                    }
                    loadMoreContainer.loadMoreFinish(true, true);
                }
            }
        });
    }

    /**
     * 参与回复
     */
    private void loadReplies(boolean isFirstTime, int tabIndex, int page, long cacheInvalidTime) {
        // Same flow as loadReplyMe, but the URL has no _me_ segment and results fill replyList.
        // true is passed as the adapter's fourth argument throughout, and code 405 takes the
        // empty-page branch.
        final String cacheUrl = "https://community-api.example/reply/{bApp}_sqh{sqh}_{page}_{timestamp}.json"
                .replace("{bApp}", ApiBase.getCachedToken())
                .replace("{sqh}", UserInfoHelper.getSqh())
                .replace("{page}", Integer.toString(page))
                .replace("{timestamp}", currentTimestamp());
        final String loadUrl = "https://community-api.example/reply/{bApp}_sqh{sqh}_{page}_{timestamp}.json"
                .replace("{bApp}", ApiBase.getCachedToken())
                .replace("{sqh}", UserInfoHelper.getSqh())
                .replace("{page}", Integer.toString(page))
                .replace("{timestamp}", "0");
        Variable.headerMap.put(cacheUrl.split("\\?")[0], "free");
        Variable.paramMap.put(cacheUrl.split("\\?")[0], "appCode|userSQH");
        // 首次加载时先显示空状态并读取一次数据
        if (isFirstTime) {
            // The first load shows the empty state for this tab and finishes load-more before the
            // first fetch.
            adapter.refresh(null, replyList, tabIndex, true, true, false);
            loadMoreContainer.loadMoreFinish(true, false);
            YBNetCacheHandler.fetchData(loadUrl, new YBNetCacheComplete() {
                @Override
                public void callBack(Object result) {
                    JsonObject jsonObject = JsonUtils2.fromJsonObject(result, JsonObject.class);
                    if (null == jsonObject) {
                        return;
                    }
                    int code = JsonUtils2.optJsonInt(jsonObject, "code");
                    if (AppUtils.isSuccessResult(jsonObject)) {
                        List<MyReplyInfoBean> replyInfoBeans = JsonUtils2.fromJsonList(jsonObject.get("data").toString(), new TypeToken<ArrayList<MyReplyInfoBean>>() {
                        });
                        if (page == 1) {
                            replyList.clear();
                        }
                        if (tabIndex != MyDrivingRingActivity.this.tabIndex) {
                            return;
                        }
                        replyLoadedPage = page;
                        if (null != replyInfoBeans && replyInfoBeans.size() > 0) {
                            replyList.addAll(replyInfoBeans);
                            adapter.refresh(null, replyList, tabIndex, true, false, false);
                            loadMoreContainer.loadMoreFinish(false, true);
                        } else {
                            adapter.refresh(null, replyList, tabIndex, true, false, false);
                            loadMoreContainer.loadMoreFinish(false, false);
                        }
                        if (replyList.size() == 0) {
                            adapter.refresh(null, replyList, tabIndex, true, true, false);
                            loadMoreContainer.loadMoreFinish(true, false);
                        }
                    } else if (code == 405) {
                        // Code 405 ends load-more and shows the empty state if nothing is held.
                        adapter.refresh(null, replyList, tabIndex, true, false, false);
                        loadMoreContainer.loadMoreFinish(false, false);
                        if (replyList.size() == 0) {
                            adapter.refresh(null, replyList, tabIndex, true, true, false);
                            loadMoreContainer.loadMoreFinish(true, false);
                        }
                    } else {
                        loadMoreContainer.loadMoreFinish(true, true);
                    }
                }
            });
        }
        // 按缓存有效期获取数据
        YBNetCacheHandler.fetchData(loadUrl, cacheUrl, cacheInvalidTime, new YBNetCacheComplete() {
            @Override
            public void callBack(Object result) {
                JsonObject jsonObject = JsonUtils2.fromJsonObject(result, JsonObject.class);
                if (null != jsonObject) {
                    int code = JsonUtils2.optJsonInt(jsonObject, "code");
                    if (AppUtils.isSuccessResult(jsonObject)) {
                        List<MyReplyInfoBean> replyInfoBeans = JsonUtils2.fromJsonList(jsonObject.get("data").toString(), new TypeToken<ArrayList<MyReplyInfoBean>>() {
                        });
                        if (page == 1) {
                            replyList.clear();
                        }
                        if (tabIndex != MyDrivingRingActivity.this.tabIndex) {
                            return;
                        }
                        replyLoadedPage = page;
                        if (null != replyInfoBeans && replyInfoBeans.size() > 0) {
                            replyList.addAll(replyInfoBeans);
                            adapter.refresh(null, replyList, tabIndex, true, false, false);
                            loadMoreContainer.loadMoreFinish(false, true);
                        } else {
                            adapter.refresh(null, replyList, tabIndex, true, false, false);
                            loadMoreContainer.loadMoreFinish(false, false);
                        }
                        if (replyList.size() == 0) {
                            adapter.refresh(null, replyList, tabIndex, true, true, false);
                            loadMoreContainer.loadMoreFinish(true, false);
                        }
                    } else if (code == 405) {
                        adapter.refresh(null, replyList, tabIndex, true, false, false);
                        loadMoreContainer.loadMoreFinish(false, false);
                        if (replyList.size() == 0) {
                            adapter.refresh(null, replyList, tabIndex, true, true, false);
                            loadMoreContainer.loadMoreFinish(true, false);
                        }
                    } else {
                        loadMoreContainer.loadMoreFinish(true, true);
                    }
                } else if (isFirstTime) {
                    if (replyList == null || replyList.size() == 0) {
                        if (!AppToolUtils.isNetworkAvailable()) {
                            adapter.refresh(null, replyList, tabIndex, true, true, true);
                        } else {
                            adapter.refresh(null, replyList, tabIndex, true, true, false);
                        }
                        loadMoreContainer.loadMoreFinish(true, false);
                    }
                } else {
                    if (!AppToolUtils.isNetworkAvailable()) {
                        CustomToast.getInstance(mContext).showToast("网络貌似出了点问题~");
                    } else {
                        CustomToast.getInstance(mContext).showToast("获取失败，请稍后再试~");
                    }
                    loadMoreContainer.loadMoreFinish(true, true);
                }
            }
        });
    }

    /**
     * The current time as a decimal string from TimeUtils. It fills the timestamp field of every
     * cache URL.
     */
    private String currentTimestamp() {
        return Long.toString(TimeUtils.dateObjectToTimestamp(new Date()));
    }

    /**
     * Counts of up to four characters are returned unchanged. Longer ones become the leading
     * digits, a point, one more digit, and 万. Example: "123456" gives suffixIndex 2, so the result
     * is "12.3万"; "12345" gives "1.2万". The extra digit is cut off, not rounded, and empty input
     * returns an empty string.
     */
    private String formatCount(String str) {
        if (StringUtils.isEmpty(str)) {
            return "";
        }
        if (str.length() <= 4) {
            return str;
        }
        int suffixIndex = str.length() - 4;
        return str.substring(0, suffixIndex) + "." + str.substring(suffixIndex, suffixIndex + 1) + "万";
    }

    /**
     * 粉丝和关注接口
     */
    private void loadFansAttention(long cacheInvalidTime, boolean isFirst) {
        String type = "ac";
        // The cache and load URLs follow the same pattern as the list loaders, always for page 1
        // and with the type field set to ac.
        final String cacheUrl = "https://community-api.example/fans/{bApp}_sqh{sqh}_{page}_{timestamp}_{type}.json"
                .replace("{bApp}", ApiBase.getCachedToken())
                .replace("{sqh}", UserInfoHelper.getSqh())
                .replace("{page}", "1")
                .replace("{timestamp}", currentTimestamp())
                .replace("{type}", type);
        final String loadUrl = "https://community-api.example/fans/{bApp}_sqh{sqh}_{page}_{timestamp}_{type}.json"
                .replace("{bApp}", ApiBase.getCachedToken())
                .replace("{sqh}", UserInfoHelper.getSqh())
                .replace("{page}", "1")
                .replace("{timestamp}", "0")
                .replace("{type}", type);
        Variable.headerMap.put(cacheUrl.split("\\?")[0], "free");
        Variable.paramMap.put(cacheUrl.split("\\?")[0], "appCode|userSQH");
        // On first entry a single-URL fetch runs before the windowed one. Unlike the list loaders,
        // nothing is reset or shown while it waits.
        if (isFirst) {
            YBNetCacheHandler.fetchData(loadUrl, new YBNetCacheComplete() {
                @Override
                public void callBack(Object result) {
                    JsonObject jsonObject = JsonUtils2.fromJsonObject(result, JsonObject.class);
                    if (null == jsonObject) {
                        return;
                    }
                    if (AppUtils.isSuccessResult(jsonObject)) {
                        FansAttentionBean bean = JsonUtils2.fromJson2(jsonObject.get("data").toString(), FansAttentionBean.class);
                        if (bean != null) {
                            // getFansmenum fills fansCount and getFansnum fills attentionCount.
                            fansCount = bean.getFansmenum();
                            attentionCount = bean.getFansnum();
                        }
                    }
                    // The row is hidden unless both counts are non-empty. INVISIBLE keeps its
                    // space in the header. A failed response does not clear the fields, so earlier
                    // values are shown again.
                    if (StringUtils.isEmpty(attentionCount) || StringUtils.isEmpty(fansCount)) {
                        fansAttentionLayout.setVisibility(View.INVISIBLE);
                    } else {
                        fansAttentionLayout.setVisibility(View.VISIBLE);
                        attentionCountView.setText(formatCount(attentionCount));
                        fansAttentionLayout.setVisibility(View.VISIBLE);
                        fansCountView.setText(formatCount(fansCount));
                    }
                }
            });
        }
        // On a null result, the windowed fetch redisplays any counts already held instead of
        // clearing them.
        YBNetCacheHandler.fetchData(loadUrl, cacheUrl, cacheInvalidTime, new YBNetCacheComplete() {
            @Override
            public void callBack(Object result) {
                JsonObject jsonObject = JsonUtils2.fromJsonObject(result, JsonObject.class);
                if (null != jsonObject) {
                    if (AppUtils.isSuccessResult(jsonObject)) {
                        FansAttentionBean bean = JsonUtils2.fromJson2(jsonObject.get("data").toString(), FansAttentionBean.class);
                        if (bean != null) {
                            fansCount = bean.getFansmenum();
                            attentionCount = bean.getFansnum();
                        }
                    }
                    if (StringUtils.isEmpty(attentionCount) || StringUtils.isEmpty(fansCount)) {
                        fansAttentionLayout.setVisibility(View.INVISIBLE);
                    } else {
                        fansAttentionLayout.setVisibility(View.VISIBLE);
                        attentionCountView.setText(formatCount(attentionCount));
                        fansAttentionLayout.setVisibility(View.VISIBLE);
                        fansCountView.setText(formatCount(fansCount));
                    }
                } else if (StringUtils.isEmpty(attentionCount) || StringUtils.isEmpty(fansCount)) {
                    fansAttentionLayout.setVisibility(View.INVISIBLE);
                } else {
                    fansAttentionLayout.setVisibility(View.VISIBLE);
                    attentionCountView.setText(formatCount(attentionCount));
                    fansAttentionLayout.setVisibility(View.VISIBLE);
                    fansCountView.setText(formatCount(fansCount));
                }
            }
        });
    }

    /**
     * 填充转发参数
     */
    private void fillShareParams(Map<String, String> hashMap) {
        // The share title is built from the nickname, and the share image is the user's photo URL,
        // which is empty when there is none. MoreDialog receives these four keys through the map.
        hashMap.put("share_title", "我是" + UserInfoHelper.getNickNameOrEmpty() + "，这是我的驾考主页~");
        hashMap.put("share_text", "我在星途社区里找到许多志同道合的学车伙伴，你也快来加入星途学车团吧~");
        hashMap.put("share_url", "https://share.example/d");
        hashMap.put("share_image_url", UserInfoHelper.getPhotoOrEmpty());
    }
}
