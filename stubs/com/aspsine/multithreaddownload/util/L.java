// Stand-in for the multi-thread download library (com.aspsine.multithreaddownload, not served): downloads with OkHttp.
package com.aspsine.multithreaddownload.util;

import android.util.Log;

/**
 * Stand-in for the multi-thread download library: its log helper.
 */
public class L {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
