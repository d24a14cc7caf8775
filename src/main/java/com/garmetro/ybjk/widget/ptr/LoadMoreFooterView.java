package com.garmetro.ybjk.widget.ptr;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.loadmore.LoadMoreDefaultFooterView;

/**
 * 列表底部“加载更多”，显示加载中/没有更多/点击加载
 */
public class LoadMoreFooterView extends LoadMoreDefaultFooterView {

    public LoadMoreFooterView(Context context) {
        super(context);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
