/*
 * Downloads one URL into a file in two phases. prepare runs synchronously on the caller's thread,
 * reads the Content-Length and pre-sizes the target file; start then spawns a background thread
 * that streams the body into that file. Every outcome is posted to the supplied Handler as a
 * Message whose what is the caller's messageWhat. arg1 carries the byte count of one read, or -1
 * with the exception in obj on failure. The volatile state keeps start from launching a second
 * thread while one is running.
 */
package com.garmetro.ybdownloadnotificationutil;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 用于创建URL连接下载文件，获得文件大小
 * <p>
 * 对外提供方法：
 * <p>
 * prepare(); prepare file and get file size
 * start(); start downloading
 * getFileSize(); get the file size
 */
public class DownloadHttpTool {
    private static final String TAG = "DownloadHttpTool";
    private String url;
    private String saveDir;
    private String fileName;
    private int messageWhat = 0;
    private long contentLength;
    private Handler handler;

    private enum DownloadState {
        Downloading,
        Ready
    }

    /**
     * Written by start on the caller's thread and reset by the worker thread, hence volatile.
     */
    private volatile DownloadState state = DownloadState.Ready;

    public DownloadHttpTool(String url, String saveDir, String fileName, Handler handler, int messageWhat) {
        this.url = url;
        this.saveDir = saveDir;
        this.handler = handler;
        this.fileName = fileName;
        this.messageWhat = messageWhat;
    }

    /**
     * 准备文件，获取文件大小
     */
    private void prepareFile() {
        Log.d(TAG, "init");
        HttpURLConnection conn = null;
        try {
            URL url = new URL(this.url);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5 * 1000);

            conn.setRequestMethod("GET");

            // getContentLength gives -1 when the server sends no length, and that value is stored
            // as is.
            this.contentLength = conn.getContentLength();
            Log.d(TAG, "fileSize::" + this.contentLength);

            //check dir file exists
            File file = new File(saveDir);
            // mkdir creates only the last directory level, so the parent of saveDir must already
            // exist.
            if (!file.exists())
                file.mkdir();
            File newFile = new File(file, fileName);
            if (!newFile.exists())
                newFile.createNewFile();
            // Mode rwd writes content synchronously to the device. setLength grows or truncates
            // the file to the announced size, so the later write pass overwrites it in place.
            RandomAccessFile raf = new RandomAccessFile(newFile, "rwd");
            try {
                raf.setLength(this.contentLength);
            } finally {
                raf.close();
            }

        } catch (Exception e) {
            //send error message to UI
            Message msg = Message.obtain();
            // Preparation errors use the same -1 form as download errors, with the exception in
            // obj.
            msg.what = messageWhat;
            msg.obj = e;
            msg.arg1 = -1;
            handler.sendMessage(msg);

            e.printStackTrace();
        } finally {
            if (conn != null)
                conn.disconnect();
        }
    }

    /**
     * get the file size
     *
     * @return file size
     */
    public long getFileSize() {
        return this.contentLength;
    }

    /**
     * prepare downloading; Choose this to prepare before start
     */
    public void prepare() {
        Log.d(TAG, "ready");
        prepareFile();
    }

    /**
     * 开始下载，进度通过 handler 发送给 UI
     */
    public void start() {
        Log.d(TAG, "start");
        // A call made while a transfer runs returns without starting another thread.
        if (this.state == DownloadState.Downloading)
            return;

        this.state = DownloadState.Downloading;
        DownloadThread thread = new DownloadThread();
        thread.start();
    }

    private class DownloadThread extends Thread {

        @Override
        public void run() {
            RandomAccessFile raf = null;
            HttpURLConnection conn = null;
            InputStream inStream = null;

            try {
                // rwd does not truncate, and the pointer starts at 0, so the file sized by prepare
                // is overwritten from its beginning.
                raf = new RandomAccessFile(saveDir + "/" + fileName, "rwd"); //打开已创建的文件并把文件指针置于起点

                URL url = new URL(DownloadHttpTool.this.url);
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(5 * 1000);
                conn.setRequestMethod("GET");

                inStream = conn.getInputStream();

                //start downloading
                byte[] buffer = new byte[0x4000];
                int length = 0;
                while ((length = inStream.read(buffer)) != -1) {
                    raf.write(buffer, 0, length);

                    //send receiving message to main thread
                    Message msg = Message.obtain();
                    msg.what = messageWhat;
                    msg.obj = DownloadHttpTool.this.url;
                    // The byte count of this single read, not a running total.
                    msg.arg1 = length;
                    handler.sendMessage(msg);
                }
            } catch (Exception e) {
                //send error message to UI
                Message msg = Message.obtain();
                msg.what = messageWhat;
                msg.obj = e;
                msg.arg1 = -1;
                handler.sendMessage(msg);

                e.printStackTrace();
            } finally {
                try {
                    if (inStream != null)
                        inStream.close();
                    raf.close();
                    conn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reset in finally, so start can run again after either success or failure.
                state = DownloadState.Ready;
            }
        }
    }
}
