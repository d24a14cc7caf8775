package com.garmetro.update;

import android.content.Context;

/**
 * 检查升级类
 */
public class UpdateHelper {

    /**
     * 没有新版本
     *
     * @return 标识
     */
    public static String getNoUpdateTag() {
        // Fixed marker string. Callers compare against it to detect "no new version".
        return "NoUpdate";
    }

    /**
     * 检查升级（空实现）
     *
     * @param activity 当前Activity
     */
    public static void checkUpdate(Context activity) {
    }

    /**
     * 检查升级（空实现）
     *
     * @param activity 当前Activity
     * @param host     服务器地址
     */
    public static void checkUpdate(Context activity, String host) {
    }
}
