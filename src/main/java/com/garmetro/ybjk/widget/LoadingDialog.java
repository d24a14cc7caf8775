/*
 * Modal message dialog on the TransparentDialog theme. It spans the full width and
 * BaseVariable.HEIGHT in height, centered on a transparent background, and shows the given text in
 * tv_message after passing it through StringUtils.toStr.
 */
package com.garmetro.ybjk.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjkxc.R;

public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context, String message) {
        super(context, R.style.TransparentDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        // Touches outside do not close it; it ends through dismiss or the dialog's normal cancel
        // path, such as back.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = BaseVariable.HEIGHT;
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setAttributes(lp);

        TextView tvMessage = (TextView) findViewById(R.id.tv_message);
        tvMessage.setText(StringUtils.toStr(message));
    }
}
