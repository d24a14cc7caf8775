package com.garmetro.ybscrollmenu.widget.magicindicator.buildins.commonnavigator.titles.badge;

/**
 * 角标定位的基准:标题文字的右边或上边
 */
public enum BadgeAnchor {
    CONTENT_RIGHT,
    CONTENT_TOP
}
