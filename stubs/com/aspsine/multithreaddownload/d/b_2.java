// Stand-in for the multi-thread download library (com.aspsine.multithreaddownload, not served): downloads with OkHttp.
package com.aspsine.multithreaddownload.d;

import android.util.Log;

/**
 * Stand-in for the multi-thread download library: its log helper.
 */
public class b_2 {

    public static void a(String tag, String msg) {
        Log.d(tag, msg);
    }
}
