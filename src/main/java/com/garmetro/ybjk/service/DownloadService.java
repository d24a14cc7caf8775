/*
 * Downloads an update APK in the background, shows its progress in a custom notification with
 * pause/resume and cancel buttons, and starts the package installer when it finishes. Callers
 * start the service through startDownload or cancelDownload, and onStartCommand dispatches on the
 * intent action to the shared DownloadManager. Each download gets a NotificationDownloadListener
 * that turns the manager's callbacks into status codes on a DownloadAppInfo, notification updates
 * and local ACTION_DOWNLOAD_BROAD_CAST broadcasts carrying that info and its list position. The
 * newest listener's constructor copies its position, info and broadcast manager into the service
 * fields that cancelTask reads. A cancel that pauses a running task is finished in
 * onDownloadPaused through the shared cancelled flag.
 */
package com.garmetro.ybjk.service;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.aspsine.multithreaddownload.CallBack;
import com.aspsine.multithreaddownload.DownloadException;
import com.aspsine.multithreaddownload.DownloadManager;
import com.aspsine.multithreaddownload.DownloadRequest;
import com.aspsine.multithreaddownload.util.L;
import com.garmetro.mylibrary.utils.AppToolUtils;
import com.garmetro.mylibrary.widget.YBNoticeView;
import com.garmetro.ybjk.R;
import com.garmetro.ybjk.GarmeTroApplication;
import com.garmetro.ybjk.common.NotifyChannel;
import com.garmetro.ybjk.utils.ActivityTracker;
import com.garmetro.ybjk.utils.AppDirUtils;
import com.garmetro.ybjk.module.setting.bean.DownloadAppInfo;

import java.io.File;

public class DownloadService extends Service {

    private static final String TAG = DownloadService.class.getSimpleName();
    /**
     * These action strings serve twice: as service intent actions, and as the system broadcasts
     * sent by the notification buttons, which the listener's receiver filters on.
     */
    private static final String ACTION_DOWNLOAD = "com.garmetro.ybjk:action_download";
    private static final String ACTION_PAUSE = "com.garmetro.ybjk:action_pause";
    private static final String ACTION_CANCEL = "com.garmetro.ybjk:action_cancel";
    private static final String ACTION_PAUSE_ALL = "com.garmetro.ybjk:action_pause_all";
    private static final String ACTION_CANCEL_ALL = "com.garmetro.ybjk:action_cancel_all";

    private static final String EXTRA_POSITION = "extra_position";
    private static final String EXTRA_APP_INFO = "extra_app_info";
    private static final String EXTRA_TAG = "extra_tag";
    public static final String ACTION_DOWNLOAD_BROAD_CAST = "com.garmetro.ybjk:action_download_broad_cast";
    /**
     * Static, so it is readable without a service instance. It is true from onStarted until a
     * download completes, pauses, is canceled or fails.
     */
    public static boolean downloading;
    private NotificationManagerCompat notificationManager;
    private DownloadManager downloadManager;

    private File downloadDir;
    /**
     * Set by the latest NotificationDownloadListener's constructor, not by onStartCommand;
     * cancelTask uses it, and the notification id is position + 1000.
     */
    private int position;
    private DownloadAppInfo appInfo;
    private LocalBroadcastManager broadcastManager;
    private NotificationCompat.Builder notificationBuilder;
    RemoteViews remoteViews;
    String tag;
    /**
     * Set by cancelTask from the manager's pause result; onDownloadPaused reads it to turn that
     * pause into a cancel, then clears it.
     */
    boolean cancelled;
    /**
     * At most one receiver is registered at a time: each new listener unregisters the previous one
     * first, and onDestroy unregisters the last.
     */
    BroadcastReceiver registeredReceiver;

    /**
     * position is echoed back in every broadcast and also picks the notification id (position +
     * 1000). tag names the task to the DownloadManager for later pause or cancel.
     */
    public static void startDownload(Context context, int position, String tag, DownloadAppInfo appInfo) {
        Intent download = new Intent(context, DownloadService.class);
        download.setAction(ACTION_DOWNLOAD);
        download.putExtra(EXTRA_POSITION, position);
        download.putExtra(EXTRA_TAG, tag);
        download.putExtra(EXTRA_APP_INFO, appInfo);
        context.startService(download);
    }

    public static void cancelDownload(Context context, String tag) {
        Intent cancel = new Intent(context, DownloadService.class);
        cancel.setAction(ACTION_CANCEL);
        cancel.putExtra(EXTRA_TAG, tag);
        context.startService(cancel);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            // Missing extras fall back to 0 and null; pause-all and cancel-all use neither.
            int position = intent.getIntExtra(EXTRA_POSITION, 0);
            DownloadAppInfo appInfo = (DownloadAppInfo) intent.getSerializableExtra(EXTRA_APP_INFO);
            String tag = intent.getStringExtra(EXTRA_TAG);
            // Every command overwrites the service-wide tag, which the notification receiver later
            // uses for restarts and pauses.
            this.tag = tag;
            switch (action) {
                case ACTION_DOWNLOAD:
                    startDownloadTask(position, appInfo, tag);
                    break;
                case ACTION_PAUSE:
                    pauseTask(tag);
                    break;
                case ACTION_CANCEL:
                    cancelTask(tag);
                    break;
                case ACTION_PAUSE_ALL:
                    pauseAll();
                    break;
                case ACTION_CANCEL_ALL:
                    cancelAll();
                    break;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    final void startDownloadTask(int position, DownloadAppInfo appInfo, String tag) {
        PackageInfo packageInfo = AppToolUtils.getPackageInfo(getApplicationContext());
        // The file name depends on the running app's own versionCode: 42 gives "ybjk_apk_42.apk"
        // in the APK folder. installApk rebuilds the same name, so the two must change together.
        DownloadRequest downloadRequest = new DownloadRequest.Builder()
                .setTitle("ybjk_apk_" + packageInfo.versionCode + ".apk").setUri(appInfo.getUrl())
                .setFolder(downloadDir).build();
        // Building a new listener here replaces the notification receiver and the service's
        // position, info and builder fields with this download's values.
        downloadManager.download(downloadRequest, tag,
                new NotificationDownloadListener(position, appInfo, notificationManager, getApplicationContext()));
    }

    final void pauseTask(String tag) {
        downloadManager.pause(tag);
    }

    final void cancelTask(String tag) {
        // Cancel is done as a pause. If pause returns true, onDownloadPaused later sees cancelled
        // and reports status 8. If it returns false and an info is known, status 8 is broadcast
        // and the notification removed right here.
        cancelled = downloadManager.pause(tag);
        if (!cancelled && appInfo != null) {
            appInfo.setStatus(8);
            Intent broadCast = new Intent();
            broadCast.setAction(ACTION_DOWNLOAD_BROAD_CAST);
            broadCast.putExtra(EXTRA_APP_INFO, appInfo);
            broadCast.putExtra(EXTRA_POSITION, position);
            broadcastManager.sendBroadcast(broadCast);
            // Uses the same id formula as the listener, notificationId + 1000, because the
            // listener's notificationId equals position.
            notificationManager.cancel(position + 1000);
        }
    }

    private void pauseAll() {
        downloadManager.pauseAll();
    }

    private void cancelAll() {
        downloadManager.cancelAll();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before any onStartCommand, so the manager, the notification manager and the APK
        // folder are ready when startDownloadTask needs them.
        downloadManager = DownloadManager.getInstance();
        notificationManager = NotificationManagerCompat.from(getApplicationContext());
        downloadDir = AppDirUtils.getApkDir(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pauses every task in the manager before the service goes away, then drops the
        // notification receiver so it does not stay registered after the service is gone.
        downloadManager.pauseAll();
        if (registeredReceiver != null) {
            unregisterReceiver(registeredReceiver);
        }
    }

    public class NotificationDownloadListener implements CallBack {

        BroadcastReceiver actionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The notification's pause button works as a toggle. Status 3, which is set while
                // progress arrives, means running, so the button pauses. Any other status restarts
                // the download with this listener's info and position.
                switch (intent.getAction()) {
                    case ACTION_PAUSE:
                        if (appInfo.getStatus() != 3) {
                            // Restarting builds a fresh listener, which unregisters this receiver
                            // and registers its own. The tag used is the service-wide one from the
                            // last command.
                            startDownloadTask(notificationId, appInfo, tag);
                        } else {
                            pauseTask(tag);
                        }
                        break;
                    case ACTION_CANCEL:
                        cancelTask(tag);
                        break;
                }
            }
        };

        /**
         * Equals the list position passed in; the notification itself is posted under
         * notificationId + 1000.
         */
        private int notificationId;
        private NotificationCompat.Builder builder;
        private NotificationManagerCompat notificationManager;
        private LocalBroadcastManager broadcastManager;
        /**
         * Zero until the first onProgress, which sets it to that moment.
         */
        private long lastUpdateTime;
        DownloadAppInfo appInfo;

        public NotificationDownloadListener(int notificationId, DownloadAppInfo appInfo,
                                            NotificationManagerCompat notificationManager, Context context) {
            this.notificationId = notificationId;
            this.appInfo = appInfo;
            this.notificationManager = notificationManager;
            broadcastManager = LocalBroadcastManager.getInstance(context);
            builder = new NotificationCompat.Builder(context, NotifyChannel.TOOLS.channelId);
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_PAUSE);
            filter.addAction(ACTION_CANCEL);
            // 通知上的暂停、继续、取消只由最新一次下载的接收器处理
            if (registeredReceiver != null) {
                unregisterReceiver(registeredReceiver);
            }
            // Registered on the service with registerReceiver, not on the local manager, because
            // the notification buttons send through PendingIntent.getBroadcast. A
            // LocalBroadcastManager does not receive those broadcasts.
            registerReceiver(actionReceiver, filter);
            registeredReceiver = actionReceiver;
            // Publishes this download's position, info, broadcast manager and builder to the
            // service, so cancelTask and onDownloadPaused act on the latest download.
            position = notificationId;
            DownloadService.this.appInfo = appInfo;
            DownloadService.this.broadcastManager = broadcastManager;
            notificationBuilder = builder;
        }

        @Override
        public void onStarted() {
            L.d(TAG, "onStart()");
            builder.setSmallIcon(R.mipmap.ic_launcher).setContentTitle(appInfo.getName());
            // The content intent wraps an empty Intent with no target component.
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
            // A null progress leaves the progress bar as it is; only the button label, the button
            // intents and the content are refreshed.
            updateNotification(null, 100);
            downloading = true;
        }

        @Override
        public void onConnecting() {
            L.d(TAG, "onConnecting()");
            // Status 1 is set only here and broadcast at once, so receivers see the connecting
            // state before any progress.
            appInfo.setStatus(1);
            updateNotification(null, 100);
            sendDownloadBroadcast(appInfo);
        }

        @Override
        public void onConnected(long contentLength, boolean isSupportRange) {
            L.d(TAG, "onConnected()");
            updateNotification(null, 100);
        }

        @Override
        public void onProgress(long finished, long length, int progress) {
            if (lastUpdateTime == 0) {
                lastUpdateTime = System.currentTimeMillis();
            }
            // Status, progress and size text change on every callback, but the notification and
            // broadcast updates are throttled below.
            appInfo.setStatus(3);
            appInfo.setProgress(progress);
            appInfo.setDownloadPerSize(AppToolUtils.getDownloadPerSize(finished, length));
            // Throttle example: with callbacks at 0, 300 and 700 ms, the first call only records
            // the time, 300 ms is skipped, and 700 ms updates and becomes the new base.
            long time = System.currentTimeMillis();
            // Throttle notification and broadcast updates
            if (time - lastUpdateTime > 500L) {
                L.d(TAG, "onProgress()");
                updateNotification(progress, 100);
                sendDownloadBroadcast(appInfo);
                lastUpdateTime = time;
            }

        }

        @Override
        public void onCompleted() {
            L.d(TAG, "onCompleted()");
            builder.setTicker(appInfo.getName() + "下载完成");
            appInfo.setStatus(6);
            // Posts once with max 0, then removes the notification under the same id, so none
            // stays after completion.
            updateNotification(0, 0);
            notificationManager.cancel(notificationId + 1000);
            appInfo.setProgress(100);
            sendDownloadBroadcast(appInfo);
            // The installer is started straight from this callback once the file is complete.
            installApk();
            downloading = false;
        }

        void installApk() {
            PackageInfo packageInfo = AppToolUtils.getPackageInfo(getApplicationContext());
            // Rebuilds the name from startDownloadTask, ybjk_apk_<versionCode>.apk, in the same
            // downloadDir.
            File file = new File(downloadDir, new StringBuilder().append("ybjk_apk_").append(packageInfo.versionCode).append(".apk").toString());
            startInstallActivity(GarmeTroApplication.getApplication(), file);
        }

        private void startInstallActivity(Context context, File file) {
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is required because an application context, not an Activity, starts the
            // installer. The read grant lets the installer open a FileProvider uri.
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Android 7 起 file:// 不能交给其他应用，用 FileProvider
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(context, "com.garmetro.ybjkxc.fileProvider", file) : Uri.fromFile(file);
            // The authority string must match the FileProvider declared for the app; below Android
            // 7 a plain file uri is used.
            installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(installIntent);
        }

        @Override
        public void onDownloadPaused() {
            L.d(TAG, "onDownloadPaused()");
            appInfo.setStatus(4);
            updateNotification(null, 100);
            sendDownloadBroadcast(appInfo);
            // When cancelTask set cancelled, this pause is turned into a cancel: status 8 is sent
            // for the service's current info and the notification is removed. The status 4
            // broadcast above still goes out first.
            if (cancelled) {
                DownloadService.this.appInfo.setStatus(8);
                Intent broadCast = new Intent();
                broadCast.setAction(ACTION_DOWNLOAD_BROAD_CAST);
                broadCast.putExtra(EXTRA_APP_INFO, DownloadService.this.appInfo);
                broadCast.putExtra(EXTRA_POSITION, position);
                DownloadService.this.broadcastManager.sendBroadcast(broadCast);
                notificationManager.cancel(notificationId + 1000);
            }
            // Reset on every pause, so a later ordinary pause is not taken for a cancel.
            cancelled = false;
            downloading = false;
        }

        @Override
        public void onDownloadCanceled() {
            L.d(TAG, "onDownloadCanceled()");
            builder.setTicker(appInfo.getName() + "下载取消");
            // Status 0, with progress 0 and empty size text, resets the list item; the
            // notification is removed before the broadcast.
            appInfo.setStatus(0);
            updateNotification(null, 100);
            notificationManager.cancel(notificationId + 1000);
            appInfo.setProgress(0);
            appInfo.setDownloadPerSize("");
            sendDownloadBroadcast(appInfo);
            downloading = false;
        }

        @Override
        public void onFailed(DownloadException e) {
            L.d(TAG, "onFailed()");
            e.printStackTrace();
            // Status 4 is the same value as paused, so the notification button reads "继续" and
            // pressing it restarts through the receiver. Progress keeps its last value.
            appInfo.setStatus(4);
            updateNotification(appInfo.getProgress(), 100);
            sendDownloadBroadcast(appInfo);
            Activity currentActivity = ActivityTracker.getTopActivity();
            // 应用在后台时没有显示中的界面，不弹提示（通知上已是“继续”）
            if (currentActivity != null) {
                YBNoticeView toast = new YBNoticeView(currentActivity);
                toast.setText("下载失败");
                toast.show();
            }
            downloading = false;
        }

        private void updateNotification(Integer progressNum, int max) {
            // The RemoteViews is a service field, created once and reused by every listener, so
            // its label and progress carry over between downloads.
            if (remoteViews == null) {
                remoteViews = new RemoteViews(getApplicationContext().getPackageName(), R.layout.layout_download_notification);
            }
            if (progressNum != null) {
                remoteViews.setProgressBar(R.id.pb_download, max, progressNum, false);
            }
            // Only statuses 4 and 3 change the button label; any other status keeps what it last
            // showed.
            if (appInfo.getStatus() == 4) {
                remoteViews.setTextViewText(R.id.tv_pause, "继续");
            } else if (appInfo.getStatus() == 3) {
                remoteViews.setTextViewText(R.id.tv_pause, "暂停");
            }
            // The button intents carry only an action and no extras. The receiver finds the
            // download through the listener's own state and the service tag.
            Intent intent = new Intent(ACTION_PAUSE);
            PendingIntent pauseIntent = PendingIntent.getBroadcast(getApplicationContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.tv_pause, pauseIntent);

            Intent cancelIntent = new Intent(ACTION_CANCEL);
            PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 2, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.tv_cancel, cancelPendingIntent);

            builder.setContent(remoteViews);
            // Posting under the same id replaces the earlier notification in place.
            notificationManager.notify(notificationId + 1000, builder.build());
        }

        private void sendDownloadBroadcast(DownloadAppInfo appInfo) {
            Intent intent = new Intent();
            intent.setAction(ACTION_DOWNLOAD_BROAD_CAST);
            // notificationId is the list position given to startDownload, so receivers can tell
            // which row to update.
            intent.putExtra(EXTRA_POSITION, notificationId);
            intent.putExtra(EXTRA_APP_INFO, appInfo);
            broadcastManager.sendBroadcast(intent);
        }

    }

}
