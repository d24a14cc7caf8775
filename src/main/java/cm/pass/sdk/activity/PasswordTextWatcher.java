package cm.pass.sdk.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * 号码和验证码都填了才能点登录
 */
class PasswordTextWatcher implements TextWatcher {
    private final OAuthActivity activity;

    PasswordTextWatcher(OAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.loginButtonLayout.setEnabled(!TextUtils.isEmpty(activity.accountEdit.getText().toString().trim())
                && !TextUtils.isEmpty(activity.passwordEdit.getText().toString().trim()));
    }
}
