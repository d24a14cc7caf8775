/*
 * Shows a phone-number and SMS-code login form, requests codes and logs in through AuthManager,
 * and hands a JSON result back to it. onCreate runs initData, which reads the intent extras and
 * checks the network, and then initViews, which inflates the form. Inputs, the loading flag and
 * the countdown are kept in fields so that refreshInputs can rebuild the form after a rotation.
 * requestSmsCode starts a 60-second countdown driven by OAuthHandler messages one second apart,
 * and login locks the form and passes an OAuthLoginCallback to smsCodeLogin. Success finishes
 * after a 500 ms delay, back sends a cancel or failure result, and errors clear after 5000 ms.
 */
package cm.pass.sdk.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cm.pass.sdk.widget.LoadingImageVIew;
import cm.pass.sdk.widget.LoadingDialog2;
import cm.pass.sdk.utils.AccountUtil;
import cm.pass.sdk.utils.AuthManager;
import cm.pass.sdk.utils.DeviceInfo;
import cm.pass.sdk.utils.HttpRequester;
import cm.pass.sdk.utils.Logger;
import cm.pass.sdk.utils.NetworkUtil;
import cm.pass.sdk.utils.ResourceUtils;
import cm.pass.sdk.result.RequestFactory;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class OAuthActivity extends BaseActivity {
    protected static final String TAG = OAuthActivity.class.getSimpleName();

    private static final int MSG_SHOW_LOGIN_BUTTON = 1;
    private static final int MSG_UPDATE_SMS_COUNTDOWN = 0x02;
    private static final int MSG_CLEAR_LOGIN_DESC = 0x03;
    private static final int MSG_LOGIN_TIMEOUT = 0x04;

    /**
     * This message hides the capaids row and then runs requestSmsCode.
     */
    static final int MSG_REQUEST_SMS_CODE = 0x06;
    private static final int MSG_LOGIN_SUCCESS = 0x07;
    private static final int MSG_FINISH_WITH_RESULT = 0x08;


    EditText accountEdit;
    EditText passwordEdit;
    RelativeLayout loginButtonLayout;
    private TextView loginText;
    private TextView exceptionText;
    private LoadingImageVIew waitBar;
    private TextView smsCodeButton;
    private TextView titleNameText;
    private TextView titleSwitchButton;
    private Button titleReturnButton;
    private LinearLayout exceptionLayout;
    private LinearLayout serverLayout;

    private LinearLayout capaidsLayout;
    private CheckBox capabilityCheckBox;

    /**
     * Both values are passed to smsCodeLogin; capaidsText is sent only while the checkbox is
     * checked.
     */
    String relayState = "";
    String capaidsText = "";
    private String appIdText;
    private String appKeyText;
    /**
     * Holds the text of the error banner: callers set it, showException displays it, and
     * clearException empties it 5000 ms later.
     */
    String errorDesc;
    Dialog dialog;

    /**
     * Static, so it is shared by all instances and replaced in each initData; the OAuthHandler
     * itself refers to its activity only weakly.
     */
    static OAuthHandler handler = null;

    Context context;

    /**
     * Seconds left before another code may be requested. It is set to 60 on a request and lowered
     * by one for each MSG_UPDATE_SMS_COUNTDOWN.
     */
    int smsCountdown = 0;
    /**
     * Kept across view rebuilds so that setLoading(isLoading) in initViews restores a locked or
     * unlocked form.
     */
    boolean isLoading = false;
    private boolean isSmsCounting = false;
    JSONObject jsonResult = null;
    String mobileNumber = "";
    String password = "";
    private String sessionId;

    /**
     * Set to true when a login starts; cancelLogin then sends a different message and the extra
     * "2" instead of the plain cancel result.
     */
    boolean isLoginFailed = false;
    int loginType;

    LoadingDialog2 loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initViews();
    }

    private void initData() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
        handler = new OAuthHandler(this);
        appIdText = getIntent().getStringExtra("KEY_APPID");
        appKeyText = getIntent().getStringExtra("KEY_APPKEY");
        errorDesc = getIntent().getStringExtra("KEY_DESC");
        sessionId = getIntent().getStringExtra("key_sessionid");
        // Defaults to 0 when the intent has no login type.
        loginType = getIntent().getIntExtra("key_logintype", 0);
        // With no network at startup, the intent's description is replaced by the network-error
        // string, which initViews then shows.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            errorDesc = getString(ResourceUtils.getStringId(context, "umcsdk_network_error"));
            Logger.log(TAG, "initData not network " + errorDesc);
        }

        loadingDialog = new LoadingDialog2(context, android.R.style.Theme_Translucent_NoTitleBar);
        loadingDialog.setOnKeyListener(new OAuthDialogKeyListener(this));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // The typed text is saved before initViews because setContentView replaces the EditTexts
        // and would otherwise lose it.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            refreshInputs();
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            refreshInputs();
        }
        super.onConfigurationChanged(newConfig);
    }

    private void refreshInputs() {
        mobileNumber = accountEdit.getText().toString().trim();
        password = passwordEdit.getText().toString().trim();
        initViews();

    }

    /**
     * true locks every input and starts the spinner, and false unlocks them. For the SMS button
     * only clickability changes here, while its enabled state is set by the countdown code.
     */
    private void setLoading(boolean loading) {
        if (loading) {
            loginText.setText(ResourceUtils.getStringId(context, "umcsdk_login_ing"));
            waitBar.startLoading();

            loginButtonLayout.setClickable(false);
            capabilityCheckBox.setClickable(false);
            accountEdit.setEnabled(false);
            passwordEdit.setEnabled(false);
            smsCodeButton.setClickable(false);
        } else {
            loginText.setText(ResourceUtils.getStringId(context, "umcsdk_login"));
            waitBar.stopLoading();
            loginButtonLayout.setClickable(true);
            capabilityCheckBox.setClickable(true);
            accountEdit.setEnabled(true);
            passwordEdit.setEnabled(true);
            smsCodeButton.setClickable(true);
        }
    }

    private void initTitleBar() {
        titleNameText = (TextView) findViewById(ResourceUtils.getViewId(this, "umcsdk_title_name_text"));
        titleSwitchButton = (TextView) findViewById(ResourceUtils.getViewId(this, "umcsdk_title_switch_button"));
        titleReturnButton = (Button) findViewById(ResourceUtils.getViewId(this, "umcsdk_title_return_button"));

        try {
            titleNameText.setText(getString(ResourceUtils.getStringId(context, "umcsdk_login"))
                    + getPackageManager().getApplicationLabel(
                    getPackageManager().getApplicationInfo(
                            getPackageName(), 0)));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Unlike LoginAuthActivity, this screen hides the switch button.
        titleSwitchButton.setVisibility(View.GONE);
        titleReturnButton.setOnClickListener(new OAuthReturnClickListener(this));
    }

    private void initViews() {

        setContentView(ResourceUtils.getLayoutId(this, "umcsdk_oauth"));

        initTitleBar();
        accountEdit = (EditText) findViewById(ResourceUtils.getViewId(this, "umcsdk_oauth_account"));
        passwordEdit = (EditText) findViewById(ResourceUtils.getViewId(this, "umcsdk_oauth_passwd"));
        loginButtonLayout = (RelativeLayout) findViewById(ResourceUtils.getViewId(this, "umcsdk_login_btn"));
        loginText = (TextView) findViewById(ResourceUtils.getViewId(this, "umcsdk_login_text"));
        exceptionText = (TextView) findViewById(ResourceUtils.getViewId(this, "umcsdk_exception_text"));
        waitBar = (LoadingImageVIew) findViewById(ResourceUtils.getViewId(this, "umcsdk_waitbar"));
        smsCodeButton = (TextView) findViewById(ResourceUtils.getViewId(this, "umcsdk_smscode_btn"));
        exceptionLayout = (LinearLayout) findViewById(ResourceUtils.getViewId(this, "umcsdk_exception_layout"));
        capaidsLayout = (LinearLayout) findViewById(ResourceUtils.getViewId(this, "umcsdk_capaids_layout"));
        capabilityCheckBox = (CheckBox) findViewById(ResourceUtils.getViewId(this, "umcsdk_capability_checkbox"));
        serverLayout = (LinearLayout) findViewById(ResourceUtils.getViewId(this, "umcsdk_server_layout"));

        serverLayout.setOnClickListener(new OAuthServerClickListener(this));

        loginText.setText(ResourceUtils.getStringId(context, "umcsdk_login"));

        // Fields restored here are set before the text watchers are attached, so the watchers do
        // not see this text.
        accountEdit.setText(mobileNumber);
        passwordEdit.setText(password);

        // The login button starts disabled every time the layout is rebuilt, even when both fields
        // have just been refilled.
        loginButtonLayout.setEnabled(false);
        loginButtonLayout.setOnClickListener(new OAuthLoginClickListener(this));
        smsCodeButton.setOnClickListener(new SmsCodeClickListener(this));

        accountEdit.addTextChangedListener(new AccountTextWatcher(this));
        passwordEdit.addTextChangedListener(new PasswordTextWatcher(this));

        // Reapplies the saved banner, the loading state and the countdown label. Countdown
        // messages keep coming through the handler during the rebuild.
        showException();
        setLoading(isLoading);
        if (isSmsCounting) {
            smsCodeButton.setEnabled(false);
            smsCodeButton.setTextColor(Color.parseColor("#c5c4c4"));
            smsCodeButton.setText(smsCountdown
                    + getString(ResourceUtils.getStringId(context, "umcsdk_smscode_wait_time")));
        }
    }

    private void requestSmsCode() {
        Logger.log(TAG, "getSmsCode ");
        mobileNumber = accountEdit.getText().toString().trim();

        // An empty number shows the phone-number error and neither starts the countdown nor sends
        // a request.
        if (TextUtils.isEmpty(mobileNumber)) {
            Logger.log(TAG, "mMobileNumber is " + mobileNumber);
            errorDesc = getString(ResourceUtils.getStringId(context, "umcsdk_phonenumber_failure"));
            showException();
        } else {

            // Trace: the label shows 60, and the first tick is queued with no delay, so it shows
            // 59 almost at once; each later tick follows 1000 ms after the one before, so the
            // count reaches 0 at about 59 s.
            smsCodeButton.setEnabled(false);
            smsCodeButton.setTextColor(Color.parseColor("#c5c4c4"));
            isSmsCounting = true;
            smsCountdown = 60;
            smsCodeButton.setText(smsCountdown
                    + getString(ResourceUtils.getStringId(context, "umcsdk_smscode_wait_time")));
            handler.sendEmptyMessageDelayed(MSG_UPDATE_SMS_COUNTDOWN, 0);

            // The request is sent after the countdown has started, so the button stays locked
            // whatever the result.
            AuthManager
                    .getInstance(context)
                    .requestSmsCode(appIdText, mobileNumber, "2", new SmsCodeCallback(this));
        }
    }


    final void verifyMobile() {
        // A "-1" auth type shows the network-error string only when no other description is
        // pending; otherwise the pending one is shown again.
        if (AccountUtil.getAuthType(context).equals("-1")) {
            errorDesc = TextUtils.isEmpty(errorDesc) ? getString(ResourceUtils.getStringId(context, "umcsdk_network_error")) : errorDesc;
            showException();
        } else {
            // mobileNumber is the value last read from the input by requestSmsCode, login or
            // refreshInputs, not necessarily the current text.
            HttpRequester httpRequester = new HttpRequester();
            String deviceinfo = DeviceInfo.getInstance(context).getDeviceInfo();

            httpRequester.verifyMobile(appIdText, mobileNumber, deviceinfo, "",
                    new VerifyMobileCallback(this));

        }
    }

    final void cancelLogin() {
        // Uses code "102121" in both cases; isLoginFailed picks the message and whether the last
        // argument is "2" or empty.
        jsonResult = RequestFactory
                .buildResult("102121", "", "",
                        "", isLoginFailed ? "\u767b\u5f55\u5931\u8d25" : "\u7528\u6237\u53d6\u6d88\u767b\u5f55", "",
                        isLoginFailed ? "2" : "");

        AuthManager.getInstance(context).sendResult(jsonResult, loginType);
        closeActivity();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Unlike LoginAuthActivity, there is no repeat-count check, so every back event cancels.
        // True is returned for all keys, so none reach the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                cancelLogin();
        }
        return true;
    }

    final void login() {
        mobileNumber = accountEdit.getText().toString().trim();
        password = passwordEdit.getText().toString().trim();

        // isLoginFailed is set before the request starts, so a back press while loading reports a
        // failure.
        isLoginFailed = true;
        isLoading = true;
        setLoading(isLoading);

        OAuthLoginCallback callback = new OAuthLoginCallback(this);

        // A session id is generated only when the intent gave none, and it is reused for later
        // attempts.
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = AccountUtil.generateSessionId();
        }
        AuthManager
                .getInstance(context)
                .smsCodeLogin(appIdText, sessionId, appKeyText, mobileNumber, password,
                        relayState,
                        capabilityCheckBox.isChecked() ? capaidsText : "", callback);
    }

    String getErrorMessage(String resultCode) {

        // "104" maps to the SMS-code error, any code starting with "70" (for example "701") maps
        // to the open-API error, and anything else maps to the login-failure string. A null
        // resultCode throws at startsWith.
        return "104".equals(resultCode) ? getString(ResourceUtils.getStringId(context, "umcsdk_smscode_error"))
                : resultCode.startsWith("70") ? getString(ResourceUtils.getStringId(context, "umcsdk_openapi_error"))
                : getString(ResourceUtils.getStringId(context, "umcsdk_smslogin_failure"));
    }

    private void loginSuccess() {
        // The success state stays on screen for 500 ms before finishWithResult runs.
        waitBar.showComplete(ResourceUtils.getDrawableId(context, "umcsdk_load_complete_w"));
        loginText.setText(ResourceUtils.getStringId(context, "umcsdk_login_success"));

        handler.sendEmptyMessageDelayed(MSG_FINISH_WITH_RESULT, 500);
    }

    private void finishWithResult() {
        // The result is sent before closeActivity, and AuthManager is released only after the
        // activity has deregistered.
        AuthManager.getInstance(context).sendResult(jsonResult, loginType);
        closeActivity();
        AuthManager.getInstance(context).release();
    }

    /**
     * Only `dialog` is dismissed here, and a pending finish message is dropped. The activity
     * deregisters from AuthManager before finish.
     */
    final void closeActivity() {
        handler.removeMessages(MSG_FINISH_WITH_RESULT);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();

        }
        AuthManager.getInstance(context).removeActivity(this);
        finish();
    }

    /**
     * Messages are dropped once the weak reference has been cleared, so no queued tick or timeout
     * touches a collected activity.
     */
    static protected class OAuthHandler extends Handler {
        WeakReference<OAuthActivity> activityRef;

        OAuthHandler(OAuthActivity activity) {
            activityRef = new WeakReference<OAuthActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            OAuthActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case MSG_SHOW_LOGIN_BUTTON:
                        activity.resetLoginState();
                        break;
                    case MSG_UPDATE_SMS_COUNTDOWN:
                        activity.tickSmsCountdown();
                        break;
                    case MSG_CLEAR_LOGIN_DESC:
                        activity.clearException();
                        break;
                    case MSG_LOGIN_TIMEOUT:
                        // A description that is already pending is kept; a fixed timeout message
                        // is used only when none is set.
                        activity.errorDesc = TextUtils.isEmpty(activity.errorDesc) ? "\u8bf7\u6c42\u8d85\u65f6!" : activity.errorDesc;
                        activity.showException();
                        break;

                    case MSG_REQUEST_SMS_CODE:
                        activity.capaidsLayout.setVisibility(View.GONE);
                        activity.requestSmsCode();
                        break;
                    case MSG_LOGIN_SUCCESS:
                        activity.loginSuccess();
                        break;

                    case MSG_FINISH_WITH_RESULT:
                        activity.finishWithResult();
                        break;
                }
            }
        }

    }

    private void resetLoginState() {
        // Rebuilds the lock state and the banner from isLoading and errorDesc.
        setLoading(isLoading);
        showException();
    }

    private void tickSmsCountdown() {
        smsCountdown--;

        // While above 0, the label is updated and the next tick is queued for 1000 ms later. At 0
        // the label resets and the button is enabled again only when no login is running.
        if (smsCountdown > 0) {
            smsCodeButton.setText(smsCountdown
                    + getString(ResourceUtils.getStringId(context, "umcsdk_smscode_wait_time")));
            handler.sendEmptyMessageDelayed(MSG_UPDATE_SMS_COUNTDOWN, 1000);
        } else {
            smsCodeButton.setText(getString(ResourceUtils.getStringId(context, "umcsdk_get_sms_code")));
            isSmsCounting = false;
            if (!isLoading) {
                smsCodeButton.setEnabled(true);
                smsCodeButton.setTextColor(Color.parseColor("#0086d0"));
            }
        }
    }

    private void showException() {
        Logger.log(TAG, "showException " + errorDesc);
        if (!TextUtils.isEmpty(errorDesc)) {
            exceptionText.setText(errorDesc);
            exceptionLayout.setVisibility(View.VISIBLE);
            // An earlier clear message is removed, so a fresh message stays its full 5000 ms.
            handler.removeMessages(MSG_CLEAR_LOGIN_DESC);
            handler.sendEmptyMessageDelayed(MSG_CLEAR_LOGIN_DESC,
                    5000);
        }
    }

    private void clearException() {
        // Emptying errorDesc stops a later initViews or resetLoginState from showing the expired
        // message again.
        exceptionText.setText("");
        errorDesc = "";
        exceptionLayout.setVisibility(View.GONE);
    }

}
