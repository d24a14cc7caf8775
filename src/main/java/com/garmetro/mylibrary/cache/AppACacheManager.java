package com.garmetro.mylibrary.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.garmetro.mylibrary.BaseApplication;

/**
 * 社区帖子的本地缓存:是否已点赞、回复数、最后回复时间
 */
public class AppACacheManager {
    private static final String NAME = "app_acache";

    private static SharedPreferences sp() {
        return BaseApplication.getApplication().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getIsLikes(String key) {
        return sp().getBoolean("is_like_" + key, false);
    }

    public static void setIsLiks(String key, boolean isLike) {
        sp().edit().putBoolean("is_like_" + key, isLike).apply();
    }

    public static int getReCount(String postId) {
        return sp().getInt("re_count_" + postId, 0);
    }

    public static void putReCount(String postId, int count) {
        sp().edit().putInt("re_count_" + postId, count).apply();
    }

    /**
     * 最后回复时间(秒),没有为0
     */
    public static long getPostTime(String postId) {
        return sp().getLong("post_time_" + postId, 0);
    }

    public static void putPostTime(String postId, long time) {
        sp().edit().putLong("post_time_" + postId, time).apply();
    }
}
