package com.garmetro.ybscrollmenu.widget;

/**
 * Attribute resource IDs for this widget. The same values appear, in this order, in
 * R$styleable.YBScrollMenu.
 */
public final class R$attr {
    
    private R$attr() {}

    public static final int badge = 2130968637;
    public static final int line_color = 2130968999;
    public static final int line_height = 2130969000;
    public static final int line_width = 2130969001;
    public static final int spacing = 2130969162;
    public static final int text_bold_normal = 2130969269;
    public static final int text_color_normal = 2130969270;
    public static final int text_color_selected = 2130969271;
    public static final int text_size_normal = 2130969273;
    public static final int text_size_selected = 2130969274;
    public static final int type = 2130969309;
    public static final int view_pager_smooth = 2130969326;
}
