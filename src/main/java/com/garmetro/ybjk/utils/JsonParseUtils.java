package com.garmetro.ybjk.utils;

/**
 * JSON解析（同 DeviceUtils.parseJson）
 */
public class JsonParseUtils {
    public static <T> T fromJson(String json, Class<T> classOfT) {
        return DeviceUtils.parseJson(json, classOfT);
    }
}
