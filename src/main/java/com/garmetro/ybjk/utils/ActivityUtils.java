package com.garmetro.ybjk.utils;

import android.content.Context;

/**
 * 界面所在设备的ID（同 DeviceUtils.getDeviceId）
 */
public class ActivityUtils {
    public static String from(Context context) {
        return DeviceUtils.getDeviceId(context);
    }
}
