/*
 * A bare View that fulfils IPagerTitleView but ignores every selection, deselection, enter and
 * leave callback, so a navigator can hold a title slot that never reacts to paging.
 */
package com.garmetro.ybscrollmenu.widget.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.View;

import com.garmetro.ybscrollmenu.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * IPagerTitleView 的空实现，所有回调均不做处理。
 */
public class DummyPagerTitleView extends View implements IPagerTitleView {

    /**
     * Only the Context constructor exists, so this view can be created in code but not inflated
     * from XML, which needs a (Context, AttributeSet) constructor.
     */
    public DummyPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
    }

    @Override
    public void onDeselected(int index, int totalCount) {
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }
}
