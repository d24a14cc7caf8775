package cm.pass.sdk.activity;

import cm.pass.sdk.account.UserInfo;
import cm.pass.sdk.callback.RequestCallback;
import cm.pass.sdk.result.RequestFactory;
import cm.pass.sdk.utils.PrefUtil;

/**
 * 登录请求的结果：成功时记下结果并显示登录成功，失败时提示（账号登录失败则移除该账号）
 */
public class LoginCallback implements RequestCallback {
    private AuthActivity authActivity;
    private LoginAuthActivity loginAuthActivity;
    private ChooseAccountActivity chooseActivity;
    private UserInfo userInfo;

    LoginCallback(AuthActivity activity) {
        this.authActivity = activity;
    }

    LoginCallback(LoginAuthActivity activity) {
        this.loginAuthActivity = activity;
    }

    LoginCallback(ChooseAccountActivity activity, UserInfo userInfo) {
        this.chooseActivity = activity;
        this.userInfo = userInfo;
    }

    @Override
    public void onResult(boolean success, String resultCode, String desc, String token, String phone, boolean expired) {
        if (authActivity != null) {
            onAuthResult(success, resultCode, desc, token, phone);
        } else if (loginAuthActivity != null) {
            onLoginAuthResult(success, resultCode, desc, token, phone, expired);
        } else if (success) {
            chooseActivity.result = RequestFactory.buildResult(resultCode, token, phone, "", desc, "", userInfo.getAuthType());
            chooseActivity.handler.sendEmptyMessage(4);
        } else {
            chooseActivity.handler.obtainMessage(1, userInfo).sendToTarget();
        }
    }

    private void onAuthResult(boolean success, String resultCode, String desc, String token, String phone) {
        AuthActivity activity = authActivity;
        // 用户已取消或已超时放弃，不再处理
        if (activity.userCancelled || !activity.loginStarted) {
            return;
        }
        activity.handler.removeCallbacks(activity.timeoutTask);
        if (success) {
            activity.cancelResponse = RequestFactory.buildResult(resultCode, token, phone, "", desc, "", activity.networkType);
            activity.handler.sendEmptyMessage(2);
        } else {
            activity.loginStarted = false;
            activity.showException(desc);
            activity.handler.sendEmptyMessage(1);
        }
    }

    private void onLoginAuthResult(boolean success, String resultCode, String desc, String token, String phone, boolean expired) {
        LoginAuthActivity activity = loginAuthActivity;
        if (activity.isCancelled || !activity.isLoginStarted) {
            return;
        }
        activity.handler.removeCallbacks(activity.timeoutRunnable);
        if (success) {
            activity.jsonResult = RequestFactory.buildResult(resultCode, token, phone, "", desc, "", activity.authType);
            activity.handler.sendEmptyMessage(2);
        } else {
            // mobilekey 失效：丢掉缓存，下次重新取
            if (expired) {
                PrefUtil.getInstance().putString(activity, "KEY_MOBILEKEY", "");
            }
            activity.isLoginStarted = false;
            activity.showException(desc);
            activity.handler.sendEmptyMessage(1);
        }
    }
}
