package com.garmetro.ybprivacy;

/**
 * Layout id of the privacy dialog; pinned in res/values/public_lib.xml.
 */
public final class R$layout {
    public static final int yb_privacy_dialog = 0x7f0c01f7;

    private R$layout() {}
}
