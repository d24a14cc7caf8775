package com.garmetro.ybjk.module.tikusetting.bean;

import java.io.Serializable;

/**
 * 驾校配置（Y 为开通）：预约、App内驾校主页、班车、网评驾校、99元学车
 */
public class JxConfigBean implements Serializable {
    private String allowYY;
    private String appMain;
    private String vBus;
    private String WPJX;
    private String XC99;

    public String getAllowYY() {
        return allowYY;
    }

    public String getAppMain() {
        return appMain;
    }

    public String getvBus() {
        return vBus;
    }

    public String getWPJX() {
        return WPJX;
    }

    public String getXC99() {
        return XC99;
    }
}
