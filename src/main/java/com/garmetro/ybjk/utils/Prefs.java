package com.garmetro.ybjk.utils;

/**
 * 本地保存一个值（同 CacheUtils.put）
 */
public class Prefs {
    public static void save(String key, String value) {
        CacheUtils.put(key, value);
    }
}
