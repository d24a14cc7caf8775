/*
 * Hides and shows the soft keyboard for a view through InputMethodManager. Hiding also clears the
 * view's focus. Showing is posted 200 ms later on the view. A static flag makes the
 * toggleSoftInput call happen only on the first show in the process; later shows use only
 * showSoftInput.
 */
package com.garmetro.ybjk.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 描述：软键盘隐藏显示 帮助类
 */
public class KeyboardUtils {
    /**
     * Set true after the first show and never reset in this class, so the toggle runs at most once
     * per process.
     */
    public static boolean softInputToggled = false;

    public static void hideKeyboard(View view, Context context) {
        if (view != null) {
            // 隐藏输入法
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //隐藏键盘
            // 内存中的焦点也要清除，不然下次弹出键盘时会出现焦点乱跑的现象。
            view.clearFocus();
        }

    }

    public static void showKeyboard(final View view, final Context context) {
        if (view != null) {
            // The focus request and the show run after the call returns, 200 ms later, on the
            // thread that handles the view's messages.
            view.postDelayed(new Runnable() {

                @Override
                public void run() {
                    view.setFocusable(true);
                    view.requestFocus();
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

                    if (!softInputToggled) {
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        softInputToggled = true;
                    }
                    imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);//显示键盘
                }
            }, 200);
        }
    }

    /**
     * Alias of hideKeyboard.
     */
    public static void hideSoftInput(View view, Context context) {
        hideKeyboard(view, context);
    }
}
