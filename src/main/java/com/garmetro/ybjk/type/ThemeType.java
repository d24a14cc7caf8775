package com.garmetro.ybjk.type;

/**
 * 练习主题（白天、夜间、护眼），index 存于 theme_mode
 */
public enum ThemeType {
    DAY(0),
    NIGHT(1),
    EYE(2);

    public final int index;

    ThemeType(int index) {
        this.index = index;
    }
}
