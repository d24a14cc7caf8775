package cm.pass.sdk.activity;

/**
 * 号码和验证码都填了才能点登录（同 AccountTextWatcher）
 */
class PasswordTextWatcher extends AccountTextWatcher {

    PasswordTextWatcher(OAuthActivity activity) {
        super(activity);
    }
}
