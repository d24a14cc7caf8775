/*
 * Callbacks for a download's start, failure message, progress and finished file path.
 */
package com.garmetro.ybjk.bean;

public interface DownloadListener {

    void onStart();

    void onFail(String exception);

    void onProgress(int progress);

    void onFinish(String path);

}
