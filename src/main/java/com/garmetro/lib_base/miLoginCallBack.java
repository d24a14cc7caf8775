package com.garmetro.lib_base;

/**
 * 小米账号登录结果(由反射加载的小米登录库回调)
 */
public interface miLoginCallBack {
    void success(String s, MiAccountInfo info);

    void failed(String s, MiAccountInfo info);
}
