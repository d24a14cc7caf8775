/*
 * Per-module VIP access result with public fields: cx_allow starts true, the other booleans start
 * false, and notAllowUseResume holds a default message text.
 */
package com.garmetro.ybjk.bean;

public class YBVIPMoudleAuthModel {
    //模块
    public String moduleName;
    //判断是否支持当前车型
    public String support_cx;
    //判断是否支持当前科目
    public String support_km;
    /**
     * 当前车型是否允许
     */
    public boolean cx_allow = true;

    /**
     * 升级包判断
     */
    public boolean upgradePackage = false;

    /**
     * 是否超过限制
     */
    public boolean overLimit = false;

    /**
     * 是否可用
     */
    public boolean allowUse = false;

    public boolean productPower;

    public String notAllowUseResume = "\u8be5\u529f\u80fd\u53ea\u5bf9VIP\u7528\u6237\u5f00\u653e\uff0c\u8bf7\u5148\u5f00\u901aVIP\u3002";
}
