package com.garmetro.ybjk.gif;

import android.content.Context;
import android.database.Cursor;

import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.http.ServerSetting;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.utils.AppToolUtils;
import com.garmetro.mylibrary.utils.SecretUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.utils.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 后台下载视频题的动图：题目视频 xxx.mp4 对应图片服务器上的 xxx.gif，保存为 FILE_PATH/gif/MD5(视频名)，
 * 练习页优先播放已下载的动图。已有的文件不再下载。
 */
public class GifDownloader {
    private volatile boolean running;
    private volatile Thread worker;

    public GifDownloader(Context context) {

    }

    public synchronized void startDownloads() {
        if (running || !AppToolUtils.isNetworkAvailable()) return;
        running = true;
        final Thread previous = worker;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (previous != null) previous.join();
                    downloadAll();
                } catch (InterruptedException e) {
                    RLog.e(e);
                } finally {
                    synchronized (GifDownloader.this) {
                        if (worker == Thread.currentThread()) running = false;
                    }
                }
            }
        });
        worker.start();
    }

    /**
     * 当前文件下载完后停止
     */
    public synchronized void stopDownloads() {
        running = false;
    }

    private void downloadAll() {
        File dir = new File(BaseVariable.FILE_PATH + "gif/");
        dir.mkdirs();
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new ServerSetting()).build();
        for (String video : queryVideoNames()) {
            if (!running || worker != Thread.currentThread()) return;
            String name = SecretUtils.MD5(video);
            if (StringUtils.isEmpty(name)) name = video + ".ybjk";
            File target = new File(dir, name);
            if (target.exists()) continue;
            String url = AppUtils.getImageServerPath() + video.substring(0, video.length() - 4) + ".gif";
            try {
                download(client, url, target);
            } catch (Exception e) {
                RLog.e(e);
            }
        }
    }

    private List<String> queryVideoNames() {
        List<String> names = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = ExamDatabase.getInstance().getBaseDb().rawQuery(
                    "select distinct tp from app_exam_base where tp like ?", new String[]{"%.mp4"});
            while (cursor != null && cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        } catch (Exception e) {
            RLog.e(e);
        } finally {
            if (cursor != null) cursor.close();
        }
        return names;
    }

    private static void download(OkHttpClient client, String url, File target) throws Exception {
        Response response = client.newCall(new Request.Builder().url(url).build()).execute();
        try {
            if (!response.isSuccessful() || response.body() == null) return;
            File tmp = new File(target.getPath() + ".tmp");
            InputStream in = response.body().byteStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            } finally {
                out.close();
                in.close();
            }
            tmp.renameTo(target);
        } finally {
            response.close();
        }
    }
}
