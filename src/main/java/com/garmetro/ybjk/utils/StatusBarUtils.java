package com.garmetro.ybjk.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.garmetro.mylibrary.utils.StringUtils;

/**
 * 状态栏：颜色与图标深浅。返回类型的方法：3 表示 Android 6.0 起的系统浅色状态栏已设置，0 表示系统不支持。
 */
public class StatusBarUtils {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_ANDROID_M = 3;

    /**
     * 白色状态栏、深色图标
     */
    public static int getStatusBarType(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return TYPE_NONE;
        setStatusBarColor(activity, Color.WHITE, true);
        return TYPE_ANDROID_M;
    }

    public static int getStatusBarMode(Activity activity) {
        return getStatusBarType(activity);
    }

    public static int getStatusBarColorType(Activity activity) {
        return getStatusBarType(activity);
    }

    public static int getRomType(Activity activity) {
        return getStatusBarType(activity);
    }

    public static int getDeviceType(Activity activity) {
        return getStatusBarType(activity);
    }

    public static int getStatusBarLightMode(Activity activity) {
        return getStatusBarType(activity);
    }

    public static int getStatusState(Activity activity) {
        return getStatusBarType(activity);
    }

    public static int getNavigationBarType(Activity activity) {
        return getStatusBarType(activity);
    }

    public static int getSystemBarType(Activity activity) {
        return getStatusBarType(activity);
    }

    /**
     * 只把图标设为深色（不改颜色），返回类型
     */
    public static int getStatusBarStyle(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return TYPE_NONE;
        setStatusBarDark(activity, true);
        return TYPE_ANDROID_M;
    }

    /**
     * 按 getStatusBarStyle 得到的类型把图标设为浅色
     */
    public static void setStatusBarStyle(Activity activity, int type) {
        if (type == TYPE_ANDROID_M) setStatusBarDark(activity, false);
    }

    public static void setStatusBarDark(Activity activity) {
        setStatusBarDark(activity, true);
    }

    /**
     * dark 为 true 时状态栏图标为深色（用于浅色背景）
     */
    public static void setStatusBarDark(Activity activity, boolean dark) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    /**
     * 颜色如 "#3399ff"，无法解析时为白色；浅色背景用深色图标
     */
    public static void setStatusBarColor(Activity activity, String color) {
        int c = parseColor(color);
        setStatusBarColor(activity, c, isLight(c));
    }

    public static void setStatusBarColor(Activity activity, String color, boolean isDark) {
        setStatusBarColor(activity, parseColor(color), isDark);
    }

    public static void setColor(Activity activity, String color) {
        setStatusBarColor(activity, color);
    }

    public static void setStatusBar(Activity activity, String color, boolean isFont) {
        setStatusBarColor(activity, parseColor(color), isFont);
    }

    public static void applyStatusBar(Activity activity) {
        getStatusBarType(activity);
    }

    public static void initStatusBar(Activity activity) {
        getStatusBarType(activity);
    }

    public static void setDefaultStatusBar(Activity activity) {
        resetStatusBar(activity);
    }

    /**
     * 内容延伸到状态栏下，状态栏透明
     */
    public static void setTranslucent(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * 恢复系统默认的状态栏（主题颜色、浅色图标、不延伸）
     */
    public static void resetStatusBar(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    private static void setStatusBarColor(Activity activity, int color, boolean dark) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        setStatusBarDark(activity, dark);
    }

    private static int parseColor(String color) {
        if (StringUtils.isEmpty(color)) return Color.WHITE;
        try {
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (IllegalArgumentException e) {
            return Color.WHITE;
        }
    }

    private static boolean isLight(int color) {
        return Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114 >= 186000;
    }
}
