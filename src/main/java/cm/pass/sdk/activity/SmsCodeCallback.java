package cm.pass.sdk.activity;

import cm.pass.sdk.callback.RequestCallback;

/**
 * 获取验证码失败时提示原因
 */
public class SmsCodeCallback implements RequestCallback {
    // OAuthActivity 的 MSG_SHOW_LOGIN_BUTTON：恢复按钮并显示错误
    private static final int MSG_SHOW_LOGIN_BUTTON = 1;
    private final OAuthActivity activity;

    SmsCodeCallback(OAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success, String resultCode, String desc, String value, String phone, boolean expired) {
        if (!success) {
            activity.errorDesc = desc;
            OAuthActivity.handler.sendEmptyMessage(MSG_SHOW_LOGIN_BUTTON);
        }
    }
}
