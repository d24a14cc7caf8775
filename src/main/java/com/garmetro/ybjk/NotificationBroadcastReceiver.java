/*
 * Shows and removes a custom ongoing notification that holds four shortcut buttons. A
 * "notification_show" broadcast inflates a RemoteViews layout and binds practice and mock-exam
 * deep links for km1 and km4 to its buttons. It also binds a close button that sends
 * "notification_cancel" back to this receiver. Both actions use the notification id 10001, so
 * showing again replaces the current notification and cancelling removes it.
 */
package com.garmetro.ybjk;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.ybjk.common.NotifyChannel;
import com.garmetro.ybjkxc.R;

public class NotificationBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Looked up before branching because both actions need it.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if ("notification_show".equals(action)) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotifyChannel.TOOLS.channelId);
            // The package name passed here must be the one that contains notification_layout, or
            // the view cannot inflate.
            RemoteViews remoteViews = new RemoteViews(BaseVariable.PACKAGE_NAME, R.layout.notification_layout);
            // 点击后的意图
            Intent it4_km1 = new Intent();
            it4_km1.setAction("android.intent.action.VIEW");
            it4_km1.setData(Uri.parse("ybjkxc://exam/?km=km1&mk=sxlx"));// 练习-科目一
            Intent it5_km1 = new Intent();
            it5_km1.setAction("android.intent.action.VIEW");
            it5_km1.setData(Uri.parse("ybjkxc://exam/?km=km1&mk=mnks"));// 模拟考试-科目一
            Intent it4_km4 = new Intent();
            it4_km4.setAction("android.intent.action.VIEW");
            it4_km4.setData(Uri.parse("ybjkxc://exam/?km=km4&mk=sxlx"));// 练习-科目四
            Intent it5_km4 = new Intent();
            it5_km4.setAction("android.intent.action.VIEW");
            it5_km4.setData(Uri.parse("ybjkxc://exam/?km=km4&mk=mnks"));// 模拟考试-科目四
            // 将意图包装成Pendingintent
            int int_ms = (int) SystemClock.uptimeMillis();
            // The request codes are consecutive values starting from the uptime, so the four
            // PendingIntents stay distinct. For example, an uptime of 5000 ms gives 5000 to 5003.
            // The int cast wraps on long uptimes, but the codes stay consecutive.
            PendingIntent pen4_km1 = PendingIntent.getActivity(context, int_ms, it4_km1, PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent pen5_km1 = PendingIntent.getActivity(context, int_ms + 1, it5_km1, PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent pen4_km4 = PendingIntent.getActivity(context, int_ms + 2, it4_km4, PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent pen5_km4 = PendingIntent.getActivity(context, int_ms + 3, it5_km4, PendingIntent.FLAG_UPDATE_CURRENT);
            // 设置点击事件
            remoteViews.setOnClickPendingIntent(R.id.layout_1_exercise, pen4_km1);
            remoteViews.setOnClickPendingIntent(R.id.layout_1_exam, pen5_km1);
            remoteViews.setOnClickPendingIntent(R.id.layout_4_exercise, pen4_km4);
            remoteViews.setOnClickPendingIntent(R.id.layout_4_exam, pen5_km4);
            //关闭通知
            Intent cancelIntent = new Intent(context, NotificationBroadcastReceiver.class);
            cancelIntent.setAction("notification_cancel");
            // FLAG_ONE_SHOT lets this PendingIntent be sent only once, and it targets this
            // receiver explicitly.
            PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(context, 0, cancelIntent, PendingIntent.FLAG_ONE_SHOT);
            remoteViews.setOnClickPendingIntent(R.id.iv_close_notification, cancelPendingIntent);
            builder.setAutoCancel(true);
            // An ongoing notification cannot be swiped away, which leaves the close button as the
            // way to dismiss it from the shade.
            builder.setOngoing(true);
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            builder.setSmallIcon(R.drawable.ic_logo);
            builder.setContent(remoteViews);
            // Showing again with the same id updates the existing notification instead of adding a
            // second one.
            notificationManager.notify(10001, builder.build());
        } else if ("notification_cancel".equals(action)) {
            notificationManager.cancel(10001);
        }
    }
}
