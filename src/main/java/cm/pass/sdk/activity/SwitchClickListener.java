package cm.pass.sdk.activity;

import android.content.Intent;
import android.view.View;

import cm.pass.sdk.utils.AuthManager;

/**
 * 标题栏“切换账号”：改用其他号码（短信验证码登录），关闭当前页
 */
class SwitchClickListener implements View.OnClickListener {
    private final BaseActivity activity;

    SwitchClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int loginType;
        if (activity instanceof AuthActivity) {
            loginType = ((AuthActivity) activity).loginType;
        } else if (activity instanceof LoginAuthActivity) {
            loginType = ((LoginAuthActivity) activity).loginType;
        } else {
            loginType = Integer.parseInt(((ChooseAccountActivity) activity).loginType);
        }
        Intent intent = new Intent(activity, OAuthActivity.class);
        if (activity.getIntent().getExtras() != null) {
            intent.putExtras(activity.getIntent().getExtras());
        }
        intent.putExtra("key_logintype", loginType);
        intent.removeExtra("KEY_DESC");
        activity.startActivity(intent);
        AuthManager.getInstance(activity).removeActivity(activity);
        activity.finish();
    }
}
