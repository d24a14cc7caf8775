package com.garmetro.ybjk.module.vip.model.bean;

/**
 * 上传的 VIP 数据（键值对）
 */
public class UploadVipCommonBean {
    private String key;
    private String value;

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
