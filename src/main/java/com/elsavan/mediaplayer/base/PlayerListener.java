package com.elsavan.mediaplayer.base;

import com.google.android.exoplayer2.ExoPlaybackException;

/**
 * 播放状态的回调（ExoMediaPlayer 的 notify* 依次通知每个监听）
 */
public interface PlayerListener {
    void onWillPlay();

    void onLoading();

    void onLoadFinished();

    void onLoadFailed(ExoPlaybackException error);

    void onBufferingStart();

    void onBufferingEnd();

    void onPaused();

    void onResumed();

    void onStopped();

    void onPlayComplete();

    void onError(int what, boolean autoReLoad, String message, ExoPlaybackException error);
}
