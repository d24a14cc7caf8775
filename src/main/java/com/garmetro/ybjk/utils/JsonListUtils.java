package com.garmetro.ybjk.utils;

import com.google.gson.reflect.TypeToken;

/**
 * JSON数组解析（同 DeviceUtils.parseJsonList）
 */
public class JsonListUtils {
    public static <T> T parseJsonList(String json, TypeToken<T> token) {
        return DeviceUtils.parseJsonList(json, token);
    }
}
