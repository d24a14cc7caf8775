package cm.pass.sdk.activity;

import android.view.View;

/**
 * 获取验证码：交给 OAuthActivity 的 handler（隐藏授权行后请求）
 */
class SmsCodeClickListener implements View.OnClickListener {

    SmsCodeClickListener(OAuthActivity activity) {
    }

    @Override
    public void onClick(View v) {
        OAuthActivity.handler.sendEmptyMessage(OAuthActivity.MSG_REQUEST_SMS_CODE);
    }
}
