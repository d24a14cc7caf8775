package com.garmetro.ybjk.module.setting.bean;

import java.io.Serializable;

/**
 * 应用下载的状态和进度
 */
public class DownloadAppInfo implements Serializable {
    private String name;
    private String url;
    private int status;
    private int progress;
    private String downloadPerSize;

    public DownloadAppInfo(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setDownloadPerSize(String downloadPerSize) {
        this.downloadPerSize = downloadPerSize;
    }
}
