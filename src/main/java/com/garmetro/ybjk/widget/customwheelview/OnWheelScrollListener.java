package com.garmetro.ybjk.widget.customwheelview;

/**
 * 滚轮开始滑动和停稳时回调
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
