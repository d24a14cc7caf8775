package com.garmetro.ybjk.bean;

/**
 * 账号在别处登录的推送（extra）
 */
public class LogoffBean {
    private String sqh;
    private String content;

    public String getSqh() {
        return sqh;
    }

    public String getContent() {
        return content;
    }

}
