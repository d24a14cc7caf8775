package com.garmetro.basead;

/**
 * 激励视频广告回调
 */
public interface BaseVideoAdCallBack {
    // 视频广告展示
    void onAdShow();

    // 点击下载栏
    void onAdVideoClick();

    // 视频广告关闭
    void onAdClose();

    // 视频播放完成（即获得奖励）
    void onVideoComplete();

    // 加载或播放失败
    void onVideoError();
}
