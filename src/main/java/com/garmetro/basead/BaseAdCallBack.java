/*
 * Contract through which ad loaders report load results, failures, clicks and closing back to the
 * hosting code.
 */
package com.garmetro.basead;

import java.util.List;

public interface BaseAdCallBack {
    // 广告关闭
    void onAdDismissed();

    // 广告加载成功
    void onAdLoaded();

    // 广告加载成功(广告素材)
    void onAdLoaded(BaseNativeAd baseNativeAd);

    // 广告加载成功(广告素材列表)
    void onAdLoaded(List<BaseNativeAd> list);

    // 广告加载失败
    void onError();

    void onClick();
}
