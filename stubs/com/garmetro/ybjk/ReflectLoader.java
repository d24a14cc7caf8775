// Stand-in for the SkyDex (Baidu ad) proxy's code loader. The ad code it would fetch cannot be
// had: the class loader is the app's own and every load reports an error (no ad) on the main thread.
package com.garmetro.ybjk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class ReflectLoader {
    private static final String TAG = "ReflectLoader";
    public static ClassLoader classLoader = ReflectLoader.class.getClassLoader();

    public ReflectLoader(Context context, final AdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError();
            }
        });
    }

    public static void record(Context context, String key, String value) {
        Log.i(TAG, key + ": " + value);
    }

    public static void record(Context context, String key, Exception exception) {
        Log.w(TAG, key, exception);
    }
}
