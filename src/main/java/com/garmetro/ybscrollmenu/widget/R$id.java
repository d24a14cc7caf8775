/*
 * Holds view ID constants used to find views in this widget's layouts.
 */
package com.garmetro.ybscrollmenu.widget;

public final class R$id {
    
    private R$id() {}

    public static final int indicator_container = 2131296799;
    public static final int magic_indicator = 2131297469;
    public static final int scroll_view = 2131298029;
    public static final int title_container = 2131298180;
}
