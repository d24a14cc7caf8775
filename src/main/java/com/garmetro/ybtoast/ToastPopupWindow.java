package com.garmetro.ybtoast;

import android.widget.PopupWindow;

/**
 * 以PopupWindow显示的Toast
 */
public class ToastPopupWindow extends PopupWindow {
    private ToastView toastView;

    public ToastPopupWindow(ToastView toastView, int width, int height) {
        super(toastView, width, height);
        this.toastView = toastView;
    }

    /**
     * 关闭并释放Toast视图
     */
    public void release() {
        if (isShowing()) {
            dismiss();
        }
        if (toastView != null) {
            toastView.release();
            toastView = null;
        }
    }
}
