package com.garmetro.ybtoast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Toast的背景:圆角矩形,颜色与透明度可设,紧凑模式为两端全圆
 */
public class YBToastLayout extends FrameLayout {
    private final GradientDrawable background = new GradientDrawable();

    public YBToastLayout(Context context) {
        this(context, null);
    }

    public YBToastLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        background.setCornerRadius(YBToast.dpToPx(context, 8));
        setBackground(background);
    }

    /**
     * 背景色(如"#111111")与透明度(0~1)
     */
    public void applyAnimation(String color, double alpha) {
        int c = Color.parseColor(color);
        background.setColor(Color.argb((int) (alpha * 255), Color.red(c), Color.green(c), Color.blue(c)));
    }

    public void applyCompact() {
        background.setCornerRadius(YBToast.dpToPx(getContext(), 100));
    }
}
