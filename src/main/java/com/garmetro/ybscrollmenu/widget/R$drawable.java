/*
 * Holds the drawable resource ID constant declared for this widget.
 */
package com.garmetro.ybscrollmenu.widget;

public final class R$drawable {
    
    private R$drawable() {}

    public static final int rand_dian = 2131231994;
}
