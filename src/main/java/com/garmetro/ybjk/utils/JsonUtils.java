/*
 * Null-tolerant field readers for both org.json and Gson trees. Each reader returns a default (""
 * for strings, -1 for ints, null for objects and arrays) when the container is null, the name is
 * empty or the key is absent.
 */
package com.garmetro.ybjk.utils;

import com.garmetro.mylibrary.utils.StringUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    public static String getString(JSONObject jsonObject, String name) {
        // The org.json readers catch JSONException for a value of the wrong type, print its stack
        // trace and fall through to the same default.
        if (jsonObject != null && !StringUtils.isEmpty(name) && jsonObject.has(name)) {
            try {
                return jsonObject.getString(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }
    public static String getString(JsonObject jsonObject, String name) {
        // The Gson readers have no catch, so a key present with a value of the wrong kind makes
        // the getAs call throw to the caller instead of returning the default.
        return jsonObject != null && !StringUtils.isEmpty(name) && jsonObject.has(name) ? jsonObject.get(name).getAsString() : "";
    }

    public static int getInt(JSONObject jsonObject, String name) {
        if (jsonObject != null && !StringUtils.isEmpty(name) && jsonObject.has(name)) {
            try {
                return jsonObject.getInt(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // -1 is also a valid stored int, so the result alone cannot tell it apart from a missing
        // key.
        return -1;
    }
    public static int getInt(JsonObject jsonObject, String name) {
        return jsonObject != null && !StringUtils.isEmpty(name) && jsonObject.has(name) ? jsonObject.get(name).getAsInt() : -1;
    }

    public static JSONObject getJSONObject(JSONObject jsonObject, String name) {
        if (jsonObject != null && !StringUtils.isEmpty(name) && jsonObject.has(name)) {
            try {
                return jsonObject.getJSONObject(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    public static JsonObject getJsonObject(JsonObject jsonObject, String name) {
        return jsonObject != null && !StringUtils.isEmpty(name) && jsonObject.has(name) ? jsonObject.get(name).getAsJsonObject() : null;
    }
    public static JsonArray getJsonArray(JsonObject jsonObject, String name) {
        return jsonObject != null && !StringUtils.isEmpty(name) && jsonObject.has(name) ? jsonObject.get(name).getAsJsonArray() : null;
    }

    /**
     * Returns null when the array is null or index is not below its size; with size 2, index 1
     * gives the second element and index 2 gives null.
     */
    public static JsonObject getJsonObject(JsonArray jsonArray, int index) {
        return jsonArray != null && jsonArray.size() > index ? jsonArray.get(index).getAsJsonObject() : null;
    }

}
