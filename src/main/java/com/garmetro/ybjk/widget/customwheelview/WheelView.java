package com.garmetro.ybjk.widget.customwheelview;

import android.content.Context;
import android.util.AttributeSet;

import com.garmetro.ybjk.widget.customwheelview.adapters.ArrayWheelAdapter;

/**
 * 省市区选择用的滚轮，行为同 wheelview.WheelView，数据用 setViewAdapter 设置
 */
public class WheelView extends com.garmetro.ybjk.widget.wheelview.WheelView {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        setAdapter(adapter);
    }

    public void addChangingListener(final OnWheelChangedListener listener) {
        addChangingListener(new com.garmetro.ybjk.widget.wheelview.OnWheelChangedListener() {
            @Override
            public void onChanged(com.garmetro.ybjk.widget.wheelview.WheelView wheel, int oldValue, int newValue) {
                listener.onChanged(WheelView.this, oldValue, newValue);
            }
        });
    }
}
