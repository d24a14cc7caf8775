package com.garmetro.lib_base;

/**
 * vivo支付结果(由反射加载的vivo支付库回调)
 */
public interface VivoPayCallBack {
    void onVivoPayResult(String transNo, boolean isSuccess, String errMsg);
}
