package com.garmetro.ybjk.utils;

import com.garmetro.mylibrary.log.RLog;

/**
 * 练习页广告加载完成的记录
 */
public class AdLoadHelper {
    public static void onBannerLoaded() {
        RLog.d("practice banner ad loaded");
    }

    public static void onLoaded() {
        RLog.d("analysis ad loaded");
    }
}
