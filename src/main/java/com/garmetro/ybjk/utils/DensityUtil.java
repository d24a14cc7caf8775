package com.garmetro.ybjk.utils;

import android.content.Context;

import com.garmetro.mylibrary.utils.ScreenUtils;

/**
 * 尺寸换算与屏幕尺寸（同 ScreenUtils）
 */
public class DensityUtil {
    public static int dip2px(Context context, float dpValue) {
        return ScreenUtils.dip2px(context, dpValue);
    }

    public static float getRawSize(Context context, int unit, float size) {
        return ScreenUtils.getRawSize(context, unit, size);
    }

    public static float getWidthInPx(Context context) {
        return ScreenUtils.getWidthInPx(context);
    }

    public static float getHeightInPx(Context context) {
        return ScreenUtils.getHeightInPx(context);
    }
}
