package com.garmetro.ybjk.utils;

/**
 * 主线程延时任务（同 ThreadUtils）
 */
public class HandlerUtils {
    public static void postDelayed(Runnable runnable, long delayMillis) {
        ThreadUtils.postDelayed(runnable, delayMillis);
    }
}
