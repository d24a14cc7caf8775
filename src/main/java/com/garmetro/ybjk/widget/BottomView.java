package com.garmetro.ybjk.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 从底部弹出、宽度占满屏幕的对话框，内容为给定布局
 */
public class BottomView {
    private Dialog mDialog;
    private View mView;

    public BottomView(Context context, int theme, int layoutRes) {
        mView = LayoutInflater.from(context).inflate(layoutRes, null);
        mDialog = new Dialog(context, theme);
        mDialog.setContentView(mView);
    }

    public View getView() {
        return mView;
    }

    /**
     * @param canceledOnTouchOutside 点对话框外是否关闭
     */
    public void showBottomView(boolean canceledOnTouchOutside) {
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        mDialog.show();
    }

    public void dismissBottomView() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
