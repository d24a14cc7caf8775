// Stand-in for the multi-thread download library (com.aspsine.multithreaddownload, not served): downloads with OkHttp.
package com.aspsine.multithreaddownload;

/**
 * Stand-in for the multi-thread download library: the download callback, called on the main
 * thread in this order: onStarted(), onConnecting(), onConnected(long, boolean), onProgress(long,
 * long, int), then onCompleted(), onDownloadPaused(), onDownloadCanceled() or onFailed(DownloadException).
 */
public interface CallBack {

    void onStarted();

    void onConnecting();

    void onConnected(long contentLength, boolean isSupportRange);

    void onProgress(long finished, long length, int progress);

    void onCompleted();

    void onDownloadPaused();

    void onDownloadCanceled();

    void onFailed(DownloadException e);
}
