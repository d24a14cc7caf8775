package com.garmetro.ybjk.download;

/**
 * DownloadTask 的回调（在主线程调用）
 */
public interface DownloadListener2 {

    void onStart(long totalSize);

    void onProgress(long completeSize, long totalSize);

    void onCompleted();

    void onPaused();

    void onWait();

    void onFailed(Exception e);
}
