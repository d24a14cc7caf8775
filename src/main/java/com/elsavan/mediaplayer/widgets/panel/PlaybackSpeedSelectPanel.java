package com.elsavan.mediaplayer.widgets.panel;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 倍速选择：一列倍速，点一项即回调
 */
public class PlaybackSpeedSelectPanel extends LinearLayout {

    public static final SpeedItem[] SPEEDS = {
            new SpeedItem(0.75f, "0.75X"),
            new SpeedItem(1f, "1.0X"),
            new SpeedItem(1.25f, "1.25X"),
            new SpeedItem(1.5f, "1.5X"),
            new SpeedItem(2f, "2.0X")};

    private OnSpeedSelectListener listener;

    public PlaybackSpeedSelectPanel(Context context) {
        this(context, null);
    }

    public PlaybackSpeedSelectPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#CC000000"));
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        for (final SpeedItem item : SPEEDS) {
            TextView textView = new TextView(context);
            textView.setText(item.name);
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(padding * 2, padding, padding * 2, padding);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSpeedSelected(item);
                    }
                }
            });
            addView(textView);
        }
    }

    public void setListener(OnSpeedSelectListener listener) {
        this.listener = listener;
    }

    public interface OnSpeedSelectListener {
        void onSpeedSelected(SpeedItem item);
    }

    public static class SpeedItem {
        public final float speed;
        public final String name;

        public SpeedItem(float speed, String name) {
            this.speed = speed;
            this.name = name;
        }
    }
}
