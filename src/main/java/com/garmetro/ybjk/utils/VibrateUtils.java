package com.garmetro.ybjk.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

/**
 * 振动
 */
public class VibrateUtils {
    /**
     * @param pattern 停、振交替的毫秒数
     * @param repeat  -1 不重复
     */
    public static void vibrate(Activity activity, long[] pattern, int repeat) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(pattern, repeat);
        }
    }
}
