/*
 * A centered, untitled dialog that shows one phone number with call and cancel actions. The
 * constructor sets the layout and sizes the window, then runs init, which binds the views and
 * listeners. Calling dials through PermissionUtils only when the number passes a check and the
 * context is an Activity; a number that fails the check shows a toast instead.
 */
package com.garmetro.ybjk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.utils.PermissionUtils;
import com.garmetro.ybjkxc.R;

public class PhoneDialog extends Dialog {

    private Context mContext;
    private TextView tvCall;
    private TextView tvCancel;
    private TextView tvPhonenum;
    private String mPhoneNum;

    public PhoneDialog(Context context, String phoneNum) {
        super(context);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_phone_layout);

        mContext = context;
        mPhoneNum = phoneNum;
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Makes the dialog as wide as the screen in pixels. The transparent background below lets
        // the layout's own drawing show instead of the window's default background.
        lp.width = (int) ScreenUtils.getWidthInPx(mContext);

        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setAttributes(lp);
        init();
    }

    private boolean checkTelephone(String strPhone) {
        return StringUtils.checkTelephone(strPhone);
    }

    private void init() {
        tvPhonenum = (TextView) this.findViewById(R.id.tv_dialog_phone);
        tvPhonenum.setText(mPhoneNum);

        tvCancel = (TextView) this.findViewById(R.id.tv_dialog_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        tvCall = (TextView) this.findViewById(R.id.tv_dialog_call);
        tvCall.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Closes the dialog before checking, so both the dial and the error toast happen
                // with it gone. A number passes if either StringUtils.isPhone or checkTelephone
                // accepts it. A valid number with a non-Activity context does nothing.
                dismiss();
                String phone = mPhoneNum;
                if (StringUtils.isPhone(phone) || checkTelephone(phone)) {
                    if(mContext instanceof Activity){
                        PermissionUtils.dialPhone((Activity) mContext, phone);
                    }
                } else {
                    CustomToast.getInstance(mContext).showToast("\u60a8\u6240\u62e8\u7684\u53f7\u7801\u4e0d\u6b63\u786e~");
                }
            }
        });

    }
}
