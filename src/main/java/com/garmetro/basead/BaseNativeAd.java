package com.garmetro.basead;

import java.util.List;

/**
 * 各广告平台的原生广告素材，统一后交给 BaseAdCallBack.onAdLoaded
 */
public class BaseNativeAd {
    private String title;
    private String description;
    // 图标
    private String photoUrl;
    // 大图
    private String imageUrl;
    // 组图
    private List<String> imageUrlList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageUrlList(List<String> imageUrlList) {
        this.imageUrlList = imageUrlList;
    }
}
