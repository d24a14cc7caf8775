// Stand-in for ExoPlayer's SimpleExoPlayer (2.7-era API). A video player is a device and a
// renderer: this plays nothing. It takes the media source, reads the media's duration and video
// size through MediaMetadataRetriever (network sources on a worker thread), and reports the state
// changes (buffering, ready, ended, errors) through the listeners; the position runs with the clock
// while playing, at the set speed.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer implements ExoPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Player.EventListener> listeners = new ArrayList<>();
    private VideoListener videoListener;
    private PlaybackParameters parameters = new PlaybackParameters(1f, 1f);
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private boolean loading;
    private long durationMs;
    private long positionMs;
    private long clockStart;
    private int generation;

    private final Runnable endCheck = new Runnable() {
        @Override
        public void run() {
            if (state == STATE_READY && playWhenReady && durationMs > 0 && getCurrentPosition() >= durationMs) {
                positionMs = durationMs;
                setState(STATE_ENDED);
            } else {
                scheduleEnd();
            }
        }
    };

    SimpleExoPlayer(Context context) {
    }

    public void setPlaybackParameters(PlaybackParameters parameters) {
        positionMs = getCurrentPosition();
        clockStart = SystemClock.elapsedRealtime();
        this.parameters = parameters;
        for (Player.EventListener l : new ArrayList<>(listeners)) {
            l.onPlaybackParametersChanged(parameters);
        }
        scheduleEnd();
    }

    public PlaybackParameters getPlaybackParameters() {
        return parameters;
    }

    // 替身不渲染画面
    public void setVideoSurfaceView(SurfaceView surfaceView) {
    }

    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    // 替身不发声
    public void setVolume(float volume) {
    }

    public void prepare(MediaSource source) {
        prepare(source, true, true);
    }

    public void prepare(MediaSource source, boolean resetPosition, boolean resetState) {
        final int gen = ++generation;
        if (resetPosition) {
            positionMs = 0;
        }
        clockStart = SystemClock.elapsedRealtime();
        durationMs = 0;
        setLoading(true);
        setState(STATE_BUFFERING);
        final ExtractorMediaSource media = (ExtractorMediaSource) source;
        String scheme = media.uri == null ? null : media.uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    read(media, gen);
                }
            }, "SimpleExoPlayer").start();
        } else {
            read(media, gen);
        }
    }

    // 读出时长和画面尺寸，然后在主线程报告就绪或出错
    private void read(ExtractorMediaSource media, final int gen) {
        long duration = 0;
        int width = 0, height = 0;
        Exception error = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (media.uri == null) {
                throw new java.io.IOException("no uri");
            }
            media.dataSourceFactory.createDataSource().retrieve(retriever, media.uri);
            duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            width = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (Exception e) {
            error = e;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        final long d = duration;
        final int w = width, h = height;
        final Exception err = error;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (gen != generation) {
                    return;
                }
                setLoading(false);
                if (err != null) {
                    setState(STATE_IDLE);
                    ExoPlaybackException e = new ExoPlaybackException(ExoPlaybackException.TYPE_SOURCE, err);
                    for (Player.EventListener l : new ArrayList<>(listeners)) {
                        l.onPlayerError(e);
                    }
                    return;
                }
                durationMs = d;
                positionMs = Math.min(positionMs, d);
                clockStart = SystemClock.elapsedRealtime();
                if (videoListener != null && w > 0 && h > 0) {
                    videoListener.onVideoSizeChanged(w, h, 0, 1f);
                }
                setState(STATE_READY);
                if (videoListener != null) {
                    videoListener.onRenderedFirstFrame();
                }
                scheduleEnd();
            }
        });
    }

    private static long parse(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setPlayWhenReady(boolean play) {
        if (play == playWhenReady) {
            return;
        }
        positionMs = getCurrentPosition();
        clockStart = SystemClock.elapsedRealtime();
        playWhenReady = play;
        notifyState();
        scheduleEnd();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void seekTo(long ms) {
        positionMs = Math.max(0, durationMs > 0 ? Math.min(ms, durationMs) : ms);
        clockStart = SystemClock.elapsedRealtime();
        if (state == STATE_ENDED && positionMs < durationMs) {
            setState(STATE_READY);
        }
        for (Player.EventListener l : new ArrayList<>(listeners)) {
            l.onSeekProcessed();
        }
        scheduleEnd();
    }

    public long getCurrentPosition() {
        long position = positionMs;
        if (state == STATE_READY && playWhenReady) {
            position += (long) ((SystemClock.elapsedRealtime() - clockStart) * parameters.speed);
        }
        return durationMs > 0 ? Math.min(position, durationMs) : position;
    }

    // 未知时为 0
    public long getDuration() {
        return durationMs;
    }

    public int getBufferedPercentage() {
        return state == STATE_READY || state == STATE_ENDED ? 100 : 0;
    }

    public boolean isLoading() {
        return loading;
    }

    public void stop() {
        generation++;
        positionMs = getCurrentPosition();
        handler.removeCallbacks(endCheck);
        setLoading(false);
        setState(STATE_IDLE);
    }

    public void release() {
        generation++;
        handler.removeCallbacks(endCheck);
        listeners.clear();
        videoListener = null;
        state = STATE_IDLE;
    }

    private void scheduleEnd() {
        handler.removeCallbacks(endCheck);
        if (state == STATE_READY && playWhenReady && durationMs > 0) {
            long left = (long) ((durationMs - getCurrentPosition()) / Math.max(0.01f, parameters.speed));
            handler.postDelayed(endCheck, Math.max(0, left));
        }
    }

    private void setLoading(boolean loading) {
        if (this.loading != loading) {
            this.loading = loading;
            for (Player.EventListener l : new ArrayList<>(listeners)) {
                l.onLoadingChanged(loading);
            }
        }
    }

    private void setState(int state) {
        if (this.state != state) {
            this.state = state;
            notifyState();
        }
    }

    private void notifyState() {
        for (Player.EventListener l : new ArrayList<>(listeners)) {
            l.onPlayerStateChanged(playWhenReady, state);
        }
    }

    public interface VideoListener {
        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

        void onRenderedFirstFrame();
    }
}
