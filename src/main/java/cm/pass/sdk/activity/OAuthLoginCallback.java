package cm.pass.sdk.activity;

import cm.pass.sdk.callback.RequestCallback;
import cm.pass.sdk.result.RequestFactory;

/**
 * 验证码登录的结果：成功时记下结果并显示登录成功，失败时恢复按钮并提示
 */
public class OAuthLoginCallback implements RequestCallback {
    // OAuthActivity 的消息：恢复按钮并显示错误 / 登录成功
    private static final int MSG_SHOW_LOGIN_BUTTON = 1;
    private static final int MSG_LOGIN_SUCCESS = 7;
    private final OAuthActivity activity;

    OAuthLoginCallback(OAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success, String resultCode, String desc, String token, String phone, boolean expired) {
        if (success) {
            activity.jsonResult = RequestFactory.buildResult(resultCode, token, phone, activity.relayState, desc,
                    activity.capaidsText, "2");
            OAuthActivity.handler.sendEmptyMessage(MSG_LOGIN_SUCCESS);
        } else {
            activity.isLoading = false;
            activity.errorDesc = activity.getErrorMessage(resultCode);
            OAuthActivity.handler.sendEmptyMessage(MSG_SHOW_LOGIN_BUTTON);
        }
    }
}
