package com.garmetro.ybscrollmenu.widget.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Typeface;

/**
 * 滑过一半时颜色直接翻转;bold为true时选中的标题加粗
 */
public class ColorFlipPagerTitleView extends SimplePagerTitleView {
    private final boolean bold;

    public ColorFlipPagerTitleView(Context context, boolean bold) {
        super(context);
        this.bold = bold;
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        flip(leavePercent < 0.5f);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        flip(enterPercent >= 0.5f);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        flip(true);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        flip(false);
    }

    private void flip(boolean selected) {
        setTextColor(selected ? selectedColor : normalColor);
        if (bold) {
            setTypeface(Typeface.DEFAULT, selected ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
