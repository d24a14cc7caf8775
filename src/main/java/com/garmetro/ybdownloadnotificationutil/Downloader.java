/*
 * Coordinates one APK download and install. The constructor creates the HTTP tool and the
 * notification, and startDownload runs preparation in an AsyncTask and then starts the transfer.
 * progressHandler, bound to the looper of the thread constructing the Downloader, receives every
 * message from DownloadHttpTool and drives both the notification and the caller's
 * DownloadCallback. The static downloading flag makes the constructor refuse while a transfer is
 * active. When the summed byte count reaches the announced size, the handler shows the completed
 * notification and launches the installer, and a delayed -2 message later cancels the
 * notification.
 */
package com.garmetro.ybdownloadnotificationutil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

public class Downloader {
    public static boolean downloading = false;
    private DownloadNotification notification = null;
    private DownloadHttpTool httpTool;
    private long downloadedSize = 0;
    private long totalSize;

    private String fileName;
    private Context context;
    private int taskId;
    private DownloadCallback callback;

    private String saveDir;

    private static int instanceCount;

    public Downloader(Context context, String saveDir, String url, int icRes, DownloadCallback callback) {
        // A refused instance keeps null fields, so its startDownload returns at once because
        // context is null.
        if (downloading) {
            Toast.makeText(context, "正在下载，请稍后", Toast.LENGTH_SHORT).show();
            return;
        }
        // Gives each accepted Downloader a distinct id, used both as the Message what and as the
        // notification id.
        instanceCount++;
        this.taskId = instanceCount;
        this.context = context;
        this.callback = callback;
        // getAppName returns null on failure, and string concatenation then yields the name
        // "null.apk".
        this.fileName = getAppName(context) + ".apk";
        this.saveDir = saveDir;
        // progressHandler is already set here, because field initializers run before the
        // constructor body.
        httpTool = new DownloadHttpTool(url, saveDir, this.fileName, progressHandler, this.taskId);
        notification = new DownloadNotification(context, "下载通知", this.fileName, icRes, this.taskId, this);
        notification.refresh();
    }

    /**
     * 安装app
     */
    public void openApk() {
        String path = saveDir + File.separator + fileName;
        if (!fileName.toLowerCase().endsWith(".apk")) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(path);
        Log.i("tag", "安装路径==" + path);
        // From API 24 on, a content URI from FileProvider with authority packageName +
        // ".fileProvider" is used, and read permission on it is granted through the intent flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri = FileProvider.getUriForFile(context,
                    context.getPackageName() + ".fileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            // setFlags replaces all flags with NEW_TASK, which startActivity needs when context is
            // not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");

        }
        context.startActivity(intent);
    }

    public void startDownload() {
        if(context == null || httpTool == null) return; // 也许已经下载过了，不再重复下载了。
        Toast.makeText(context, "开始下载", Toast.LENGTH_SHORT).show();
        // Set before the AsyncTask starts, so a Downloader constructed in the meantime is refused.
        downloading = true;
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                httpTool.prepare();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // onPostExecute runs on the main thread after prepare has returned, so the size is
                // read only after it was fetched.
                totalSize = httpTool.getFileSize();
                if (Downloader.this.callback != null)
                    Downloader.this.callback.onStart(totalSize);
                // Shows 0 of the total before the first chunk arrives.
                notification.updateProgressBytes(0, totalSize);
                httpTool.start();
            }
        };
        task.execute();
    }

    /**
     * 获取应用名字  APK名字
     * @param context 上下文
     * @return 应用名字，获取失败时为 null
     */
    private static String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageManager.getApplicationLabel(packageInfo.applicationInfo).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @SuppressLint("HandlerLeak")
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // -1 means an error, -2 the delayed cleanup this handler posts to itself, and any
            // other value the size of one chunk.
            switch (msg.arg1) {
                case -1:
                    downloading = false;
                    notification.cancelNotification();
                    if (msg.obj instanceof Exception) {
                        if (callback != null)
                            callback.onError((Exception) msg.obj);
                    } else {
                        if (callback != null)
                            callback.onError(null);
                    }
                    break;
                case -2:
                    notification.cancelNotification();
                    break;
                default:
                    synchronized (this) {
                        downloadedSize += msg.arg1;
                    }
                    if (callback != null)
                        callback.onProgress(downloadedSize, totalSize);
                    notification.updateProgressBytes(downloadedSize, totalSize);
                    // For example, a totalSize of 3,000,000 with 16384-byte chunks completes on
                    // the chunk that brings the sum to or past it. A totalSize of -1 from an
                    // unknown length passes this test on the first chunk.
                    if (downloadedSize >= totalSize) {
                        if (callback != null)
                            callback.onCompleted();
                        downloading = false;
                        Message message = Message.obtain();
                        message.arg1 = -2;
                        // The -2 message removes the notification after one second; its what stays
                        // 0 because only arg1 is read.
                        sendMessageDelayed(message, 1000);
                        // Runs before the delayed -2 is handled, so the receiver is registered
                        // before cancelNotification unregisters it.
                        notification.showCompleteNotification();
                        openApk();
                    }
            }
        }
    };
}
