package com.elsavan.mediaplayer.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 页面布局里放的播放器：里面是一个 ExoMediaPlayer，页面通过 getMediaPlayerFrame() 操作它
 */
public class YbMediaPlayerFrame extends FrameLayout {

    private final MediaPlayerFrame mediaPlayerFrame;

    public YbMediaPlayerFrame(Context context) {
        this(context, null);
    }

    public YbMediaPlayerFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        mediaPlayerFrame = new ExoMediaPlayer(context);
        addView(mediaPlayerFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public MediaPlayerFrame getMediaPlayerFrame() {
        return mediaPlayerFrame;
    }
}
