package com.garmetro.ybdownloadnotificationutil;

/**
 * 下载进度回调
 */
public interface DownloadCallback {
    /**
     * @param totalSize 文件总字节数
     */
    void onStart(long totalSize);

    void onProgress(long downloadedSize, long totalSize);

    void onCompleted();

    /**
     * @param e 出错的异常,可能为null
     */
    void onError(Exception e);
}
