package com.garmetro.ybjk.module.license.bean;

import java.io.Serializable;

/**
 * 视频专辑
 */
public class VideoAlbumBean implements Serializable {
    private String videoCode;
    private String videoName;
    private String videoTitle;
    private String videoIntro;
    private String videoCover;
    private String videoCoverImg;
    private String videoCoverColor;
    private String videoTag;
    private String videoTimes;
    private String videoStar;
    private String videoUrl;
    private String hit;
    private String price;

    public String getVideoCode() {
        return videoCode;
    }

    public void setVideoCode(String videoCode) {
        this.videoCode = videoCode;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public String getVideoIntro() {
        return videoIntro;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public String getVideoCoverImg() {
        return videoCoverImg;
    }

    public String getVideoCoverColor() {
        return videoCoverColor;
    }

    public String getVideoTag() {
        return videoTag;
    }

    public String getVideoTimes() {
        return videoTimes;
    }

    public String getVideoStar() {
        return videoStar;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getHit() {
        return hit;
    }

    public void setHit(String hit) {
        this.hit = hit;
    }

    public String getPrice() {
        return price;
    }
}
