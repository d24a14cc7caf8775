package cm.pass.sdk.activity;

import cm.pass.sdk.callback.RequestCallback;
import cm.pass.sdk.utils.ResourceUtils;

class VerifyMobileCallback implements RequestCallback {
    // OAuthActivity 的 MSG_SHOW_LOGIN_BUTTON：恢复按钮并显示错误
    private static final int MSG_SHOW_LOGIN_BUTTON = 1;
    private final OAuthActivity activity;

    VerifyMobileCallback(OAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success, String resultCode, String desc, String value, String phone, boolean expired) {
        if (success) {
            activity.login();
        } else {
            activity.errorDesc = activity.getString(ResourceUtils.getStringId(activity, "umcsdk_phonenumber_failure"));
            OAuthActivity.handler.sendEmptyMessage(MSG_SHOW_LOGIN_BUTTON);
        }
    }
}
