/*
 * Holds the integer resource ID of the app_name string for the update component. The private
 * constructor stops instances from being made.
 */
package com.garmetro.update;

/**
 * 更新组件中的资源
 */
public final class R$string {
    private R$string() {
    }

    public static final int app_name = 2131755069;
}
