package com.garmetro.tips.banner.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 轮播翻页动画:按页面位置分给左边页(-1~0)、右边页(0~1)和不可见页处理
 */
public abstract class BGAPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {
        if (position < -1.0f || position > 1.0f) {
            handleInvisiblePage(view, position);
        } else if (position <= 0.0f) {
            handleLeftPage(view, position);
        } else {
            handleRightPage(view, position);
        }
    }

    public abstract void handleInvisiblePage(View view, float position);

    public abstract void handleLeftPage(View view, float position);

    public abstract void handleRightPage(View view, float position);
}
