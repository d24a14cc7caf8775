package com.garmetro.ybjk.ui.recycler.listener;

import android.view.View;

/**
 * 列表项点击
 */
public interface ItemClickListener<T> {
    void onItemClick(View view, int position, T item);
}
