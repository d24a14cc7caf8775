/*
 * Decides whether to ask for privacy consent. It creates a PrivacyDialog and reads the
 * is_user_agree_privacy flag from the yb_privacy preferences that the dialog's buttons write.
 */
package com.garmetro.ybprivacy;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 隐私协议管理
 */
public class PrivacyManager {

    private PrivacyDialog dialog;
    private SharedPreferences preferences;

    public PrivacyManager(Context context, String appName, int theme) {
        // The int named theme is passed on and used by the dialog as its highlight colour.
        dialog = new PrivacyDialog(context, appName, theme);
        // The back key and outside taps cannot close the dialog, so the user must press a button
        // or the caller must call dismissDialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        preferences = context.getSharedPreferences("yb_privacy", Context.MODE_PRIVATE);
    }

    /**
     * 设置监听
     *
     * @param listener 隐私条款点击监听
     */
    public void setListener(PrivacyDialog.PrivacyDialogListener listener) {
        if (dialog != null) {
            dialog.setListener(listener);
        }
    }

    /**
     * 销毁弹窗
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 检查用户是否同意过
     *
     * @return true: 同意过 false：未同意过
     */
    public boolean checkAgreed() {
        // A missing flag counts as not agreed, so the first run shows the dialog and returns
        // false; the caller learns the choice through the listener.
        boolean agree = preferences.getBoolean("is_user_agree_privacy", false);
        if (!agree) {
            dialog.show();
            return false;
        }
        return true;
    }

    /**
     * 保存同意隐私条款
     */
    public void saveAgreement() {
        // Writes the same flag as the agree button, for callers that record consent without the
        // dialog.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("is_user_agree_privacy", true);
        editor.apply();
    }
}
