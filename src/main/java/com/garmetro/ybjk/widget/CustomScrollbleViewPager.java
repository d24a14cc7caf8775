package com.garmetro.ybjk.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 引导页、成绩页用的 ViewPager
 */
public class CustomScrollbleViewPager extends ViewPager {

    public CustomScrollbleViewPager(Context context) {
        super(context);
    }

    public CustomScrollbleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
