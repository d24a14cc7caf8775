package com.garmetro.ybjk.widget.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreUIHandler;

/**
 * 空白的加载更多底部：占位但不显示任何文字
 */
public class BlankLoadMoreFooterView extends FrameLayout implements LoadMoreUIHandler {

    public BlankLoadMoreFooterView(Context context) {
        this(context, null);
    }

    public BlankLoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onLoading(LoadMoreContainer container) {
    }

    @Override
    public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore) {
    }

    @Override
    public void onWaitToLoadMore(LoadMoreContainer container) {
    }
}
