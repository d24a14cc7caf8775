package com.garmetro.ybjk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * 软键盘弹出时按返回键先回调 PreImeListener（输入法收起前），用来一并关闭输入框所在的对话框
 */
public class PreImeEditText extends EditText {

    public interface PreImeListener {
        void callBack();
    }

    private PreImeListener preImeListener;

    public PreImeEditText(Context context) {
        super(context);
    }

    public PreImeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPreImeListener(PreImeListener preImeListener) {
        this.preImeListener = preImeListener;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && preImeListener != null) {
            preImeListener.callBack();
        }
        return super.dispatchKeyEventPreIme(event);
    }
}
