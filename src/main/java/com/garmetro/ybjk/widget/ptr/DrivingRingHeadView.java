package com.garmetro.ybjk.widget.ptr;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 驾驶圈下拉刷新头，与通用刷新头的逐帧动画相同
 */
public class DrivingRingHeadView extends CustomCommonHeader {

    public DrivingRingHeadView(Context context) {
        super(context);
    }

    public DrivingRingHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
