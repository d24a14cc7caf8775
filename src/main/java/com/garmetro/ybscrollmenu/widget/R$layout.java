/*
 * Holds layout resource ID constants, including the menu layout and the badge layout.
 */
package com.garmetro.ybscrollmenu.widget;

public final class R$layout {
    
    private R$layout() {}

    public static final int layout_badge = 2131493285;
    public static final int layout_yb_scrollmenu = 2131493349;
    public static final int pager_navigator_layout = 2131493389;
    public static final int pager_navigator_layout_no_scroll = 2131493390;
}
