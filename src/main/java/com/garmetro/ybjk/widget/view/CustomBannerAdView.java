package com.garmetro.ybjk.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 考试页顶部横幅广告位。closeAd 移除广告并隐藏；getBannerAdHeight 为显示中的高度，隐藏时为 0。
 */
public class CustomBannerAdView extends FrameLayout {

    public CustomBannerAdView(Context context) {
        super(context);
    }

    public CustomBannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void closeAd() {
        removeAllViews();
        setVisibility(GONE);
    }

    public int getBannerAdHeight() {
        return getVisibility() == VISIBLE ? getHeight() : 0;
    }
}
