/*
 * Shows an ongoing download notification built from a custom RemoteViews layout, updates its
 * progress bar and text as bytes arrive, and switches it to a completed view at the end. The
 * object is also its own BroadcastReceiver. Tapping the notification background fires a broadcast
 * with a fixed action, and once showCompleteNotification has registered this receiver, that
 * broadcast calls Downloader.openApk. RemoteViews changes reach the screen only on notify, so each
 * update method ends by re-posting the same Notification under notificationId. cancelNotification
 * unregisters the receiver, so showCompleteNotification must have run first.
 */
package com.garmetro.ybdownloadnotificationutil;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

/**
 * Description:创建一个Notification通知 用于设置进度条等
 * <p>
 * 用于app下载文件的通知栏 Notification 。
 */

public class DownloadNotification extends BroadcastReceiver{

    private final Context context;
    private NotificationManager notificationManager; // 通知管理器
    private Notification notification = null;
    private String channelId = "下载通知";

    private int notificationId;
    private String fileName;
    private long lastUpdateTime = 0;

    private final RemoteViews remoteViews; // 通知栏remoteViews 。
    private Downloader downloader;

    /**
     * 创建通知
     *
     * @param context            上下文
     * @param channelName        渠道名称
     * @param fileName           apk名称
     * @param icon               更换icon id
     * @param notificationId     通知的ID
     * @param downloader         点击通知时用于安装apk
     */
    public DownloadNotification(Context context, String channelName, String fileName, int icon, int notificationId, Downloader downloader) {

        this.notificationId = notificationId;
        this.downloader = downloader;

        this.context = context;
        this.fileName = fileName;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.ybdownloadnotification_layout_download_notification);
        remoteViews.setTextViewText(R.id.title, "正在下载：" + fileName);
        //触发自定义显示动作
        Intent pendingIntent = new Intent();
        // The same action string is used in the IntentFilter in showCompleteNotification; both
        // must match for a tap to reach onReceive.
        pendingIntent.setAction("DOWNLOAD_BTOAD_ACTION");
        PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context, 0, pendingIntent, 0);
        remoteViews.setOnClickPendingIntent(R.id.notification_background, pendingIntent2);
        //region 兼容8.0  和本身 渠道ID 的兼容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(this.channelId, channelName, NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
            notification = new NotificationCompat.Builder(this.context, this.channelId).setAutoCancel(false).setSmallIcon(R.mipmap.download).setOngoing(true).setContent(remoteViews).build();
        } else {
            notification = new NotificationCompat.Builder(this.context, this.channelId).setAutoCancel(false).setSmallIcon(R.mipmap.download).setOngoing(true).setContent(remoteViews).build();
        }
        //endregion
        //region 通知栏图片设置
        Bitmap bitmap = roundBitmap(BitmapFactory.decodeResource(context.getResources(),
                icon), 10);//可根据业务更换
        remoteViews.setImageViewBitmap(R.id.download_icon, bitmap);
        //endregion
        notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_AUTO_CANCEL;
    }

    /**
     * 设置 进度条
     *
     * @param totalRead 已下载字节数
     * @param fileSize  文件总字节数
     */
    public void updateProgressBytes(long totalRead, long fileSize) {
        // Converts with decimal units, 1,000,000 bytes per MB. For example, 2,500,000 of
        // 10,000,000 bytes gives 2.50 MB/10.00 MB and 2.5/10.0*100 = 25 percent. If fileSize is 0,
        // the float division gives NaN for 0 read, which casts to 0, or infinity otherwise, which
        // casts to Integer.MAX_VALUE.
        float nowDownload = (float) (totalRead / 1000.0 / 1000.0);
        float total = (float) (fileSize / 1000.0 / 1000.0);

        remoteViews.setTextViewText(R.id.progress_text, String.format("%.2f", nowDownload) + " MB/" + String.format("%.2f", total) + " MB");
        int percent = (int) (nowDownload / total * 100);

        updatePercent(percent);
    }

    /**
     * 下载完成的状态
     */
    public void showCompleteNotification() {
        // Hides the progress group download_1 and shows the completed group download_2 within the
        // same layout, then re-posts.
        remoteViews.setTextViewText(R.id.title_complete, fileName);
        remoteViews.setViewVisibility(R.id.download_1, View.GONE);
        remoteViews.setViewVisibility(R.id.download_2, View.VISIBLE);
        notificationManager.notify(this.notificationId, notification);
        //region 注册 广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("DOWNLOAD_BTOAD_ACTION");
        // The receiver is registered only here, so taps before completion do not reach onReceive.
        context.registerReceiver(this, filter);
        //endregion
    }

    public void refresh() {
        notificationManager.notify(this.notificationId, notification);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every broadcast with the registered action triggers an install attempt; the intent
        // content is not inspected.
        downloader.openApk();
    }

    public void updatePercent(int per) {
        long current_time = System.currentTimeMillis();
        // Limits redraws to one per 250 ms, but a value of 100 always passes so the final state is
        // not dropped. For example, calls at 0, 100 and 300 ms post only at 0 and 300 ms, unless
        // the 100 ms call carries 100.
        if(current_time - lastUpdateTime < 250 && per != 100) return; // update ProgressBar every 250 ms
        lastUpdateTime = current_time;
        // Max is 100 and indeterminate is false, so per is drawn directly as a percentage.
        remoteViews.setProgressBar(R.id.progressBar, 100, per, false);
        remoteViews.setTextViewText(R.id.progress_num, per + "%");
        notificationManager.notify(this.notificationId, notification);
    }

    /**
     * 通知栏清除
     */
    public void cancelNotification() {
        notificationManager.cancel(notificationId);
        // Throws if this receiver is not registered, hence the required order after
        // showCompleteNotification.
        context.unregisterReceiver(this);
    }

    /**
     * 处理获取到的 icon 图标，裁成圆角
     *
     * @param bitmap 原图
     * @param pixels 圆角半径
     * @return 圆角图片
     */
    private Bitmap roundBitmap(Bitmap bitmap, float pixels) {
        //生成一个 缓存图片
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        //创建画图类
        Canvas canvas = new Canvas(output);
        // 创建2d画笔
        Paint paint = new Paint();
        // Only opacity matters, because the rounded rectangle acts as an alpha mask for the next
        // draw.
        paint.setColor(Color.BLACK);
        // 抗锯齿
        paint.setAntiAlias(true);
        //获取矩形
        final Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(src);
        //先绘制一副透明的
        canvas.drawARGB(0, 0, 0, 0);
        //绘制 圆角矩形
        canvas.drawRoundRect(rectF, pixels, pixels, paint);
        // SRC_IN keeps the icon's pixels only where the rounded rectangle was drawn, leaving the
        // corners transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The same rectangle is used as source and destination, so the icon is copied at its
        // original size into an output of equal dimensions.
        canvas.drawBitmap(bitmap, src, src, paint);
        return output;
    }
}
