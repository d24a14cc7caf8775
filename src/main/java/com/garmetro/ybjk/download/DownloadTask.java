package com.garmetro.ybjk.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garmetro.mylibrary.http.ServerSetting;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载一个文件到 dir/fileName，支持断点续传（Range）。暂停或等待后再 startDownload 从已下载的位置继续。
 * 用一个连接下载，threadCount 不再拆分。请求经过服务器设置（ServerSetting）。
 */
public class DownloadTask {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder().addInterceptor(new ServerSetting()).build();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final int STOP_NONE = 0, STOP_PAUSE = 1, STOP_WAIT = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final File file;
    private final String url;
    private final DownloadListener2 listener;
    private volatile boolean running;
    private volatile int stop = STOP_NONE;

    public DownloadTask(Context context, int threadCount, String dir, String fileName, String url, DownloadListener2 listener) {
        this.file = new File(dir, fileName);
        this.url = url;
        this.listener = listener;
    }

    public synchronized void startDownload() {
        if (running) {
            return;
        }
        running = true;
        stop = STOP_NONE;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                download();
            }
        });
    }

    public synchronized void pauseDownload() {
        stopDownload(STOP_PAUSE);
    }

    public synchronized void waitDownload() {
        stopDownload(STOP_WAIT);
    }

    private void stopDownload(int how) {
        if (running) {
            stop = how;
        } else {
            notifyStopped(how);
        }
    }

    private void download() {
        long done = file.exists() ? file.length() : 0;
        Request.Builder builder = new Request.Builder().url(url);
        if (done > 0) {
            builder.header("Range", "bytes=" + done + "-");
        }
        try (Response response = CLIENT.newCall(builder.build()).execute()) {
            if (response.code() == 416 && done > 0) {
                // 已经下载完整
                post(done, done, true);
                return;
            }
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + url);
            }
            if (response.code() != 206) {
                done = 0;
            }
            long length = response.body().contentLength();
            final long total = length < 0 ? -1 : done + length;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStart(total);
                }
            });
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            try (InputStream in = response.body().byteStream(); RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                out.setLength(done);
                out.seek(done);
                byte[] buffer = new byte[8192];
                int n;
                long lastPost = 0;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    long now = System.currentTimeMillis();
                    if (now - lastPost >= 50) {
                        post(done, total, false);
                        lastPost = now;
                    }
                    if (stop != STOP_NONE) {
                        finishStopped();
                        return;
                    }
                }
            }
            post(done, done, true);
        } catch (final IOException e) {
            running = false;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailed(e);
                }
            });
        }
    }

    private void post(final long done, final long total, final boolean completed) {
        if (completed) {
            running = false;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(done, total);
                if (completed) {
                    listener.onCompleted();
                }
            }
        });
    }

    private synchronized void finishStopped() {
        running = false;
        notifyStopped(stop);
    }

    private void notifyStopped(final int how) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (how == STOP_WAIT) {
                    listener.onWait();
                } else {
                    listener.onPaused();
                }
            }
        });
    }
}
