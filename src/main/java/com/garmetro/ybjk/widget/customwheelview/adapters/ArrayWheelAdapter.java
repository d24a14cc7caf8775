package com.garmetro.ybjk.widget.customwheelview.adapters;

import android.content.Context;

/**
 * 数组滚轮数据，显示各元素的 toString()（同 wheelview.ArrayWheelAdapter）
 */
public class ArrayWheelAdapter<T> extends com.garmetro.ybjk.widget.wheelview.ArrayWheelAdapter<T> {

    public ArrayWheelAdapter(Context context, T[] items) {
        super(items);
    }
}
