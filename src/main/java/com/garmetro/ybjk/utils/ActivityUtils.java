package com.garmetro.ybjk.utils;

import android.content.Context;

/**
 * 界面所在设备的ID（同 DeviceUtils2.getDeviceId）
 */
public class ActivityUtils {
    public static String from(Context context) {
        return DeviceUtils2.getDeviceId(context);
    }
}
