package com.garmetro.ybjk.module.license.bean;

import java.util.List;

/**
 * 视频
 */
public class VideoBean implements java.io.Serializable {
    private String code;
    private String title;
    private String img;
    private String url;
    private String time;
    private String intro;
    private String pca;
    private String bCode;
    private String commentId;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getIntro() {
        return intro;
    }

    public String getPca() {
        return pca;
    }

    public String getbCode() {
        return bCode;
    }

    public void setbCode(String bCode) {
        this.bCode = bCode;
    }

    public String getCommentId() {
        return commentId;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
