/*
 * Holds the string resource ID constant declared for this widget.
 */
package com.garmetro.ybscrollmenu.widget;

public final class R$string {
    
    private R$string() {}

    public static final int app_name = 2131755069;
}
