package cm.pass.sdk.activity;

/**
 * 登录请求 8 秒内没有回应：提示超时，登录按钮恢复可点
 */
class TimeoutTask implements Runnable {
    private static final String TIMEOUT = "\u8bf7\u6c42\u8d85\u65f6!";
    private AuthActivity authActivity;
    private LoginAuthActivity loginAuthActivity;

    TimeoutTask(AuthActivity activity) {
        this.authActivity = activity;
    }

    TimeoutTask(LoginAuthActivity activity) {
        this.loginAuthActivity = activity;
    }

    @Override
    public void run() {
        if (authActivity != null) {
            authActivity.loginStarted = false;
            authActivity.showException(TIMEOUT);
            authActivity.onLoginReady();
        } else {
            loginAuthActivity.isLoginStarted = false;
            loginAuthActivity.showException(TIMEOUT);
            loginAuthActivity.showLoginButton();
        }
    }
}
