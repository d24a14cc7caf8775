package com.garmetro.ybjk.utils;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.garmetro.mylibrary.utils.ChannelUtils;
import com.garmetro.mylibrary.utils.Utils;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * 设备/运行环境相关工具
 */
public class DeviceUtils extends Utils {

    public static int getCpuCount() {
        try {
            return new File("/sys/devices/system/cpu/").listFiles(new FileFilter() {
                public boolean accept(File pathname) {
                    if (Pattern.matches("cpu[0-9]", pathname.getName())) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }).length;
        } catch (Exception e) {
            return 1;
        }
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static int getVersionCode(Context context) {
        PackageInfo pi;
        try {
            pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    public static boolean isEmptyString(String text) {
        return text == null || text.trim().length() == 0 || "".equals(text) || "null".equalsIgnoreCase(text);
    }

    public static String getChannelName(Context context) {
        String channelName = ChannelUtils.getChannel(context, "ybjkchannel");
        if (TextUtils.isEmpty(channelName)) {
            channelName = "other_0";
        }
        if (channelName.indexOf("_") == -1) {
            channelName += "_0";
        }
        return channelName;
    }

    public static boolean isTabletLayout(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static ArrayList<String> getInstalledAdNames() {
        ArrayList<String> list = new ArrayList<>();
        try {
            Class.forName("com.garmetro.baiduad.AdUtils");
            list.add("BaiduAd");
        } catch (ClassNotFoundException e) {
        }
        try {
            Class.forName("com.garmetro.gdtad.AdUtils");
            list.add("GDTAd");
        } catch (ClassNotFoundException e) {
        }
        try {
            Class.forName("com.garmetro.xunfeiad.AdUtils");
            list.add("XunfeiAd");
        } catch (ClassNotFoundException e) {
        }
        return list;
    }

    private static float baseDensity;
    private static float baseScaledDensity;

    public static void adaptScreenDensity(final AppCompatActivity activity, final Application application) {
        final DisplayMetrics appMetrics = application.getResources().getDisplayMetrics();
        if (baseDensity == 0.0F) {
            baseDensity = appMetrics.density;
            baseScaledDensity = appMetrics.scaledDensity;
            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    if (newConfig != null && newConfig.fontScale > 0.0F) {
                        baseScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
                    }
                }

                @Override
                public void onLowMemory() {
                }
            });
        }
        float targetDensity = appMetrics.widthPixels / 360F;
        float targetScaledDensity = baseScaledDensity / baseDensity * targetDensity;
        int targetDensityDpi = (int) (160 * targetDensity);
        appMetrics.density = targetDensity;
        appMetrics.scaledDensity = targetScaledDensity;
        appMetrics.densityDpi = targetDensityDpi;

        DisplayMetrics activityMetrics = activity.getResources().getDisplayMetrics();
        activityMetrics.density = targetDensity;
        activityMetrics.scaledDensity = targetScaledDensity;
        activityMetrics.densityDpi = targetDensityDpi;
    }

    /**
     * 广告模块的名称在安装包中按类查找，无需先读取设备信息
     */
    public static void init(Context context) {
    }

    public static ArrayList<String> getAdNames() {
        return getInstalledAdNames();
    }
}
