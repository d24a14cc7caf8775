package com.garmetro.mylibrary.log;

import android.util.Log;

import com.garmetro.mylibrary.common.BaseVariable;

/**
 * 日志工具:debug运行时输出,标签为BaseVariable.DEFAULT_LOG_TAG
 */
public class RLog {

    public static void d(Object msg) {
        if (BaseVariable.IS_DEBUG) {
            Log.d(BaseVariable.DEFAULT_LOG_TAG, String.valueOf(msg));
        }
    }

    public static void i(Object msg) {
        if (BaseVariable.IS_DEBUG) {
            Log.i(BaseVariable.DEFAULT_LOG_TAG, String.valueOf(msg));
        }
    }

    public static void e(Object msg) {
        if (BaseVariable.IS_DEBUG) {
            Log.e(BaseVariable.DEFAULT_LOG_TAG, String.valueOf(msg));
        }
    }

    public static void e(Throwable e) {
        if (BaseVariable.IS_DEBUG) {
            Log.e(BaseVariable.DEFAULT_LOG_TAG, String.valueOf(e), e);
        }
    }
}
