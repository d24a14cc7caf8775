/*
 * Shows one video album: an embedded player, the album's details, a vertical list of recommended
 * albums, a horizontal list of albums to like, and a price area shown when the user has no access.
 * The starting data comes from intent extras. When the caller is the album list or another detail
 * page, the passed album is bound directly. Otherwise, cached VIP video codes are read, the album
 * is fetched from the server, applyAccessState decides canUse, and bindAlbumData fills the views
 * and loads both lists. The canUse, loginRefresh and pendingLogin fields carry the access state
 * across purchase taps, player callbacks and the login round trip reported through RxBus. onCreate
 * must run initViews, which also builds playerFrame, before setListeners and initData, because
 * both of those use the views.
 */
package com.garmetro.ybjk.module.license.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.elsavan.mediaplayer.base.ShareType;
import com.elsavan.mediaplayer.base.VideoInfo;
import com.elsavan.mediaplayer.widgets.ExoMediaPlayer;
import com.elsavan.mediaplayer.widgets.JungleMediaPlayer;
import com.elsavan.mediaplayer.widgets.MediaPlayerFrame;
import com.elsavan.mediaplayer.widgets.YbMediaPlayerFrame;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.exception.NetException;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.JsonUtils;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybalert.AlertBuilder;
import com.garmetro.ybalert.AlertView;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.bean.VipVerifyBean;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.api.AccountApi;
import com.garmetro.ybjk.module.license.adapter.VideoAlbumHotAdapter;
import com.garmetro.ybjk.module.license.adapter.VideoAlbumLikeAdapter;
import com.garmetro.ybjk.module.license.bean.VideoAlbumBean;
import com.garmetro.ybjk.module.login.activity.LoginActivity;
import com.garmetro.ybjk.feature.vip.login.SingleLoginSender;
import com.garmetro.ybjk.utils.ActivityUtils;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjk.utils.JsonUtils2;
import com.garmetro.ybjk.utils.ThreadUtils;
import com.garmetro.ybjk.widget.CustomDialog;
import com.garmetro.ybjk.widget.MoreDialog;
import com.garmetro.ybjk.widget.ObservableScrollView;
import com.garmetro.ybjk.widget.RatingBar;
import com.garmetro.ybjk.widget.RoundDialog;
import com.garmetro.ybjkxc.R;

import java.io.Serializable;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import rx.functions.Action1;

/**
 * 详情页
 */
public class VideoAlbumDetailActivity extends BaseActivity {

    /**
     * Shorter side of the screen, set in initData, so it stays the portrait width even if the page
     * starts in landscape.
     */
    private int screenWidth;
    /**
     * 16:9 height for screenWidth, truncated to int: 1080 gives 0.5625 * 1080 = 607.5, stored as
     * 607.
     */
    private int videoHeight;
    /**
     * Comes from the extras and is forwarded to the next detail page on a hot-list click.
     * bindAlbumData replaces it with an empty list, and loadRecommendList fills hotList, not this
     * field.
     */
    private List<VideoAlbumBean> recommendList;
    /**
     * Comes from the extras, or is set by bindLikeList to a copy of the full list, current album
     * included. It is forwarded on like-list clicks so that page can skip loadAlbumList.
     */
    private List<VideoAlbumBean> likeList;
    /**
     * The album on screen. It comes from the extras or is replaced by the detail response.
     * bindAlbumData closes the page when it is null.
     */
    private VideoAlbumBean album;

    private LinearLayout moreVideoLayout;
    private LinearLayout moreButton;
    private RecyclerView moreVideoRecycler;
    private VideoAlbumHotAdapter hotAdapter;
    private List<VideoAlbumBean> hotList;

    private LinearLayout priceLayout;
    private TextView priceText;
    private TextView openVideoToast;

    private RelativeLayout shadowLayout;
    private ImageView arrowImage;
    /**
     * Whether the intro is expanded; it toggles on each tap of the shadow overlay.
     */
    private boolean introExpanded = false;
    private LinearLayout likeVideoLayout;
    private RecyclerView likeVideoRecycler;
    private VideoAlbumLikeAdapter likeAdapter;
    private List<VideoAlbumBean> likeVideoList;

    private TextView nameText;
    private TextView tagsText;
    private TextView titleText;
    private TextView ratingText;
    private RatingBar ratingBar;
    private TextView introText;

    /**
     * Last applied full-screen state; setFullScreen compares against it so setPlayerHeight runs
     * only on a change.
     */
    private boolean isFullScreen = false;
    /**
     * Player height outside full screen, computed in initPlayer.
     */
    private int portraitHeight = 0;
    private YbMediaPlayerFrame mediaPlayer;
    private MediaPlayerFrame playerFrame;
    private VideoInfo videoInfo;
    private boolean pendingPurchase;
    private CustomDialog customDialog;
    private String preActivityName;
    private String albumCode;
    private RelativeLayout videoViewContainer;
    /**
     * Access flag that gates playback, the price area and the more-videos section. It starts from
     * the "is_can_use" extra (false if missing). Only applyAccessState and the RxBus key 50013
     * change it, and both only set it to true.
     */
    private boolean canUse;
    private Dialog moreDialog;
    /**
     * When true, loadVipStateAndRender re-evaluates access on the album already loaded instead of
     * fetching it again. The login events set it; applyAccessState clears it if access is still
     * missing, and onDestroy clears it too.
     */
    private boolean loginRefresh = false;
    /**
     * Set when the price button is tapped while logged out. After the login event it makes the
     * page tap the price button again.
     */
    private boolean pendingLogin = false;
    private RoundDialog roundDialog;
    /**
     * Built on the first 50050 event and reused afterwards, so its text stays the message of that
     * first event.
     */
    private AlertBuilder alertView;

    @Override
    protected void initBaseData() {
        super.initBaseData();
        // Every extras value is optional: without extras the fields stay null or false, and
        // initData takes the fetch branch.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            album = (VideoAlbumBean) extras.getSerializable("data");
            // Unchecked casts: the extras must hold VideoAlbumBean lists, as the click handlers
            // below put them.
            recommendList = (List<VideoAlbumBean>) extras.getSerializable("recommend_list");
            likeList = (List<VideoAlbumBean>) extras.getSerializable("like_list");
            canUse = extras.getBoolean("is_can_use", false);
            preActivityName = extras.getString("pre_activity_name");
            albumCode = extras.getString("album_code");
        }
    }

    @Override
    protected void initData() {
        // Picks the shorter side, for example 1080 from a 1080x1920 screen, so the portrait size
        // is right whatever the current orientation.
        screenWidth = BaseVariable.WIDTH > BaseVariable.HEIGHT ? BaseVariable.HEIGHT : BaseVariable.WIDTH;
        videoHeight = (int) (0.5625F * screenWidth);
        // The container starts at the portrait 16:9 size; onConfigurationChanged switches it
        // between this and match_parent.
        setViewSize(videoViewContainer, screenWidth, videoHeight);

        if (playerFrame != null) {
            if (playerFrame.getTitleBar() != null) {
                View titleBarContainer = playerFrame.getTitleBar().findViewById(R.id.title_bar_container);
                if (titleBarContainer != null) {
                    ViewGroup.LayoutParams lp = titleBarContainer.getLayoutParams();
                    // In portrait the title bar height is 44dp plus the status bar height, because
                    // onCreate lays the page out under a transparent status bar; the landscape
                    // branch drops the status bar part.
                    lp.height = ScreenUtils.dip2px(mContext, 44) + ScreenUtils.getStatusBarHeight(mContext);
                    titleBarContainer.setLayoutParams(lp);
                }
            }
        }

        // Vertical scrolling is disabled so this list lays out inside the page's scroll view and
        // the outer view does the scrolling.
        LinearLayoutManager manager1 = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        moreVideoRecycler.setLayoutManager(manager1);
        hotList = new ArrayList<>();
        hotAdapter = new VideoAlbumHotAdapter(mContext, hotList);
        moreVideoRecycler.setAdapter(hotAdapter);
        hotAdapter.setOnItemClickListener(new VideoAlbumHotAdapter.HotItemClickListener() {
            @Override
            public void onItemClick(View view, Integer position) {
                // Works out access for the tapped album with the same four rules as
                // applyAccessState, then opens a new detail page and finishes this one, so detail
                // pages replace each other instead of stacking.
                VideoAlbumBean b = hotList.get(position);
                if (b != null) {
                    // A price that parses to 0 means free: "0" or "0.00" pass, "9.9" does not.
                    boolean isCanUse = StringUtils.string2float(b.getPrice()) == 0;
                    //云创视频库
                    isCanUse = AppUtils.isYcsp() ? true : isCanUse;
                    //是否打开视频公版
                    isCanUse = AppUtils.isOpenVideoEnabled() ? true : isCanUse;
                    //是否有会员权限(课程会员)
                    isCanUse = ownedVideoCodes.contains(b.getVideoCode()) ? true : isCanUse;

                    Intent intent = new Intent(mContext, VideoAlbumDetailActivity.class);
                    intent.putExtra("is_can_use", isCanUse);
                    intent.putExtra("data", b);
                    intent.putExtra("recommend_list", (Serializable) recommendList);
                    // This marker makes the new page bind the passed album directly and trust the
                    // passed access flag instead of fetching.
                    intent.putExtra("pre_activity_name", "video_album_detail_activity");
                    startAnimActivity(intent);
                    VideoAlbumDetailActivity.this.finish();
                }
            }
        });

        LinearLayoutManager manager2 = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // Horizontal strip of liked albums; the disabled vertical scrolling leaves horizontal
        // swiping unchanged.
        manager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        likeVideoRecycler.setLayoutManager(manager2);
        likeVideoList = new ArrayList<>();
        likeAdapter = new VideoAlbumLikeAdapter(mContext, likeVideoList);
        likeVideoRecycler.setAdapter(likeAdapter);
        likeAdapter.setOnItemClickListener(new VideoAlbumLikeAdapter.LikeItemClickListener() {
            @Override
            public void onItemClick(View view, Integer position) {
                // Same access rules as the hot list, but like_list is also forwarded so the next
                // page reuses it.
                VideoAlbumBean b = likeVideoList.get(position);
                if (b != null) {
                    boolean isCanUse = StringUtils.string2float(b.getPrice()) == 0;
                    //云创视频库
                    isCanUse = AppUtils.isYcsp() ? true : isCanUse;
                    //是否打开视频公版
                    isCanUse = AppUtils.isOpenVideoEnabled() ? true : isCanUse;
                    //是否有会员权限(课程会员)
                    isCanUse = ownedVideoCodes.contains(b.getVideoCode()) ? true : isCanUse;

                    Intent intent = new Intent(mContext, VideoAlbumDetailActivity.class);
                    intent.putExtra("is_can_use", isCanUse);
                    intent.putExtra("data", b);
                    intent.putExtra("recommend_list", (Serializable) recommendList);
                    intent.putExtra("like_list", (Serializable) likeList);
                    intent.putExtra("pre_activity_name", "video_album_detail_activity");
                    startAnimActivity(intent);
                    VideoAlbumDetailActivity.this.finish();
                }
            }
        });

        // Direct entry from the list or another detail page: applyAccessState is not run here, so
        // canUse keeps the value passed in the extras.
        if ("video_album_new_activity".equals(preActivityName) || "video_album_detail_activity".equals(preActivityName)) {
            bindAlbumData();
            // album must be non-null on this path; bindAlbumData has already called animFinish
            // when it is null, but the call here still dereferences it.
            AppUtils.reportVideoHit(album.getVideoCode());

            //增加播放次数
            VideoAlbumBean vb = new VideoAlbumBean();
            // Posts a copy holding only the code and the hit count plus one, for example "12"
            // becomes "13", on RxBus key 20014 for other screens.
            vb.setVideoCode(album.getVideoCode());
            vb.setHit(StringUtils.toStr(StringUtils.toInt(album.getHit()) + 1));
            RxBus.getDefault().post(RxBean.instance(20014, vb));

            //更多视频列表
            if (canUse) {
                if (recommendList != null && recommendList.size() > 0) {
                    hotList.addAll(recommendList);

                    //判断视频列表是否已经包含当前视频的code, 如果包含, 排除
                    for (VideoAlbumBean vab : recommendList) {
                        if (album.getVideoCode().equals(vab.getVideoCode())) {
                            hotList.remove(vab);
                        }
                    }
                }

                if (hotList.size() > 0) {
                    moreVideoLayout.setVisibility(View.VISIBLE);
                    hotAdapter.notifyDataSetChanged();
                } else {
                    moreVideoLayout.setVisibility(View.GONE);
                }
            }
        } else {
            //普通入口
            loadVipStateAndRender();
            // Reported by the code from the extras, because album may not be loaded yet on this
            // path.
            AppUtils.reportVideoHit(albumCode);
        }

        // Each RxBus event is handled by its integer key; unknown keys fall through the switch and
        // do nothing.
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                if (rxBean == null) return;
                switch (rxBean.getKey()) {
                    case 10034:
                        // Acts only when the value is the string "9000" and an image URL is
                        // stored. It then replaces any open RoundDialog with one showing that URL
                        // and refreshes VIP info.
                        if (TextUtils.equals((String) rxBean.getValue(), "9000")) {
                            if (!StringUtils.isEmpty(Variable.lastImageUrl)) {
                                if (roundDialog != null) roundDialog.dismiss();
                                roundDialog = new RoundDialog(VideoAlbumDetailActivity.this);
                                roundDialog.show(Variable.lastImageUrl, true);
                                AppUtils.refreshVipInfo(false);//要刷新VIP资料
                            }
                        }
                        break;

                    case 10044:
                    case 10045:
                        // The value must be an Integer. A failing cast is swallowed by the empty
                        // catch, so the event is ignored.
                        try {
                            int flag = (int) rxBean.getValue();
                            if (flag == 1) {
                                if (roundDialog != null) roundDialog.dismiss();
                                roundDialog = new RoundDialog(VideoAlbumDetailActivity.this);
                                roundDialog.show(Variable.lastImageUrl, true);
                                AppUtils.refreshVipInfo(false);//要刷新VIP资料
                            }
                        } catch (Exception e) {
                        }
                        break;

                    case 30007:
                        // Unboxes the value, so the sender must post a non-null Integer for this
                        // key.
                        if ((Integer) rxBean.getValue() == 0) {
                            if (!StringUtils.isEmpty(Variable.lastImageUrl)) {
                                if (roundDialog != null) roundDialog.dismiss();
                                // The old dialog is dismissed at once, while the new one is
                                // created in a runnable handed to ThreadUtils.post.
                                ThreadUtils.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        roundDialog = new RoundDialog(VideoAlbumDetailActivity.this);
                                        roundDialog.show(Variable.lastImageUrl, true);
                                        AppUtils.refreshVipInfo(false);//要刷新VIP资料
                                    }
                                });
                            }
                        }
                        break;

                    case 20017:
                    case 50012:
                        // Ignored until an album is loaded. The loading shown next is closed by
                        // dismissLoading in bindAlbumData, which runs synchronously through
                        // applyAccessState.
                        if (album == null) return;
                        showLoading("");

                        // Setting loginRefresh first makes loadVipStateAndRender call
                        // applyAccessState on the current album instead of loadAlbumDetail.
                        loginRefresh = true;
                        //要重新判断是否有权限
                        loadVipStateAndRender();

                        //刚才是点了购买 并且 是登入界面过来的 需要自动调起支付
                        if (pendingLogin && !AppUtils.isOpenVideoEnabled() && !AppUtils.isYcsp()) {
                            pendingLogin = false;
                            priceText.performClick();
                        }
                        break;

                    case 50013:
                        if (roundDialog != null) roundDialog.dismiss();
                        // After dismissing the dialog, waits 500 ms, then grants access locally
                        // and starts playback through replayVideo.
                        ThreadUtils.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                canUse = true;
                                replayVideo();
                            }
                        }, 500);
                        break;

                    case 50050:
                        // Ignored unless VIP is enabled.
                        if (!AppUtils.isVipEnabled()) return;
                        // A visible or last-active page shows the alert; any other instance
                        // finishes at once without animation.
                        if (mIsResume || mIsLastActiveActivity) {
                            String msg = (String) rxBean.getValue();
                            RLog.d("ExpertCourseActivity receive a vip login msg is [" + msg + "]");
                            if (alertView == null) {
                                AlertBuilder.AlertConfig config = new AlertBuilder.AlertConfig();
                                // onShow dismisses the alert immediately and closes the page with
                                // animFinish.
                                config.setListener(new AlertBuilder.AlertCallback() {
                                    @Override
                                    public void onShow(AlertView view) {
                                        view.dismiss();
                                        animFinish();
                                    }

                                    @Override
                                    public void onDismiss(AlertView view) {
                                    }
                                });
                                config.setCancelable(true);
                                alertView = config.buildWithTexts(mContext, "温馨提示", msg, "我知道了");
                            }
                            // Keeps repeated events from adding the same alert twice.
                            if (!alertView.getAlertView().isAdded()) {
                                alertView.show();
                            }
                        } else {
                            finish();
                        }
                        break;
                }
            }
        });
    }

    /**
     * 推荐列表
     */
    private void loadRecommendList() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // Asks for recommended albums of every kind; the response refills hotList.
        params.put("act", "all");
        params.put("isRecommend", "1");
        AccountApi.postConditional("https://api.mocktest.example/v1/vip/videoalbum", params, true, new IHttpResponse<JsonObject>() {

            @Override
            public void onNext(JsonObject bean) {
                // Only a successful result changes the list; on failure hotList keeps whatever it
                // held.
                if (AppUtils.isSuccessResult(bean)) {
                    String info = bean.get("data").toString();
                    List<VideoAlbumBean> list = JsonUtils.fromJson(info, new TypeToken<ArrayList<VideoAlbumBean>>() {
                    });

                    // Clearing first keeps repeated calls, one per bindAlbumData, from piling up
                    // entries.
                    hotList.clear();
                    if (list != null && list.size() > 0) {
                        hotList.addAll(list);

                        //判断视频列表是否已经包含当前视频的code, 如果包含, 排除
                        for (VideoAlbumBean vab : list) {
                            // Removes the same instance taken from the list, so the current album
                            // is never offered as another video.
                            if (album.getVideoCode().equals(vab.getVideoCode())) {
                                hotList.remove(vab);
                            }
                        }
                    }

                    // Needs both access and at least one entry. This can hide again the section
                    // that bindAlbumData made visible for an album with access.
                    if (canUse && hotList.size() > 0) {
                        moreVideoLayout.setVisibility(View.VISIBLE);
                        hotAdapter.notifyDataSetChanged();
                    } else {
                        moreVideoLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * 专辑信息
     */
    private void loadAlbumDetail() {
        final LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("act", "detail");
        // Uses the loaded album's code when present, otherwise the album_code extra of the normal
        // entry.
        if (album != null) {
            params.put("code", StringUtils.toStr(album.getVideoCode()));
        } else {
            params.put("code", StringUtils.toStr(albumCode));
        }
        AccountApi.postConditional("https://api.mocktest.example/v1/vip/videoalbum", params, true, new IHttpResponse<JsonObject>() {

            @Override
            public void onNext(JsonObject bean) {
                if (AppUtils.isSuccessResult(bean)) {
                    // The server copy replaces the extras copy, then applyAccessState decides
                    // access and binds the views.
                    album = (VideoAlbumBean) JsonUtils2.fromJson2(bean.get("data").toString(), VideoAlbumBean.class);
                    applyAccessState();
                }
            }

            @Override
            public void onError(Throwable error) {
                // Only network failures show a toast; other errors are silent and nothing is
                // bound.
                if (error instanceof NetException || error instanceof ConnectException) {
                    CustomToast.getInstance(mContext).showToast(AppUtils.getPresetText("NoNetwork"));
                }
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * 专辑列表
     */
    private void loadAlbumList() {
        final LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("act", "all");
        // First page only, at most 30 albums in the requested order.
        params.put("page", "1");
        params.put("pageSize", "30");
        params.put("ord", "hit_asc");
        AccountApi.postConditional("https://api.mocktest.example/v1/vip/videoalbum", params, true, new IHttpResponse<JsonObject>() {

            @Override
            public void onNext(JsonObject bean) {
                if (AppUtils.isSuccessResult(bean)) {
                    String info = bean.get("data").toString();
                    // This local shadows the likeList field; bindLikeList copies it into the
                    // field.
                    List<VideoAlbumBean> likeList = JsonUtils.fromJson(info, new TypeToken<ArrayList<VideoAlbumBean>>() {
                    });
                    bindLikeList(likeList);
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    @Override
    protected void initViews() {
        ObservableScrollView scrollView = (ObservableScrollView) findViewById(R.id.scroll_view);
        mediaPlayer = (YbMediaPlayerFrame) findViewById(R.id.media_player);
        videoViewContainer = (RelativeLayout) findViewById(R.id.rl_video_view);

        nameText = (TextView) findViewById(R.id.tv_name);
        tagsText = (TextView) findViewById(R.id.tv_tags);

        titleText = (TextView) findViewById(R.id.tv_title);
        ratingText = (TextView) findViewById(R.id.tv_rating);
        ratingBar = (RatingBar) findViewById(R.id.rb_album);
        introText = (TextView) findViewById(R.id.tv_intro);

        moreVideoLayout = (LinearLayout) findViewById(R.id.ly_more_video);
        moreButton = (LinearLayout) findViewById(R.id.ly_btn_more_video);
        moreVideoRecycler = (RecyclerView) findViewById(R.id.rv_more_video);

        likeVideoLayout = (LinearLayout) findViewById(R.id.ly_like_video);
        likeVideoRecycler = (RecyclerView) findViewById(R.id.rv_like_video);

        priceLayout = (LinearLayout) findViewById(R.id.ly_price);
        priceText = (TextView) findViewById(R.id.tv_price);
        shadowLayout = (RelativeLayout) findViewById(R.id.rl_shadow);
        arrowImage = (ImageView) findViewById(R.id.iv_arrow);

        openVideoToast = (TextView) findViewById(R.id.tv_open_video_toast);

        // Must run after mediaPlayer is found, since initPlayer takes playerFrame from it; later
        // code uses playerFrame without null checks.
        initPlayer();
    }

    @Override
    public void onBackPressed() {
        // When playerFrame.onBackPressed() is true the back press is consumed and the page stays.
        if (playerFrame.onBackPressed()) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ly_btn_more_video:
                // Closes the page with a slide transition instead of opening a list screen.
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                break;

            case R.id.tv_price:
                //购买视频/登录用户
                startPurchase();
                break;

            case R.id.rl_shadow:
                // Collapsed: 6 lines, shadow drawable, 10dp bottom margin, down arrow. Expanded:
                // up to 100 lines, transparent overlay, 20dp margin, other arrow.
                if (introExpanded) {
                    introExpanded = false;
                    shadowLayout.setBackgroundResource(R.drawable.shadow);
                    introText.setMaxLines(6);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) introText.getLayoutParams();
                    params.bottomMargin = ScreenUtils.dip2px(mContext, 10);
                    introText.setLayoutParams(params);
                    arrowImage.setImageResource(R.drawable.cell_icon_choose_arrow_down);
                } else {
                    introExpanded = true;
                    shadowLayout.setBackgroundResource(R.color.transparent);
                    introText.setMaxLines(100);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) introText.getLayoutParams();
                    params.bottomMargin = ScreenUtils.dip2px(mContext, 20);
                    introText.setLayoutParams(params);
                    arrowImage.setImageResource(R.drawable.cell_icon_choose_arrow_s_4a);
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        // Landscape: full-screen player height, container at match_parent, title shown with a
        // plain 44dp height.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setFullScreen(true);

            setViewSize(videoViewContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (playerFrame != null) {
                playerFrame.showTitle();
                if (playerFrame.getTitleBar() != null) {
                    View titleBarContainer = playerFrame.getTitleBar().findViewById(R.id.title_bar_container);
                    if (titleBarContainer != null) {
                        ViewGroup.LayoutParams lp = titleBarContainer.getLayoutParams();
                        lp.height = ScreenUtils.dip2px(mContext, 44);
                        titleBarContainer.setLayoutParams(lp);
                    }
                }
            }
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setFullScreen(false);

            // Portrait restores the 16:9 size from initData and puts the status bar height back
            // into the title bar.
            setViewSize(videoViewContainer, screenWidth, videoHeight);
            if (playerFrame != null) {
                playerFrame.hideTitle();
                if (playerFrame.getTitleBar() != null) {
                    View titleBarContainer = playerFrame.getTitleBar().findViewById(R.id.title_bar_container);
                    if (titleBarContainer != null) {
                        ViewGroup.LayoutParams lp = titleBarContainer.getLayoutParams();
                        lp.height = ScreenUtils.dip2px(mContext, 44) + ScreenUtils.getStatusBarHeight(mContext);
                        titleBarContainer.setLayoutParams(lp);
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initViews looks up views.
        setContentView(R.layout.activity_video_album_detail);
        setmIsSetStaStatusBar(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, content is drawn under a transparent status bar; this is why the
            // title bar adds the status bar height in portrait.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // The order matters: views first, then the status bar, then click listeners, then data,
        // since the last two use the views.
        initViews();
        initStatusBar();
        setListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loginRefresh = false;
        // Releases the player's resources when the page is destroyed.
        playerFrame.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses whenever the page leaves the foreground; auto resume is off, so it does
        // not restart by itself.
        playerFrame.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate.
        sendSingleLoginMsg();
    }

    @Override
    protected void setListeners() {
        priceText.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        shadowLayout.setOnClickListener(this);
    }

    /**
     * Video codes the user owns through VIP, read from the cache. applyAccessState and both list
     * click handlers use them to grant access.
     */
    private List<String> ownedVideoCodes = new ArrayList<>();

    private void loadVipStateAndRender() {
        // The cache entry is per user. The list is refreshed only when both the exam and the video
        // album lists are present; otherwise the previous codes remain.
        VipVerifyBean vipBean = (VipVerifyBean) CacheUtils.getCache("yb_vip_info_" + UserInfoHelper.getSqh(), null, VipVerifyBean.class);
        if (vipBean != null && vipBean.getData() != null && vipBean.getData().getExamAblum() != null && vipBean.getData().getVideoAblum() != null) {
            ownedVideoCodes.clear();
            ownedVideoCodes.addAll(vipBean.getData().getVideoAblum());
        }

        // After a login event, re-checks access on the current album; otherwise fetches the album,
        // which then calls applyAccessState.
        if (loginRefresh) {
            applyAccessState();
        } else {
            loadAlbumDetail();
        }
    }

    /**
     * VIP用户进入页面时发送单点登录消息
     */
    private void sendSingleLoginMsg() {
        VipVerifyBean vipBean = (VipVerifyBean) CacheUtils.getCache("yb_vip_info_" + UserInfoHelper.getSqh(), null, VipVerifyBean.class);
        // Sends only when VIP is enabled and the cached data lists at least one owned video album.
        if (AppUtils.isVipEnabled() && vipBean != null && vipBean.getData() != null && vipBean.getData().getVideoAblum() != null
                && vipBean.getData().getVideoAblum().size() > 0) {
            AlertDialog dialog = customDialog;
            if (dialog != null && dialog.isShowing()) {
                RLog.d("Current page has receive vip login msg, not need to send msg");
            } else {
                RLog.d("Current page is vip page and vip user, So need to send single login msg");
                // The three strings come from resources and are passed to SingleLoginSender with
                // this activity.
                SingleLoginSender.sendSingleLoginMsg(ActivityUtils.from(this),
                        getString(R.string.vip_single_login_tip_str),
                        getString(R.string.vip_single_login_type_str),
                        getString(R.string.vip_single_login_platform_str));
            }
        } else {
            RLog.d("Current page is not vip page, but not vip user, So do not need to send single login msg");
        }
    }

    /**
     * 播放器初始化
     */
    private void initPlayer() {
        // Like screenWidth, this uses the shorter screen side.
        portraitHeight = (int) ((BaseVariable.WIDTH > BaseVariable.HEIGHT ? BaseVariable.HEIGHT : BaseVariable.WIDTH) * 0.5625F);

        playerFrame = mediaPlayer.getMediaPlayerFrame();
        // Auto reload on error is off; onError and onLoadFailed below hand errors to
        // handlePlayError.
        playerFrame.setAutoReloadWhenError(false);
        playerFrame.setAutoResume(false);
        playerFrame.hideTitle();
        List<ShareType> list = new ArrayList<>();
        list.add(ShareType.WX);
        list.add(ShareType.PYQ);
        list.add(ShareType.QQ);
        list.add(ShareType.SC);
        list.add(ShareType.ZONE);
        list.add(ShareType.WB);
        playerFrame.setShareTypeData(list);
        playerFrame.setPlayerListener(new JungleMediaPlayer.PlayerCallback() {
            @Override
            public void onPlayComplete() {

            }

            @Override
            public void onRefreshClicked(int previewDuration) {
                // Without access, this callback and onRetryClicked() below set pendingPurchase and click the
                // price button, which leads to startPurchase.
                if (canUse) {
                    // With access, refresh prepares the current media again instead of replaying
                    // it.
                    playerFrame.prepare();
                } else {
                    pendingPurchase = true;
                    priceText.performClick();
                }
            }

            @Override
            public void onShareClicked() {
                super.onShareClicked();
                showMoreDialog();
            }

            @Override
            public void onLoadFinished() {
                super.onLoadFinished();
            }

            @Override
            public void onBackClicked() {
                // The player's back button leaves full screen first and closes the page only when
                // already windowed.
                if (playerFrame.isFullscreen()) {
                    playerFrame.setFullscreen(false);
                } else {
                    animFinish();
                }
            }

            @Override
            public void onRetryClicked() {
                if (canUse) {
                    replayVideo();
                } else {
                    pendingPurchase = true;
                    priceText.performClick();
                }
            }

            @Override
            public void onNextVideoClicked() {
                super.onNextVideoClicked();
                // Stops playback and leaves full screen if needed, shows the cover, and replays
                // the same videoInfo after 200 ms.
                if (playerFrame.isPlaying()) {
                    playerFrame.stop();
                    if (playerFrame.isFullscreen()) {
                        playerFrame.setFullscreen(false);
                    }
                }

                playerFrame.setCoverImage(videoInfo.getImageUrl());
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playerFrame.replay();
                    }
                }, 200);
            }

            @Override
            public void onShare(ShareType type) {
                super.onShare(type);
            }

            @Override
            public void onError(int code, boolean playerError, String msg2, ExoPlaybackException e) {
                super.onError(code, playerError, msg2, e);
                // Both error paths share handlePlayError, which tries an http copy of the stream
                // once before reporting.
                handlePlayError(e);
            }

            @Override
            public void onLoadFailed(ExoPlaybackException e) {
                super.onLoadFailed(e);
                handlePlayError(e);
            }

        });
        // Starts at the portrait height; setFullScreen switches heights later.
        setPlayerHeight(false);
    }

    /**
     * 打开视频公版弹窗
     */
    private void showOpenVideoDialog() {
        // The field is overwritten; a dialog shown by an RxBus event can be dismissed through it
        // later.
        roundDialog = new RoundDialog(mContext);
        roundDialog.show("https://hd.mocktest.example/vipclass2/openvideo.php?_ait=adv&popwindow=Y", false);
    }

    /**
     * 应用访问状态(权限)
     */
    private void applyAccessState() {
        // Only upgrades access. If canUse is already true, from the extras or an earlier call, no
        // rule is checked. Each rule on its own grants access: a zero price, Ycsp mode, open-video
        // mode or an owned code.
        if (!canUse && album != null) {
            //免费?
            if (StringUtils.string2float(album.getPrice()) == 0) {
                canUse = true;
            }

            //云创视频库
            if (AppUtils.isYcsp()) {
                canUse = true;
            }

            //是否打开视频公版
            if (AppUtils.isOpenVideoEnabled()) {
                canUse = true;
            }

            //是否课程会员
            if (ownedVideoCodes.contains(album.getVideoCode())) {
                canUse = true;
            }
        }

        // Binds whether or not access was granted; the views show either the more-videos section
        // or the price area.
        bindAlbumData();

        // If a login brought no access, loginRefresh is cleared so the next check fetches the
        // album again.
        if (!canUse && loginRefresh && album != null) {
            loginRefresh = false;
        }
    }

    /**
     * 请求专辑详情成功后
     */
    private void bindAlbumData() {
        // Called first so the loading started by a login event is closed even when album is null.
        dismissLoading();
        if (album == null) {
            animFinish();
            return;
        }

        // A fresh VideoInfo for each bind. This method never calls playVideo; playback starts
        // through replayVideo or the player's own controls.
        videoInfo = new VideoInfo();
        videoInfo.setTitle(album.getVideoName());
        videoInfo.setImageUrl(album.getVideoCoverImg());
        videoInfo.setUrl(album.getVideoUrl());
        playerFrame.resetPanels();
        playerFrame.setCoverImage(videoInfo.getImageUrl());
        //视频信息
        nameText.setText(album.getVideoName());
        // Comma-separated tags are shown with slashes, for example "a,b" becomes "a/b".
        tagsText.setText(StringUtils.replaceStr(album.getVideoTag(), ",", "/"));
        titleText.setText(album.getVideoTitle());
        introText.setText(album.getVideoIntro());
        ratingBar.setClickable(false);
        // The star value is halved for the bar, so "8" shows 4 stars, while the text keeps "8".
        ratingBar.setStar(StringUtils.string2float(album.getVideoStar()) / 2f);
        ratingText.setText(album.getVideoStar());

        //简介是否超过5行
        introText.post(new Runnable() {
            @Override
            public void run() {
                // More than 5 lines clamps the text to 6 with the expand overlay; 5 or fewer shows
                // everything and hides the overlay.
                if (introText.getLineCount() > 5) {
                    introText.setMaxLines(6);
                    shadowLayout.setVisibility(View.VISIBLE);
                } else {
                    introText.setMaxLines(100);
                    shadowLayout.setVisibility(View.GONE);
                }
            }
        });

        if (canUse) {
            //更多视频
            moreVideoLayout.setVisibility(View.VISIBLE);
            priceLayout.setVisibility(View.GONE);
        } else {
            priceLayout.setVisibility(View.VISIBLE);
            moreVideoLayout.setVisibility(View.GONE);
        }

        // Replaced with an empty list before the request; the response fills hotList, not this
        // field.
        recommendList = new ArrayList<>();
        loadRecommendList();

        // Reuses a list passed in or loaded earlier; otherwise requests one.
        if (likeList != null) {
            bindLikeList(likeList);
        } else {
            loadAlbumList();
        }
    }

    /**
     * 更多
     */
    private void showMoreDialog() {
        // Only one share dialog is open at a time.
        if (moreDialog != null && moreDialog.isShowing()) {
            moreDialog.dismiss();
        }

        HashMap<String, String> map = new HashMap<>();
        // The map stays empty when no album is loaded.
        fillShareParams(map);
        moreDialog = new MoreDialog(mContext, map, null);
        moreDialog.show();
    }

    private void setFullScreen(boolean isFullScreen) {
        // No-op when unchanged, so repeated orientation events do not reset the player height.
        if (this.isFullScreen == isFullScreen) {
            return;
        }

        this.isFullScreen = isFullScreen;
        setPlayerHeight(isFullScreen);
    }

    private void startPurchase() {
        //未登录时先去登录
        if (!UserInfoHelper.isLoggedIn()) {
            // Remembered so the login event handler can resume the purchase by tapping the price
            // button again.
            pendingLogin = true;

            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.bottom_in, R.anim.stand);
        } else {
            showOpenVideoDialog();
        }
    }

    /**
     * 重播视频
     */
    public void replayVideo() {
        // Does nothing before bindAlbumData has created videoInfo.
        if (videoInfo != null) {
            playerFrame.playVideo(videoInfo);
            //云创课程播放提示
            if (AppUtils.isOpenVideoEnabled() || AppUtils.isYcsp()) {
                openVideoToast.setVisibility(View.VISIBLE);
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openVideoToast.setVisibility(View.GONE);
                    }
                }, 1000);
            }
        }
    }

    private void bindLikeList(List<VideoAlbumBean> list) {
        // Cleared first, so a null or empty input hides the section.
        likeVideoList.clear();
        if (list != null && list.size() > 0) {
            // The field keeps the full list, current album included, so the next page can exclude
            // its own album instead.
            likeList = new ArrayList<>();
            likeList.addAll(list);
            List<VideoAlbumBean> realLikeList = new ArrayList<>();
            realLikeList.addAll(list);

            //判断视频列表是否已经包含当前视频的code, 如果包含, 排除
            for (VideoAlbumBean vab : list) {
                // album must be non-null with a non-null code here; the current album is removed
                // from the shown list.
                if (album.getVideoCode().equals(vab.getVideoCode())) {
                    realLikeList.remove(vab);
                }
            }

            int dataSize = realLikeList.size();
            // Up to 10 entries are shown as is. For more, 10 distinct random indices are drawn,
            // for example from 0 to 24 for 25 entries; the loop ends because at least 11 distinct
            // values exist.
            if (dataSize <= 10) {
                likeVideoList.addAll(realLikeList);
            } else {
                Random random = new Random();
                HashSet<Integer> random_set = new HashSet<>();
                while (random_set.size() < 10) {
                    int num = random.nextInt(dataSize);
                    random_set.add(num);
                }

                for (Integer index : random_set) {
                    likeVideoList.add(realLikeList.get(index));
                }
            }
        }

        if (likeVideoList.size() > 0) {
            likeVideoLayout.setVisibility(View.VISIBLE);
            likeAdapter.notifyDataSetChanged();
        } else {
            likeVideoLayout.setVisibility(View.GONE);
        }
    }

    private void setPlayerHeight(boolean isFullScreen) {
        ViewGroup.LayoutParams params = mediaPlayer.getLayoutParams();
        // portraitHeight is 16:9 of the shorter screen side, computed in initPlayer.
        params.height = isFullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : portraitHeight;
        mediaPlayer.setLayoutParams(params);
        // Only ExoMediaPlayer frames are told to recompute the video size after the resize.
        if (playerFrame instanceof ExoMediaPlayer) {
            ((ExoMediaPlayer) playerFrame).updateVideoSize();
        }
    }

    public void setViewSize(View view, int width, int height) {
        // Installs new RelativeLayout params with zero margins, so the view must sit in a
        // RelativeLayout; any earlier rules on the view are lost.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.leftMargin = 0;
        params.topMargin = 0;
        view.setLayoutParams(params);
    }

    private void fillShareParams(Map<String, String> params) {
        if (album != null) {
            String title = album.getVideoName();

            // Nothing is added when album is null, leaving the share dialog with an empty map.
            params.put("share_text", album.getVideoIntro());
            params.put("share_url", "https://m.drivingtest.example/down/");
            params.put("share_title", title);
            params.put("share_image_url", album.getVideoCover());
        }
    }

    public void handlePlayError(ExoPlaybackException e) {
        try {
            // Only streams on this https host get a fallback. The first failure replays an http
            // copy with the same title, resource id, start position and image; later failures are
            // reported.
            if (videoInfo.getUrl().contains("https://sp.mocktest.example")) {
                if (httpFallbackAvailable) {
                    // Cleared before the retry and never set again, so each page instance falls
                    // back at most once.
                    httpFallbackAvailable = false;
                    //改用http地址重新播放
                    VideoInfo current = videoInfo;
                    VideoInfo fallback = new VideoInfo();
                    fallback.setTitle(current.getTitle());
                    fallback.setResourceId(current.getResourceId());
                    fallback.setStartPosition(current.getStartPosition());
                    fallback.setImageUrl(current.getImageUrl());
                    fallback.setUrl(current.getUrl().replace("https://sp.mocktest.example", "http://sp.mocktest.example"));
                    playerFrame.playVideo(fallback);
                } else {
                    AppUtils.reportPlaybackError(playerFrame, e);
                }
            } else {
                AppUtils.reportPlaybackError(playerFrame, e);
            }
        } catch (Exception exception) {
            // Any exception while building the fallback, such as a null videoInfo or URL, still
            // reports the original error.
            AppUtils.reportPlaybackError(playerFrame, e);
        }
    }

    /**
     * 标记：HTTP降级方案是否可用
     */
    private boolean httpFallbackAvailable = true;
}
