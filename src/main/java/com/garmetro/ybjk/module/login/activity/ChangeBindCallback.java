/*
 * Receives the reply to the change-bind confirmation request sent from the dialog's continue
 * button. It reaches the activity through the listener and that listener's SendCodeCallback. Any
 * non-empty resume text is toasted, and unless result is "success" the code button is unlocked and
 * the countdown stopped.
 */
package com.garmetro.ybjk.module.login.activity;

import com.google.gson.JsonObject;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.utils.JsonUtils2;

/**
 * Handles the confirmChangeBind reply. Errors are logged and stop the countdown.
 */
class ChangeBindCallback implements IHttpResponse<JsonObject> {
    final ContinueChangeClickListener listener;

    ChangeBindCallback(ContinueChangeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable throwable) {
        RLog.e(throwable);
        listener.callback.activity.getCodeButton.setText("点击重新获取");
        listener.callback.activity.getCodeButton.setClickable(true);
        // CountDownTimer.cancel() does not run onFinish, so the button reset above has to be done
        // by hand before cancelling.
        listener.callback.activity.countDownTimer.cancel();
    }

    @Override
    public void onNext(JsonObject o) {
        String result = JsonUtils2.getString(o, "result");
        String resume = JsonUtils2.getString(o, "resume");
        if (!StringUtils.isEmpty(resume))
            CustomToast.getInstance(listener.callback.activity).showToast(resume);
        // On success the countdown is left running, so the user still waits out the interval
        // before a new code can be requested.
        if (!"success".equals(result)) {
            listener.callback.activity.getCodeButton.setText("点击重新获取");
            listener.callback.activity.getCodeButton.setClickable(true);
            listener.callback.activity.countDownTimer.cancel();
        }
    }
}
