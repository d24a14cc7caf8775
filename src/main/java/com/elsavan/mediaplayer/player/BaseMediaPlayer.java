/*
 * Adapts android.media.MediaPlayer to the AbstractMediaPlayer interface by turning its callbacks
 * into notify events and into the loading, prepared and sizeReady flags kept by the base class.
 * openVideo replaces any old player with a new one. It builds it from a raw resource when the id
 * is positive and from the URL otherwise, binds the six listeners, and announces opening and
 * preparing. The prepared callback starts playback unless playController is paused or refuses.
 * Each seek posts a 300 ms timeout that switches to a loading state unless a seek-complete or
 * prepared callback cancels it first. The start position is applied only once the player is both
 * prepared and has reported its first video size.
 */
package com.elsavan.mediaplayer.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import com.elsavan.mediaplayer.base.VideoInfo;
import com.elsavan.mediaplayer.player.listener.MediaPlayerListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class BaseMediaPlayer extends AbstractMediaPlayer {
  protected MediaPlayer mediaPlayer;

  public BaseMediaPlayer(Context context, MediaPlayerListener listener) {
    super(context, listener);
  }

  private void cancelSeekTimeout() {
    handler.removeCallbacks(seekTimeoutRunnable);
  }

  /**
   * Fires only if nothing removed it within 300 ms after seekTo, so a slow seek shows as loading.
   */
  private Runnable seekTimeoutRunnable = new Runnable() {
    @Override
    public void run() {
      loading = true; // seek timeout
      notifySeekLoading();
    }
  };

  /**
   * If the controller is paused or blocks playback, waitingToStart records the pending start
   * instead of playing. In both cases the seek timeout is cleared.
   */
  private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
      Log.e("BaseMediaPlayer", "**SUCCESS** Video Prepared Complete!");
      waitingToStart = false;
      prepared = true;
      loading = false;
      if (!playController.isPaused() && playController.canPlay()){
        startPlayback();
      }else {
        waitingToStart = true;
      }
      cancelSeekTimeout();
      notifyPrepared();
    }
  };

  private MediaPlayer.OnSeekCompleteListener seekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
      // 立即取消 seek 超时任务，延迟 100ms 后结束加载状态
      handler.removeCallbacks(seekTimeoutRunnable);
      Runnable task = new Runnable() {
        @Override
        public void run() {
          handler.removeCallbacks(seekTimeoutRunnable);
          loading = false;
          notifySeekComplete();
        }
      };
      // The timeout is removed as soon as the seek completes. This task only ends loading and
      // notifies listeners after an extra 100 ms.
      handler.postDelayed(task, 100);
    }
  };

  /**
   * Rewinds to 0 after the end, so a later resume plays from the beginning.
   */
  private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
    @Override
    public void onCompletion(android.media.MediaPlayer mp) {
      Log.e("BaseMediaPlayer", "Video Play Complete!");
      mp.seekTo(0);
      notifyCompleted();
    }
  };

  /**
   * Width and height are read back from the player, not taken from the callback arguments.
   */
  private MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new MediaPlayer.OnVideoSizeChangedListener() {
    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
      videoWidth = mediaPlayer.getVideoWidth();
      videoHeight = mediaPlayer.getVideoHeight();
      notifyVideoSizeChanged();
      // The start-position seek is attempted only when sizeReady changes from false to true, not
      // on later size changes.
      boolean firstSize = !sizeReady;
      sizeReady = true;
      if (firstSize) applyInitialSeek();
    }
  };

  private MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
      bufferPercent = percent;
    }
  };

  /**
   * Known codes are named and anything else shows as "!". For example, what=1 and extra=-1004 give
   * "what = 1 (MEDIA_ERROR_UNKNOWN), extra = -1004 (MEDIA_ERROR_IO)". Returning true marks the
   * error as handled, so MediaPlayer does not also call the completion listener.
   */
  private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra){
      String what_s = "!";
      switch (what){
        case MediaPlayer.MEDIA_ERROR_UNKNOWN:
          what_s = "MEDIA_ERROR_UNKNOWN";
          break;
        case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
          what_s = "MEDIA_ERROR_SERVER_DIED";
          break;
      }
      String extra_s = "!";
      switch (extra){
        case MediaPlayer.MEDIA_ERROR_MALFORMED:
          extra_s = "MEDIA_ERROR_MALFORMED";
          break;
        case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
          extra_s = "MEDIA_ERROR_TIMED_OUT";
          break;
        case MediaPlayer.MEDIA_ERROR_IO:
          extra_s = "MEDIA_ERROR_IO";
          break;
        case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
          extra_s = "MEDIA_ERROR_UNSUPPORTED";
          break;
      }
      String errorCode = String.format("what = %d (%s), extra = %d (%s)", what, what_s, extra, extra_s);
      Log.e("BaseMediaPlayer", errorCode);
      notifyError(what, errorCode);
      return true;
    }
  };

  private void bindListeners(){
    mediaPlayer.setOnErrorListener(errorListener);
    mediaPlayer.setOnPreparedListener(preparedListener);
    mediaPlayer.setOnCompletionListener(completionListener);
    mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
    mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
    mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
  }

  /**
   * This needs both prepared and sizeReady, so it is called from the size callback and from
   * startPlayback, and whichever runs with both flags set performs the seek. A start position of 0
   * or less means no seek.
   */
  private void applyInitialSeek(){
    if (videoInfo == null) return;
    final int start = videoInfo.getStartPosition();
    if (mediaPlayer != null && prepared && sizeReady && start > 0){
      mediaPlayer.seekTo(start);
    }
  }

  //============================== Public Interface ==============================

  @Override
  public int getCurrentPosition() {
    return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
  }

  @Override
  public int getDuration() {
    return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
  }

  @Override
  public boolean isPlaying() {
    return mediaPlayer != null && mediaPlayer.isPlaying();
  }

  @Override
  protected void startPlayback() {
    // Does nothing before preparation. An exception from playController.onStart is only logged,
    // and playback still starts.
    if (!prepared) return;
    try {
      playController.onStart(mediaPlayer);
    } catch (Exception e) {
      e.printStackTrace();
    }
    mediaPlayer.setScreenOnWhilePlaying(true);
    mediaPlayer.start();
    mediaPlayer.seekTo(0);
    applyInitialSeek();
  }

  @Override
  protected void releasePlayerResources() {
    if (mediaPlayer != null) {
      playController.release(mediaPlayer);
    }
  }

  @Override
  public void pause() {
    // Acts only while the player is actually playing, so notifyPaused fires once per real pause.
    if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
      mediaPlayer.pause();
      notifyPaused();
    }
  }

  @Override
  public void resume() {
    if (mediaPlayer != null && prepared && playController.canPlay()) {
      mediaPlayer.start();
      notifyResumed();
    }
  }

  @Override
  public void seekTo(int ms) {
    if (mediaPlayer == null) return;
    // Negative targets are clamped to 0. The timeout posted below is removed by the seek-complete
    // or prepared callback, or by release.
    if (ms < 0) ms = 0;
    mediaPlayer.seekTo(ms);
    handler.postDelayed(seekTimeoutRunnable, 300);
  }

  @Override
  public void setVolume(float volume) {
    if (mediaPlayer != null){
      mediaPlayer.setVolume(volume, volume);
    }
  }

  @Override
  public void stop() {
    if (mediaPlayer == null) return;
    // prepared is cleared first so that pause, resume, startPlayback and applyInitialSeek ignore
    // the stopped player.
    prepared = false;
    mediaPlayer.stop();
    notifyStopped();
  }

  @Override
  public void openVideo(VideoInfo info) {
    if (info == null) return;
    // The old player is released before base-class setup so that its resources and pending seek
    // timeout are gone before new state is set.
    if (mediaPlayer != null) {
      release();
    }
    super.openVideo(info);

    // A positive resource id takes precedence over the URL. MediaPlayer.create returns an already
    // prepared player, so this branch skips prepareAsync.
    if (info.getResourceId() > 0) {
      mediaPlayer = MediaPlayer.create(context, info.getResourceId());
      mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
      bindListeners();
    } else {
      mediaPlayer = new MediaPlayer();
      mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
      bindListeners();
      Log.e("BaseMediaPlayer", "Reset MediaPlayer!");
      mediaPlayer.setDisplay(null);
      mediaPlayer.reset();
      try {
        Map<String, String> headers = new HashMap<>();
        headers.put("Referer", "http://" + getContext().getPackageName() + "/");
        mediaPlayer.setDataSource(context, Uri.parse(info.getUrl()), headers);
      } catch (IOException e) {
        e.printStackTrace();
      }
      Log.e("BaseMediaPlayer", "Prepare MediaPlayer!");
      try {
        mediaPlayer.prepareAsync();
      }catch (Exception e){
        e.printStackTrace();
        // Returns before notifyOpened and notifyPreparing, so listeners see only the error.
        notifyError(-1, false,"Video PrepareAsync FAILED! Video might be damaged!!");
        return;
      }
    }
    notifyOpened();
    notifyPreparing();
  }

  @Override
  public void release() {
    super.release();
    // Cancelling before teardown keeps the timeout from firing after the player is gone.
    cancelSeekTimeout();
    if (mediaPlayer != null){
      try {
        stop(); // released 之前，需要 状态机迁移到 stopped 状态
      } catch (IllegalStateException e) {
        e.printStackTrace();
      }
      mediaPlayer.setDisplay(null); // 1. 解除 Surface 的引用
      mediaPlayer.reset(); // 2. 解除对其他对象的引用
      mediaPlayer.release(); // 3. 释放播放器相关的资源
      // Once this is null, the getters return 0 or false and the control methods do nothing until
      // the next openVideo.
      mediaPlayer = null;
    }
  }
}
