package com.garmetro.ybjk.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.garmetro.ybjk.module.exam.bean.ExamThemeBean;

/**
 * 解析列表里的信息流广告位。这个版本不接入信息流广告 SDK（广告服务只有替身），位内没有广告，
 * 所以曝光和点击没有可上报的；setTheme 让空位跟随考试页的日间/夜间背景。
 */
public class CustomFeedAdView extends FrameLayout {

    public CustomFeedAdView(Context context) {
        super(context);
    }

    public CustomFeedAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTheme(ExamThemeBean.KYBThemeModeDayStandardBean theme, boolean night) {
        if (theme != null && !TextUtils.isEmpty(theme.getGlobalBackgroundColor())) {
            setBackgroundColor(Color.parseColor(theme.getGlobalBackgroundColor()));
        }
    }

    /**
     * 广告展示后的上报（无广告时不做事）
     */
    public void doNativeAdAfter(View view) {
    }

    /**
     * 广告点击的上报（无广告时不做事）
     */
    public void doOnClickListener(View view) {
    }
}
