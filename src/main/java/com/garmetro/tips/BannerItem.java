package com.garmetro.tips;

import android.graphics.drawable.Drawable;

/**
 * 弹窗/轮播中的一张图:网络地址或本地资源id,以及加载好的图片
 */
public interface BannerItem {
    String bannerUrl();

    int resId();

    Drawable getResource();

    void setResource(Drawable resource);
}
