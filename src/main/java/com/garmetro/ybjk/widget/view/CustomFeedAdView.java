package com.garmetro.ybjk.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 信息流广告位：广告 SDK 往里面放广告 View
 */
public class CustomFeedAdView extends FrameLayout {

    public CustomFeedAdView(Context context) {
        super(context);
    }

    public CustomFeedAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
