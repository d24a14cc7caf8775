package com.garmetro.ybjk.bean;

/**
 * VIP模块适用范围：cx 为适用车型
 */
public class VipProductModelInfoBean {
    private String cx;

    public String getCx() {
        return cx;
    }

}
