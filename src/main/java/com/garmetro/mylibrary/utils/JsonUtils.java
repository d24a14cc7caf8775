package com.garmetro.mylibrary.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

/**
 * Gson转换;getString/getInt等取值方法沿用com.garmetro.ybjk.utils.JsonUtils
 */
public class JsonUtils extends com.garmetro.ybjk.utils.JsonUtils {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return GSON.fromJson(json, classOfT);
    }

    public static <T> T fromJson(String json, TypeToken<? extends T> typeToken) {
        return GSON.fromJson(json, typeToken.getType());
    }

    /**
     * 解析列表,失败为null
     */
    public static <T> T parseJsonList(String json, TypeToken<? extends T> typeToken) {
        return com.garmetro.ybjk.utils.JsonUtils2.fromJsonList(json, typeToken);
    }

    public static <T> T fromJson(JsonElement json, Class<T> classOfT) {
        return GSON.fromJson(json, classOfT);
    }

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    /**
     * 返回的result为"success"
     */
    public static boolean isSuccessful(JsonObject jsonObject) {
        return jsonObject != null && jsonObject.has("result") && jsonObject.get("result").isJsonPrimitive()
                && "success".equals(jsonObject.get("result").getAsString());
    }
}
