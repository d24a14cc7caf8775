package com.garmetro.ybscrollmenu.widget.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/**
 * 导航栏的指示器,随页面滑动绘制
 */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /**
     * 各标题的位置(titles)与其中文字的位置(contents),坐标相对标题容器
     */
    void onPositionDataProvide(List<Rect> titles, List<Rect> contents);
}
