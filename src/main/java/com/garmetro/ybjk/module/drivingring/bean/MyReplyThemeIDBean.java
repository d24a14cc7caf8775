package com.garmetro.ybjk.module.drivingring.bean;

/**
 * 回复过的帖子编号，逗号分隔
 */
public class MyReplyThemeIDBean {
    private String themes;

    public String getThemes() {
        return themes;
    }
}
