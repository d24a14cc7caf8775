package com.garmetro.ybjk.base;

import com.garmetro.ybjk.widget.scrollable.ScrollableHelper;

/**
 * 可随外层 ScrollableLayout 一起滚动的页面：getScrollableView 返回页面内的滚动控件
 */
public abstract class ScrollAbleFragment extends BaseFragment implements ScrollableHelper.ScrollableContainer {

    /**
     * 所在的 ViewPager 切换到第 position 页
     */
    public void onPageSelected(int position) {
    }
}
