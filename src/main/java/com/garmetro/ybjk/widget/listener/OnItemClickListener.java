package com.garmetro.ybjk.widget.listener;

import android.view.View;

/**
 * 列表条目点击回调，带上该条目的数据
 */
public interface OnItemClickListener<T> {
    void onItemClick(View view, int position, T data);
}
