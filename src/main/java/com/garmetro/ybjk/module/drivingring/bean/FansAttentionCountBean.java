package com.garmetro.ybjk.module.drivingring.bean;

/**
 * 粉丝/关注总数
 */
public class FansAttentionCountBean {
    private String total;

    public String getTotal() {
        return total;
    }
}
