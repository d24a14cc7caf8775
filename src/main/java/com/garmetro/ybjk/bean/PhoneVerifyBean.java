package com.garmetro.ybjk.bean;

/**
 * 手机号一键验证结果
 */
public class PhoneVerifyBean {
    private String mobileTel;
    private String mobileTelKEY;

    public String getMobileTel() {
        return mobileTel;
    }

    public String getMobileTelKEY() {
        return mobileTelKEY;
    }

}
