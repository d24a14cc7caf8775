/*
 * Plays a driving-test video chosen from a list, with three tabbed pages below the player: intro,
 * comments and related videos. initBaseData loads the video list from the key-value cache, or from
 * a bundled asset the first time, and takes its first entry as the current video. initData sizes
 * the video area, builds or refreshes the pages and hands the list to the player. Playback prefers
 * a downloaded local file named by the MD5 of the video URL. For an online file it first checks
 * the server's content type or asks before using mobile data. Player callbacks handle retry,
 * share, errors and completion, and a local broadcast receiver follows the progress of a matching
 * download.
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
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.elsavan.mediaplayer.widgets.MediaPlayerFrame;
import com.elsavan.mediaplayer.widgets.YbMediaPlayerFrame;
import com.elsavan.mediaplayer.widgets.JungleMediaPlayer;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.utils.AppToolUtils;
import com.garmetro.mylibrary.utils.SecretUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.base.BaseActivity;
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
import com.garmetro.ybjk.wbapi.WBShareActivity;
import com.garmetro.ybjk.widget.CustomDialog;
import com.garmetro.ybjk.widget.MoreDialog;
import com.garmetro.ybjk.widget.ProgressWheel;
import com.garmetro.ybjkxc.R;
import com.garmetro.ybjkxc.wxapi.WXEntryActivity;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class VideoPlayTestActivity extends BaseActivity {

    /**
     * A current video whose code is in this list is marked as having the extra tab. No page is
     * built for that tab, so the comment and related tabs look their pages up in the pager's list.
     */
    private static final String[] specialCodes = {"dcrk", "pdqb", "cftc", "qxxs", "zjzw"};
    /**
     * Download entry that the download button and the status receiver act on; both do nothing
     * while it is null, and broadcasts only update it when their file name equals its name.
     */
    private DownloadFile downloadFile;
    private CustomDialog customDialog;
    /**
     * The video shown and played; initBaseData sets it to the first cached entry, and every play,
     * share and cache path below reads its code, title and URL.
     */
    private VideoBean currentVideo;
    /**
     * Player-side list built by refreshVideoList from videoBeans in the same order, so
     * currentIndex indexes both lists.
     */
    private List<VideoInfo> videoInfos;
    private List<VideoBean> videoBeans;
    /**
     * Comma-joined list of downloaded URLs read from the key-value store; the receiver appends
     * ",url" each time a download reaches status 3.
     */
    private String downloadedUrls;

    /**
     * Page list shared with the pager adapter; a null or empty list means the pages still have to
     * be built in initData.
     */
    private List<Fragment> fragments;
    private FragmentListAdapter pagerAdapter;
    private DetailExplanFragment introFragment;
    private VideoCommentFragment commentFragment;
    private RelatedVideoFragment relatedFragment;
    private Dialog moreDialog;

    private RelativeLayout videoViewLayout;
    private FrameLayout loadingLayout;
    private ViewPager viewPager;
    private RadioButton introRadio, commentRadio, relatedRadio;
    private ProgressWheel progressWheel;
    private FrameLayout downloadLayout;
    private ImageView downloadIcon;
    private TextView downloadText;
    private AnimationDrawable downloadAnim;
    private DownloadStatusReceiver downloadReceiver;

    /**
     * Portrait size of the video area, kept so onConfigurationChanged can restore it after
     * landscape.
     */
    private int videoWidth, videoHeight;
    private boolean useSpecialTab = false;//当前使用特殊Tab
    private boolean hasExtraTab = false;//是否多出一个Tab
    /**
     * Page shown first: 0 normally, or the related tab (2, or 3 when hasExtraTab is set) when
     * useSpecialTab is on.
     */
    private int initialTab = 0;
    /**
     * Guard so only one background content-type check runs at a time; it is cleared on the UI
     * thread by the dialogs, on IOException, and by onLoadFinished.
     */
    boolean isCheckingType = false;//在检查类型
    /**
     * Allows one switch from https to http in handlePlayError; it is never set back to true here,
     * so later errors are reported.
     */
    private boolean firstErrorRetry = true;
    private YbMediaPlayerFrame playerFrame;
    private MediaPlayerFrame mediaPlayer;
    /**
     * Position of currentVideo in videoBeans and videoInfos, set by findCurrentIndex and used by
     * retry and error handling.
     */
    private int currentIndex = 0;
    /**
     * Portrait player height, 9:16 of the screen width, set in initPlayer; updatePlayerHeight uses
     * it when leaving landscape.
     */
    private int playerHeight = 0;
    /**
     * Last orientation applied by setFullScreen, so repeated configuration changes with the same
     * orientation do nothing.
     */
    private boolean isLandscape = false;
    private String cacheKeyPrefix;//缓存键前缀
    private String videoUrl;//传入的视频地址

    @Override
    protected void initBaseData() {
        Bundle bundle = getIntent().getExtras();
        // The cached list is keyed by car type name, so each car type keeps its own list,
        // including saved play times.
        String relatedJson = ExamDatabase.getInstance().getKvValue("vod_km3_sp_new_2_" + Variable.CAR_TYPE.name, (Date) null);
        // On first run, or after the cache was cleared, the bundled asset for the car type is read
        // and written back to the cache, so later launches read the cached copy.
        if (StringUtils.isEmpty(relatedJson)) {
            relatedJson = FileHelper.getTextFromAsset(mContext, "km23/json/vod_km3_sp_" + Variable.CAR_TYPE.name + ".json");
            CacheUtils.saveCache("vod_km3_sp_new_2_" + Variable.CAR_TYPE.name, relatedJson);
        }
        // A parse failure gives null, which becomes an empty list, so videoBeans is never null
        // after this method.
        List<VideoBean> relatedList = DeviceUtils.parseJsonList(relatedJson, new TypeToken<ArrayList<VideoBean>>() {
        });
        if (relatedList != null) {
            videoBeans = relatedList;
        } else {
            videoBeans = new ArrayList<>();
        }
        // Without extras or videos currentVideo stays null, and initData then finishes the activity.
        if (bundle != null && !videoBeans.isEmpty()) {
            currentVideo = videoBeans.get(0);
            cacheKeyPrefix = "vod_km3_sp";
            videoUrl = bundle.getString("video_url");
        }
    }

    @Override
    protected void initData() {
        // initBaseData left no current video, either because there were no extras or because the
        // list was empty, so nothing can be played.
        if (currentVideo == null) {
            animFinish();
            return;
        }
        videoInfos = new ArrayList<>();
        // Only the current video's code decides the extra tab; the pager still holds the same
        // three pages either way.
        if (Arrays.asList(specialCodes).contains(currentVideo.getCode())) {
            hasExtraTab = true;
        } else {
            hasExtraTab = false;
        }
        // With useSpecialTab the first page is the related tab; its index is one higher when the
        // extra tab is counted.
        if (useSpecialTab) {
            if (hasExtraTab) {
                initialTab = 3;
            } else {
                initialTab = 2;
            }
        } else {
            initialTab = 0;
        }
        mTitleTv.setText(currentVideo.getTitle());
        loadingLayout.setVisibility(View.GONE);
        downloadedUrls = StringUtils.toStr(ExamDatabase.getInstance().getKvValue("video_downloaded_urls", (Date) null));
        // The shorter screen side is used as the portrait width even when the activity starts in
        // landscape. For example, on 1920x1080 the width is 1080 and the height is 1080*9/16 =
        // 607.5, truncated to 607.
        if (BaseVariable.WIDTH > BaseVariable.HEIGHT) {
            videoWidth = BaseVariable.HEIGHT;
        } else {
            videoWidth = BaseVariable.WIDTH;
        }
        videoHeight = (int) (videoWidth * 9f / 16f);
        setViewSize(videoViewLayout, videoWidth, videoHeight);

        String intro = currentVideo.getIntro();
        // The first call builds the three pages; later calls with a built list only push the new
        // current video into the existing fragments.
        if (fragments == null || fragments.size() == 0) {
            fragments = new ArrayList<>();
            introFragment = new DetailExplanFragment();
            introFragment.setIntro(intro);
            fragments.add(introFragment);
            commentFragment = new VideoCommentFragment();
            commentFragment.setVideoBean(currentVideo);
            fragments.add(commentFragment);
            // The list is read again from the key built from cacheKeyPrefix, which is the same key
            // saveVideoTime writes. A non-empty cache entry that parses replaces videoBeans, so
            // play times saved earlier appear on the related page.
            String relatedJson = ExamDatabase.getInstance().getKvValue(cacheKeyPrefix + "_new_2_" + Variable.CAR_TYPE.name, (Date) null);
            if (!StringUtils.isEmpty(relatedJson)) {
                List<VideoBean> relatedList = DeviceUtils.parseJsonList(relatedJson, new TypeToken<ArrayList<VideoBean>>() {
                });
                if (relatedList != null) {
                    videoBeans = relatedList;
                }
            }

            relatedFragment = new RelatedVideoFragment();
            Bundle relatedBundle = new Bundle();
            // The list goes to the related page as a fragment argument, which needs a Serializable
            // value; the cast relies on the parsed list being an ArrayList.
            relatedBundle.putSerializable("videoList", (Serializable) videoBeans);
            relatedFragment.setArguments(relatedBundle);
            relatedFragment.setCurrentVideo(currentVideo);
            fragments.add(relatedFragment);
            // A limit of 3 keeps all three pages alive, so switching tabs does not rebuild the
            // intro or comment page.
            viewPager.setOffscreenPageLimit(3);
            pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
            viewPager.setAdapter(pagerAdapter);
            // The page is switched without animation, so the first frame already shows the chosen
            // tab.
            viewPager.setCurrentItem(initialTab, false);
        } else {
            if (pagerAdapter != null) {
                //刷新
                if (relatedFragment != null) {
                    relatedFragment.setCurrentVideo(currentVideo);
                }
                if (introFragment != null) {
                    introFragment.setIntro(intro);
                }
                if (commentFragment != null) {
                    commentFragment.setVideoBean(currentVideo);
                }
                // Because getItemPosition returns POSITION_NONE, this makes the pager drop and
                // request every page again, so the refreshed fragments are shown.
                pagerAdapter.notifyDataSetChanged();
            }
        }

        // Events from the app's bus: key 10014 rebuilds the player list from videoBeans, and 10042
        // and 10043 turn the player's orientation switching off and on. A null bean or any other
        // key is ignored.
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                if (rxBean == null) return;
                switch (rxBean.getKey()) {
                    case 10014:
                        refreshVideoList();
                        break;
                    case 10042:
                        if (mediaPlayer != null) mediaPlayer.setCanChangeOrientation(false);
                        break;
                    case 10043:
                        if (mediaPlayer != null) mediaPlayer.setCanChangeOrientation(true);
                        break;
                }
            }
        });

        mediaPlayer.setTitle(currentVideo.getTitle());
        // The player list must be built before findCurrentIndex, so the index check below compares
        // against the new list size.
        refreshVideoList();
        findCurrentIndex();
        // With an empty list currentIndex stays at 0 and is not below the size, so no position or
        // cover is set.
        if (currentIndex < videoInfos.size()) {
            mediaPlayer.setCurrentPosition(currentIndex);
            mediaPlayer.setCoverImage(videoInfos.get(currentIndex).getImageUrl());
        }
    }

    @Override
    protected void initViews() {
        // Views are looked up before initPlayer, which needs playerFrame and sets mediaPlayer;
        // setListeners and initData use these fields later.
        viewPager = (ViewPager) findViewById(R.id.video_vp);
        introRadio = (RadioButton) findViewById(R.id.rb_intro);
        commentRadio = (RadioButton) findViewById(R.id.rb_comment);
        relatedRadio = (RadioButton) findViewById(R.id.rb_related_video);
        videoViewLayout = (RelativeLayout) findViewById(R.id.rl_video_view);
        loadingLayout = (FrameLayout) findViewById(R.id.fl_loading);
        ImageView loadIcon = (ImageView) findViewById(R.id.iv_video_icon);
        progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);
        downloadLayout = (FrameLayout) findViewById(R.id.fl_download);
        downloadIcon = (ImageView) findViewById(R.id.iv_download);
        downloadText = (TextView) findViewById(R.id.tv_download);
        mTitleTv = (TextView) findViewById(R.id.video_title);
        RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.player_back_layout);
        playerFrame = (YbMediaPlayerFrame) findViewById(R.id.media_player);
        initPlayer();
    }

    @Override
    public void onBackPressed() {
        // When mediaPlayer.onBackPressed() returns true, the back press is consumed here and the activity
        // stays.
        if (mediaPlayer.onBackPressed()) return;
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Tab buttons switch pages without animation, and the pager listener then checks the
        // matching button.
        switch (v.getId()) {
            case R.id.video_back_btn:
                animFinish();
                break;
            case R.id.rb_intro:
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.rb_comment:
                // With the extra tab, whose page is not built, the comment and related pages are
                // looked up in the list. Otherwise they are at 1 and 2.
                if (hasExtraTab) {
                    viewPager.setCurrentItem(fragments.indexOf(commentFragment), false);
                } else {
                    viewPager.setCurrentItem(1, false);
                }
                break;
            case R.id.rb_related_video:
                if (hasExtraTab) {
                    viewPager.setCurrentItem(fragments.indexOf(relatedFragment), false);
                } else {
                    viewPager.setCurrentItem(2, false);
                }
                break;
            case R.id.fl_download: {
                // Without a tracked download entry, tapping the download area does nothing.
                if (downloadFile == null) break;
                // Statuses 0 and 1 send a pause to the download service. Any other status starts
                // the download again, but only when a network is available.
                if (downloadFile.getStatus() == 0
                        || downloadFile.getStatus() == 1) {
                    VideoDownloadService.sendPauseAction(mContext);
                } else {
                    if (!AppToolUtils.isNetworkAvailable()) {
                        CustomToast.getInstance(mContext).showToast(AppUtils.getPresetText("NoNetwork"));
                    } else {
                        VideoDownloadService.downloadWithPermission(this, downloadFile);
                    }
                }
                break;
            }
            case R.id.iv_play_new: {
                //可以播放时进行播放
                String md5Url = SecretUtils.MD5(currentVideo.getUrl());
                File f = new File(AppDirUtils.getVideoDir(mContext), md5Url);
                if (f.exists()) {
                    //播放本地视频
                    playCurrentVideo();
                } else {
                    // On Wi-Fi the server's content type is checked before playing, and on other
                    // networks the user is asked before mobile data is used.
                    if (DeviceUtils.isWifiConnected(mContext)) {
                        //播放线上视频
                        if (!isCheckingType) {
                            isCheckingType = true;
                            // The request runs on a worker thread because network access is not
                            // allowed on the main thread. Its results reach the UI only through
                            // runOnUiThread.
                            Thread thread = new Thread() {
                                @Override
                                public void run() {
                                    HttpURLConnection conn = null;
                                    try {
                                        URL url = new URL(currentVideo.getUrl());
                                        conn = (HttpURLConnection) url.openConnection();
                                        conn.setConnectTimeout(5000);
                                        conn.setRequestMethod("GET");
                                        conn.setRequestProperty("referer", "http://app.example/");
                                        // getContentType connects and reads the response headers.
                                        // The Referer header is sent with the request, and each
                                        // attempt waits at most 5000 ms to connect.
                                        String type = conn.getContentType();
                                        // If the activity is closing by the time the headers
                                        // arrive, no dialog or playback is started; the flag stays
                                        // set.
                                        if (isFinishing()) return;
                                        // Anything other than exactly video/mp4, including a
                                        // missing type, offers to open the download screen instead
                                        // of playing.
                                        if (!"video/mp4".equals(type)) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (customDialog != null && customDialog.isShowing()) {
                                                        customDialog.dismiss();
                                                    }
                                                    // The second button (confirm) opens
                                                    // VideoDownloadActivity and the first only closes
                                                    // the dialog. Any dialog already showing is
                                                    // dismissed first, so only one is shown at a time.
                                                    customDialog = new CustomDialog(mContext, new View.OnClickListener[]{
                                                            new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    customDialog.dismiss();
                                                                }
                                                            }, new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            customDialog.dismiss();
                                                            Intent intent = new Intent(VideoPlayTestActivity.this, VideoDownloadActivity.class);
                                                            VideoPlayTestActivity.this.startAnimActivity(intent);
                                                        }
                                                    }
                                                    }, new String[]{"取消", "确定"}, getString(R.string.warm_prompt), "当前视频需要下载,是否去下载？");
                                                    customDialog.show();
                                                    isCheckingType = false;
                                                }
                                            });
                                        } else {
                                            // For mp4 the flag is not cleared here; onLoadFinished
                                            // clears it once the player reports the load.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    playCurrentVideo();
                                                }
                                            });
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        // A failed request, including a malformed URL, clears the
                                        // flag so the next tap can check again; nothing is shown
                                        // to the user.
                                        isCheckingType = false;
                                    } finally {
                                        // The connection is closed on every path, including the
                                        // early return while finishing.
                                        if (conn != null) {
                                            conn.disconnect();
                                        }
                                    }
                                }
                            };
                            thread.start();
                        }
                    } else {
                        // Any dialog still open is closed before the network check, so a stale
                        // prompt does not remain over the toast.
                        if (customDialog != null && customDialog.isShowing()) {
                            customDialog.dismiss();
                        }
                        // With no network at all, only a toast is shown and no dialog is built.
                        if (!AppToolUtils.isNetworkAvailable()) {
                            CustomToast.getInstance(mContext).showToast("当前网络不可用，请检查网络设置");
                            return;
                        }
                        // Confirming plays the current video over mobile data; cancelling only
                        // closes the dialog.
                        customDialog = new CustomDialog(mContext, new View.OnClickListener[]{
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        customDialog.dismiss();
                                    }
                                }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                customDialog.dismiss();
                                playCurrentVideo();
                            }
                        }
                        }, new String[]{"取消", "确定"}, getString(R.string.warm_prompt), "当前使用手机网络将耗费您的流量，是否继续？");
                        customDialog.show();
                    }
                }

                break;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The fullscreen window flag is set for both orientations; only the sizes of the video
        // area and player change.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {    //若为横屏
            // In landscape the player height and the video area both fill their parents.
            setFullScreen(true);
            setViewSize(videoViewLayout, RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) { //若为竖屏
            setFullScreen(false);
            // Back in portrait the area returns to the 16:9 size computed in initData.
            setViewSize(videoViewLayout, videoWidth, videoHeight);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData needs the views and the mediaPlayer that initViews creates, and the listeners
        // are attached before data arrives, so this order must be kept.
        setContentView(R.layout.activity_video_play);
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released before the receiver goes away, which frees its resources when the
        // activity is destroyed.
        mediaPlayer.release();
        unregisterDownloadReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses whenever the activity leaves the foreground; autoResume is off, so it
        // does not restart by itself.
        mediaPlayer.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The previous receiver is released and a new one registered on every resume.
        unregisterDownloadReceiver();
        registerDownloadReceiver();
    }

    @Override
    protected void setListeners() {
        introRadio.setOnClickListener(this);
        commentRadio.setOnClickListener(this);
        relatedRadio.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
        findViewById(R.id.video_back_btn).setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pages 0 to 2 each check their tab button. Showing the related page also scrolls
                // its list to the current video.
                switch (position) {
                    case 0:
                        introRadio.setChecked(true);
                        break;
                    case 1:
                        commentRadio.setChecked(true);
                        break;
                    case 2:
                        relatedRadio.setChecked(true);
                        relatedFragment.scrollToCurrent();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setFullScreen(boolean isFullScreen) {
        // Nothing is done when the requested state equals the state already applied.
        if (isLandscape == isFullScreen) return;
        isLandscape = isFullScreen;
        updatePlayerHeight(isLandscape);
    }

    private void updatePlayerHeight(boolean isHorizontal) {
        ViewGroup.LayoutParams params = playerFrame.getLayoutParams();
        // MATCH_PARENT in landscape, otherwise the stored 9:16 height; for example, a width of
        // 1080 gives 607.
        params.height = (isHorizontal) ? ViewGroup.LayoutParams.MATCH_PARENT : playerHeight;
        playerFrame.setLayoutParams(params);
    }

    private void initPlayer() {
        // Uses the raw screen width, not the shorter side that initData uses for videoWidth.
        playerHeight = (int) (BaseVariable.WIDTH * 9f / 16f);
        mediaPlayer = playerFrame.getMediaPlayerFrame();
        // Automatic reload and resume are off, so errors and restarts go through the callbacks
        // below.
        mediaPlayer.setAutoReloadWhenError(false);
        mediaPlayer.setAutoResume(false);
        mediaPlayer.hideTitle();
        // Share targets in the order the player offers them; onShare passes the chosen one to
        // shareTo.
        List<ShareType> mShareTypeData = new ArrayList<>();
        mShareTypeData.add(ShareType.WX);
        mShareTypeData.add(ShareType.PYQ);
        mShareTypeData.add(ShareType.QQ);
        mShareTypeData.add(ShareType.SC);
        mShareTypeData.add(ShareType.ZONE);
        mShareTypeData.add(ShareType.WB);
        mediaPlayer.setShareTypeData(mShareTypeData);

        mediaPlayer.setPlayerListener(new JungleMediaPlayer.PlayerCallback() {
            @Override
            public void onRefreshClicked(int currentPosition) {
                // Refresh reloads the current source through prepare and ignores the reported
                // position.
                mediaPlayer.prepare();
            }

            @Override
            public void onShareClicked() {
                super.onShareClicked();
                showMoreDialog();
            }

            @Override
            public void onLoadFinished() {
                super.onLoadFinished();
                // A finished load ends any pending content-type check, which lets a later failure
                // start a new one.
                isCheckingType = false;
            }

            @Override
            public void onBackClicked() {
                // When mediaPlayer.isFullscreen() is true, mediaPlayer.setFullscreen(false) is called instead of closing
                // the activity.
                if (mediaPlayer.isFullscreen()) {
                    mediaPlayer.setFullscreen(false);
                } else {
                    animFinish();
                }
            }

            @Override
            public void onRetryClicked() {
                // This local copy starts from the URL passed in the intent and may be replaced by
                // a local file path below.
                String videoUrl = VideoPlayTestActivity.this.videoUrl;
                // For an http address, the local copy is looked up by the MD5 of the current
                // video's URL. Without one, a missing network stops the retry with a toast.
                if (videoUrl.startsWith("http")) {
                    String md5Url = SecretUtils.MD5(currentVideo.getUrl());
                    File f = new File(AppDirUtils.getVideoDir(mContext), md5Url);
                    if (f.exists()) {
                        //播放本地视频
                        videoUrl = f.getPath();
                    } else {
                        //判断网络情况
                        if (!AppToolUtils.isNetworkAvailable()) {
                            CustomToast.getInstance(getApplicationContext()).showToast("网络貌似出了点问题~");
                            return;
                        }
                    }
                }
                // The address is still remote only when no local file was found.
                if (videoUrl.startsWith("http")) {
                    if (!DeviceUtils.isWifiConnected(mContext)) {
                        if (customDialog != null && customDialog.isShowing()) {
                            customDialog.dismiss();
                        }
                        // Off Wi-Fi the user must confirm. Confirming plays the list entry at
                        // currentIndex with its existing URL, without applying the intent URL.
                        customDialog = new CustomDialog(mContext, new View.OnClickListener[]{
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        customDialog.dismiss();
                                    }
                                }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                customDialog.dismiss();
                                mediaPlayer.playVideo(videoInfos.get(currentIndex));
                            }
                        }
                        }, new String[]{"取消", "确定"}, getString(R.string.warm_prompt), "当前使用手机网络将耗费您的流量，是否继续？");
                        customDialog.show();
                    } else {
                        // On Wi-Fi the entry at currentIndex takes the intent URL before playing,
                        // so later errors and retries see that address.
                        videoInfos.get(currentIndex).setUrl(videoUrl);
                        mediaPlayer.playVideo(videoInfos.get(currentIndex));
                    }
                } else {
                    // A non-http address, such as the local file path found above, is played
                    // directly as a new VideoInfo.
                    mediaPlayer.playVideo(new VideoInfo(videoUrl));
                }
            }

            @Override
            public void onPlayComplete() {
                // When playback finishes, the duration is stored as the current video's time,
                // which the related page shows after its adapter refreshes.
                String time = formatTime(mediaPlayer.getDuration());
                saveVideoTime(time);
            }

            @Override
            public void onShare(ShareType shareType) {
                super.onShare(shareType);
                shareTo(shareType);
            }

            @Override
            public void onError(int aspectRatioWidth, boolean isFullScreen, String mode, ExoPlaybackException error) {
                super.onError(aspectRatioWidth, isFullScreen, mode, error);
                handlePlayError(error);
            }

            @Override
            public void onLoadFailed(ExoPlaybackException error) {
                super.onLoadFailed(error);
                // Errors are handled first (an https-to-http retry or a report), then the content
                // type of the failing source is checked once.
                handlePlayError(error);
                if (!isCheckingType) {
                    //检测当前视频格式
                    isCheckingType = true;
                    try {
                        Thread thread = new Thread(new Runnable() {
                            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                            @Override
                            public void run() {
                                HttpURLConnection conn = null;
                                try {
                                    // Takes the source the player is actually using, which after
                                    // an https-to-http switch is the http address.
                                    VideoInfo info = mediaPlayer.getVideoInfo();
                                    if (info == null || StringUtils.isEmpty(info.getUrl())) return;
                                    URL url = new URL(info.getUrl());
                                    conn = (HttpURLConnection) url.openConnection();
                                    conn.setConnectTimeout(5000);
                                    conn.setRequestMethod("GET");
                                    conn.setRequestProperty("referer", "http://app.example/");
                                    String type = conn.getContentType();
                                    // Both checks avoid showing a dialog for an activity that is
                                    // closing or already destroyed.
                                    if (isFinishing() || isDestroyed()) return;
                                    // Unlike the play button check, a missing or empty type is
                                    // accepted here and simply clears the flag; only a non-empty
                                    // type other than video/mp4 offers the download screen.
                                    if (!StringUtils.isEmpty(type) && !"video/mp4".equals(type)) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (customDialog != null && customDialog.isShowing()) {
                                                    customDialog.dismiss();
                                                }
                                                customDialog = new CustomDialog(mContext, new View.OnClickListener[]{
                                                        new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                customDialog.dismiss();
                                                            }
                                                        }, new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        customDialog.dismiss();
                                                        Intent intent = new Intent(VideoPlayTestActivity.this, VideoDownloadActivity.class);
                                                        VideoPlayTestActivity.this.startAnimActivity(intent);
                                                    }
                                                }
                                                }, new String[]{"取消", "确定"}, getString(R.string.warm_prompt), "当前视频需要下载,是否去下载？");
                                                customDialog.show();
                                                isCheckingType = false;
                                            }
                                        });
                                    } else {
                                        isCheckingType = false;
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    isCheckingType = false;
                                } finally {
                                    if (conn != null) {
                                        conn.disconnect();
                                    }
                                }
                            }
                        });
                        thread.start();
                    } catch (Exception e) {
                        RLog.e(e);
                    }
                }
            }
        });
        // The player starts at portrait height.
        updatePlayerHeight(false);
    }

    private void registerDownloadReceiver() {
        // Registration is local to the app process; onResume unregisters the previous receiver
        // first, so no more than one is active at a time.
        downloadReceiver = new DownloadStatusReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.garmetro.ybjk:action_download_broad_cast");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(downloadReceiver, intentFilter);
    }

    private void showMoreDialog() {
        // An open dialog is closed and the same instance shown again; it is built only once, so
        // its share texts stay those of the first call.
        if (moreDialog != null && moreDialog.isShowing()) {
            moreDialog.dismiss();
        }
        if (moreDialog == null) {
            HashMap<String, String> params = new HashMap<>();
            putShareParams(params);
            moreDialog = new MoreDialog(mContext, params, null);
        }
        moreDialog.show();
    }

    private void unregisterDownloadReceiver() {
        // After unregistering, the field keeps the old receiver; registerDownloadReceiver replaces
        // it.
        if (downloadReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(downloadReceiver);
        }
    }

    public void setViewSize(View v, int w, int h) {
        // The params are LinearLayout ones, which suit a view whose parent is a LinearLayout.
        // Margins are reset to zero each time the size changes.
        LinearLayout.LayoutParams lp;
        lp = new LinearLayout.LayoutParams(w, h);
        lp.leftMargin = 0;
        lp.topMargin = 0;
        v.setLayoutParams(lp);
    }

    private void findCurrentIndex() {
        // The first bean whose code equals the current code wins. With no match, currentIndex
        // keeps its previous value.
        for (int index = 0; index < videoBeans.size(); index++) {
            VideoBean bean = videoBeans.get(index);
            if (bean.getCode().equals(currentVideo.getCode())) {
                currentIndex = index;
                return;
            }
        }
    }

    private void putShareParams(Map<String, String> params) {
        // The share title depends on the cache prefix; initBaseData sets it to "vod_km3_sp", which
        // selects the first title.
        if ("vod_km3_sp".equals(cacheKeyPrefix)) {
            params.put("share_title", "科三场地高清视频，考点全在这里>>");
            params.put("dialog_stitle", "分享至");
        } else {
            params.put("share_title", "科二五项高清视频，考点全在这里>>");
            params.put("dialog_stitle", "分享至");
        }
        params.put("share_text", "<驾校指定>学车就用示例驾考，独家学车高清视频，考点轻松记，考试一把过！");
        params.put("share_url", "https://share.example/d");
    }

    /**
     * Rebuilds the player list in place from videoBeans; videoInfos must already exist, which
     * initData ensures before calling this or registering the bus handler.
     */
    private void refreshVideoList() {
        videoInfos.clear();
        VideoInfo info;
        for (VideoBean bean : videoBeans) {
            info = new VideoInfo();
            info.setTitle(bean.getTitle());
            info.setUrl(bean.getUrl());
            // A downloaded copy under the MD5 of the URL replaces the remote address, so the
            // player list prefers local files.
            File f = new File(AppDirUtils.getVideoDir(mContext), SecretUtils.MD5(bean.getUrl()));
            if (f.exists()) {
                info.setUrl(f.getPath());
            } else {
                info.setUrl(bean.getUrl());
            }
            // A non-empty image name becomes a path into the bundled km23/img assets; an empty or
            // null name is passed on unchanged.
            if (!StringUtils.isEmpty(bean.getImg())) {
                info.setImageUrl("file:///android_asset/" + "km23/img/" + bean.getImg());
            } else {
                info.setImageUrl(bean.getImg());
            }
            videoInfos.add(info);
        }
        // The player receives the same list object, which this method clears and refills on each
        // later call.
        mediaPlayer.setVideoListData(videoInfos);
    }

    private void playCurrentVideo() {
        // Shows the player and hides the loading layer, and stops any video already playing before
        // starting the new source.
        mediaPlayer.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }

        String md5Url = SecretUtils.MD5(currentVideo.getUrl());
        File f = new File(AppDirUtils.getVideoDir(mContext), md5Url);
        String playUrl;
        // A local copy is played offline; a remote address needs a network, and without one a
        // toast is shown and nothing plays.
        if (f.exists()) {
            playUrl = f.getPath();
        } else {
            playUrl = currentVideo.getUrl();
            //判断网络情况
            if (!AppToolUtils.isNetworkAvailable()) {
                CustomToast.getInstance(getApplicationContext()).showToast("网络貌似出了点问题~");
                return;
            }
        }
        // Plays a fresh VideoInfo that holds only the URL, not an entry of videoInfos.
        mediaPlayer.playVideo(new VideoInfo(playUrl));
    }

    @SuppressLint("SimpleDateFormat")
    private String formatTime(long time) {
        // Formats milliseconds as minutes and seconds from the epoch. In a time zone with a
        // whole-hour offset, 95000 ms gives 01:35. Hours are dropped, so 3,725,000 ms gives 02:05.
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        return format.format(new Date(time));
    }

    private void saveVideoTime(String time) {
        // Only the first bean with the current code is checked. The cache is rewritten only when
        // its stored time differs, so replaying a video with the same duration writes nothing.
        boolean hasChanged = false;
        for (VideoBean bean : videoBeans) {
            if (TextUtils.equals(currentVideo.getCode(), bean.getCode())) {
                if (!TextUtils.equals(time, bean.getTime())) {
                    bean.setTime(time);
                    hasChanged = true;
                }
                break;
            }
        }
        if (hasChanged) {
            // The whole list is saved under the key initData reads, so the new time survives the
            // next launch.
            String json = JsonUtils2.toJson2(videoBeans);
            CacheUtils.saveCache(cacheKeyPrefix + "_new_2_" + Variable.CAR_TYPE.name, json);
            if (relatedFragment != null) {
                relatedFragment.refreshAdapter();
            }
        }
    }

    private void shareTo(ShareType shareType) {
        // Each share type starts its own share activity for a result, with a bottom-in animation.
        // The title follows the same prefix rule as putShareParams, and the PYQ entry sends an
        // empty title.
        String title;
        if ("vod_km3_sp".equals(cacheKeyPrefix)) {
            title = "科三场地高清视频，考点全在这里>>";
        } else {
            title = "科二五项高清视频，考点全在这里>>";
        }
        // The three WXEntryActivity cases differ by wxModel 0, 1 or 2 and by title. A type not
        // listed here starts nothing.
        if (ShareType.WX == shareType) {
            Intent intent = new Intent(mContext, WXEntryActivity.class);
            intent.putExtra("sentType", "web");
            intent.putExtra("title", title);
            intent.putExtra("sentText", "<驾校指定>学车就用示例驾考，独家学车高清视频，考点轻松记，考试一把过！");
            intent.putExtra("url", "https://share.example/d");
            intent.putExtra("wxModel", 0);
            ((Activity) mContext).startActivityForResult(intent, 0);
            ((Activity) mContext).overridePendingTransition(R.anim.bottom_in, R.anim.stand);
        } else if (ShareType.PYQ == shareType) {
            Intent intent = new Intent(mContext, WXEntryActivity.class);
            intent.putExtra("sentType", "web");
            intent.putExtra("title", "");
            intent.putExtra("sentText", "<驾校指定>学车就用示例驾考，独家学车高清视频，考点轻松记，考试一把过！");
            intent.putExtra("url", "https://share.example/d");
            intent.putExtra("wxModel", 1);
            ((Activity) mContext).startActivityForResult(intent, 0);
            ((Activity) mContext).overridePendingTransition(R.anim.bottom_in, R.anim.stand);
        } else if (ShareType.QQ == shareType) {
            Intent intent = new Intent(mContext, QQShareActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("summary", "<驾校指定>学车就用示例驾考，独家学车高清视频，考点轻松记，考试一把过！");
            intent.putExtra("targetUrl", "https://share.example/d");
            ((Activity) mContext).startActivityForResult(intent, 0);
            ((Activity) mContext).overridePendingTransition(R.anim.bottom_in, R.anim.stand);
        } else if (ShareType.SC == shareType) {
            Intent intent = new Intent(mContext, WXEntryActivity.class);
            intent.putExtra("sentType", "web");
            intent.putExtra("title", title);
            intent.putExtra("sentText", "<驾校指定>学车就用示例驾考，独家学车高清视频，考点轻松记，考试一把过！");
            intent.putExtra("url", "https://share.example/d");
            intent.putExtra("wxModel", 2);
            ((Activity) mContext).startActivityForResult(intent, 0);
            ((Activity) mContext).overridePendingTransition(R.anim.bottom_in, R.anim.stand);
        } else if (ShareType.ZONE == shareType) {
            Intent intent = new Intent(mContext, QQZoneShareActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("summary", "<驾校指定>学车就用示例驾考，独家学车高清视频，考点轻松记，考试一把过！");
            intent.putExtra("targetUrl", "https://share.example/d");
            ((Activity) mContext).startActivityForResult(intent, 0);
            ((Activity) mContext).overridePendingTransition(R.anim.bottom_in, R.anim.stand);
        } else if (ShareType.WB == shareType) {
            Intent intent = new Intent(mContext, WBShareActivity.class);
            intent.putExtra("shareText", "<驾校指定>学车就用示例驾考，独家学车高清视频，考点轻松记，考试一把过！");
            intent.putExtra("shareUrl", "https://share.example/d");
            ((Activity) mContext).startActivityForResult(intent, 0);
            ((Activity) mContext).overridePendingTransition(R.anim.bottom_in, R.anim.stand);
        }
    }

    /**
     * Handles a playback error for the list entry at currentIndex.
     */
    public void handlePlayError(ExoPlaybackException e) {
        try {
            String url = videoInfos.get(currentIndex).getUrl();
            // Only addresses on the https video host get one retry, switched to http. Other hosts,
            // and every error after the first retry, are passed to AppUtils.reportPlaybackError.
            if (url.contains("https://video.example")) {
                if (this.firstErrorRetry) {
                    firstErrorRetry = false;
                    //第一次异常时切换成http重新尝试
                    VideoInfo oldVh = videoInfos.get(currentIndex);
                    VideoInfo newInfo = new VideoInfo();
                    newInfo.setTitle(oldVh.getTitle());
                    newInfo.setResourceId(oldVh.getResourceId());
                    newInfo.setStartPosition(oldVh.getStartPosition());
                    newInfo.setImageUrl(oldVh.getImageUrl());
                    url = url.replace("https://video.example", "http://video.example");
                    newInfo.setUrl(url);

                    mediaPlayer.playVideo(newInfo);
                } else {
                    AppUtils.reportPlaybackError(mediaPlayer, e);
                }
            } else {
                AppUtils.reportPlaybackError(mediaPlayer, e);
            }
        } catch (Exception e2) {
            AppUtils.reportPlaybackError(mediaPlayer, e);
        }
    }

    /**
     * Pager adapter over a fixed fragment list. It saves no state and reports every item as
     * changed, so each notifyDataSetChanged asks getItem for every page again.
     */
    private class FragmentListAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> fragments;

        public FragmentListAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance, so a recreated page reuses the same fragment object and
            // the data set on it.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Count is zero until a list is supplied.
            return (fragments != null) ? fragments.size() : 0;
        }

        @Override
        public Parcelable saveState() {
            // Returning null saves no pager state, so pages are not restored from a saved state.
            return null;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as changed on each notifyDataSetChanged.
            return POSITION_NONE;
        }
    }

    /**
     * Listens for download status broadcasts and mirrors them into downloadFile and the download
     * views.
     */
    class DownloadStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals("com.garmetro.ybjk:action_download_broad_cast")) {
                // A broadcast without a DownloadFile extra, including one with no extra, is
                // ignored before the cast.
                if (!(intent.getSerializableExtra("extra_download_info") instanceof DownloadFile))
                    return;
                DownloadFile file = (DownloadFile) intent.getSerializableExtra("extra_download_info");
                // Updates only happen for the tracked download with the same name; its status is
                // copied for every status value, even ones not handled below.
                if (downloadFile != null && downloadFile.getName().equals(file.getName())) {
                    int status = file.getStatus();
                    downloadFile.setStatus(status);
                    // Status 0 updates the total size and starts the icon animation. Status 1 also
                    // updates the completed size, shows the size text and moves the wheel.
                    switch (status) {
                        case 0:
                            downloadFile.setTotalSize(file.getTotalSize());
                            if (downloadAnim != null && !downloadAnim.isRunning()) {
                                downloadAnim = (AnimationDrawable) downloadIcon.getDrawable();
                                downloadAnim.start();
                            }
                            break;
                        case 1:
                            downloadFile.setCompleteSize(file.getCompleteSize());
                            downloadFile.setTotalSize(file.getTotalSize());
                            if (downloadText.getVisibility() == View.GONE) {
                                downloadText.setVisibility(View.VISIBLE);
                            }
                            if (downloadAnim != null && !downloadAnim.isRunning()) {
                                downloadAnim = (AnimationDrawable) downloadIcon.getDrawable();
                                downloadAnim.start();
                            }
                            // The wheel spans 360 degrees; for example, a progress of 50 percent
                            // gives 360*50/100 = 180. Integer division drops fractions.
                            progressWheel.setProgress(360 * downloadFile.getShowProgress() / 100);
                            downloadText.setText(AppUtils.formatFileSizes(downloadFile.getCompleteSize(), downloadFile.getTotalSize()));
                            break;
                        case 3:
                            if (downloadAnim != null) {
                                downloadAnim.stop();
                            }
                            // Appends the finished URL to the in-memory list; this code does not
                            // write the list back to the store.
                            downloadedUrls += "," + downloadFile.getUrl();
                            break;
                        // Statuses 2, 4 and 6 stop the animation and put back the icon's drawable
                        // resource.
                        case 2:
                        case 4:
                        case 6:
                            if (downloadAnim != null) {
                                downloadAnim.stop();
                            }
                            downloadIcon.setImageResource(R.drawable.horn_anim);
                            break;
                    }
                }
            }
        }
    }

}
