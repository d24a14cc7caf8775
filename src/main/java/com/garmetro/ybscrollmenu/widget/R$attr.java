package com.garmetro.ybscrollmenu.widget;

/**
 * Attribute resource IDs for this widget (the ids Debian's aapt gives, pinned in public_lib.xml).
 * The same values appear, in this order, in R$styleable.YBScrollMenu.
 */
public final class R$attr {
    
    private R$attr() {}

    public static final int badge = 0x7f01026d;
    public static final int line_color = 0x7f01026e;
    public static final int line_height = 0x7f01026f;
    public static final int line_width = 0x7f010270;
    public static final int spacing = 0x7f010271;
    public static final int text_bold_normal = 0x7f010272;
    public static final int text_color_normal = 0x7f010273;
    public static final int text_color_selected = 0x7f010274;
    public static final int text_size_normal = 0x7f010275;
    public static final int text_size_selected = 0x7f010276;
    public static final int type = 0x7f010277;
    public static final int view_pager_smooth = 0x7f010278;
}
