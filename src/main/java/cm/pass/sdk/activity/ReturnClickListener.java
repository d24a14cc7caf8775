package cm.pass.sdk.activity;

import android.view.View;

import cm.pass.sdk.result.RequestFactory;

/**
 * 标题栏返回：取消登录
 */
class ReturnClickListener implements View.OnClickListener {
    private AuthActivity authActivity;
    private LoginAuthActivity loginAuthActivity;
    private BufferActivity bufferActivity;

    ReturnClickListener(AuthActivity activity) {
        this.authActivity = activity;
    }

    ReturnClickListener(LoginAuthActivity activity) {
        this.loginAuthActivity = activity;
    }

    ReturnClickListener(BufferActivity activity) {
        this.bufferActivity = activity;
    }

    @Override
    public void onClick(View v) {
        if (authActivity != null) {
            authActivity.cancelLogin();
        } else if (loginAuthActivity != null) {
            loginAuthActivity.cancelLogin();
        } else {
            bufferActivity.result = RequestFactory.buildResult("102121", "", "", "", "\u7528\u6237\u53d6\u6d88\u767b\u5f55", "", "");
            bufferActivity.onLoginResult();
        }
    }
}
