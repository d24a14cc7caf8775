package com.garmetro.ybjk.module.drivingring.bean;

/**
 * 关注的用户编号，逗号分隔
 */
public class FansSqhBean {
    private String fans;

    public String getFans() {
        return fans;
    }
}
