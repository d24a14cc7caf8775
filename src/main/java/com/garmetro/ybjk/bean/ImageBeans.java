/*
 * Adapts an image URL to BannerItem: bannerUrl returns the URL given to the constructor, a
 * drawable can be stored and read back, and resId always returns 0.
 */
package com.garmetro.ybjk.bean;

import android.graphics.drawable.Drawable;

import com.garmetro.tips.BannerItem;

public class ImageBeans implements BannerItem {
    // 图片地址
    public String i;
    // 点击跳转的scheme
    public String u;
    private Drawable drawable;

    public ImageBeans(String url) {
        this.i = url;
    }

    @Override
    public String bannerUrl() {
        return i;
    }

    public String bannerScheme() {
        return u;
    }

    @Override
    public int resId() {
        return 0;
    }

    @Override
    public Drawable getResource() {
        return drawable;
    }

    @Override
    public void setResource(Drawable url) {
        this.drawable = url;
    }
}
