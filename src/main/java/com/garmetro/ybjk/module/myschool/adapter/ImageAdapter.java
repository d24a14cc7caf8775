package com.garmetro.ybjk.module.myschool.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garmetro.ybjk.image.ImageUtils;
import com.garmetro.ybjkxc.R;

import java.util.List;

/**
 * 驾校主页顶部轮播图，多张时循环（页码对图片数取余）；"default" 显示默认图
 */
public class ImageAdapter extends PagerAdapter {
    private Context context;
    private List<String> imageUrls;

    public ImageAdapter(Context context, List<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        int size = imageUrls != null ? imageUrls.size() : 0;
        return size > 1 ? Integer.MAX_VALUE : size;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String url = imageUrls.get(position % imageUrls.size());
        if ("default".equals(url)) {
            imageView.setImageResource(R.drawable.ic_jx_default);
        } else {
            ImageUtils.loadImageFit(context, url, imageView, 0, 0, R.drawable.ic_jx_default);
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
