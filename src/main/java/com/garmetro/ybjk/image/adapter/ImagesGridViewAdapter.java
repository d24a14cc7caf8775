package com.garmetro.ybjk.image.adapter;

import android.content.Context;

import com.garmetro.ybjk.module.community.bean.ImgsBean;

import java.util.List;

/**
 * 话题列表里的图片九宫格，即 AlbumPhotoAdapter（点击打开大图浏览）
 */
public class ImagesGridViewAdapter extends AlbumPhotoAdapter {

    public ImagesGridViewAdapter(Context context, List<ImgsBean> images) {
        super(context, images);
    }

    public void updateList(List<ImgsBean> images) {
        setImages(images);
    }
}
