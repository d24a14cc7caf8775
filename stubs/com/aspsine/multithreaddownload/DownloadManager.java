// Stand-in for the multi-thread download library (com.aspsine.multithreaddownload, not served): downloads with OkHttp.
package com.aspsine.multithreaddownload;

import android.os.Handler;
import android.os.Looper;

import com.garmetro.mylibrary.http.ServerSetting;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the multi-thread download library: the download manager. Each request is fetched
 * by OkHttp on one connection (through the app's server setting), resuming a partial file with a
 * Range header. getInstance() the instance; download(request, tag, callBack) start; pause(tag)
 * pause, returning whether a download was running; pauseAll(); cancelAll() (the partial files are deleted).
 */
public class DownloadManager {
    private static DownloadManager instance;
    private final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new ServerSetting()).build();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Task> tasks = new HashMap<>();

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public synchronized void download(DownloadRequest request, String tag, CallBack callback) {
        Task running = tasks.get(tag);
        if (running != null && !running.finished) {
            return;
        }
        Task task = new Task(request, tag, callback);
        tasks.put(tag, task);
        executor.execute(task);
    }

    public synchronized boolean pause(String tag) {
        Task task = tasks.get(tag);
        if (task == null || task.finished) {
            return false;
        }
        task.stop = Task.PAUSE;
        return true;
    }

    public synchronized void pauseAll() {
        for (String tag : new ArrayList<>(tasks.keySet())) {
            pause(tag);
        }
    }

    public synchronized void cancelAll() {
        for (Task task : tasks.values()) {
            if (!task.finished) {
                task.stop = Task.CANCEL;
            }
        }
    }

    private synchronized void remove(Task task) {
        task.finished = true;
        if (tasks.get(task.tag) == task) {
            tasks.remove(task.tag);
        }
    }

    private class Task implements Runnable {
        static final int NONE = 0, PAUSE = 1, CANCEL = 2;
        final DownloadRequest request;
        final String tag;
        final CallBack callback;
        volatile int stop = NONE;
        volatile boolean finished;

        Task(DownloadRequest request, String tag, CallBack callback) {
            this.request = request;
            this.tag = tag;
            this.callback = callback;
        }

        @Override
        public void run() {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onStarted();
                    callback.onConnecting();
                }
            });
            File file = new File(request.folder, String.valueOf(request.title));
            long done = file.exists() ? file.length() : 0;
            Request.Builder builder = new Request.Builder().url(request.uri);
            if (done > 0) {
                builder.header("Range", "bytes=" + done + "-");
            }
            try (Response response = client.newCall(builder.build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                final boolean range = response.code() == 206;
                if (!range) {
                    done = 0;
                }
                long bodyLength = response.body().contentLength();
                final long length = bodyLength < 0 ? -1 : done + bodyLength;
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onConnected(length, range);
                    }
                });
                if (request.folder != null) {
                    request.folder.mkdirs();
                }
                try (InputStream in = response.body().byteStream(); RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                    out.setLength(done);
                    out.seek(done);
                    byte[] buffer = new byte[8192];
                    int n;
                    long lastPost = 0;
                    while ((n = in.read(buffer)) != -1) {
                        if (stop != NONE) {
                            break;
                        }
                        out.write(buffer, 0, n);
                        done += n;
                        if (System.currentTimeMillis() - lastPost >= 50) {
                            progress(done, length);
                            lastPost = System.currentTimeMillis();
                        }
                    }
                }
                remove(this);
                if (stop == CANCEL) {
                    file.delete();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDownloadCanceled();
                        }
                    });
                } else if (stop == PAUSE) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDownloadPaused();
                        }
                    });
                } else {
                    progress(done, done);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onCompleted();
                        }
                    });
                }
            } catch (final IOException ex) {
                remove(this);
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailed(new DownloadException(ex.getMessage(), ex));
                    }
                });
            }
        }

        private void progress(final long finished, final long length) {
            final int percent = length > 0 ? (int) (finished * 100 / length) : 0;
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onProgress(finished, length, percent);
                }
            });
        }
    }

    private void post(Runnable runnable) {
        handler.post(runnable);
    }
}
