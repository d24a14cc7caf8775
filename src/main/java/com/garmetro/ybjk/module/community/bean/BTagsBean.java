package com.garmetro.ybjk.module.community.bean;

/**
 * 板块/话题标签：c 编码，n 名称
 */
public class BTagsBean {
    private String c;
    private String n;

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getN() {
        return n;
    }

    public void setN(String n) {
        this.n = n;
    }
}
