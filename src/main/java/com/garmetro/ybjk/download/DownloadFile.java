package com.garmetro.ybjk.download;

import com.garmetro.ybjkxc.R;

import java.io.Serializable;

/**
 * 视频下载项。status：0 开始，1 下载中，2/4 暂停，3 已下载，5 未下载，6 等待
 */
public class DownloadFile implements Serializable {
    private String name;
    private String url;
    private String km;
    private String image;
    private int status;
    private long completeSize;
    private long totalSize;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getKm() {
        return km;
    }

    public void setKm(String km) {
        this.km = km;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCompleteSize() {
        return completeSize;
    }

    public void setCompleteSize(long completeSize) {
        this.completeSize = completeSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    /**
     * 下载进度（0~100）
     */
    public int getShowProgress() {
        return totalSize > 0 ? (int) (completeSize * 100 / totalSize) : 0;
    }

    /**
     * 按状态显示的操作按钮：下载中显示暂停，等待中显示等待，已下载显示播放，其余显示下载
     */
    public int getButton() {
        switch (status) {
            case 0:
            case 1:
                return R.drawable.ic_video_download_pause;
            case 3:
                return R.drawable.ic_video_download_play;
            case 6:
                return R.drawable.ic_video_download_wait;
            default:
                return R.drawable.ic_video_download_start;
        }
    }
}
