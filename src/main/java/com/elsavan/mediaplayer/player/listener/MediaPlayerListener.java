package com.elsavan.mediaplayer.player.listener;

/**
 * 系统 MediaPlayer 播放器（BaseMediaPlayer）的状态回调
 */
public interface MediaPlayerListener {
    void onOpened();

    void onPreparing();

    void onPrepared();

    void onSeekLoading();

    void onSeekComplete();

    void onCompleted();

    void onVideoSizeChanged(int width, int height);

    void onPaused();

    void onResumed();

    void onStopped();

    /** autoReload 为 true 表示可以重新打开再试 */
    void onError(int what, boolean autoReload, String message);
}
