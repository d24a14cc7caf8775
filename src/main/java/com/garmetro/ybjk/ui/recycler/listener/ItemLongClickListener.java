package com.garmetro.ybjk.ui.recycler.listener;

import android.view.View;

/**
 * 列表项长按
 */
public interface ItemLongClickListener<T> {
    void onItemLongClick(View view, int position, T item);
}
