package com.garmetro.lib_base;

/**
 * 小米支付结果,code为0表示成功
 */
public interface miPayCallBack {
    void finish(int code, String extraCallBackInfo);
}
