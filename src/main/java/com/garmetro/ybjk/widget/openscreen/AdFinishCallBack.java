package com.garmetro.ybjk.widget.openscreen;

/**
 * 开屏广告结束（倒计时完、跳过或失败）回调
 */
public interface AdFinishCallBack {
    void finish();
}
