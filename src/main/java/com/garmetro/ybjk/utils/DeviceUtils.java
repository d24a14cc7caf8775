/*
 * Collects static device and runtime helpers on top of Utils: CPU count, network type, app
 * version, channel name, screen density adaptation, Gson-based JSON conversion, bitmap encoding
 * and a device id. initOaid and getDeviceId share the OaidStore cache: the first stores an OAID on
 * Android 10 and later, and the second prefers that cached value over IMEI, ANDROID_ID and a saved
 * random UUID. adaptScreenDensity keeps baseline densities in static fields set on its first call.
 * Several members only forward to others, for example fromJson to parseJson and getColor to
 * getColor2.
 */
package com.garmetro.ybjk.utils;

import android.Manifest;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.garmetro.mylibrary.file.SharedUtil;
import com.garmetro.mylibrary.utils.ChannelUtils;
import com.garmetro.mylibrary.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 设备/运行环境相关工具
 */
public class DeviceUtils extends Utils {

    /**
     * Counts entries under the sysfs cpu folder whose names are "cpu" followed by exactly one
     * digit; if the folder can't be listed, listFiles returns null and the resulting exception
     * yields 1.
     */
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

    /**
     * True only when an active network exists and its type is Wi-Fi; with no active network the
     * result is false.
     */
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
            // -1 marks that the package manager could not find this app's own package.
            return -1;
        }
    }

    /**
     * True for null, whitespace-only text and the word "null" in any letter case, e.g. "  " or
     * "NULL".
     */
    public static boolean isEmptyString(String text) {
        return text == null || text.trim().length() == 0 || "".equals(text) || "null".equalsIgnoreCase(text);
    }

    /**
     * Reads the "ybjkchannel" channel and guarantees an underscore suffix: an empty channel gives
     * "other_0", "abc" gives "abc_0", and "abc_3" is kept as is.
     */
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

    /**
     * Masks the size bits of screenLayout, so both large and xlarge screens count as tablet
     * layouts.
     */
    public static boolean isTabletLayout(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Probes for three ad module classes by name; each one that loads adds its label in a fixed
     * order, and a missing class is skipped silently, so the list may be empty.
     */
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

    /**
     * Baseline density and scaled density captured from the application on the first adaptation; a
     * density of 0 means they have not been captured yet.
     */
    private static float baseDensity;
    private static float baseScaledDensity;

    public static void adaptScreenDensity(final AppCompatActivity activity, final Application application) {
        final DisplayMetrics appMetrics = application.getResources().getDisplayMetrics();
        if (baseDensity == 0.0F) {
            baseDensity = appMetrics.density;
            baseScaledDensity = appMetrics.scaledDensity;
            // Only the scaled density is refreshed on configuration changes, so a user font-size
            // change is picked up while the baseline density stays as first read.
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
        // Makes the screen width 360 dp: a 1080 px wide screen gives density 3.0 and densityDpi
        // 480. The scaled density keeps the user's font ratio, so a baseline of density 2.75 and
        // scaled density 3.025 gives 3.3.
        float targetDensity = appMetrics.widthPixels / 360F;
        float targetScaledDensity = baseScaledDensity / baseDensity * targetDensity;
        int targetDensityDpi = (int) (160 * targetDensity);
        appMetrics.density = targetDensity;
        appMetrics.scaledDensity = targetScaledDensity;
        appMetrics.densityDpi = targetDensityDpi;

        // The activity's metrics get the same three values so the activity and the application
        // agree.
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

    /**
     * Same list as getInstalledAdNames, probed again on every call.
     */
    public static ArrayList<String> getAdNames() {
        return getInstalledAdNames();
    }

    // ---------------- 手机信息获取 帮助类 ----------------

    /**
     * Returns null on any Gson failure.
     */
    public static <T> T parseJson(String json, Class<T> classOfT) {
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
     * Runs only on Android 10+ and only while no OAID is cached. Once a non-empty OAID is saved,
     * it is never fetched again.
     */
    public static void initOaid(Context context) {
        // 设备在 Android 10 及以上并且本地没有缓存的OAID才执行 if 里的代码，否则不执行。
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        String oaid = OaidStore.getOaid();
        if (!TextUtils.isEmpty(oaid)) {
            return;
        }
        // Any exception from creating or starting the helper is only printed; nothing is cached,
        // so a later call tries again.
        try {
            OaidHelper oaidHelper = new OaidHelper(new OaidHelper.OaidCallback() {
                @Override
                public void onOaidReceived(@NonNull String oaid) {
                    if (!TextUtils.isEmpty(oaid)) {
                        //将oaid存储起来，用于获取设备ID使用
                        OaidStore.saveOaid(oaid);
                    }
                }
            });
            oaidHelper.init(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The TypeToken carries the full generic type, so element types inside collections are kept;
     * any parse failure returns null.
     */
    public static <T> T parseJsonList(String json, TypeToken<T> token) {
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
     * Serializes with default Gson settings; an exception during serialization is printed and null
     * is returned.
     */
    public static String toJson3(Object obj) {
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
     * PNG is lossless, so the quality value 100 has no effect. When isRecycled is true, the
     * caller's bitmap is unusable after this call.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap, boolean isRecycled) {
        // 创建一个字节数组输出流
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 设置位图的压缩格式，质量为100%，并放入字节数组输出流中
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // Recycling happens after compress has written all bytes into the stream, so the returned
        // array is unaffected.
        if (isRecycled) {
            bitmap.recycle();
        }
        // 将字节数组输出流转化为字节数组byte[]
        byte[] result = baos.toByteArray();
        // Closing a ByteArrayOutputStream has no effect on the array already taken; the catch only
        // covers the declared IOException.
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Tries each source in order: cached OAID (Android 10+), IMEI with READ_PHONE_STATE,
     * ANDROID_ID, then a UUID stored under "imei". The result can change once an OAID is cached
     * later.
     */
    public static String getDeviceId(Context context) {
        //如果是Android 10 及以上,并且缓存oaid不为空,则获取设备id时使用oaid
        String oaidImei = OaidStore.getOaid();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && !TextUtils.isEmpty(oaidImei)) {
            return oaidImei;
        }

        String imei = "";
        //获取手机唯一IMEI，需要Android API提供的ReadPhoneState（注意！该权限需要在<Manifiest>中声明）
        TelephonyManager tm = (TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE);
        // The IMEI is only attempted when the permission check passes, and a SecurityException is
        // still caught, leaving imei empty so the next source is tried.
        if (tm != null && PermissionUtils.hasPermissions(Manifest.permission.READ_PHONE_STATE)) {
            try {
                imei = tm.getDeviceId();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(imei)) return imei;

        // ANDROID_ID comes next; an empty value moves on to the id stored under "imei".
        imei = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(imei)) return imei;

        // A value saved here by an earlier call is reused, which keeps the fallback id stable.
        imei = SharedUtil.getString(context, "imei");
        if (!TextUtils.isEmpty(imei)) return imei;

        // The UUID is persisted, so later calls return the same value until app data is cleared.
        String uuid = UUID.randomUUID().toString();
        SharedUtil.putString(context, "imei", uuid);
        imei = uuid;
        return imei;
    }


    /**
     * On Android M and later the color goes through ContextCompat; older versions read it directly
     * from Resources.
     */
    public static final int getColor2(Context context, int id) {
        int versionCode = Build.VERSION.SDK_INT;
        if (versionCode >= Build.VERSION_CODES.M) {
            return ContextCompat.getColor(context, id);
        } else {
            return context.getResources().getColor(id);
        }
    }

    /**
     * Alias of parseJson; toJson and getColor below likewise only forward.
     */
    public static <T> T fromJson(String json, Class<T> classOfT) {
        return parseJson(json, classOfT);
    }

    public static String toJson(Object obj) {
        return toJson3(obj);
    }

    public static int getColor(Context context, int id) {
        return getColor2(context, id);
    }
}
