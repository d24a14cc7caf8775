package com.garmetro.ybjk.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * 横向滚动，滚到最右后继续左拉时把拉出的宽度(px，按手指移动的一半算)回调给 ScrollCallBack；
 * 松手时回调 Callback，设了 FinishCallBack 的话再回调它。
 */
public class BounceScrollView extends HorizontalScrollView {

    public interface Callback {
        void callback();
    }

    public interface FinishCallBack {
        void callback();
    }

    public interface ScrollCallBack {
        void callback(int width);
    }

    private Callback callBack;
    private FinishCallBack finishCallBack;
    private ScrollCallBack scrollCallBack;
    private float pullStartX = -1;
    private int pullWidth;

    public BounceScrollView(Context context) {
        super(context);
    }

    public BounceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallBack(Callback callBack) {
        this.callBack = callBack;
    }

    public void setFinishCallBack(FinishCallBack finishCallBack) {
        this.finishCallBack = finishCallBack;
    }

    public void setScrollCallBack(ScrollCallBack scrollCallBack) {
        this.scrollCallBack = scrollCallBack;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (canScrollHorizontally(1)) {
                    pullStartX = -1;
                    break;
                }
                if (pullStartX < 0) {
                    pullStartX = ev.getX();
                }
                int width = (int) ((pullStartX - ev.getX()) / 2);
                if (width > 0 || pullWidth > 0) {
                    pullWidth = Math.max(width, 0);
                    if (scrollCallBack != null) {
                        scrollCallBack.callback(pullWidth);
                    }
                    // 拉出的部分变宽后保持停在最右
                    post(new Runnable() {
                        @Override
                        public void run() {
                            scrollTo(computeHorizontalScrollRange(), 0);
                        }
                    });
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pullStartX = -1;
                if (pullWidth > 0) {
                    pullWidth = 0;
                    if (callBack != null) {
                        callBack.callback();
                    }
                    if (finishCallBack != null && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        finishCallBack.callback();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
