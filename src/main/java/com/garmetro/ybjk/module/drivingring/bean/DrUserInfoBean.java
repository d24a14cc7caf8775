package com.garmetro.ybjk.module.drivingring.bean;

/**
 * 驾考圈用户资料
 */
public class DrUserInfoBean {
    private String SQH;
    private String NickName;
    private String Photo;
    private String Sex;
    private String IntegralLevel;

    public String getSQH() {
        return SQH;
    }

    public String getNickName() {
        return NickName;
    }

    public String getPhoto() {
        return Photo;
    }

    public String getSex() {
        return Sex;
    }

    public String getIntegralLevel() {
        return IntegralLevel;
    }
}
