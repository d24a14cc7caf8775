/*
 * Plays one video from a list and shows three pages under the player: an intro, comments and
 * related videos. initViews finds the views and, through setupPlayer, creates playerFrame and its
 * callbacks. initData then builds the pages, a DownloadFile record for the download button and the
 * player's VideoInfo list, so onCreate must call them in that order. Starting playback goes
 * through a cache-file check, a Wi-Fi or mobile-data prompt and, on Wi-Fi, a worker thread that
 * checks the URL's content type; playback errors go to handlePlaybackError. A local broadcast
 * receiver, registered in onResume, copies download progress for this video into the download
 * button. reloadVideo swaps in another video and runs initData again.
 */
package com.garmetro.ybjk.module.video.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.gson.reflect.TypeToken;
import com.elsavan.mediaplayer.base.ShareType;
import com.elsavan.mediaplayer.base.VideoInfo;
import com.elsavan.mediaplayer.widgets.ExoMediaPlayer;
import com.elsavan.mediaplayer.widgets.MediaPlayerFrame;
import com.elsavan.mediaplayer.widgets.YbMediaPlayerFrame;
import com.elsavan.mediaplayer.widgets.JungleMediaPlayer;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.utils.AppToolUtils;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.SecretUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybalert.AlertView;
import com.garmetro.ybalert.AlertBuilder.AlertCallback;
import com.garmetro.ybalert.AlertBuilder.AlertConfig;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.bean.CustomDialogBean;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.download.DownloadFile;
import com.garmetro.ybjk.module.license.bean.VideoBean;
import com.garmetro.ybjk.module.video.fragment.DetailExplanFragment;
import com.garmetro.ybjk.module.video.fragment.RelatedVideoFragment;
import com.garmetro.ybjk.module.video.fragment.VideoCommentFragment;
import com.garmetro.ybjk.qqapi.QQShareActivity;
import com.garmetro.ybjk.qqapi.QQZoneShareActivity;
import com.garmetro.ybjk.service.VideoDownloadService;
import com.garmetro.ybjk.utils.AppDirUtils;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjk.utils.JsonUtils2;
import com.garmetro.ybjk.utils.PermissionUtils;
import com.garmetro.ybjk.utils.ThreadUtils;
import com.garmetro.ybjk.wbapi.WBShareActivity;
import com.garmetro.ybjk.widget.CustomDialog;
import com.garmetro.ybjk.widget.MoreDialog;
import com.garmetro.ybjk.widget.ProgressWheel;
import com.garmetro.ybjkxc.R;
import com.garmetro.ybjkxc.wxapi.WXEntryActivity;
import com.garmetro.ybscrollmenu.widget.YBScrollMenu;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.tbruyelle.rxpermissions.Permission;
import rx.functions.Action1;

// region 成员变量

public class VideoPlayActivity extends BaseActivity {

    /**
     * Module names a scheme link may pass as video_module. setupScrollMenu maps each of the seven
     * to one of the three pages: for example TAB_TITLES[5] maps to page 2 and TAB_TITLES[3] to
     * page 1. Any other value maps to page 0.
     */
    public static final String[] TAB_TITLES = {
            "课程详情",
            "图文详解",
            "学车感悟",
            "介绍",
            "图解",
            "评论",
            "相关视频"};

    private ViewPager viewPager;
    private RadioButton introRadio;
    private RadioButton commentRadio;
    private RadioButton relatedRadio;
    private RelativeLayout videoViewLayout;
    private FrameLayout loadingLayout;
    private ProgressWheel progressWheel;
    private ImageView downloadIcon;
    private TextView downloadText;
    private RelatedVideoFragment relatedFragment;
    private DetailExplanFragment introFragment;
    private VideoCommentFragment commentFragment;
    /**
     * Filled once in initData in the order intro, comment, related. The fixed page indices 0, 1
     * and 2 used by onClick and the scroll menu rely on that order.
     */
    private List<Fragment> fragments;
    /**
     * Comma-joined URLs read from the "video_downloaded_urls" key in initData. DownloadReceiver
     * appends this video's URL when a broadcast for it carries status 3.
     */
    private String downloadedUrls;
    /**
     * screenWidth and videoHeight hold the portrait size of the player area, which
     * onConfigurationChanged restores when the device turns back to portrait.
     */
    private int screenWidth;
    private int videoHeight;
    private YBScrollMenu scrollMenu;
    private List<String> menuTitles;
    private PlayPagerAdapter pagerAdapter;
    private DownloadReceiver downloadReceiver;
    private AnimationDrawable downloadAnimation;
    private FrameLayout downloadLayout;
    private Dialog moreDialog;
    private VideoBean video;
    private List<VideoBean> videoList;
    /**
     * Player-side mirror of videoList, rebuilt by buildVideoInfoList. It is indexed by
     * currentIndex, so it must keep the same order as videoList.
     */
    private List<VideoInfo> videoInfos;
    /**
     * Position of video inside videoList, set by findCurrentIndex. It keeps its previous value
     * when no entry matches.
     */
    private int currentIndex = 0;
    /**
     * The value kept is the SPJPKEY string extra. It prefixes the cache keys and picks the km3 or
     * km2 share title and download record.
     */
    private String sourceKey;
    private boolean fromScheme = false;
    private String videoModule;
    private int moduleTabIndex;
    private CustomDialog shareDialog;
    /**
     * Allows one retry of the https video host over plain http per activity instance in
     * handlePlaybackError. Only that method writes it, and reloadVideo does not set it back to
     * true.
     */
    private boolean useHttpFallback = true;
    private YbMediaPlayerFrame mediaPlayerView;
    private MediaPlayerFrame playerFrame;
    /**
     * Height of the media player view when not fullscreen. setupPlayer computes it and
     * updatePlayerLayout applies it.
     */
    private int playerHeight = 0;

    /**
     * Guards the content-type check threads in onClick and onLoadFailed so that a new check starts
     * only when the flag is clear. Both the main thread and those worker threads write it.
     */
    boolean requesting = false;

    private int initialTab = 0;
    /**
     * Set by reloadVideo just before it runs initData again.
     */
    private boolean reloading = false;
    /**
     * Last scroll-menu position tapped; setupScrollMenu selects it again when the screen was not
     * opened from a scheme link.
     */
    private int menuPosition = 0;

    // endregion

    private class PlayPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Holds the activity's own list object rather than a copy, so the pages always reflect
         * what initData put in it.
         */
        private List<Fragment> fragments;

        public PlayPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instances, so the pager shows exactly the fragments initData
            // configured instead of creating new ones.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // A null list gives an empty pager rather than an exception.
            return fragments != null ? fragments.size() : 0;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager drop and re-create every page on
            // notifyDataSetChanged. A reload in initData relies on this to show the new video in
            // all pages.
            return POSITION_NONE;
        }

        @Override
        public Parcelable saveState() {
            // Returning null means no adapter state is saved, so page states are not restored when
            // the activity is recreated.
            return null;
        }
    }

    @Override
    protected void initBaseData() {
        // The video, list, module name and scheme flag are read only when extras exist. If video
        // stays null, initData closes the activity.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            video = (VideoBean) getIntent().getSerializableExtra("video_info");
            videoList = (List<VideoBean>) extras.getSerializable("video_list");
            sourceKey = extras.getString("SPJPKEY");
            if (!StringUtils.isEmpty(getIntent().getStringExtra("video_module"))) {
                videoModule = getIntent().getStringExtra("video_module");
            }
            fromScheme = getIntent().getBooleanExtra("isfromscheme", false);
        }
        // This read does not depend on the bundle check, so this string extra is the value
        // sourceKey keeps in every case.
        sourceKey = getIntent().getStringExtra("SPJPKEY");

    }

    @Override
    protected void initData() {
        // With no video there is nothing to play, so the activity closes. The same happens if
        // reloadVideo is given null.
        if (video == null) {
            animFinish();
            return;
        }
        // A new list is made on each run; buildVideoInfoList and the RxBus handler fill this
        // instance.
        videoInfos = new ArrayList<VideoInfo>();

        // setupScrollMenu has to run before the tab choice below because it computes
        // moduleTabIndex from videoModule.
        setupScrollMenu();
        initialTab = 0;
        if (fromScheme) {
            initialTab = moduleTabIndex;
        }

        // This branch sets initialTab last: 2 (related videos) once reloadVideo has run,
        // otherwise the scheme tab, or 0 when not opened from a scheme link.
        if (reloading) {
            initialTab = 2;
        } else if (!fromScheme) {
            initialTab = 0;
        }

        mTitleTv.setText(video.getTitle());
        // The loading overlay starts hidden; startPlayback also hides it before playing.
        loadingLayout.setVisibility(View.GONE);

        downloadedUrls = StringUtils.toStr(ExamDatabase.getInstance().getKvValue("video_downloaded_urls", (Date) null));
        // The record of this video, built as the download page builds its rows
        // (VideoDownloadFragment.loadDownloadFiles): a stored record wins.
        List<DownloadFile> databaseFiles = ExamDatabase.getInstance().getDownloadFiles("", -1, "not", video.getUrl());
        if (databaseFiles != null && databaseFiles.size() > 0) {
            downloadFile = databaseFiles.get(0);
        } else {
            // The record is built fresh when the database has none. Its name is the video code,
            // which DownloadReceiver compares with broadcast names. Its status is 3 when a file
            // named by the URL's MD5 already sits in the download directory, and 5 otherwise.
            downloadFile = new DownloadFile();
            downloadFile.setName(video.getCode());
            downloadFile.setUrl(video.getUrl());
            downloadFile.setKm(StringUtils.toStr(sourceKey).contains("km3") ? "km3" : "km2");
            downloadFile.setStatus(new File(AppDirUtils.getDownloadDir(mContext), SecretUtils.MD5(video.getUrl())).exists() ? 3 : 5);
            downloadFile.setImage("file:///android_asset/km23/img/" + video.getImg());
        }

        // Uses the shorter screen side, so the portrait size comes out right even when the screen
        // starts in landscape.
        if (BaseVariable.WIDTH > BaseVariable.HEIGHT) {
            screenWidth = BaseVariable.HEIGHT;
        } else {
            screenWidth = BaseVariable.WIDTH;
        }
        // This is a 16:9 height: a shorter side of 720 gives 0.5625 × 720 = 405.
        videoHeight = (int) (0.5625f * screenWidth);
        setViewSize(videoViewLayout, screenWidth, videoHeight);

        // In portrait the title bar is 44 dp plus the status bar height, because onCreate lets
        // content draw under the transparent status bar. onConfigurationChanged switches between
        // this height and plain 44 dp.
        if (playerFrame != null && playerFrame.getTitleBar() != null) {
            View view = playerFrame.getTitleBar().findViewById(R.id.title_bar_container);
            if (view != null) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = ScreenUtils.dip2px(mContext, 44) + ScreenUtils.getStatusBarHeight(mContext);
                view.setLayoutParams(params);
            }
        }


        String introDetail = video.getIntro();
        // The first run builds the pages. Later runs, after reloadVideo, hand the new video to the
        // existing fragments and notify the adapter, which rebuilds the pages.
        if (fragments == null || fragments.size() == 0) {
            //课程详情
            fragments = new ArrayList<Fragment>();

            introFragment = new DetailExplanFragment();
            introFragment.setIntro(introDetail);
            fragments.add(introFragment);

            commentFragment = new VideoCommentFragment();
            commentFragment.setVideoBean(video);
            fragments.add(commentFragment);

            // 相关视频需要从缓存中获取全部视频列表
            String cacheKey = sourceKey + "_new_2";
            // The key is sourceKey + "_new_2_" + car type name; for sourceKey vod_km3_sp it starts
            // with "vod_km3_sp_new_2_". A null sourceKey gives a key starting with "null".
            // saveWatchTime builds its write key the same way.
            String vedioCache = ExamDatabase.getInstance().getKvValue(cacheKey + "_" + Variable.carType.name, (Date) null);
            if (!StringUtils.isEmpty(vedioCache)) {
                List<VideoBean> videoBeanList = DeviceUtils.parseJsonList(vedioCache, new TypeToken<ArrayList<VideoBean>>() {
                });
                if (videoBeanList != null) {
                    // A parsed cache list replaces the intent's list, so the related page,
                    // findCurrentIndex and the player list all follow the cached order. An empty
                    // or unparsable cache keeps the intent list.
                    videoList = videoBeanList;
                }
            }

            relatedFragment = new RelatedVideoFragment();
            Bundle args = new Bundle();
            args.putSerializable("videoList", (Serializable) videoList);
            relatedFragment.setArguments(args);
            relatedFragment.setCurrentVideo(video);
            fragments.add(relatedFragment);
            // A limit of 3 keeps all three pages alive while the user switches between them.
            viewPager.setOffscreenPageLimit(3);
            pagerAdapter = new PlayPagerAdapter(getSupportFragmentManager(), fragments);
            viewPager.setAdapter(pagerAdapter);

            viewPager.setCurrentItem(initialTab, false);

        } else {
            if (pagerAdapter != null) {
                if (relatedFragment != null) {
                    relatedFragment.setCurrentVideo(video);
                }
                if (introFragment != null) {
                    introFragment.setIntro(introDetail);
                }
                if (commentFragment != null) {
                    commentFragment.setVideoBean(video);
                }
                pagerAdapter.notifyDataSetChanged();
            }
        }

        // Listens for app bus events. Key 10014 rebuilds the player list, so cached files and the
        // storage permission are checked again. 10042 turns off the player's orientation switching
        // and 10043 turns it back on. Null beans and other keys are ignored.
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                if (rxBean == null) {
                    return;
                }
                switch (rxBean.getKey()) {
                    case 10014:
                        buildVideoInfoList();
                        break;
                    case 10042:
                        if (playerFrame != null) {
                            playerFrame.setCanChangeOrientation(false);
                        }
                        break;
                    case 10043:
                        if (playerFrame != null) {
                            playerFrame.setCanChangeOrientation(true);
                        }
                        break;
                }
            }
        });

        // Runs in this order: build the player list, find the index, then set the player position
        // and cover. The bounds check skips the last two when currentIndex is past the list end,
        // for example with an empty videoList.
        playerFrame.setTitle(video.getTitle());
        buildVideoInfoList();
        findCurrentIndex();
        if (currentIndex < videoInfos.size()) {
            playerFrame.setCurrentPosition(currentIndex);
            playerFrame.setCoverImage(videoInfos.get(currentIndex).getImageUrl());
        }
    }

    @Override
    protected void initViews() {
        viewPager = (ViewPager) findViewById(R.id.video_vp);
        introRadio = (RadioButton) findViewById(R.id.rb_intro);
        commentRadio = (RadioButton) findViewById(R.id.rb_comment);
        relatedRadio = (RadioButton) findViewById(R.id.rb_related_video);

        videoViewLayout = (RelativeLayout) findViewById(R.id.rl_video_view);
        loadingLayout = (FrameLayout) findViewById(R.id.fl_loading);
        ImageView moreImg = (ImageView) findViewById(R.id.iv_video_icon);
        progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);
        downloadLayout = (FrameLayout) findViewById(R.id.fl_download);
        downloadIcon = (ImageView) findViewById(R.id.iv_download);
        downloadText = (TextView) findViewById(R.id.tv_download);

        // mTitleTv is an inherited field; initData writes the video title into it.
        mTitleTv = (TextView) findViewById(R.id.video_title);

        RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.player_back_layout);
        // mediaPlayerView must be found before setupPlayer, which takes playerFrame from it.
        mediaPlayerView = (YbMediaPlayerFrame) findViewById(R.id.media_player);
        scrollMenu = (YBScrollMenu) findViewById(R.id.yb_scroll_menu);

        // Runs here so that playerFrame exists before setListeners and initData use it.
        setupPlayer();
    }

    @Override
    public void onBackPressed() {
        // When the player returns true it has handled the key itself, and the activity stays open.
        if (playerFrame.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_download:
                // With status 0 or 1, the tap sends the service a pause action. With any other
                // status, the tap asks the service to download, but only when a network is
                // available.
                if (downloadFile.getStatus() == 0 || downloadFile.getStatus() == 1) {
                    VideoDownloadService.sendPauseAction(mContext);
                } else {
                    if (AppToolUtils.isNetworkAvailable()) {
                        VideoDownloadService.downloadWithPermission(VideoPlayActivity.this, downloadFile);
                    } else {
                        CustomToast.getInstance(mContext).showToast(AppUtils.getPresetText("NoNetwork"));
                    }

                }
                break;
            case R.id.iv_play_new:
                //判断当前视频缓存
                final String fileName = SecretUtils.MD5(video.getUrl());
                File file = new File(AppDirUtils.getVideoCacheDir(mContext), fileName);
                if (file.exists()) {
                    startPlayback();
                } else {
                    //判断是否wifi环境
                    if (DeviceUtils.isWifiConnected(mContext)) {
                        // requesting is cleared in the download-prompt branch, on an
                        // IOException, by the listener's c() and by reloadVideo. After a
                        // successful probe it stays set until one of those runs.
                        if (!requesting) {
                            requesting = true;
                            new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        // This is a GET with a 5-second connect timeout and a
                                        // referer header. getContentType opens the connection and
                                        // returns the response's Content-Type header, and the
                                        // connection is dropped right after.
                                        URL url = new URL(video.getUrl());
                                        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                                        urlConnection.setConnectTimeout(5000);
                                        urlConnection.setRequestMethod("GET");
                                        urlConnection.setRequestProperty("referer", "http://video-app.example/");
                                        final String contentType = urlConnection.getContentType();
                                        urlConnection.disconnect();
                                        // The activity may have finished while the request ran; in
                                        // that case nothing is shown or played.
                                        if(isFinishing()){
                                            return;
                                        }
                                        // The match is exact: any other value, including null or a
                                        // type with parameters, leads to the download prompt.
                                        if ("video/mp4".equals(contentType)) {
                                            //可以正常访问,开始播放
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    startPlayback();
                                                }
                                            });
                                        } else {
                                            //不可以正常访问,提示去下载页面
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    AlertConfig alertConfig = new AlertConfig();
                                                    // Of the two callbacks, only onDismiss opens
                                                    // VideoDownloadActivity; onShow only dismisses the
                                                    // alert.
                                                    alertConfig.setListener(new AlertCallback() {
                                                        @Override
                                                        public void onShow(AlertView alertView) {
                                                            alertView.dismiss();
                                                        }

                                                        @Override
                                                        public void onDismiss(AlertView alertView) {
                                                            alertView.dismiss();
                                                            Intent intent = new Intent(VideoPlayActivity.this, VideoDownloadActivity.class);
                                                            startAnimActivity(intent);
                                                        }
                                                    });
                                                    alertConfig.setCancelable(true);
                                                    alertConfig.buildWithFourTexts(mContext, getString(R.string.warm_prompt), "当前视频需要下载,是否去下载？", "取消", "确定").show();
                                                    // Cleared on the main thread after the prompt is
                                                    // shown, so the next tap can run a new check.
                                                    requesting = false;
                                                }
                                            });
                                        }

                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        // On a network error nothing is shown; clearing the flag
                                        // lets the next tap try again.
                                        requesting = false;
                                    }
                                }
                            }.start();
                        }
                    } else {
                        //非wifi环境,提示将耗费流量
                        if (AppToolUtils.isNetworkAvailable()) {
                            // On mobile data the user confirms before playback. With no network at
                            // all, only a toast appears.
                            AlertConfig alertConfig = new AlertConfig();
                            alertConfig.setListener(new AlertCallback() {
                                @Override
                                public void onShow(AlertView alertView) {
                                    alertView.dismiss();
                                }

                                @Override
                                public void onDismiss(AlertView alertView) {
                                    alertView.dismiss();
                                    startPlayback();
                                }
                            });
                            alertConfig.setCancelable(true);
                            alertConfig.buildWithFourTexts(mContext, getString(R.string.warm_prompt), "当前使用手机网络将耗费您的流量，是否继续？", "取消", "确定").show();
                        } else {
                            CustomToast.getInstance(mContext).showToast("当前网络不可用，请检查网络设置");
                        }
                    }


                }
                break;
            case R.id.video_back_btn:
                animFinish();
                break;
            case R.id.rb_intro:
                // Radio buttons jump to the fixed page indices without animation. The indices must
                // match the fragment order built in initData.
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.rb_comment:
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.rb_related_video:
                viewPager.setCurrentItem(2, false);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        // Landscape makes the player area fill the window and drops the status-bar padding from
        // the title bar. Portrait restores screenWidth × videoHeight and the padded title bar.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // setLandscape runs first, so the player view height matches the new orientation
            // before the container is resized.
            setLandscape(true);
            setViewSize(videoViewLayout, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            if (playerFrame != null && playerFrame.getTitleBar() != null) {
                View view = playerFrame.getTitleBar().findViewById(R.id.title_bar_container);
                if (view != null) {
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    params.height = ScreenUtils.dip2px(mContext, 44);
                    view.setLayoutParams(params);
                }
            }
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setLandscape(false);
            setViewSize(videoViewLayout, screenWidth, videoHeight);
            if (playerFrame != null && playerFrame.getTitleBar() != null) {
                View view = playerFrame.getTitleBar().findViewById(R.id.title_bar_container);
                if (view != null) {
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    params.height = ScreenUtils.dip2px(mContext, 44) + ScreenUtils.getStatusBarHeight(mContext);
                    view.setLayoutParams(params);
                }
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        // From Lollipop on, the layout extends under a transparent status bar. This is why the
        // portrait title bar adds the status bar height.
        setmIsSetStaStatusBar(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // The order matters: initViews finds the views and creates playerFrame, setListeners needs
        // those views, and initData needs both.
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player and drops the download receiver registered in onResume.
        playerFrame.release();
        unregisterDownloadReceiver();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Only a playing video is paused; onResume does not start it again.
        if (playerFrame.isPlaying()) {
            playerFrame.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers on every resume. registerDownloadReceiver removes the previous receiver first,
        // and the receiver stays registered through onPause until onDestroy or the next onResume.
        registerDownloadReceiver();
    }

    @Override
    protected void setListeners() {
        introRadio.setOnClickListener(this);
        commentRadio.setOnClickListener(this);
        relatedRadio.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
        findViewById(R.id.video_back_btn).setOnClickListener(this);
        scrollMenu.setOnClickListener(new YBScrollMenu.OnTitleClickListener() {
            @Override
            public void onTitleClick(View v, int position) {
                // Menu positions match page indices. Position 2 also calls
                // relatedFragment.scrollToCurrent, which needs initData to have created
                // relatedFragment.
                switch (position) {
                    case 0:
                        menuPosition = 0;
                        viewPager.setCurrentItem(0);
                        break;
                    case 1:
                        menuPosition = 1;
                        viewPager.setCurrentItem(1);
                        break;
                    case 2:
                        menuPosition = 2;
                        viewPager.setCurrentItem(2);
                        relatedFragment.scrollToCurrent();
                        break;
                    case 3:
                        menuPosition = 3;
                        viewPager.setCurrentItem(3);
                        break;
                }
            }
        });
    }

    // region DownloadReceiver
    class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the app's download action with a DownloadFile extra gets past these checks;
            // anything else is ignored.
            if (action == null || !action.equals("com.garmetro.ybjk:action_download_broad_cast")) {
                return;
            }
            Object object = intent.getSerializableExtra("extra_download_info");
            if (!(object instanceof DownloadFile)) {
                return;
            }
            DownloadFile file = (DownloadFile) intent.getSerializableExtra("extra_download_info");
            // Only broadcasts for this video, matched by name, update the button. The status is
            // copied first so that onClick sees the latest value.
            if (downloadFile != null && downloadFile.getName().equals(file.getName())) {
                int status = file.getStatus();
                downloadFile.setStatus(status);
                switch (status) {
                    // Statuses 0 and 1 start the animation. The isRunning check keeps repeated
                    // broadcasts from restarting it.
                    case 0:
                        downloadFile.setTotalSize(file.getTotalSize());
                        if (downloadAnimation == null || !downloadAnimation.isRunning()) {
                            downloadIcon.setImageResource(R.drawable.horn_anim);
                            downloadAnimation = (AnimationDrawable) downloadIcon.getDrawable();
                            downloadAnimation.start();
                        }
                        break;
                    case 1:
                        downloadFile.setCompleteSize(file.getCompleteSize());
                        downloadFile.setTotalSize(file.getTotalSize());

                        if (downloadText.getVisibility() == View.GONE) {
                            downloadText.setVisibility(View.VISIBLE);
                        }

                        if (downloadAnimation == null || !downloadAnimation.isRunning()) {
                            downloadIcon.setImageResource(R.drawable.horn_anim);
                            downloadAnimation = (AnimationDrawable) downloadIcon.getDrawable();
                            downloadAnimation.start();
                        }
                        // Converts a percentage to wheel degrees with integer math: 33 gives 33 ×
                        // 360 / 100 = 118.
                        progressWheel.setProgress(downloadFile.getShowProgress() * 360 / 100);
                        // Shows the downloaded size against the total size, both taken from the
                        // broadcast.
                        downloadText.setText(AppUtils.formatFileSizes(downloadFile.getCompleteSize(), downloadFile.getTotalSize()));
                        break;
                    case 2:
                    case 4:
                    case 6:
                        // For statuses 2, 4 and 6 the animation stops, and the icon is set back to
                        // a fresh copy that has not started.
                        if (downloadAnimation != null) {
                            downloadAnimation.stop();
                        }
                        downloadIcon.setImageResource(R.drawable.horn_anim);
                        break;
                    case 3:
                        if (downloadAnimation != null) {
                            downloadAnimation.stop();
                        }
                        // Appends a comma and the URL, so "a" becomes "a,b". The value lives only
                        // in this field.
                        downloadedUrls += "," + downloadFile.getUrl();
                        break;
                    default:
                        break;
                }
            }
        }
    }
    // endregion

    private void updatePlayerLayout(boolean isFullscreen) {
        // Fullscreen fills the parent; otherwise the view gets playerHeight. An ExoMediaPlayer is
        // then told to re-measure its video.
        ViewGroup.LayoutParams videoSize = mediaPlayerView.getLayoutParams();
        videoSize.height = isFullscreen ? RelativeLayout.LayoutParams.MATCH_PARENT : playerHeight;
        mediaPlayerView.setLayoutParams(videoSize);
        if (playerFrame instanceof ExoMediaPlayer) {
            ((ExoMediaPlayer) playerFrame).updateVideoSize();
        }
    }

    /**
     * Used by the player's retry button. It chooses between a cached file and the network URL and
     * then starts playback through one of two paths.
     */
    private void playVideo() {
        if (video == null || StringUtils.isEmpty(video.getUrl())) {
            return;
        }
        String url = video.getUrl();
        // Only http URLs are checked against the cache. Any other URL is treated as local and
        // needs the storage permission below.
        if (url.startsWith("http")) {
            String fileName = SecretUtils.MD5(video.getUrl());
            File file = new File(AppDirUtils.getVideoCacheDir(mContext), fileName);
            if (file.exists()) {
                url = file.getPath();
            } else {
                if (!AppToolUtils.isNetworkAvailable()) {
                    CustomToast.getInstance(getApplicationContext()).showToast("网络貌似出了点问题~");
                    return;
                }
            }
        }
        // A URL still starting with http means there is no cached file. playWithNetworkCheck then
        // plays videoInfos[currentIndex], not this url.
        if (url.startsWith("http")) {
            playWithNetworkCheck();
        } else {
            final String playUrl = url;
            // A local file needs the storage permission. If it is denied and the system will not
            // ask again (the rationale flag is false), a dialog offers the settings page or online
            // playback. A plain denial does nothing.
            PermissionUtils.requestPermissionsForResult(VideoPlayActivity.this, new Action1<Permission>() {
                @Override
                public void call(Permission permissionResult) {
                    if (permissionResult.granted) {
                        playerFrame.playVideo(new VideoInfo(playUrl));
                    } else {
                        if (!permissionResult.shouldShowRequestPermissionRationale)
                        {
                            CustomDialogBean dialogBean = new CustomDialogBean();
                            dialogBean.setTitle(getString(R.string.warm_prompt));
                            dialogBean.setContent("该视频无法本地播放，因您未开启权限");
                            dialogBean.setLeftButton("开启权限");
                            dialogBean.setLeftClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    shareDialog.dismiss();
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                                    // Opens this app's details page in the system settings, in a
                                    // new task that stays out of the history and the recent list.
                                    intent.setData(Uri.parse("package:" + BaseVariable.PACKAGE_NAME));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                    startActivity(intent);
                                }
                            });
                            dialogBean.setRightButton("在线播放");
                            dialogBean.setRightClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    shareDialog.dismiss();
                                    // Online playback skips the local file and goes through the
                                    // mobile-data prompt.
                                    playWithNetworkCheck();
                                }
                            });
                            shareDialog = new CustomDialog(mContext, dialogBean);
                            shareDialog.show();
                        }
                    }
                }
            }, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
        }

    }

    private void playWithNetworkCheck() {
        // The prompt appears only off Wi-Fi while Variable.crashed is false. onDismiss sets that
        // static flag, so later calls skip the prompt while it stays set.
        if (!DeviceUtils.isWifiConnected(mContext) && !Variable.crashed) {
            AlertConfig alertConfig = new AlertConfig();
            alertConfig.setListener(new AlertCallback() {
                @Override
                public void onShow(AlertView alertView) {
                    alertView.dismiss();
                }

                @Override
                public void onDismiss(AlertView alertView) {
                    alertView.dismiss();
                    Variable.crashed = true;
                    // Indexes videoInfos, so buildVideoInfoList must have run and currentIndex
                    // must be within range.
                    playerFrame.playVideo(videoInfos.get(currentIndex));
                }
            });
            alertConfig.setCancelable(true);
            alertConfig.buildWithFourTexts(mContext, getString(R.string.warm_prompt), "当前使用手机网络将耗费您的流量，是否继续？", "取消", "确定").show();
        } else {
            playerFrame.playVideo(videoInfos.get(currentIndex));
        }
    }

    private void setupPlayer() {
        // Like videoHeight, this uses the shorter screen side. With 1080 it gives 607.
        playerHeight = (int) ((BaseVariable.WIDTH > BaseVariable.HEIGHT ? BaseVariable.HEIGHT : BaseVariable.WIDTH) * 0.5625f);
        // All later player calls go through playerFrame, taken from the view found in initViews.
        playerFrame = mediaPlayerView.getMediaPlayerFrame();
        // Automatic reload, resume and next-video are turned off. Errors then go through
        // handlePlaybackError, and the next button is handled in onNextVideoClicked.
        playerFrame.setAutoReloadWhenError(false);
        playerFrame.setAutoResume(false);

        playerFrame.hideTitle();
        playerFrame.setAutoNext(false);
        // Six share targets, offered in this order; onShare forwards the one picked to shareTo.
        List<ShareType> shareTypeData = new ArrayList<ShareType>();
        shareTypeData.add(ShareType.WX);
        shareTypeData.add(ShareType.PYQ);
        shareTypeData.add(ShareType.QQ);
        shareTypeData.add(ShareType.SC);
        shareTypeData.add(ShareType.ZONE);
        shareTypeData.add(ShareType.WB);

        playerFrame.setShareTypeData(shareTypeData);

        playerFrame.setPlayerListener(new JungleMediaPlayer.PlayerCallback() {
            @Override
            public void onBackClicked() {
                // In fullscreen, back only leaves fullscreen; otherwise it closes the activity.
                if (playerFrame.isFullscreen()) {
                    playerFrame.setFullscreen(false);
                } else {
                    animFinish();
                }
            }

            @Override
            public void onRetryClicked() {
                playVideo();
            }

            @Override
            public void onRefreshClicked(int playWhenReady) {
                playerFrame.prepare();
            }

            @Override
            public void onShareClicked() {
                super.onShareClicked();
                showMoreDialog();
            }

            @Override
            public void onLoadFinished() {
                super.onLoadFinished();
                // A finished load clears the flag left set by a content-type check.
                requesting = false;
            }

            @Override
            public void onPlayComplete() {
               // The duration is formatted as mm:ss and saved as this video's watch time in the
               // list cache.
               String playDuration = formatDuration(playerFrame.getDuration());
                saveWatchTime(playDuration);
            }

            @Override
            public void onNextVideoClicked() {
                super.onNextVideoClicked();
                // Stops playback and leaves fullscreen only if the video is playing. Then it shows
                // the cover for currentIndex and replays after 200 ms.
                if (playerFrame.isPlaying()) {
                    playerFrame.stop();
                    if (playerFrame.isFullscreen()) {
                        playerFrame.setFullscreen(false);
                    }
                }
                playerFrame.setCoverImage(videoInfos.get(currentIndex).getImageUrl());
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playerFrame.replay();
                    }
                }, 200L);
            }

            @Override
            public void onShare(ShareType shareType) {
                super.onShare(shareType);
                shareTo(shareType);
            }

            @Override
            public void onError(int info, boolean isStop, String wholeInfo, ExoPlaybackException error) {
                super.onError(info, isStop, wholeInfo, error);
                // onError and onLoadFailed both go through handlePlaybackError, which may retry
                // over http once.
                handlePlaybackError(error);
            }

            @Override
            public void onLoadFailed(final ExoPlaybackException error) {
                super.onLoadFailed(error);
                handlePlaybackError(error);
                // Checks the player's current URL the same way as the Wi-Fi check in onClick. Only
                // a non-empty type other than video/mp4 leads to the download prompt.
                if (!requesting) {
                    requesting = true;
                    try {
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    VideoInfo info = playerFrame.getVideoInfo();
                                    if (info != null && !StringUtils.isEmpty(info.getUrl())) {
                                        URL url = new URL(info.getUrl());
                                        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                                        urlConnection.setConnectTimeout(5000);
                                        urlConnection.setRequestMethod("GET");
                                        urlConnection.setRequestProperty("referer", "http://video-app.example/");
                                        String contentType = urlConnection.getContentType();
                                        urlConnection.disconnect();
                                        // isDestroyed is checked as well, so no dialog is shown on
                                        // a torn-down activity.
                                        if (isFinishing() || isDestroyed()){
                                            return;
                                        }
                                        if (!StringUtils.isEmpty(contentType) && !"video/mp4".equals(contentType)) {
                                            //不可以正常访问,提示去下载页面
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    AlertConfig alertConfig = new AlertConfig();
                                                    alertConfig.setListener(new AlertCallback() {
                                                        @Override
                                                        public void onShow(AlertView alertView) {
                                                            alertView.dismiss();
                                                        }

                                                        @Override
                                                        public void onDismiss(AlertView alertView) {
                                                            alertView.dismiss();
                                                            Intent intent = new Intent(VideoPlayActivity.this, VideoDownloadActivity.class);
                                                            startAnimActivity(intent);
                                                        }
                                                    });
                                                    alertConfig.setCancelable(true);
                                                    alertConfig.buildWithFourTexts(mContext, getString(R.string.warm_prompt), "当前视频需要下载,是否去下载？", "取消", "确定").show();
                                                    requesting = false;
                                                }
                                            });
                                        }
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    requesting = false;
                                }
                            }
                        }.start();
                    } catch (Exception e) {
                        // Only a failure to create or start the thread reaches this handler; it is
                        // logged.
                        RLog.e(e);
                    }
                }
            }
        });
        // Applies the portrait height straight away, before any orientation change.
        updatePlayerLayout(false);
    }

    private void registerDownloadReceiver() {
        // 避免每次onResume重复注册而泄漏旧的接收器
        unregisterDownloadReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // A new receiver each time; the old one has just been unregistered.
        downloadReceiver = new DownloadReceiver();
        intentFilter.addAction("com.garmetro.ybjk:action_download_broad_cast");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(downloadReceiver, intentFilter);
    }

    private void setupScrollMenu() {

        if (scrollMenu == null) {
            return;
        }
        // Three titles, one for each page, in the same order as the fragments.
        menuTitles = new ArrayList<String>();
        menuTitles.add("介绍");
        menuTitles.add("评论");
        menuTitles.add("相关视频");
        scrollMenu.setTitle(menuTitles);
        scrollMenu.setAdjustMode(true);
        if (fromScheme) {
            // Maps the module name to a page; for example, TAB_TITLES[6] gives page 0.
            if (TAB_TITLES[0].equals(videoModule) || TAB_TITLES[6].equals(videoModule)) {
                moduleTabIndex = 0;
            } else if (TAB_TITLES[1].equals(videoModule) || TAB_TITLES[3].equals(videoModule) || TAB_TITLES[4].equals(videoModule)) {
                moduleTabIndex = 1;
            } else if (TAB_TITLES[2].equals(videoModule) || TAB_TITLES[5].equals(videoModule)) {
                moduleTabIndex = 2;
            } else {
                moduleTabIndex = 0;
            }
        }
        scrollMenu.setViewPager(viewPager);
        if (!fromScheme) {
            // Selects the last tapped position normally, or the page from the scheme link's
            // module.
            scrollMenu.setCurrentItem(menuPosition);
        } else {
            scrollMenu.setCurrentItem(moduleTabIndex);
        }
    }

    private void showMoreDialog() {
        // A dialog that is showing is dismissed and shown again. It is built only once, so the
        // share parameters are fixed the first time it opens.
        if (moreDialog != null && moreDialog.isShowing()) {
            moreDialog.dismiss();
        }

        if (moreDialog == null) {
            HashMap<String, String> params = new HashMap<String, String>();
            fillShareParams(params);

            moreDialog = new MoreDialog(mContext, params, null);
        }
        moreDialog.show();
    }

    private void fillShareParams(Map<String, String> params) {
        // Only the title depends on sourceKey; the text and link are the same for every video.
        if ("vod_km3_sp".equals(sourceKey)) {
            params.put("share_title", "科三场地高清视频，考点全在这里>>");
            params.put("dialog_stitle", "分享至");
        } else {
            params.put("share_title", "科二五项高清视频，考点全在这里>>");
            params.put("dialog_stitle", "分享至");
        }
        params.put("share_text", "<驾校指定>学车就用示例学车，独家学车高清视频，考点轻松记，考试一把过！");
        params.put("share_url", "https://share.example/d");
    }

    private void shareTo(ShareType shareType) {
        // Every branch starts a share activity for result code 0 with a bottom-in animation, so
        // mContext must be an Activity. PYQ sends an empty title and WB sends no title.
        String title = "";
        if ("vod_km3_sp".equals(sourceKey)) {
            title = "科三场地高清视频，考点全在这里>>";
        } else {
            title = "科二五项高清视频，考点全在这里>>";
        }
        if (ShareType.WX == shareType) {
            Intent i = new Intent(mContext, WXEntryActivity.class);
            i.putExtra("sentType", "web");
            i.putExtra("title", title);
            i.putExtra("sentText", "<驾校指定>学车就用示例学车，独家学车高清视频，考点轻松记，考试一把过！");
            i.putExtra("url", "https://share.example/d");
            // 0分享给微信好友、1朋友圈、2收藏
            i.putExtra("wxModel", 0);
            ((Activity) mContext).startActivityForResult(i, 0);
            ((Activity) mContext).overridePendingTransition(R.anim.bottom_in, R.anim.stand);
        } else if (ShareType.PYQ == shareType) {
            Intent i = new Intent(mContext, WXEntryActivity.class);
            i.putExtra("sentType", "web");
            i.putExtra("title", "");
            i.putExtra("sentText", "<驾校指定>学车就用示例学车，独家学车高清视频，考点轻松记，考试一把过！");
            i.putExtra("url", "https://share.example/d");
            // 0分享给微信好友、1朋友圈、2收藏
            i.putExtra("wxModel", 1);
            ((Activity) mContext).startActivityForResult(i, 0);
            ((Activity) mContext).overridePendingTransition(R.anim.bottom_in, R.anim.stand);
        } else if (ShareType.QQ == shareType) {
            Intent i = new Intent(mContext, QQShareActivity.class);
            i.putExtra("title", title);
            i.putExtra("summary", "<驾校指定>学车就用示例学车，独家学车高清视频，考点轻松记，考试一把过！");
            i.putExtra("targetUrl", "https://share.example/d");
            ((Activity) mContext).startActivityForResult(i, 0);
            ((Activity) mContext).overridePendingTransition(R.anim.bottom_in, R.anim.stand);
        } else if (ShareType.SC == shareType) {
            Intent i = new Intent(mContext, WXEntryActivity.class);
            i.putExtra("sentType", "web");
            i.putExtra("title", title);
            i.putExtra("sentText", "<驾校指定>学车就用示例学车，独家学车高清视频，考点轻松记，考试一把过！");
            i.putExtra("url", "https://share.example/d");
            // 0分享给微信好友、1朋友圈、2收藏
            i.putExtra("wxModel", 2);
            ((Activity) mContext).startActivityForResult(i, 0);
            ((Activity) mContext).overridePendingTransition(R.anim.bottom_in, R.anim.stand);

        } else if (ShareType.ZONE == shareType) {
            Intent i = new Intent(mContext, QQZoneShareActivity.class);
            i.putExtra("title", title);
            i.putExtra("summary", "<驾校指定>学车就用示例学车，独家学车高清视频，考点轻松记，考试一把过！");
            i.putExtra("targetUrl", "https://share.example/d");
            ((Activity) mContext).startActivityForResult(i, 0);
            ((Activity) mContext).overridePendingTransition(R.anim.bottom_in, R.anim.stand);
        } else if (ShareType.WB == shareType) {
            Intent i = new Intent(mContext, WBShareActivity.class);
            i.putExtra("shareText", "<驾校指定>学车就用示例学车，独家学车高清视频，考点轻松记，考试一把过！");
            i.putExtra("shareUrl", "https://share.example/d");
            ((Activity) mContext).startActivityForResult(i, 0);
            ((Activity) mContext).overridePendingTransition(R.anim.bottom_in, R.anim.stand);
        }
    }

    private void unregisterDownloadReceiver() {
        // The field is null before the first onResume, and unregistering is skipped then.
        if (downloadReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(downloadReceiver);
        }
    }

    private void findCurrentIndex() {
        // Searches the list in order for the first matching code. If nothing matches, currentIndex
        // keeps its previous value.
        for (int i = 0; i < videoList.size(); i++) {
            if (videoList.get(i).getCode().equals(video.getCode())) {
                currentIndex = i;
                break;
            }
        }
    }

    private void buildVideoInfoList() {
        // Rebuilt in videoList order so that positions line up with currentIndex.
        videoInfos.clear();
        for (VideoBean bean : videoList) {
            VideoInfo videoInfo = new VideoInfo();
            videoInfo.setTitle(bean.getTitle());
            videoInfo.setUrl(bean.getUrl());
            File file = new File(AppDirUtils.getVideoCacheDir(mContext), SecretUtils.MD5(bean.getUrl()));
            // A cached path is used only when the file exists and the storage permission is held;
            // otherwise the network URL is kept.
            if (file.exists() && PermissionUtils.hasPermissions("android.permission.WRITE_EXTERNAL_STORAGE")) {
                videoInfo.setUrl(file.getPath());
            } else {
                videoInfo.setUrl(bean.getUrl());
            }
            videoInfo.setImageUrl(bean.getImg());
            videoInfos.add(videoInfo);
        }
        // Gives the rebuilt list to the player, which the player's position and next-video
        // features use.
        playerFrame.setVideoListData(videoInfos);
    }

    private void setLandscape(boolean isLandscape) {
        // Returns early when the orientation is unchanged, so the layout is not updated again for
        // nothing.
        if (landscape == isLandscape) {
            return;
        }
        landscape = isLandscape;
        updatePlayerLayout(landscape);
    }

    /**
     * Plays video directly, bypassing videoInfos. It stops any current playback, then uses the
     * cached file if present, or the network URL unless offline.
     */
    private void startPlayback() {
        playerFrame.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        if (playerFrame.isPlaying()) {
            playerFrame.stop();
        }
        String fileName = SecretUtils.MD5(video.getUrl());
        File file = new File(AppDirUtils.getVideoCacheDir(mContext), fileName);
        String url;
        if (file.exists()) {
            url = file.getPath();
        } else {
            if (!AppToolUtils.isNetworkAvailable()) {
                CustomToast.getInstance(getApplicationContext()).showToast("网络貌似出了点问题~");
                return;
            }
            url = video.getUrl();
        }
        playerFrame.playVideo(new VideoInfo(url));
    }

    /**
     * Replaces the view's layout params with a fixed width and height and zero left and top
     * margins; MATCH_PARENT is accepted as a size.
     */
    public void setViewSize(View view, int width, int height) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.leftMargin = 0;
        params.topMargin = 0;
        view.setLayoutParams(params);
    }

    /**
     * Switches to another video in place. It stops playback, clears the check flag and marks
     * reloading before initData reuses the existing pages.
     */
    public void reloadVideo(VideoBean video) {
        this.video = video;
        if (playerFrame.isPlaying()) {
            playerFrame.stop();
        }
        requesting = false;
        reloading = true;
        initData();
    }

    private boolean landscape = false;
    private DownloadFile downloadFile;

    /**
     * Formats milliseconds as minute-of-hour and second, so 125000 gives "02:05". An hour or more
     * loses the hour part: 3725000 also gives "02:05".
     */
    @SuppressLint("SimpleDateFormat")
    private String formatDuration(long duration) {
        SimpleDateFormat shortFormat = new SimpleDateFormat("mm:ss");
        return shortFormat.format(new Date(duration));
    }

    private void saveWatchTime(String watchTime) {
        boolean isChanged = false;
        // Updates only the entry with the current code. The cache is written and the related list
        // refreshed only when the stored time differs; "02:05" over "02:05" writes nothing.
        for (VideoBean video : videoList) {
            if (TextUtils.equals(this.video.getCode(), video.getCode())) {
                if (!TextUtils.equals(watchTime, video.getTime())) {
                    video.setTime(watchTime);
                    isChanged = true;
                }
                break;
            }
        }
        if (isChanged) {
            String videoListJsonString = JsonUtils2.toJson2(videoList);
            // Written through CacheUtils with the same key shape that initData reads for the
            // related list.
            String cacheKey = sourceKey + "_new_2_" + Variable.carType.name;
            CacheUtils.put(cacheKey, videoListJsonString);
            if (relatedFragment != null) {
                relatedFragment.refreshAdapter();
            }
        }
    }

    public void handlePlaybackError(ExoPlaybackException e) {
        try {
            // Reads the entry at currentIndex, so the check applies to the list position rather
            // than to whatever playerFrame last played.
            VideoInfo videoInfo = videoInfos.get(currentIndex);
            if (videoInfo.getUrl().contains("https://video.example")) {
                if (useHttpFallback) {
                    useHttpFallback = false;
                    // Copies the title, resource id, start position and cover into a new
                    // VideoInfo. Only the scheme prefix of the host changes, from https to http.
                    VideoInfo httpVideoInfo = videoInfos.get(currentIndex);

                    VideoInfo _videoInfo = new VideoInfo();
                    _videoInfo.setTitle(httpVideoInfo.getTitle());
                    _videoInfo.setResourceId(httpVideoInfo.getResourceId());
                    _videoInfo.setStartPosition(httpVideoInfo.getStartPosition());
                    _videoInfo.setImageUrl(httpVideoInfo.getImageUrl());
                    _videoInfo.setUrl(httpVideoInfo.getUrl().replace("https://video.example", "http://video.example"));
                    playerFrame.playVideo(_videoInfo);
                } else {
                    AppUtils.reportPlaybackError(playerFrame, e);
                }
            } else {
                AppUtils.reportPlaybackError(playerFrame, e);
            }
        } catch (Exception _ex) {
            // Any failure here, such as an index past the list end or a null URL, still reports
            // the original playback error.
            AppUtils.reportPlaybackError(playerFrame, e);
        }
    }

}
