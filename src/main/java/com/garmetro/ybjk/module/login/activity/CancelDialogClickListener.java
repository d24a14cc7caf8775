/*
 * Closes the activity's change-bind confirmation dialog when its cancel button is tapped, and does
 * nothing else.
 */
package com.garmetro.ybjk.module.login.activity;

import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {
    final SendCodeCallback callback;

    CancelDialogClickListener(SendCodeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.activity.confirmDialog.dismiss();
    }
}
