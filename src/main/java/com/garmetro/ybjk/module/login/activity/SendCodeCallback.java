/*
 * Handles the reply to the send-code request started in ReValidateBindActivity. An exception or a
 * null reply toasts an error, unlocks the code button and stops the countdown. An ecode of "204"
 * sets submitFlag to "OK" and opens a confirmation dialog whose continue button leads to
 * ChangeBindCallback. Any other reply clears submitFlag and toasts the resume text, and it also
 * resets the button and timer unless result is "success".
 */
package com.garmetro.ybjk.module.login.activity;

import android.view.View;

import com.garmetro.mylibrary.exception.NetException;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.module.tikusetting.bean.SubmitResultBean;
import com.garmetro.ybjk.widget.CustomDialog;
import com.garmetro.ybjkxc.R;

import java.net.ConnectException;

class SendCodeCallback implements IHttpResponse<SubmitResultBean> {
    final String currentSqhKey;
    final String currentUser;
    final ReValidateBindActivity activity;

    SendCodeCallback(ReValidateBindActivity activity, String userName, String sqhKey) {
        this.activity = activity;
        currentUser = userName;
        currentSqhKey = sqhKey;
    }

    @Override
    public void onCompleted() {
        activity.dismissLoading();
    }

    @Override
    public void onError(Throwable throwable) {
        if (throwable instanceof NetException || throwable instanceof ConnectException) {
            CustomToast.getInstance(activity.getApplicationContext()).showToast("请检查您的网络");
        } else {
            CustomToast.getInstance(activity.getApplicationContext()).showToast(
                    "验证码获取失败，请稍后再试");
        }
        activity.getCodeButton.setText("点击重新获取");
        activity.getCodeButton.setClickable(true);
        activity.countDownTimer.cancel();
        // onCompleted is called here so loading is dismissed on the error path too.
        onCompleted();
    }

    @Override
    public void onNext(SubmitResultBean o) {
        if (o == null) {
            CustomToast.getInstance(activity.getApplicationContext()).showToast(
                    "验证码获取失败，请稍后再试");
            activity.getCodeButton.setText("点击重新获取");
            activity.getCodeButton.setClickable(true);
            activity.countDownTimer.cancel();
        } else {
            if ("204".equals(o.getEcode())) {
                activity.submitFlag = "OK";
                // Any dialog already showing is dismissed before the field is replaced, so it is
                // not left on screen with nothing referencing it.
                if (activity.confirmDialog != null && activity.confirmDialog.isShowing())
                    activity.confirmDialog.dismiss();
                // Listeners and labels pair by position: cancel closes the dialog and continue
                // sends the change-bind request. The message body is the reply's resume text.
                activity.confirmDialog = new CustomDialog(activity,
                        new View.OnClickListener[]{new CancelDialogClickListener(this),
                                new ContinueChangeClickListener(this)}, new String[]{
                        "取消", "继续更换"
                },
                        activity.getString(R.string.warm_prompt), o.getResume());
                activity.confirmDialog.setContentGravity(1);
                activity.confirmDialog.show();
            } else {
                // Clearing the flag makes submit send the four-value form.
                activity.submitFlag = "";
                CustomToast.getInstance(activity.getApplicationContext()).showToast(
                        o.getResume());
                if (!"success".equals(o.getResult())) {
                    activity.getCodeButton.setText("点击重新获取");
                    activity.getCodeButton.setClickable(true);
                    activity.countDownTimer.cancel();
                }
            }
        }
    }
}
