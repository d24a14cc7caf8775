package com.garmetro.ybscrollmenu.widget;

public final class R$styleable {
    
    private R$styleable() {}

    /**
     * Attribute IDs passed to obtainStyledAttributes. Each YBScrollMenu_* constant below is a
     * position in this array, so reordering it breaks every lookup.
     */
    public static final int[] YBScrollMenu = {
            2130968637, 2130968999, 2130969000, 2130969001,
            2130969162, 2130969269, 2130969270, 2130969271,
            2130969273, 2130969274, 2130969309, 2130969326
        };

    /**
     * For example, YBScrollMenu_badge = 0 reads the first slot, which holds the same value as
     * R$attr.badge.
     */
    public static final int YBScrollMenu_badge = 0;
    public static final int YBScrollMenu_line_color = 1;
    public static final int YBScrollMenu_line_height = 2;
    public static final int YBScrollMenu_line_width = 3;
    public static final int YBScrollMenu_spacing = 4;
    public static final int YBScrollMenu_text_bold_normal = 5;
    public static final int YBScrollMenu_text_color_normal = 6;
    public static final int YBScrollMenu_text_color_selected = 7;
    public static final int YBScrollMenu_text_size_normal = 8;
    public static final int YBScrollMenu_text_size_selected = 9;
    public static final int YBScrollMenu_type = 10;
    public static final int YBScrollMenu_view_pager_smooth = 11;
}
