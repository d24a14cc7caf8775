package com.garmetro.ybscrollmenu.widget.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

/**
 * 颜色渐变的同时缩放:选中为原大小,未选中缩到minScale
 */
public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {
    private float minScale = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        setScale(minScale + (1.0f - minScale) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        setScale(1.0f + (minScale - 1.0f) * leavePercent);
    }

    private void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }
}
