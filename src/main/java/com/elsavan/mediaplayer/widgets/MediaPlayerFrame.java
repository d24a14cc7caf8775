package com.elsavan.mediaplayer.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elsavan.mediaplayer.R;
import com.elsavan.mediaplayer.base.ImageLoader;
import com.elsavan.mediaplayer.base.PlayerListener;
import com.elsavan.mediaplayer.base.ShareType;
import com.elsavan.mediaplayer.base.VideoInfo;
import com.elsavan.mediaplayer.widgets.control.PlayerSelectVideoControl;
import com.elsavan.mediaplayer.widgets.control.PlayerShareControl;
import com.elsavan.mediaplayer.widgets.control.PlayerTopControl;
import com.elsavan.mediaplayer.widgets.panel.PlaybackSpeedSelectPanel;

import java.util.List;
import java.util.Locale;

/**
 * 播放器外框：封面、加载/出错提示、标题栏、底部进度条、播完面板、选集、分享和倍速面板，以及点按手势。
 * 真正的播放由子类（ExoMediaPlayer）做，画面放在 getMediaRootLayout() 里。
 * 全屏即把所在页面转成横屏（页面在 onConfigurationChanged 里调整大小）。
 */
public abstract class MediaPlayerFrame extends FrameLayout {

    /** 控制条显示多久后自动隐藏（毫秒） */
    private static final int CONTROLLER_TIMEOUT = 4000;

    protected boolean isFullscreen;
    protected boolean controllerVisible = true;
    protected boolean nextVideoTipEnabled = true;
    protected VideoInfo currentVideo;

    protected TopBar topBar;
    protected BottomBar bottomBar;
    protected StatusPanel statusPanel;
    protected VideoListPanel videoListPanel;
    protected GestureLayer gestureLayer;
    protected NextVideoPanel nextVideoPanel;
    protected ReplayPanel replayPanel;

    private FrameLayout mediaRoot;
    private View previewContainer;
    private ImageView previewImage;
    private PlayerShareControl shareControl;
    private PlaybackSpeedSelectPanel speedPanel;
    private boolean canChangeOrientation = true;
    private boolean autoNext = true;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideControllerRunnable = new Runnable() {
        @Override
        public void run() {
            hideController();
        }
    };

    public MediaPlayerFrame(Context context) {
        super(context);
        init(context);
    }

    public MediaPlayerFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MediaPlayerFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View.inflate(context, R.layout.layout_media_player_frame, this);
        mediaRoot = findViewById(R.id.media_root);
        previewContainer = findViewById(R.id.preview_container);
        previewImage = findViewById(R.id.preview_image);
        shareControl = findViewById(R.id.player_share_control);
        speedPanel = findViewById(R.id.playback_speed_select_panel);
        topBar = new TopBar();
        bottomBar = new BottomBar();
        statusPanel = new StatusPanel();
        videoListPanel = new VideoListPanel();
        gestureLayer = new GestureLayer(context);
        nextVideoPanel = new NextVideoPanel();
        replayPanel = new ReplayPanel();

        findViewById(R.id.preview_play).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetry();
            }
        });
        shareControl.setListener(new PlayerShareControl.OnShareListener() {
            @Override
            public void onShareSelected(ShareType shareType) {
                share(shareType);
            }
        });
        speedPanel.setListener(new PlaybackSpeedSelectPanel.OnSpeedSelectListener() {
            @Override
            public void onSpeedSelected(PlaybackSpeedSelectPanel.SpeedItem item) {
                speedPanel.setVisibility(GONE);
                bottomBar.speedText.setText(item.name);
                setPlaybackSpeed(item);
            }
        });
    }

    //============================== 子类实现的播放 ==============================

    public abstract void playVideo(VideoInfo videoInfo);

    public abstract void switchVideo(VideoInfo videoInfo);

    /** 重新准备当前视频，从当前进度继续 */
    public abstract void prepare();

    public abstract void pause();

    public abstract void resume();

    public abstract void stop();

    public abstract void seekTo(int msec);

    public abstract void setVolume(float volume);

    public abstract boolean isPlaying();

    public abstract boolean isLoading();

    public abstract int getCurrentPosition();

    public abstract int getDuration();

    public abstract int getBufferPercent();

    public abstract Bitmap getThumbnail(long time);

    public abstract void setAutoResume(boolean autoResume);

    public abstract void setAutoReloadWhenError(boolean autoReload);

    public abstract void setPlaybackSpeed(PlaybackSpeedSelectPanel.SpeedItem speedItem);

    public abstract void addPlayerListener(PlayerListener listener);

    public abstract void setPlayerListener(JungleMediaPlayer.PlayerCallback listener);

    //============================== 播放器上的点击 ==============================

    public abstract void onBack();

    public abstract void onNextClicked();

    public abstract void onRetry();

    /** 竖屏时标题栏的分享键 */
    protected abstract void onShareClicked();

    public abstract void share(ShareType shareType);

    /** 播完且要自动播下一个时调用 */
    public abstract void onVideoEnded(VideoInfo nextVideoInfo);

    protected abstract boolean isFullscreenSupported();

    protected abstract void onSizeChanged(int width, int height);

    protected abstract void onControllerVisibilityChanged(boolean fullscreen, boolean visibility);

    //============================== 页面调用 ==============================

    public FrameLayout getMediaRootLayout() {
        return mediaRoot;
    }

    /** 标题栏（含 title_bar_container），页面按横竖屏调整它的高度 */
    public View getTitleBar() {
        return topBar.control;
    }

    public void setTitle(String title) {
        topBar.setTitle(title);
    }

    public void showTitle() {
        topBar.control.findViewById(R.id.player_title).setVisibility(VISIBLE);
    }

    public void hideTitle() {
        topBar.control.findViewById(R.id.player_title).setVisibility(INVISIBLE);
    }

    /** 显示封面和播放键，开始播放后隐藏 */
    public void setCoverImage(String imageUrl) {
        previewContainer.setVisibility(VISIBLE);
        if (TextUtils.isEmpty(imageUrl)) {
            previewImage.setImageResource(R.drawable.default_error_drawable);
        } else {
            ImageLoader.loadImage(getContext(), imageUrl, previewImage);
        }
    }

    public VideoInfo getVideoInfo() {
        return currentVideo;
    }

    public void setVideoListData(List<VideoInfo> list) {
        videoListPanel.control.setVideoListData(list);
    }

    public void setCurrentPosition(int position) {
        videoListPanel.control.setCurrentVideoPosition(position);
    }

    public void setShareTypeData(List<ShareType> list) {
        shareControl.setShareListData(list);
    }

    /** 播完后是否自动播列表里的下一个 */
    public void setAutoNext(boolean autoNext) {
        this.autoNext = autoNext;
    }

    /** 为 false 时全屏不再转动页面方向 */
    public void setCanChangeOrientation(boolean canChangeOrientation) {
        this.canChangeOrientation = canChangeOrientation;
    }

    public boolean isFullscreen() {
        return isFullscreen;
    }

    public void setFullscreen(boolean fullscreen) {
        if (isFullscreen == fullscreen) {
            return;
        }
        isFullscreen = fullscreen;
        if (!isFullscreenSupported() && canChangeOrientation && getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(fullscreen
                    ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (!fullscreen) {
            shareControl.setVisibility(GONE);
            speedPanel.setVisibility(GONE);
            videoListPanel.hide();
        }
        topBar.setFullscreen(fullscreen);
        bottomBar.setFullscreen(fullscreen);
    }

    public void exitFullscreen() {
        setFullscreen(false);
    }

    /**
     * 返回键先交给播放器：全屏时退出全屏并返回 true，否则返回 false
     */
    public boolean onBackPressed() {
        if (isFullscreen) {
            exitFullscreen();
            return true;
        }
        return false;
    }

    /** 从头重播当前视频 */
    public void replay() {
        replayPanel.hide();
        nextVideoPanel.hide();
        if (currentVideo != null) {
            playVideo(currentVideo);
        }
    }

    /** 收起加载、出错、播完、分享、倍速和选集面板 */
    public void resetPanels() {
        hideLoading();
        showError(false);
        replayPanel.hide();
        nextVideoPanel.hide();
        shareControl.setVisibility(GONE);
        speedPanel.setVisibility(GONE);
        videoListPanel.hide();
        bottomBar.setReplayMode(false);
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
    }

    /** withText 为 true 时同时显示“正在加载” */
    public void showLoading(boolean withText) {
        statusPanel.loadingContainer.setVisibility(VISIBLE);
        statusPanel.loadingText.setVisibility(withText ? VISIBLE : GONE);
    }

    public void hideLoading() {
        statusPanel.loadingContainer.setVisibility(GONE);
    }

    public void showError(boolean show) {
        if (statusPanel.errorContainer == null) {
            return;
        }
        if (show) {
            hideLoading();
        }
        statusPanel.errorContainer.setVisibility(show ? VISIBLE : GONE);
    }

    public void showController() {
        controllerVisible = true;
        topBar.control.showControls(AnimationUtils.loadAnimation(getContext(), R.anim.alpha_in), isFullscreen);
        bottomBar.container.setVisibility(VISIBLE);
        onControllerVisibilityChanged(isFullscreen, true);
        handler.removeCallbacks(hideControllerRunnable);
        handler.postDelayed(hideControllerRunnable, CONTROLLER_TIMEOUT);
    }

    public void hideController() {
        handler.removeCallbacks(hideControllerRunnable);
        controllerVisible = false;
        // 竖屏时返回键一直留着
        topBar.control.hideControls(AnimationUtils.loadAnimation(getContext(), R.anim.alpha_out), isFullscreen, true);
        bottomBar.container.setVisibility(GONE);
        speedPanel.setVisibility(GONE);
        onControllerVisibilityChanged(isFullscreen, false);
    }

    /** 开始播放：收起封面 */
    protected void onPlayStarted() {
        previewContainer.setVisibility(GONE);
        replayPanel.hide();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        onSizeChanged(w, h);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacksAndMessages(null);
    }

    static String formatTime(int ms) {
        int seconds = Math.max(ms, 0) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    //============================== 面板 ==============================

    protected class TopBar {
        final PlayerTopControl control = findViewById(R.id.player_top_control);

        void init() {
            control.inflateDefaultLayout();
            control.setListener(new PlayerTopControl.OnTopControlListener() {
                @Override
                public void onShareClick() {
                    if (isFullscreen) {
                        shareControl.setVisibility(VISIBLE);
                    } else {
                        onShareClicked();
                    }
                }

                @Override
                public void onBackClick() {
                    onBack();
                }
            });
        }

        void setFullscreen(boolean fullscreen) {
            control.setFullScreen(fullscreen);
        }

        void setTitle(String title) {
            control.setTitle(title);
        }
    }

    protected class BottomBar {
        final View container = findViewById(R.id.player_bottom_control);
        final TextView playPauseText = findViewById(R.id.player_play_or_pause_btn);
        final TextView currentText = findViewById(R.id.player_curr_progress);
        final SeekBar seekBar = findViewById(R.id.player_progress);
        final TextView durationText = findViewById(R.id.player_total_duration);
        final TextView speedText = findViewById(R.id.playback_speed_tv);
        final TextView selectVideoText = findViewById(R.id.select_video_tv);
        final TextView fullscreenText = findViewById(R.id.player_switch_full_screen);
        final ImageView seekPreview = findViewById(R.id.iv_progress);
        private MediaPlayerFrame player;
        private boolean dragging;
        private boolean replayMode;
        // 播放时每秒刷新一次进度
        private final Runnable progressRunnable = new Runnable() {
            @Override
            public void run() {
                update();
                handler.postDelayed(this, 1000);
            }
        };

        void init() {
            playPauseText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (replayMode) {
                        replay();
                    } else if (player.isPlaying()) {
                        player.pause();
                    } else {
                        player.resume();
                    }
                    updatePlayButton();
                    showController();
                }
            });
            fullscreenText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MediaPlayerFrame.this.setFullscreen(!isFullscreen);
                }
            });
            speedText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    speedPanel.setVisibility(speedPanel.getVisibility() == VISIBLE ? GONE : VISIBLE);
                }
            });
            selectVideoText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideController();
                    videoListPanel.show();
                }
            });
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        currentText.setText(formatTime(progress));
                        Bitmap thumbnail = player.getThumbnail(progress);
                        seekPreview.setImageBitmap(thumbnail);
                        seekPreview.setVisibility(thumbnail != null ? VISIBLE : GONE);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    dragging = true;
                    handler.removeCallbacks(hideControllerRunnable);
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    dragging = false;
                    seekPreview.setVisibility(GONE);
                    player.seekTo(seekBar.getProgress());
                    showController();
                }
            });
        }

        void setMediaPlayer(MediaPlayerFrame player) {
            this.player = player;
        }

        /** 新视频开始：进度归零并开始刷新 */
        void reset() {
            replayMode = false;
            seekBar.setProgress(0);
            seekBar.setSecondaryProgress(0);
            currentText.setText(formatTime(0));
            durationText.setText(formatTime(0));
            handler.removeCallbacks(progressRunnable);
            handler.post(progressRunnable);
        }

        /** 进度条上的当前位置（毫秒） */
        int getPlayPosition() {
            return seekBar.getProgress();
        }

        void setFullscreen(boolean fullscreen) {
            speedText.setVisibility(fullscreen ? VISIBLE : GONE);
            selectVideoText.setVisibility(fullscreen && videoListPanel.control.getVideoListData() != null
                    && videoListPanel.control.getVideoListData().size() > 1 ? VISIBLE : GONE);
            fullscreenText.setText(fullscreen ? "退出全屏" : "全屏");
        }

        void setReplayMode(boolean replayMode) {
            this.replayMode = replayMode;
            updatePlayButton();
        }

        private void updatePlayButton() {
            playPauseText.setText(replayMode ? "重播" : (player != null && player.isPlaying() ? "暂停" : "播放"));
        }

        private void update() {
            if (player == null || dragging) {
                return;
            }
            int duration = player.getDuration();
            if (duration > 0) {
                int position = player.getCurrentPosition();
                seekBar.setMax(duration);
                seekBar.setProgress(position);
                seekBar.setSecondaryProgress(duration / 100 * player.getBufferPercent());
                currentText.setText(formatTime(position));
                durationText.setText(formatTime(duration));
            }
            updatePlayButton();
        }
    }

    protected class StatusPanel {
        View loadingContainer;
        View loadingText;
        View errorContainer;

        /** 出错提示在子类的画面布局里，所以等子类放好画面后再找 */
        void init() {
            loadingContainer = findViewById(R.id.loading_container);
            loadingText = findViewById(R.id.loading_text);
            errorContainer = findViewById(R.id.loading_error_container);
        }
    }

    protected class VideoListPanel {
        final PlayerSelectVideoControl control = findViewById(R.id.player_select_video_control);

        void init() {
            control.inflateDefaultLayout();
            control.setTitle("选集");
            control.setListener(new PlayerSelectVideoControl.OnVideoSelectListener() {
                @Override
                public void onVideoSelected(VideoInfo video) {
                    hide();
                    switchVideo(video);
                }
            });
        }

        List<VideoInfo> getVideoListData() {
            return control.getVideoListData();
        }

        VideoInfo getNextVideo() {
            return control.getNextVideo();
        }

        void playNextVideo() {
            control.selectNext();
        }

        void show() {
            control.show();
        }

        void hide() {
            if (control.getVideoListData() != null) {
                control.hide();
            }
        }
    }

    protected class GestureLayer {
        private final GestureDetector detector;

        GestureLayer(Context context) {
            // 单击显示/隐藏控制条，双击暂停/继续
            detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    if (controllerVisible) {
                        hideController();
                    } else {
                        showController();
                    }
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    if (isPlaying()) {
                        pause();
                    } else {
                        resume();
                    }
                    return true;
                }
            });
        }

        void handleTouchEvent(MotionEvent event) {
            detector.onTouchEvent(event);
        }

        /** 新视频开始时控制条先显示出来 */
        void reset() {
            showController();
        }
    }

    protected class NextVideoPanel {
        final TextView titleText = findViewById(R.id.next_video_title);

        /** 播完后提示下一个；开了自动下一个就直接播 */
        void setNextVideoData(VideoInfo nextVideoInfo) {
            titleText.setText("下一个：" + (nextVideoInfo.getTitle() == null ? "" : nextVideoInfo.getTitle()));
            titleText.setVisibility(VISIBLE);
            if (autoNext) {
                onVideoEnded(nextVideoInfo);
            }
        }

        void hide() {
            titleText.setVisibility(GONE);
        }
    }

    protected class ReplayPanel {
        final View panel = findViewById(R.id.video_complete_panel);

        ReplayPanel() {
            panel.findViewById(R.id.player_play_or_pause_btn_center).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    replay();
                }
            });
            panel.findViewById(R.id.player_play_next_btn).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNextClicked();
                }
            });
        }

        void show() {
            panel.setVisibility(VISIBLE);
        }

        void hide() {
            panel.setVisibility(GONE);
        }
    }
}
