package cm.pass.sdk.activity;

import android.view.View;

/**
 * 登录：先校验号码，通过后再用验证码登录（VerifyMobileCallback）
 */
class OAuthLoginClickListener implements View.OnClickListener {
    private final OAuthActivity activity;

    OAuthLoginClickListener(OAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mobileNumber = activity.accountEdit.getText().toString().trim();
        activity.verifyMobile();
    }
}
