package com.garmetro.ybjk.module.exam.widget.slidinguppanel;

import android.view.View;

/**
 * 告诉面板它里面的列表已滚动了多少（0 表示在顶部/底部，可以拖动面板）。子类覆盖 getScrollPosition，
 * 默认交给库的实现。
 */
public class ScrollableViewHelper extends com.sothree.slidinguppanel.ScrollableViewHelper {

    /**
     * @param isSliding2Top 面板在底部（向上滑）时为 true
     */
    public int getScrollPosition(View scrollableView, boolean isSliding2Top) {
        return super.getScrollableViewScrollPosition(scrollableView, isSliding2Top);
    }

    @Override
    public int getScrollableViewScrollPosition(View scrollableView, boolean isSlidingUp) {
        return getScrollPosition(scrollableView, isSlidingUp);
    }
}
