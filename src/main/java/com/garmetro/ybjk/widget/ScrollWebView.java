/*
 * WebView that sorts each scroll change into reaching the bottom, reaching the top or an ordinary
 * move, and reports it to at most one listener.
 */
package com.garmetro.ybjk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ScrollWebView extends WebView {

    public OnScrollChangeListener onScrollChangeListener;

    public ScrollWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollWebView(Context context) {
        super(context);
    }

    public interface OnScrollChangeListener {
        void onPageEnd(int l, int t, int oldl, int oldt);

        void onPageTop(int l, int t, int oldl, int oldt);

        void onScrollChanged(int l, int t, int oldl, int oldt);

    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Content height is in CSS pixels, so multiplying by the scale gives screen pixels, while
        // the visible bottom is the view height plus the scroll offset; e.g. content 2000, height
        // 800 and scrollY 1200 gives 2000 and fires onPageEnd. The end check runs first, so
        // content that fits inside the view reports an end rather than a top.
        float contentHeight = getContentHeight() * getScale();
        float currentHeight = getHeight() + getScrollY();
        if (null != onScrollChangeListener) {
            if (Math.abs(contentHeight - currentHeight) < 1) {
                onScrollChangeListener.onPageEnd(l, t, oldl, oldt);
            } else if (getScrollY() == 0){
                onScrollChangeListener.onPageTop(l, t, oldl, oldt);
            } else {
                onScrollChangeListener.onScrollChanged(l, t, oldl, oldt);
            }
        }
    }

    public void setOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener) {
        this.onScrollChangeListener = onScrollChangeListener;
    }
}
