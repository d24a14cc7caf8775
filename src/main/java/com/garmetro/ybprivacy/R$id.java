package com.garmetro.ybprivacy;

/**
 * View ids of the privacy dialog; pinned in res/values/public_lib.xml.
 */
public final class R$id {
    public static final int tv_content = 0x7f090bbe;
    public static final int tv_agree = 0x7f090fc4;
    public static final int tv_disagree = 0x7f090fc5;

    private R$id() {}
}
