package com.garmetro.ybjk.bean;

/**
 * VIP产品信息（到期时间）
 */
public class VipProductInfoBean {
    private String expire;

    public String getExpire() {
        return expire;
    }

}
