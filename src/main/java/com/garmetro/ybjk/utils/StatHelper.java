/*
 * Reports an event id to StatService with a fixed label and a count of one.
 */
package com.garmetro.ybjk.utils;

import android.content.Context;

import com.baidu.mobstat.StatService;

public class StatHelper {

    public static void logEvent(Context context, String eventId) {
        StatService.onEvent(context, eventId, "com.example.examapp", 1);
    }
}
