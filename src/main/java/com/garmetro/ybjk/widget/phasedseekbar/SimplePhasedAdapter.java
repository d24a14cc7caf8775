package com.garmetro.ybjk.widget.phasedseekbar;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * 分段拖动条的各段图标，每段一个 drawable
 */
public class SimplePhasedAdapter {
    private Drawable[] mItems;

    public SimplePhasedAdapter(Resources resources, int[] items) {
        mItems = new Drawable[items.length];
        for (int i = 0; i < items.length; i++) {
            mItems[i] = resources.getDrawable(items[i]);
        }
    }

    public int getCount() {
        return mItems.length;
    }

    public Drawable getItem(int position) {
        return mItems[position];
    }
}
