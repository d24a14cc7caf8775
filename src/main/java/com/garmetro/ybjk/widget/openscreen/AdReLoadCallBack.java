package com.garmetro.ybjk.widget.openscreen;

/**
 * 开屏广告加载失败回调
 */
public interface AdReLoadCallBack {
    void onReLoadAd();
}
