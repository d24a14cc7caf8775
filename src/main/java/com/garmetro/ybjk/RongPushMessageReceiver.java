/*
 * A broadcast receiver whose onReceive does nothing, so any intent delivered to it has no effect.
 */
package com.garmetro.ybjk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RongPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
