package com.garmetro.ybjk.module.community.bean;

/**
 * 同城圈/驾校圈头部信息
 */
public class CitySchoolHeadInfo {
    private String bName;
    private String bIntro;
    private String bIco;
    private String perCount;
    private String postCount;

    public String getBName() {
        return bName;
    }

    public String getBIntro() {
        return bIntro;
    }

    public String getBIco() {
        return bIco;
    }

    public String getPerCount() {
        return perCount;
    }

    public String getPostCount() {
        return postCount;
    }
}
