package com.garmetro.ybjk.widget.scrollable;

import android.view.View;

/**
 * 记录 ScrollableLayout 当前页里可滚动的 View，判断它是否已滚到顶
 */
public class ScrollableHelper {

    /**
     * 提供可滚动 View 的页面（如 ViewPager 的各个 Fragment）
     */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer mCurrentScrollableContainer;

    public void setCurrentScrollableContainer(ScrollableContainer scrollableContainer) {
        this.mCurrentScrollableContainer = scrollableContainer;
    }

    private View getScrollableView() {
        if (mCurrentScrollableContainer == null) {
            return null;
        }
        return mCurrentScrollableContainer.getScrollableView();
    }

    /**
     * 没有可滚动 View，或它不能再向上滚时为 true
     */
    public boolean isTop() {
        View scrollableView = getScrollableView();
        return scrollableView == null || !scrollableView.canScrollVertically(-1);
    }
}
