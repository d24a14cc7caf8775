package com.garmetro.ybjk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 瀑布流里的一张图片，记住它的图片地址和在列表中的序号
 */
public class FlowView extends ImageView {
    private String url;
    private int curIndex;

    public FlowView(Context context) {
        super(context);
    }

    public FlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String get_url() {
        return url;
    }

    public void set_url(String url) {
        this.url = url;
    }

    public void setCurIndex(int curIndex) {
        this.curIndex = curIndex;
    }
}
