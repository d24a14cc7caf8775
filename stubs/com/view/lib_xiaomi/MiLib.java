// Stand-in for the Xiaomi account sign-in module that LoginActivity and AppUtils load by name:
// Xiaomi sign-in is not rebuilt, so a sign-in answers through the callback with a failure (as
// where no Xiaomi account app is on the device).
package com.view.lib_xiaomi;

import android.app.Activity;

import com.garmetro.lib_base.miLoginCallBack;

public class MiLib {

    public static void doXiaomiLogin(Activity activity, miLoginCallBack callBack) {
        if (callBack != null) {
            callBack.failed("Xiaomi account is not available", null);
        }
    }

    public static void xiaoMiAutoLogin(Activity activity, String sqh, miLoginCallBack callBack) {
        if (callBack != null) {
            callBack.failed("Xiaomi account is not available", null);
        }
    }
}
