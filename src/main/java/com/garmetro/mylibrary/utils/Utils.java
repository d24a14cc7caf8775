package com.garmetro.mylibrary.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.Closeable;
import java.io.IOException;

/**
 * 常用小工具
 */
public class Utils {

    public static int integer2Int(Integer value) {
        return StringUtils.integer2Int(value);
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return JsonUtils.fromJson(json, classOfT);
    }

    public static void closeStream(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static boolean isNetworkAvailable() {
        return AppToolUtils.isNetworkAvailable();
    }

    /**
     * 按名称取drawable资源id,没有为0
     */
    public static int getImageResourceId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = AppToolUtils.getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = AppToolUtils.getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }
}
