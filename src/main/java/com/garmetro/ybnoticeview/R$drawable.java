/*
 * Holds the resource id of the rounded drawable that NoticeView recolours as its background.
 */
package com.garmetro.ybnoticeview;

public final class R$drawable {
    public static final int round = 2131232070;

    private R$drawable() {
    }
}
