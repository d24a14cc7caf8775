/*
 * Runs a one-at-a-time video download queue as an Android Service. Static helpers put DownloadFile
 * entries into a shared static list and send start, wait or pause intents to the service. The
 * service's onStartCommand then acts on the head of that list through a DownloadTask. Each task
 * reports to a ServiceDownloadListener. The listener updates the file's status, broadcasts it
 * locally, caches it, and pops or reorders the list before enqueueing the next head. Files
 * download into a temp directory under the MD5 of their URL and are copied into the video
 * directory when complete.
 */
package com.garmetro.ybjk.service;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.garmetro.mylibrary.BaseApplication;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.SecretUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.bean.CustomDialogBean;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.download.DownloadFile;
import com.garmetro.ybjk.download.DownloadListener2;
import com.garmetro.ybjk.download.DownloadTask;
import com.garmetro.ybjk.widget.CustomDialog;
import com.garmetro.ybjk.utils.AppDirUtils;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjk.utils.PermissionUtils;
import com.garmetro.ybjkxc.R;

import com.tbruyelle.rxpermissions.Permission;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class VideoDownloadService extends Service {
    /**
     * Index 0 is the file every service action works on. Entries are matched by getName(), and
     * both the static helpers and every listener change this list.
     */
    public static List<DownloadFile> downloadQueue = new ArrayList<>();
    /**
     * Keyed by file name. Only startDownload stores into this map, so the wait and pause paths
     * reuse a task only if a download was started for that name.
     */
    public static Map<String, DownloadTask> downloadTasks = new HashMap<>();
    /**
     * Kept static so the settings button's click listener can read and dismiss the dialog assigned
     * just before it is shown.
     */
    private static CustomDialog dialog;

    /**
     * 队列为空，则加入队列，发开始下载广播
     * 队列中没有，则插入到队列第二位，发等待下载广播
     * 队列中已存在，若是队首则发开始下载广播，否则移到第二位，发等待下载广播
     */
    private static void enqueueDownload(Context context, DownloadFile downloadFile) {
        Intent intent = new Intent(context, VideoDownloadService.class);
        int downloadQueueSize = downloadQueue.size();
        if (downloadQueueSize > 0) {
            int index = -1;
            for (int i = 0; i < downloadQueueSize; i++) {
                DownloadFile tempFile = downloadQueue.get(i);
                if (tempFile.getName().equals(downloadFile.getName())) {
                    index = i;
                    break;
                }
            }
            // Example: with queue [A, B], enqueueing C gives [A, C, B] and action_wait. Enqueueing
            // B leaves [A, B] with action_wait, and enqueueing A sends action_download with no
            // change.
            if (index == -1) {
                // Index 1 is valid here because this branch only runs when the queue holds at
                // least one entry.
                downloadQueue.add(1, downloadFile);
                intent.setAction("com.garmetro.ybjk:action_wait");
            } else if (index == 0) {
                intent.setAction("com.garmetro.ybjk:action_download");
            } else {
                DownloadFile queueFile = downloadQueue.get(index);
                downloadQueue.remove(queueFile);
                downloadQueue.add(1, queueFile);
                intent.setAction("com.garmetro.ybjk:action_wait");
            }
        } else {
            downloadQueue.add(downloadFile);
            intent.setAction("com.garmetro.ybjk:action_download");
        }
        // startService is called on every enqueue, whether or not the service is running, so the
        // chosen action always reaches onStartCommand.
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Calls waitDownload on the head's task. A task created here uses the video directory and is
     * not put into downloadTasks.
     */
    private void waitDownload() {
        int downloadQueueSize = downloadQueue.size();
        if (downloadQueueSize > 0) {
            DownloadFile downloadFile = downloadQueue.get(0);
            DownloadTask downloadTask = downloadTasks.get(downloadFile.getName());
            if (downloadTask == null) {
                downloadTask = new DownloadTask(getApplicationContext(), 1, AppDirUtils.getVideoDir(getApplicationContext()), SecretUtils.MD5(downloadFile.getUrl()), downloadFile.getUrl(), new ServiceDownloadListener(getApplicationContext(), downloadFile));
            }
            downloadTask.waitDownload();
        }
    }

    /**
     * Reuses the head's stored task, or creates one that writes into the temp directory under
     * MD5(url). It stores that task so later wait and pause actions reach the same object.
     */
    private void startDownload() {
        int downloadQueueSize = downloadQueue.size();
        if (downloadQueueSize > 0) {
            DownloadFile downloadFile = downloadQueue.get(0);
            if (downloadFile == null) return;
            DownloadTask downloadTask = downloadTasks.get(downloadFile.getName());
            if (downloadTask == null) {
                downloadTask = new DownloadTask(getApplicationContext(), 1, AppDirUtils.getVideoTempDir(getApplicationContext()), SecretUtils.MD5(downloadFile.getUrl()), downloadFile.getUrl(), new ServiceDownloadListener(getApplicationContext(), downloadFile));
                downloadTasks.put(downloadFile.getName(), downloadTask);
            }
            downloadTask.startDownload();
        }
    }

    /**
     * Pauses the head's task; any pause reported back reaches that task's listener, whose onPaused
     * pops the head.
     */
    private void pauseDownload() {
        int downloadQueueSize = downloadQueue.size();
        if (downloadQueueSize > 0) {
            DownloadFile downloadFile = downloadQueue.get(0);
            DownloadTask downloadTask = downloadTasks.get(downloadFile.getName());
            if (downloadTask == null) {
                downloadTask = new DownloadTask(getApplicationContext(), 1, AppDirUtils.getVideoDir(getApplicationContext()), SecretUtils.MD5(downloadFile.getUrl()), downloadFile.getUrl(), new ServiceDownloadListener(getApplicationContext(), downloadFile));
            }
            downloadTask.pauseDownload();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RLog.d("service onDestroy");
        // Marks every queued file paused and caches it, so state survives the service being
        // destroyed.
        pauseAllDownloads();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restarted service can be handed a null intent, which is skipped here.
        if (intent != null) {
            String action = intent.getAction();
            // Actions other than the three below fall through without doing anything.
            switch (action) {
                case "com.garmetro.ybjk:action_download":
                    startDownload();
                    break;
                case "com.garmetro.ybjk:action_wait":
                    waitDownload();
                    break;
                case "com.garmetro.ybjk:action_pause":
                    pauseDownload();
                    break;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * The file is queued with the application context, so the queue does not hold the activity.
     * The settings dialog appears only when both permission.granted and permission.shouldShowRequestPermissionRationale are false;
     * otherwise nothing happens.
     */
    public static void downloadWithPermission(final Activity activity, final DownloadFile downloadFile) {
        PermissionUtils.requestPermissionsForResult(activity, new Action1<Permission>() {
            @Override
            public void call(Permission permission) {
                if (permission.granted) {
                    enqueueDownload(BaseApplication.getApplication(), downloadFile);
                } else {
                    if (!permission.shouldShowRequestPermissionRationale) {
                        CustomDialogBean bean = new CustomDialogBean();
                        bean.setTitle(activity.getString(R.string.warm_prompt));
                        bean.setContent("当前应用缺少【存储】权限。\n请在系统设置中打开");
                        bean.setLeftButton("确定");
                        bean.setLeftClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {//跳转到应用详情设置界面
                                Intent intent = new Intent();
                                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                intent.addCategory("android.intent.category.DEFAULT");
                                // Opens this app's page in system settings, using the package name
                                // from BaseVariable. The flags start it in a new task and keep it
                                // out of history and recents.
                                intent.setData(Uri.parse("package:" + BaseVariable.PACKAGE_NAME));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                activity.startActivity(intent);
                                dialog.dismiss();
                            }
                        });
                        dialog = new CustomDialog(activity, bean);
                        dialog.show();
                    }
                }
            }
        }, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
    }


    /**
     * Delivered to onStartCommand, which pauses only the current head.
     */
    public static void sendPauseAction(Context context) {
        Intent intent = new Intent(context, VideoDownloadService.class);
        intent.setAction("com.garmetro.ybjk:action_pause");
        context.startService(intent);
    }

    /**
     * Example: queue [A, B, C] gets status 2 cached for all three, then shrinks to [A] before the
     * pause intent is sent. If A's listener then reports onPaused, it removes A and finds nothing
     * left to start.
     */
    public static void pauseAllDownloads() {
        int downloadQueueSize = downloadQueue.size();
        if (downloadQueueSize > 0) {
            List temp = new ArrayList();
            for (int i = 0; i < downloadQueueSize; i++) {
                DownloadFile downloadFile = downloadQueue.get(i);
                downloadFile.setStatus(2);
                // Same cache key format that persistStatus uses, so a later persist for the file
                // overwrites this entry.
                CacheUtils.saveCache("video_download_" + downloadFile.getKm() + "_" + downloadFile.getUrl(), downloadFile);
                if (i > 0) {
                    temp.add(downloadFile);
                }
            }
            downloadQueue.removeAll(temp);
            sendPauseAction(BaseApplication.getApplication());
        }
    }

    /**
     * 视频下载服务监听
     */
    public static class ServiceDownloadListener implements DownloadListener2 {
        /**
         * Sends progress with LocalBroadcastManager, so only receivers inside this app get the
         * updates.
         */
        private LocalBroadcastManager broadcastManager;
        private DownloadFile downloadFile;
        /**
         * Starts at construction time, so the first progress broadcast waits until more than 50 ms
         * after the listener is created.
         */
        private long lastUpdateTime;
        private Context context;

        public ServiceDownloadListener(Context context, DownloadFile downloadFile) {
            this.context = context;
            broadcastManager = LocalBroadcastManager.getInstance(context);
            lastUpdateTime = System.currentTimeMillis();
            this.downloadFile = downloadFile;
        }


        @Override
        public void onStart(long totalSize) {
            RLog.d("download onStart" + downloadFile.getName());
            downloadFile.setStatus(0);
            downloadFile.setTotalSize(totalSize);
            sendProgressBroadcast();
            persistStatus();
        }

        @Override
        public void onCompleted() {
            RLog.d("download onCompleted" + downloadFile.getName());
            int downloadQueueSize = downloadQueue.size();
            if (downloadQueueSize > 0) {
                //copy文件
                DownloadFile downloadFile = downloadQueue.get(0);
                boolean copySuccess = false;
                try {
                    // An exception thrown during the copy leaves copySuccess false, which sends
                    // control to the retry branch.
                    copySuccess = copyToTarget(downloadFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The success path deletes the temp file, broadcasts and caches status 3, pops the
                // head and enqueues the new head if there is one.
                if (copySuccess) {//若拷贝成功，删除缓存文件
                    FileHelper.deleteFile(AppDirUtils.getVideoTempDir(context) + "/", SecretUtils.MD5(downloadFile.getUrl()));
                    this.downloadFile.setStatus(3);
                    sendProgressBroadcast();

                    persistStatus();

                    downloadQueue.remove(0);

                    final boolean hasNext = downloadQueue.size() > 0;
                    if (hasNext) {
                        enqueueDownload(BaseApplication.getApplication(), downloadQueue.get(0));
                    }
                } else {
                    // If the file's total size exceeds the available space, no retry is made: the
                    // file is dropped and the queue moves on.
                    long availableSize = CacheUtils.getAvailableSize();
                    if (downloadFile.getTotalSize() > availableSize) {
                        CustomToast.getInstance(context).showToast("磁盘空间不足！");
                        removeFailedFile(downloadFile);
                        downloadQueue.remove(0);
                        if (downloadQueue.size() > 0) {
                            enqueueDownload(BaseApplication.getApplication(), downloadQueue.get(0));
                        }
                    } else {
                        // With enough space, the copy is tried exactly once more before the
                        // download is reported as an error.
                        try {
                            copySuccess = copyToTarget(downloadFile);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (copySuccess) {
                            //这里要删除缓存视频文件
                            FileHelper.deleteFile(AppDirUtils.getVideoTempDir(context) + "/", SecretUtils.MD5(downloadFile.getUrl()));
                            this.downloadFile.setStatus(3);
                            sendProgressBroadcast();

                            persistStatus();

                            downloadQueue.remove(0);

                            final boolean hasNext = downloadQueue.size() > 0;
                            if (hasNext) {
                                enqueueDownload(BaseApplication.getApplication(), downloadQueue.get(0));
                            }
                        } else {
                            CustomToast.getInstance(BaseApplication.getApplication()).showToast("下载出错，请重新下载");
                            // Deletes the temp file and posts event 40003 before popping the head,
                            // so the next file starts only after cleanup.
                            removeFailedFile(downloadFile);
                            downloadQueue.remove(0);
                            if (downloadQueue.size() > 0) {
                                enqueueDownload(BaseApplication.getApplication(), downloadQueue.get(0));
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onWait() {
            RLog.d("download onWait" + downloadFile.getName());
            // Example: queue [A, D, B] becomes [D, A, B]. Enqueueing D then hits the index-0
            // branch and sends action_download, so D preempts A.
            downloadFile.setStatus(6);
            sendProgressBroadcast();

            persistStatus();

            if (downloadQueue.size() > 1) {
                DownloadFile currentFile = downloadQueue.get(1);
                downloadQueue.remove(currentFile);
                downloadQueue.add(0, currentFile);
                enqueueDownload(BaseApplication.getApplication(), downloadQueue.get(0));
            }
        }

        @Override
        public void onProgress(long completeSize, long totalSize) {
            // Progress is only broadcast and never cached, so the cache holds the last status set
            // by another callback.
            downloadFile.setStatus(1);
            downloadFile.setCompleteSize(completeSize);
            downloadFile.setTotalSize(totalSize);
            long currentTime = System.currentTimeMillis();
            long durTime = currentTime - lastUpdateTime;
            // Example: with the last broadcast at 960 ms, an update at 1000 ms (40 ms later) is
            // held back. One at 1060 ms (100 ms later) is sent and becomes the new reference time.
            if (durTime > 50) {//大于50毫秒刷新广播
                sendProgressBroadcast();
                lastUpdateTime = currentTime;
            }
        }

        /**
         * 删除缓存的视频文件，并发送清除事件
         */
        private void removeFailedFile(DownloadFile fileInfo) {
            // Posts event 40003 carrying the file after deleting its temp copy from the temp
            // directory.
            FileHelper.deleteFile(AppDirUtils.getVideoTempDir(context) + "/", SecretUtils.MD5(fileInfo.getUrl()));
            RxBus.getDefault().post(RxBean.instance(40003, fileInfo));
        }

        private boolean copyToTarget(DownloadFile downloadFile) {
            // Source and destination share the file name MD5(url). Only the directory changes from
            // temp to video.
            boolean saveSuccess = FileHelper.copyFile(AppDirUtils.getVideoTempDir(context) + "/", SecretUtils.MD5(downloadFile.getUrl()), AppDirUtils.getVideoDir(context) + "/", SecretUtils.MD5(downloadFile.getUrl()));
            return saveSuccess;
        }

        @Override
        public void onPaused() {
            RLog.d("download onPaused" + downloadFile.getName());
            downloadFile.setStatus(2);
            sendProgressBroadcast();

            persistStatus();

            //当暂停我要执行一个切换到下一步操作
            if (downloadQueue.size() > 0) {
                downloadQueue.remove(0);
                if (downloadQueue.size() > 0) {
                    enqueueDownload(BaseApplication.getApplication(), downloadQueue.get(0));
                }
            }
        }

        @Override
        public void onFailed(Exception e) {
            RLog.d("download onFailed" + downloadFile.getName());
            if (e != null) {
                RLog.e(e);
            }
            CustomToast.getInstance(BaseApplication.getApplication()).showToast("下载出错，请重新下载");
            removeFailedFile(downloadFile);
            if (downloadQueue.size() > 0) {

                downloadQueue.remove(0);
                if (downloadQueue.size() > 0) {
                    enqueueDownload(BaseApplication.getApplication(), downloadQueue.get(0));
                }
            }
        }

        /**
         * 发送刷新广播
         */
        private void sendProgressBroadcast() {
            Intent intent = new Intent();
            intent.setAction("com.garmetro.ybjk:action_download_broad_cast");
            // The whole DownloadFile goes in the extra, so receivers see its status, sizes and
            // name together.
            intent.putExtra("extra_download_info", downloadFile);
            broadcastManager.sendBroadcast(intent);
        }

        /**
         * 持久化状态
         */
        private void persistStatus() {
            // Caches the file under "video_download_<km>_<url>". A status of 3 also appends the
            // URL to the downloaded list and posts event 10014.
            CacheUtils.saveCache("video_download_" + downloadFile.getKm() + "_" + downloadFile.getUrl(), downloadFile);
            if (downloadFile.getStatus() == 3) {
                // Example: if the database holds "u1" and this file's URL is "u2", the cache
                // receives "u1,u2".
                String downloadedUrlsInDB = StringUtils.toStr(ExamDatabase.getInstance().getKvValue("video_downloaded_urls", (Date) null));
                CacheUtils.saveCache("video_downloaded_urls", downloadedUrlsInDB + "," + downloadFile.getUrl());
                RxBus.getDefault().post(RxBean.instance(10014, ""));
            }
        }
    }
}
