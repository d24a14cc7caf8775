/*
 * Holds an integer string resource id constant named app_name.
 */
package com.garmetro.ybnoticeview;

public final class R$string {
    public static final int app_name = 2131755069;

    private R$string() {
    }
}
