package com.elsavan.mediaplayer.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elsavan.mediaplayer.base.VideoInfo;
import com.elsavan.mediaplayer.player.listener.MediaPlayerListener;

/**
 * 播放器的公共部分：当前视频和播放状态，并把状态变化通知给监听
 */
public abstract class AbstractMediaPlayer {
    protected final Context context;
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected final PlayController playController;
    protected VideoInfo videoInfo;
    protected boolean prepared;
    protected boolean loading;
    protected boolean waitingToStart;
    protected boolean sizeReady;
    protected int videoWidth;
    protected int videoHeight;
    protected int bufferPercent;
    private final MediaPlayerListener listener;

    public AbstractMediaPlayer(Context context, MediaPlayerListener listener) {
        this.context = context;
        this.listener = listener;
        this.playController = new PlayController(context);
    }

    public Context getContext() {
        return context;
    }

    public abstract int getCurrentPosition();

    public abstract int getDuration();

    public abstract boolean isPlaying();

    public abstract void pause();

    public abstract void resume();

    public abstract void seekTo(int ms);

    public abstract void setVolume(float volume);

    public abstract void stop();

    protected abstract void startPlayback();

    protected abstract void releasePlayerResources();

    /** 打开新视频：状态回到未准备好 */
    public void openVideo(VideoInfo info) {
        videoInfo = info;
        prepared = false;
        sizeReady = false;
        waitingToStart = false;
        loading = true;
        bufferPercent = 0;
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        releasePlayerResources();
    }

    protected void notifyOpened() {
        listener.onOpened();
    }

    protected void notifyPreparing() {
        listener.onPreparing();
    }

    protected void notifyPrepared() {
        listener.onPrepared();
    }

    protected void notifySeekLoading() {
        listener.onSeekLoading();
    }

    protected void notifySeekComplete() {
        listener.onSeekComplete();
    }

    protected void notifyCompleted() {
        listener.onCompleted();
    }

    protected void notifyVideoSizeChanged() {
        listener.onVideoSizeChanged(videoWidth, videoHeight);
    }

    protected void notifyPaused() {
        listener.onPaused();
    }

    protected void notifyResumed() {
        listener.onResumed();
    }

    protected void notifyStopped() {
        listener.onStopped();
    }

    /** 播放中出的错，可以重新打开再试 */
    protected void notifyError(int what, String message) {
        notifyError(what, true, message);
    }

    protected void notifyError(int what, boolean autoReload, String message) {
        listener.onError(what, autoReload, message);
    }
}
