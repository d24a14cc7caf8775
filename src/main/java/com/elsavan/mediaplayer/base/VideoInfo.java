package com.elsavan.mediaplayer.base;

/**
 * 一个要播放的视频：地址（或 raw 资源 id，大于 0 时优先）、标题（也是列表里显示的名字）、封面图、起播位置（毫秒）
 */
public class VideoInfo {
    private String title;
    private String url;
    private String imageUrl;
    private int resourceId;
    private int startPosition;

    public VideoInfo() {
    }

    public VideoInfo(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }
}
