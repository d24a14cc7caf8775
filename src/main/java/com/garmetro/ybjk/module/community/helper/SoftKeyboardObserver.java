package com.garmetro.ybjk.module.community.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘的弹出与收起：窗口可见区域比根视图矮出屏幕高度的 1/4 以上即视为键盘弹出
 */
public class SoftKeyboardObserver {
    private final View rootView;
    private boolean showing;
    private OnKeyboardChangeListener listener;

    public SoftKeyboardObserver(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int keyboardHeight = rootView.getHeight() - r.bottom;
                boolean nowShowing = keyboardHeight > rootView.getHeight() / 4;
                if (nowShowing != showing) {
                    showing = nowShowing;
                    if (listener != null) {
                        listener.onKeyboardChange(showing, nowShowing ? keyboardHeight : 0);
                    }
                }
            }
        });
    }

    public void setOnKeyboardChangeListener(OnKeyboardChangeListener listener) {
        this.listener = listener;
    }

    public interface OnKeyboardChangeListener {
        void onKeyboardChange(boolean isShowing, int keyboardHeight);
    }
}
