package com.elsavan.mediaplayer.base;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elsavan.mediaplayer.R;

/**
 * 播放器里的图片（封面、视频列表）加载
 */
public class ImageLoader {

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(R.drawable.default_error_drawable).error(R.drawable.default_error_drawable))
                .into(imageView);
    }
}
