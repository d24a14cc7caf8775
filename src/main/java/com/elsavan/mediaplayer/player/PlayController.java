package com.elsavan.mediaplayer.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * 音频焦点：开播前要拿到焦点，焦点被别的应用拿走时算作暂停，释放播放器时交还焦点
 */
public class PlayController {
    private final AudioManager audioManager;
    private boolean paused;
    private final AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            paused = focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT;
        }
    };

    public PlayController(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean canPlay() {
        return audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public void onStart(MediaPlayer mediaPlayer) {
        paused = false;
    }

    public void release(MediaPlayer mediaPlayer) {
        audioManager.abandonAudioFocus(focusListener);
    }
}
