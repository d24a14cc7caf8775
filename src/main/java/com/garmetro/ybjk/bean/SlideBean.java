package com.garmetro.ybjk.bean;

/**
 * 轮播图片与说明
 */
public class SlideBean {
    private String img;
    private String intro;

    public String getImg() {
        return img;
    }

    public String getIntro() {
        return intro;
    }

}
