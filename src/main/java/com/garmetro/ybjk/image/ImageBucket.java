package com.garmetro.ybjk.image;

import com.garmetro.ybjk.image.bean.ImageItem;

import java.util.List;

/**
 * 本地相册（一个目录）：名称、图片数和图片列表
 */
public class ImageBucket {
    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList;
}
