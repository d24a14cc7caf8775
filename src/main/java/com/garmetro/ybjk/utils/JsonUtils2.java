/*
 * Null-tolerant helpers that read fields from org.json JSONObject and Gson JsonObject trees, and
 * convert between objects and JSON text with Gson. Each reader returns a fixed default when the
 * object is null or the key is empty or absent: -1 for ints, "" for strings, and null for objects
 * and arrays. The org.json readers also catch JSONException and return the default. The Gson
 * readers let exceptions from getAsX pass to the caller. Each Gson conversion builds a new Gson
 * and returns null on any failure. The get* and toJson methods only delegate.
 */
package com.garmetro.ybjk.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.garmetro.mylibrary.utils.StringUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：解析JsonUtils
 */
public class JsonUtils2 {
    /**
     * getInt converts numeric strings, so "42" gives 42, while a value that cannot be read as an
     * int is caught and gives -1. A stored -1 cannot be told apart from a missing key.
     */
    public static int optInt(JSONObject object, String key) {
        int result = -1;
        if (object != null && !StringUtils.isEmpty(key)) {
            try {
                if (object.has(key))
                    return object.getInt(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static JSONObject optJSONObject(JSONObject object, String key) {
        JSONObject jsonObject = null;
        if (object != null && !StringUtils.isEmpty(key)) {
            try {
                if (object.has(key))
                    return object.getJSONObject(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jsonObject;
    }

    /**
     * getString converts non-string values to their text, so a stored 5 comes back as "5".
     */
    public static String optString(JSONObject object, String key) {
        String result = "";
        if (object != null && !StringUtils.isEmpty(key)) {
            try {
                if (object.has(key))
                    return object.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    //********************************转化为Gson******************************************
    public static String optJsonString(JsonObject jsonObject, String key) {
        // Exceptions from getAsString are not caught here, unlike in the org.json readers above.
        if (jsonObject != null && !StringUtils.isEmpty(key) && jsonObject.has(key)) {
            return jsonObject.get(key).getAsString();
        }
        return "";
    }

    public static int optJsonInt(JsonObject jsonObject, String key) {
        if (jsonObject != null && !StringUtils.isEmpty(key) && jsonObject.has(key)) {
            return jsonObject.get(key).getAsInt();
        }
        return -1;
    }

    public static JsonArray optJsonArray(JsonObject jsonObject, String key) {
        // getAsJsonArray throws IllegalStateException when the key holds something other than an
        // array; only a missing key gives null.
        if (jsonObject != null && !StringUtils.isEmpty(key) && jsonObject.has(key)) {
            return jsonObject.get(key).getAsJsonArray();
        }
        return null;
    }

    public static JsonObject optJsonObject(JsonObject jsonObject, String key) {
        if (jsonObject != null && !StringUtils.isEmpty(key) && jsonObject.has(key)) {
            return jsonObject.get(key).getAsJsonObject();
        }
        return null;
    }

    /**
     * Any object whose toString yields JSON text works here, such as an org.json JSONObject or a
     * Gson JsonElement; a null input gives null without touching Gson.
     */
    public static <T> T fromJsonObject(Object json, Class<T> classOfT) {
        if (json == null) {
            return null;
        } else {
            return fromJson2(json.toString(), classOfT);
        }
    }

    /**
     * Returns null both for a failed parse and when Gson itself returns null, such as for null
     * input.
     */
    public static <T> T fromJson2(String json, Class<T> classOfT) {
        T obj = null;
        try {
            Gson gson = new GsonBuilder().create();
            obj = gson.fromJson(json, classOfT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * A TypeToken keeps the full generic type, for example List<Foo>, so the elements come back as
     * Foo instead of generic maps.
     */
    public static <T> T fromJsonList(String json, TypeToken<T> token) {
        T objList = null;
        try {
            Gson gson = new GsonBuilder().create();
            objList = gson.fromJson(json, token.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return objList;
    }

    /**
     * The plain GsonBuilder leaves out fields whose value is null; a failure is printed and gives
     * null.
     */
    public static String toJson2(Object obj) {
        String json = null;
        try {
            Gson gson = new GsonBuilder().create();
            json = gson.toJson(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }


    /**
     * getString, getInt, getJsonObject and toJson are aliases that keep the defaults and failure
     * handling of the methods they call.
     */
    public static String getString(JsonObject jsonObject, String key) {
        return optJsonString(jsonObject, key);
    }

    public static int getInt(JsonObject jsonObject, String key) {
        return optJsonInt(jsonObject, key);
    }

    public static JsonObject getJsonObject(JsonObject jsonObject, String key) {
        return optJsonObject(jsonObject, key);
    }

    public static String toJson(Object obj) {
        return toJson2(obj);
    }
}
