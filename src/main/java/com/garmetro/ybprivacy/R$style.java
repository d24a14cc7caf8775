package com.garmetro.ybprivacy;

/**
 * Style id of the privacy dialog; pinned in res/values/public_lib.xml.
 */
public final class R$style {
    public static final int YBPrivacyCommonDialog = 0x7f110000;

    private R$style() {}
}
