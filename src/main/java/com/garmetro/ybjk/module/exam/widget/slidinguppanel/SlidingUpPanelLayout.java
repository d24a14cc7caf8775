package com.garmetro.ybjk.module.exam.widget.slidinguppanel;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 考试页底部可上拉的答题卡面板（状态见 PanelState），列表滚动位置由 ScrollableViewHelper 给出
 */
public class SlidingUpPanelLayout extends com.sothree.slidinguppanel.SlidingUpPanelLayout {

    public SlidingUpPanelLayout(Context context) {
        super(context);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
