package com.garmetro.ybjk.module.myschool.bean;

/**
 * 导航项：标题、网络图标 img、本地图标 limg、链接
 */
public class NavInfo {
    private String title;
    private String img;
    private String limg;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public String getLimg() {
        return limg;
    }

    public void setLimg(String limg) {
        this.limg = limg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
