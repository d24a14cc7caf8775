package com.garmetro.ybjk.utils;

import android.content.Context;

/**
 * 打开链接（同 AppUtils.openLink）
 */
public class RouteUtils {
    public static void openUrl(Context context, String url, String title) {
        AppUtils.openLink(context, url, title);
    }
}
