package com.garmetro.ybjk.module.license.bean;

/**
 * 专项练习顶部的一格：文字与图标
 */
public class SpecialTestHeaderBean {
    private String specialText;
    private int specialImg;

    public String getSpecialText() {
        return specialText;
    }

    public void setSpecialText(String specialText) {
        this.specialText = specialText;
    }

    public int getSpecialImg() {
        return specialImg;
    }

    public void setSpecialImg(int specialImg) {
        this.specialImg = specialImg;
    }
}
