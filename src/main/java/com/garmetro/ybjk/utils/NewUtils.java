package com.garmetro.ybjk.utils;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

/**
 * JSON转换与设备ID（同 JsonUtils2、DeviceUtils），解析失败时为 null
 */
public class NewUtils {
    public static String toJson(Object obj) {
        return JsonUtils2.toJson2(obj);
    }

    public static Object fromJson(String json, Class<?> classOfT) {
        return JsonUtils2.fromJson2(json, classOfT);
    }

    public static Object fromJson(String json, TypeToken<?> token) {
        return JsonUtils2.fromJsonList(json, token);
    }

    public static String getDeviceId(Context context) {
        return DeviceUtils.getDeviceId(context);
    }
}
