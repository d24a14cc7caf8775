/*
 * Groups the YBScrollMenu attribute IDs into one array, with index constants into it. The array
 * goes to obtainStyledAttributes, and each TypedArray getter takes one of the index constants. So
 * an index constant's value must match its attribute's place in the array, or a getter reads
 * another attribute's value.
 */
package com.garmetro.ybscrollmenu.widget;

public final class R$styleable {
    
    private R$styleable() {}

    /**
     * Attribute IDs in the order the index constants below assume; reordering this array without
     * renumbering them swaps attribute values.
     */
    public static final int[] YBScrollMenu = {
            0x7f01026d, 0x7f01026e, 0x7f01026f, 0x7f010270,
            0x7f010271, 0x7f010272, 0x7f010273, 0x7f010274,
            0x7f010275, 0x7f010276, 0x7f010277, 0x7f010278
        };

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
