package com.garmetro.ybjk.utils;

/**
 * 保存VIP练习进度（同 CacheUtils.save）
 */
public class VipProgressUtils {
    public static void saveProgress(String key, String value, boolean vip) {
        CacheUtils.save(key, value, vip);
    }
}
