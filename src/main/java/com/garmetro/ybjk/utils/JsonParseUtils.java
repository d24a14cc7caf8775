package com.garmetro.ybjk.utils;

/**
 * JSON解析（同 DeviceUtils2.parseJson）
 */
public class JsonParseUtils {
    public static <T> T fromJson(String json, Class<T> classOfT) {
        return DeviceUtils2.parseJson(json, classOfT);
    }
}
