/*
 * Wraps an ExoPlayer instance in a player frame that builds the media source for each video,
 * drives the control bars and panels, and samples preview thumbnails. A video starts in playVideo,
 * which picks a raw-resource, HTTP or generic data source, prepares the player and calls
 * startPlayback to reset the bars and begin playing. Player state and error callbacks become
 * notify* calls, which fan out through forEachListener to every registered PlayerListener in the
 * order added. The built-in eventListener is added first and turns these events into loading,
 * error and replay UI. Other screen actions go to the PlayerCallback. The flags refreshing,
 * autoRetry and loadingFinished carry state between these steps.
 */
package com.elsavan.mediaplayer.widgets;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.elsavan.mediaplayer.R;
import com.elsavan.mediaplayer.base.ShareType;
import com.elsavan.mediaplayer.base.VideoInfo;
import com.elsavan.mediaplayer.base.PlayerListener;
import com.elsavan.mediaplayer.widgets.panel.PlaybackSpeedSelectPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ExoMediaPlayer extends MediaPlayerFrame {

    /**
     * Allows one silent retry of a source error: onPlayerError clears it after the first such
     * error, and startPlayback sets it back to true for each new start.
     */
    public boolean autoRetry = true;
    private SimpleExoPlayer player;
    private MediaSource mediaSource;
    private SurfaceView surfaceView;
    private int videoWidth;
    private int videoHeight;
    private int screenWidth;

    /**
     * Receives every notify* event in insertion order; there is no duplicate check, so a listener
     * added twice is called twice.
     */
    private ArrayList<PlayerListener> listeners = new ArrayList<>();

    private JungleMediaPlayer.PlayerCallback playerListener;//点击事件交互接口

    /**
     * Set by the refresh button or by an auto-reload error, and cleared by the next onLoading,
     * which then passes false to showLoading instead of true.
     */
    private boolean refreshing = false;

    /**
     * Reset per video in playVideo, so thumbnails are sampled only on the first ready state of
     * each video, not after every rebuffer.
     */
    private boolean loadingFinished = false;
    protected MediaMetadataRetriever metadataRetriever;
    /**
     * Filled by the background thumbnail thread and read by getThumbnail on the UI thread, hence a
     * concurrent map; keys run from 1 to 30.
     */
    protected Map<Integer, Bitmap> thumbnails = new ConcurrentHashMap<>();
    /**
     * Bound to the main looper so delayed loading and ready callbacks run on the UI thread.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper());


    public ExoMediaPlayer(Context context) {
        super(context);

        init(context);
    }

    public ExoMediaPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);

    }

    public ExoMediaPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);

    }

    /**
     * In fullscreen the back action only leaves fullscreen; otherwise it goes to the callback,
     * which must already be set.
     */
    @Override
    public void onBack() {
        if (isFullscreen) {
            exitFullscreen();
        } else {
            playerListener.onBackClicked();
        }
    }

    @Override
    public void onNextClicked() {
        playerListener.onNextVideoClicked();
    }

    @Override
    public void share(ShareType shareType) {
        playerListener.onShare(shareType);
    }

    @Override
    protected void onShareClicked() {
        playerListener.onShareClicked();
    }

    @Override
    public void onVideoEnded(VideoInfo nextVideoInfo) {
        videoListPanel.playNextVideo();

    }


    /**
     * Hides the next-video tip and resets panels before playVideo, so stale end-of-video UI does
     * not show over the new video.
     */
    @Override
    public void switchVideo(VideoInfo videoInfo) {
        nextVideoPanel.hide();
        resetPanels();
        playVideo(videoInfo);
    }


    private void initViews() {
        topBar.init();
        bottomBar.init();
        statusPanel.init();
        videoListPanel.init();

        findViewById(R.id.refresh_video).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag makes the next onLoading call pass false to showLoading; the current
                // position goes to the callback, which handles the reload.
                refreshing = true;
                int position = bottomBar.getPlayPosition();
                playerListener.onRefreshClicked(position);
            }
        });
    }

    /**
     * Each start resets the bars and gestures, re-arms autoRetry, hides any error and signals
     * onWillPlay before resume sets playWhenReady.
     */
    private void startPlayback() {
        bottomBar.reset();
        gestureLayer.reset();
        nextVideoPanel.hide();

        autoRetry = true;
        showError(false);
        notifyWillPlay();
        resume();
        onPlayStarted();

    }

    @Override
    public void addPlayerListener(PlayerListener listener) {
        this.listeners.add(listener);
    }

    /**
     * Must run after the layout is inflated, because it looks up the surface view; it also
     * registers eventListener first, so the UI reacts before external listeners.
     */
    public void initPlayer() {
        updateScreenWidth(getContext());
        addPlayerListener(eventListener);
        surfaceView = findViewById(R.id.player_surface);
        bottomBar.setMediaPlayer(this);
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);

        DefaultTrackSelector trackSelector = new DefaultTrackSelector(trackSelectionFactory);

        player = ExoPlayerFactory.newSimpleInstance(getContext(), trackSelector);

        // Starts at normal speed and pitch; setPlaybackSpeed later changes only the speed.
        PlaybackParameters param = new PlaybackParameters(1f, 1f);
        player.setPlaybackParameters(param);
        player.setVideoSurfaceView(surfaceView);
        player.setVideoListener(new SimpleExoPlayer.VideoListener() {
            @Override
            public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                // Stored swapped on purpose: updateVideoSize needs width over height (see there).
                videoWidth = height;
                videoHeight = width;
            }

            @Override
            public void onRenderedFirstFrame() {

            }
        });
        player.addListener(new ExoPlayer.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                Log.d("ExoMediaPlayer", "onLoadingChanged " + isLoading);
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Log.d("ExoMediaPlayer", "onPlayerStateChanged " + playWhenReady + " " + playbackState);
                switch (playbackState) {
                    case Player.STATE_IDLE:
                        break;
                    case Player.STATE_BUFFERING:
                        // The loading notice is delayed by 300 ms, so short buffering never shows
                        // it. If buffering starts at 0 and the player is ready at 100, the cancel
                        // runs at 200, before the notice would fire at 300.
                        mainHandler.postDelayed(loadingRunnable, 300);
                        break;
                    case Player.STATE_READY:
                        // Waits 100 ms, then cancels any pending loading notice and reports load
                        // finished. This happens on every ready state, but thumbnails load only
                        // once per video.
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mainHandler.removeCallbacks(loadingRunnable);
                                notifyLoadFinished();
                                if (!loadingFinished) {
                                    loadThumbnails(currentVideo);
                                    loadingFinished = true;
                                }
                            }
                        }, 100);
                        break;
                    // The end of a video goes through onPlayComplete, where eventListener stops
                    // the player and offers a replay.
                    case Player.STATE_ENDED:
                        notifyPlayComplete();
                        break;
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // The first source error after a start is reported as a load failure and consumes
                // the retry. Later ones, or other error types, go to notifyError with autoReLoad
                // false, so eventListener shows the error view in both cases.
                if (error.type == ExoPlaybackException.TYPE_SOURCE && autoRetry) {
                    notifyLoadFailed(error);
                    autoRetry = false;
                } else {
                    notifyError(0, false, "error", error);
                }
            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onSeekProcessed() {

            }
        });
    }

    /**
     * Reads the default display's pixel width at call time; initPlayer calls it once, so it is not
     * refreshed on rotation.
     */
    public void updateScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
    }

    public void updateVideoSize() {
        if (videoWidth > 0 && videoHeight > 0) {
            // The stored size is swapped, so the ratio is the video's width over its height.
            // screenWidth is measured once when the player is built in portrait, so it is the
            // landscape height: a 1280x720 video gives 1.78, and a 1080 px portrait width gives a
            // landscape surface 1920 wide. Portrait uses MATCH_PARENT. Nothing changes until
            // both sizes are known and positive.
            float ratio = videoHeight * 1.0f / videoWidth;
            ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
            //竖屏时宽度填满，横屏时按视频比例和屏幕宽度计算宽度
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                params.width = (int) (screenWidth * ratio);
            }
            surfaceView.setLayoutParams(params);
        }
    }


    /**
     * EXOPlayer 监听回调
     */
    private PlayerListener eventListener = new PlayerListener() {
        public void onStopped() {

        }

        public void onPaused() {

        }

        @Override
        public void onWillPlay() {

        }

        public void onResumed() {

        }

        // The buffering callbacks toggle the loading view directly, separately from the delayed
        // onLoading path.
        @Override
        public void onBufferingStart() {
            showLoading(false);
        }

        @Override
        public void onBufferingEnd() {
            hideLoading();
        }

        @Override
        public void onLoadFinished() {
            // Re-applies the current fullscreen state to both bars once the video is ready.
            hideLoading();
            bottomBar.setFullscreen(isFullscreen);
            topBar.setFullscreen(isFullscreen);

        }

        @Override
        public void onPlayComplete() {
            // Stops first, so the surface stops keeping the screen on and onStopped reaches every
            // listener before any replay UI appears.
            stop();
            //判断有没有下集
            VideoInfo nextVideoInfo = videoListPanel.getNextVideo();
            // Replay and the next-video tip appear only if the list panel has a following video;
            // otherwise playback just stays stopped.
            if (nextVideoInfo != null) {
                bottomBar.setReplayMode(true);
                if (!controllerVisible) {
                    showController();
                }
                replayPanel.show();

                if (nextVideoTipEnabled) {
                    nextVideoPanel.setNextVideoData(nextVideoInfo);
                }
            }

        }

        @Override
        public void onLoading() {
            // A refresh or auto-reload shows loading with false once, then clears the flag so
            // later loads use true.
            if (refreshing) {
                showLoading(false);
                refreshing = false;
            } else {
                showLoading(true);
            }
        }

        @Override
        public void onError(int what, boolean autoReLoad, String message, ExoPlaybackException error) {
            // When autoReLoad is set, the error is treated as another loading pass rather than
            // shown.
            if (autoReLoad) {//自动重试
                refreshing = true;
                showLoading(false);
            } else {
                showError(true);
            }

        }

        @Override
        public void onLoadFailed(final ExoPlaybackException error) {
            showError(true);
        }

    };


    /**
     * These getters read the player directly, so they need initPlayer to have run; positions are
     * milliseconds, narrowed from long to int.
     */
    @Override
    public int getBufferPercent() {
        return player.getBufferedPercentage();
    }

    @Override
    public int getCurrentPosition() {
        return (int) player.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return (int) player.getDuration();
    }

    @Override
    public boolean isLoading() {
        return player.isLoading();
    }

    /**
     * Reports the requested play state, so it stays true while buffering or after the end until
     * pause or stop.
     */
    @Override
    public boolean isPlaying() {
        return player.getPlayWhenReady();
    }

    @Override
    public void pause() {
        // Lets the screen sleep again while paused; resume sets the flag back.
        setSurfaceKeepScreenOn(false);
        player.setPlayWhenReady(false);
        notifyPaused();
    }

    @Override
    public void prepare() {
        // Re-prepares the last built source without resetting position or state, so it needs a
        // prior playVideo to have set mediaSource.
        player.prepare(mediaSource, false, false);
        startPlayback();
    }

    @Override
    public void release() {
        setSurfaceKeepScreenOn(false);
        // The frame's own release runs before the player is stopped and released; the player can't
        // be used afterwards.
        super.release();
        player.stop();
        player.release();
    }

    @Override
    public void resume() {
        setSurfaceKeepScreenOn(true);
        player.setPlayWhenReady(true);
        notifyResumed();
    }

    @Override
    public void seekTo(int msec) {
        player.seekTo(msec);
    }

    @Override
    public void setAutoResume(boolean autoResume) {

    }

    @Override
    public void setAutoReloadWhenError(boolean autoReload) {

    }

    @Override
    public void setPlayerListener(JungleMediaPlayer.PlayerCallback listener) {
        this.playerListener = listener;
        // The callback is also added to the listener list, so it gets every notify* event in
        // addition to the direct click calls.
        this.listeners.add(listener);
    }

    @Override
    public void setVolume(float volume) {
        player.setVolume(volume);
    }

    @Override
    public void stop() {
        setSurfaceKeepScreenOn(false);
        player.stop();
        hideLoading();
        notifyStopped();
    }

    @Override
    protected boolean isFullscreenSupported() {
        return false;
    }

    @Override
    protected void onSizeChanged(int width, int height) {

    }

    @Override
    public void setPlaybackSpeed(PlaybackSpeedSelectPanel.SpeedItem speedItem) {
        // Changes only the speed and keeps the current pitch; the volume is set back to full 100
        // ms later on the calling thread's handler.
        PlaybackParameters param = new PlaybackParameters(speedItem.speed, player.getPlaybackParameters().pitch);
        player.setPlaybackParameters(param);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                player.setVolume(1f);
            }
        }, 100);

    }

    @Override
    public void onRetry() {
        playerListener.onRetryClicked();
    }

    private void init(Context context) {
        // In the layout editor nothing is inflated and no player is built.
        if (isInEditMode()) {//布局预览时直接返回
            return;
        }
        // The order matters: views must be inflated before initViews and initPlayer look them up,
        // and the touch listener needs surfaceView, which initPlayer sets.
        View.inflate(context, R.layout.layout_jungle_media_player, getMediaRootLayout());

        initViews();

        initPlayer();

        requestFocus();

        surfaceView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureLayer.handleTouchEvent(event);
                // Returning true consumes every touch on the surface, so gestures go only to the
                // gesture layer.
                return true;
            }
        });
    }


    @Override
    protected void onControllerVisibilityChanged(boolean fullscreen, boolean visibility) {
        // Forwards the current isFullscreen field together with the visibility.
        playerListener.onControlPanelVisibilityChanged(isFullscreen, visibility);
    }

    public void loadThumbnails(final VideoInfo info) {
        // The duration in milliseconds is read on the calling thread before the worker starts, and
        // is 0 when there is no player.
        final long duration = player != null ? player.getDuration() : 0;
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever retriever = null;
                try {
                    if (thumbnails != null && player != null && info != null) {
                        // Old frames are dropped before sampling, so getThumbnail returns null for
                        // indexes not yet filled.
                        thumbnails.clear();
                        metadataRetriever = retriever = new MediaMetadataRetriever();
                        // Takes 30 evenly spaced frames. getFrameAtTime takes microseconds, so ms
                        // times 1000 over count is used: a 60000 ms video gives 2000000 µs for
                        // frame 1 and 60000000 µs for frame 30.
                        int count = 30;

                        Map<String, String> headers = new HashMap<>();
                        // The same Referer rule as the HTTP source in playVideo: for one fixed
                        // package name a different fixed name is used, so frame fetches send the
                        // same header as playback.
                        String packageName = getContext().getPackageName();
                        if ("com.garmetro.ybjkxc".equalsIgnoreCase(packageName)) {
                            packageName = "com.garmetro.ybjk";
                        }
                        headers.put("Referer", "http://" + packageName + "/");

                        retriever.setDataSource(info.getUrl(), headers);

                        for (int i = 1; i <= count; i++) {
                            if (metadataRetriever != null) {
                                Bitmap bitmap = retriever.getFrameAtTime(i * duration * 1000 / count, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                                // Frames are stored only while this info object is still the
                                // current video, so a switch during sampling stops older frames
                                // from being added.
                                if (bitmap != null && thumbnails != null && info == currentVideo) {
                                    thumbnails.put(i, bitmap);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The local retriever is released even when sampling throws, since the field
                    // may meanwhile point to another retriever.
                    if (retriever != null) {
                        try {
                            retriever.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();

    }

    @Override
    public Bitmap getThumbnail(long time) {
        // Maps a position to the nearest lower sampled slot. With a 60000 ms duration, time 15000
        // gives 0.25 × 30 = 7.5, which truncates to 7. Values are clamped to 1..30, and null is
        // returned when the duration is not positive.
        if (!(thumbnails == null || player.getDuration() <= 0)) {
            double ratio = (float) time / player.getDuration();
            int index = (int) (ratio * 30.0);
            if (index <= 0) {
                index = 1;
            } else if (index > 30) {
                index = 30;
            }
            return thumbnails.get(index);
        }
        return null;
    }

    /**
     * Builds the user agent from the WebView default string with fixed text before and after it,
     * then the package name, version name and version code. If any step throws, the empty starting
     * value is returned.
     */
    private String buildUserAgent(Context context) {
        String userAgent = "";
        try {
            String packageName = context.getPackageName();
            PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, 0);
            String versionName = pi.versionName;
            int versionCode = pi.versionCode;
            // A WebView is created only to read its default user agent string.
            WebView webView = new WebView(context);
            userAgent = webView.getSettings().getUserAgentString();
            userAgent = "MozillaMobile/10.17 " + userAgent + " com.example.app/1.0(Example) ExampleBrowser/1.0.1"
                    + " " + packageName + "/" + versionName + "/" + versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userAgent;
    }

    /**
     * Posted when buffering starts and removed once ready, so it fires only if buffering outlasts
     * the delay.
     */
    private Runnable loadingRunnable = new Runnable() {
        @Override
        public void run() {
            notifyLoading();
        }
    };

    /**
     * Tolerates a null surface, so pause, stop and release can run before the view is found.
     */
    private void setSurfaceKeepScreenOn(boolean keepScreenOn) {
        if (surfaceView != null) {
            surfaceView.setKeepScreenOn(keepScreenOn);
        }
    }


    protected interface ListenerAction {
        void invoke(PlayerListener listener);
    }

    /**
     * Runs the action on each listener in insertion order, on the thread that called the notify
     * method.
     */
    protected void forEachListener(ListenerAction action) {
        for (PlayerListener listener : listeners) {
            action.invoke(listener);
        }
    }

    @Override
    public void playVideo(VideoInfo videoInfo) {
        // The new video becomes current before loading starts, which makes any running thumbnail
        // thread for the old video stop storing frames.
        currentVideo = videoInfo;
        loadingFinished = false;
        List<VideoInfo> list = videoListPanel.getVideoListData();
        // The title is cleared when the list has zero or one entries; with more entries an empty
        // title leaves the previous one in place.
        if (list == null || list.size() == 0 || list.size() == 1) {
            topBar.setTitle("");
        } else {
            if (!TextUtils.isEmpty(videoInfo.getTitle())) {
                topBar.setTitle(videoInfo.getTitle());
            }
        }

        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        // A positive resource id takes priority over the URL: the raw resource is opened here, and
        // that same data source instance is given to the extractor source through the factory.
        if (videoInfo.getResourceId() > 0) {
            DataSpec dataSpec = new DataSpec(RawResourceDataSource.buildRawResourceUri(videoInfo.getResourceId()));
            final RawResourceDataSource rawResourceDataSource = new RawResourceDataSource(getContext());
            try {
                rawResourceDataSource.open(dataSpec);
            } catch (RawResourceDataSource.RawResourceDataSourceException e) {
                e.printStackTrace();
            }
            DataSource.Factory factory = new DataSource.Factory() {
                @Override
                public DataSource createDataSource() {
                    return rawResourceDataSource;
                }
            };
            Uri uri = rawResourceDataSource.getUri();
            mediaSource = new ExtractorMediaSource(uri, factory, new DefaultExtractorsFactory(), null, null);
        } else {
            Uri mediaUri = Uri.parse(videoInfo.getUrl());
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            DataSource.Factory factory;
            // The prefix test also matches https URLs, so both get the HTTP factory with the app
            // user agent and a Referer header.
            if (videoInfo.getUrl().startsWith("http")) {
                DefaultHttpDataSourceFactory httpFactory = new DefaultHttpDataSourceFactory(buildUserAgent(getContext()), bandwidthMeter);
                factory = httpFactory;
                String packageName = getContext().getPackageName();
                if ("com.garmetro.ybjkxc".equalsIgnoreCase(packageName)) {
                    packageName = "com.garmetro.ybjk";
                }
                httpFactory.setDefaultRequestProperty("Referer", "http://" + packageName + "/");
            } else {
                // Non-HTTP URLs use the default factory, which handles schemes such as file and
                // content, with the same user agent.
                factory = new DefaultDataSourceFactory(getContext(),
                        buildUserAgent(getContext()), bandwidthMeter);
            }
            mediaSource = new ExtractorMediaSource(mediaUri, factory, extractorsFactory, null, null);
        }
        // This one-argument prepare resets position and state, unlike prepare() above, so every
        // new video starts from the beginning.
        player.prepare(mediaSource);

        startPlayback();
    }

    /**
     * Each notify method logs once and then calls the matching callback on every listener through
     * forEachListener.
     */
    protected void notifyLoadFailed(final ExoPlaybackException error) {
        Log.e("ExoMediaPlayer", "MediaPlayer Load **Failed**!!");
        forEachListener(new ListenerAction() {
            @Override
            public void invoke(PlayerListener listener) {
                listener.onLoadFailed(error);
            }
        });
    }

    protected void notifyLoadFinished() {
        Log.e("ExoMediaPlayer", "MediaPlayer Finish Loading!");
        forEachListener(new ListenerAction() {
            @Override
            public void invoke(PlayerListener listener) {
                listener.onLoadFinished();
            }
        });
    }

    protected void notifyLoading() {
        Log.e("ExoMediaPlayer", "MediaPlayer Loading...");
        forEachListener(new ListenerAction() {
            @Override
            public void invoke(PlayerListener listener) {
                listener.onLoading();
            }
        });
    }

    /**
     * From onPlayerError this is called with what 0, autoReLoad false and message "error", so
     * listeners get the ExoPlayer exception itself for detail.
     */
    protected void notifyError(final int what, final boolean autoReLoad, final String message, final ExoPlaybackException error  ) {
        Log.e("ExoMediaPlayer", String.format("MediaPlayer Error. what = %d, message = %s.", what, message));
        forEachListener(new ListenerAction() {
            @Override
            public void invoke(PlayerListener listener) {
                listener.onError(what, autoReLoad, message, error);
            }
        });
    }

    protected void notifyPaused() {
        Log.e("ExoMediaPlayer", "MediaPlayer Paused.");
        forEachListener(new ListenerAction() {
            @Override
            public void invoke(PlayerListener listener) {
                listener.onPaused();
            }
        });
    }

    protected void notifyPlayComplete() {
        Log.e("ExoMediaPlayer", "MediaPlayer Play Current Complete!");
        forEachListener(new ListenerAction() {
            @Override
            public void invoke(PlayerListener listener) {
                listener.onPlayComplete();
            }
        });
    }

    protected void notifyResumed() {
        Log.e("ExoMediaPlayer", "MediaPlayer Resumed.");
        forEachListener(new ListenerAction() {
            @Override
            public void invoke(PlayerListener listener) {
                listener.onResumed();
            }
        });
    }

    protected void notifyStopped() {
        Log.e("ExoMediaPlayer", "MediaPlayer Stopped!");
        forEachListener(new ListenerAction() {
            @Override
            public void invoke(PlayerListener listener) {
                listener.onStopped();
            }
        });
    }

    protected void notifyWillPlay() {
        Log.e("ExoMediaPlayer", "MediaPlayer Will Play!");
        forEachListener(new ListenerAction() {
            @Override
            public void invoke(PlayerListener listener) {
                listener.onWillPlay();
            }
        });
    }
}
