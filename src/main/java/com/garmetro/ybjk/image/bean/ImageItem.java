package com.garmetro.ybjk.image.bean;

/**
 * 本地图片：id、路径和缩略图路径
 */
public class ImageItem {
    private String imageId;
    private String imagePath;
    private String thumbnailPath;

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }
}
