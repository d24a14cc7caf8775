// Stand-in for the analytics tracker of the carrier sign-in SDK: plain, no network; nothing is
// recorded or sent.
package com.analytics;

import android.app.Activity;

public class ActivityTracker {
    public static void track(Activity activity) {
    }
}
