/*
 * Handles the continue button of the change-bind dialog: it closes the dialog, then sends
 * confirmChangeBind with the user, key, number and submitFlag held by the callback and activity.
 */
package com.garmetro.ybjk.module.login.activity;

import android.view.View;

import com.garmetro.ybjk.api.SignedApi;

class ContinueChangeClickListener implements View.OnClickListener {
    final SendCodeCallback callback;

    ContinueChangeClickListener(SendCodeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.activity.confirmDialog.dismiss();
        SignedApi.confirmChangeBind(new String[]{
                callback.currentUser, callback.currentSqhKey, callback.activity.phoneNum, callback.activity.submitFlag
        }, new ChangeBindCallback(this));
    }
}
