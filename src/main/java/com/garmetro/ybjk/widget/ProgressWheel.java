package com.garmetro.ybjk.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆环下载进度，进度以角度给出（0 到 360），从 12 点方向顺时针画
 */
public class ProgressWheel extends CircleProgressBar {

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs, 2, 360);
    }
}
