package com.garmetro.ybjk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 当前界面相关的判断与跳转
 */
public class ActivityTracker {

    /**
     * 前台（未暂停）的界面，没有时为 null
     */
    public static Activity getTopActivity() {
        return AppUtils.getCurrentActivity();
    }

    /**
     * context 是未结束的界面
     */
    public static boolean isActive(Context context) {
        return context instanceof Activity && !((Activity) context).isFinishing();
    }

    /**
     * 车型、驾校或学车阶段未选时需先进入初始选择
     */
    public static boolean needInitSelect() {
        return AppUtils.isProfileIncomplete();
    }

    /**
     * 从非界面的 context（如推送广播）打开界面
     */
    public static void startIntent(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
