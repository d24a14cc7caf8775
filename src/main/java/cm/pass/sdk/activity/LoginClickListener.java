package cm.pass.sdk.activity;

import android.view.View;

import cm.pass.sdk.account.UserInfo;

/**
 * 登录按钮：开始登录；账号列表页用选中的账号登录
 */
class LoginClickListener implements View.OnClickListener {
    private AuthActivity authActivity;
    private LoginAuthActivity loginAuthActivity;
    private ChooseAccountActivity chooseActivity;

    LoginClickListener(AuthActivity activity) {
        this.authActivity = activity;
    }

    LoginClickListener(LoginAuthActivity activity) {
        this.loginAuthActivity = activity;
    }

    LoginClickListener(ChooseAccountActivity activity) {
        this.chooseActivity = activity;
    }

    @Override
    public void onClick(View v) {
        if (authActivity != null) {
            authActivity.startLogin();
        } else if (loginAuthActivity != null) {
            loginAuthActivity.startLogin();
        } else {
            UserInfo selected = chooseActivity.accountAdapter.getSelectedAccount();
            if (selected != null) {
                chooseActivity.loginWithAccount(selected);
            }
        }
    }
}
