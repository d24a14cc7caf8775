package com.garmetro.ybjk.module.community.bean;

/**
 * 图片：n 地址，s 小图，e 扩展名，w/h 宽高
 */
public class ImgsBean {
    private String n;
    private String s;
    private String e;
    private int w;
    private int h;

    public String getN() {
        return n;
    }

    public void setN(String n) {
        this.n = n;
    }

    public void setS(String s) {
        this.s = s;
    }

    public void setE(String e) {
        this.e = e;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }
}
