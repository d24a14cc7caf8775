package com.garmetro.ybjk.widget.wheelview;

/**
 * 滚轮的数据
 */
public interface WheelAdapter {
    int getItemsCount();

    String getItem(int index);
}
