package com.garmetro.ybscrollmenu.widget.magicindicator.buildins.commonnavigator.titles.badge;

/**
 * 角标位置:相对anchor偏移offset像素
 */
public class BadgeRule {
    private final BadgeAnchor anchor;
    private final int offset;

    public BadgeRule(BadgeAnchor anchor, int offset) {
        this.anchor = anchor;
        this.offset = offset;
    }

    public BadgeAnchor getAnchor() {
        return anchor;
    }

    public int getOffset() {
        return offset;
    }
}
