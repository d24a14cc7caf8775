/*
 * String codes for VIP permissions, kept as constants so every comparison uses one spelling; the
 * values are lowercase and String.equals compares them case-sensitively.
 */
package com.garmetro.ybjk.bean;

/**
 * VIP权限代码常量
 */

public class VipPowerCode {
    public static final String OPENVIDEO = "openvideo";
    public static final String VIP = "vip";
    public static final String VIP_500 = "vip500";
    public static final String DTJQ = "dtjq";
    public static final String NTGK = "ntgk";
    public static final String YCSP = "ycsp";
    public static final String BGTQ = "bgtq";
    public static final String FREEAD = "freead";
}
