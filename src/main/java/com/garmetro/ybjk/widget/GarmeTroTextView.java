package com.garmetro.ybjk.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 圆角描边背景的文字（标签、按钮）。setBackgroundColor 改填充色，setStrokeColor 改描边色，圆角不变。
 */
public class GarmeTroTextView extends TextView {
    private GradientDrawable background;

    public GarmeTroTextView(Context context) {
        this(context, null);
    }

    public GarmeTroTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        background = new GradientDrawable();
        background.setCornerRadius(4 * density);
        background.setColor(0x00000000);
        background.setStroke(Math.max(1, (int) density), 0x00000000);
        if (getBackground() == null) {
            setBackground(background);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        background.setColor(color);
        setBackground(background);
    }

    public void setStrokeColor(int color) {
        background.setStroke(Math.max(1, (int) getResources().getDisplayMetrics().density), color);
        setBackground(background);
    }
}
