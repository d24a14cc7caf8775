/*
 * Shows a one-tap login screen for the phone number passed in the launching intent, requests the
 * login through AuthManager and hands a JSON result back to it. onCreate runs initData, which
 * reads the intent extras, and then initViews, which inflates the layout; it then shows any
 * startup error. startLogin switches the screen to loading, gives a LoginCallback to
 * AuthManager.loginAuth and posts an 8000 ms timeout. LoginAuthHandler turns queued messages into
 * screen changes: on success the screen waits 500 ms, then finishWithResult sends jsonResult and
 * closes. Going back or cancelling sends a cancel result instead, and error text clears itself
 * after 5000 ms.
 */
package cm.pass.sdk.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cm.pass.sdk.widget.LoadingImageVIew;
import cm.pass.sdk.widget.LoadingDialog2;
import cm.pass.sdk.utils.AccountUtil;
import cm.pass.sdk.utils.AuthManager;
import cm.pass.sdk.utils.DeviceUtils;
import cm.pass.sdk.utils.Logger;
import cm.pass.sdk.utils.PrefUtil;
import cm.pass.sdk.utils.ResourceUtils;
import cm.pass.sdk.result.RequestFactory;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * Screen state such as errorDesc, isLoginStarted and securityPhone is kept in fields so that
 * refreshLayout can inflate the views again after a configuration change and restore what was
 * showing.
 */
public class LoginAuthActivity extends BaseActivity {
    protected static final String TAG = LoginAuthActivity.class.getSimpleName();

    /**
     * Message codes dispatched by LoginAuthHandler; each value selects one activity method in
     * handleMessage.
     */
    private final static int MSG_SHOW_LOGIN_BUTTON = 1;
    private final static int MSG_LOGIN_SUCCESS = 2;
    private final static int MSG_CLEAR_LOGIN_DESC = 3;
    private final static int MSG_FINISH_WITH_RESULT = 4;


    /**
     * Button labels for the two states: showLoading sets the first and showLoginButton sets the
     * second.
     */
    private static String LOADING_TEXT = "\u767b\u5f55\u4e2d";
    private static String LOGIN_TEXT = "\u767b\u5f55";

    /**
     * Filled by initData from the intent or, when that is empty, from AccountUtil.getAuthType;
     * startLogin reads it again before each attempt.
     */
    String authType = "";
    String appId = "";
    String appKey = "";
    Context context;

    private RelativeLayout loginButtonLayout;
    private TextView loginText;
    private CheckBox capabilityCheckBox;
    private LinearLayout capaidsLayout;
    private LinearLayout exceptionLayout;
    private LinearLayout serverLayout;
    private LoadingImageVIew waitBar;
    private TextView exceptionText;
    private TextView mobileNumberText;
    private TextView freeSmsText;
    private RelativeLayout securityPhoneLayout;
    private TextView titleNameText;
    private TextView titleSwitchButton;
    private Button titleReturnButton;
    /**
     * When true, the capability checkbox stays unclickable in both the idle and the loading state.
     */
    private boolean unuseAuth;

    /**
     * Read from preferences and formatted in initViews; it is sent to loginAuth only while the
     * checkbox is checked, and an empty string is sent otherwise.
     */
    private String capaids = "";
    private String relayState = "";
    private String mobileKey = "";
    private String sessionId;
    int loginType;
    private String errorDesc = "";
    private String securityPhone = "";
    /**
     * Result passed to AuthManager.sendResult. cancelLogin fills it itself, while finishWithResult
     * sends whatever it holds at that moment.
     */
    JSONObject jsonResult = null;
    boolean isCancelled = false;
    /**
     * Set by startLogin and never cleared in this class; refreshLayout uses it to put the loading
     * state back after the views are rebuilt.
     */
    boolean isLoginStarted = false;

    LoginAuthHandler handler;
    /**
     * Posted 8000 ms after each login request and removed again by closeActivity.
     */
    Runnable timeoutRunnable = new TimeoutTask(this);

    LoadingDialog2 loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initViews();
        // An authType of "-1" replaces any description from the intent, so the error appears as
        // soon as the screen opens.
        if ("-1".equals(authType)) {
            errorDesc = "\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38";
            Logger.info(TAG, "errordesc is " + errorDesc);
        }
        // Whichever description survives, from KEY_DESC or the replacement above, is shown and
        // then cleared after 5000 ms.
        if (!TextUtils.isEmpty(errorDesc)) {
            Logger.info(TAG, "errordesc is " + errorDesc);
            showException(errorDesc);

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Landscape and portrait do the same work; any other orientation value leaves the current
        // views unchanged.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Logger.debug("", "onConfigurationChanged ORIENTATION_LANDSCAPE");
            refreshLayout();
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Logger.debug("", "onConfigurationChanged ORIENTATION_PORTRAIT");

            refreshLayout();
        }
    }

    private void refreshLayout() {
        // The on-screen text is taken as errorDesc because clearException may already have emptied
        // it, so a message that has expired is not shown again after the rebuild.
        String description1 = exceptionText.getText().toString().trim();
        errorDesc = description1;
        // initViews calls setContentView, which replaces every view reference and ends in the idle
        // state, so the loading state has to be applied again afterwards.
        initViews();
        if (!TextUtils.isEmpty(errorDesc)) {
            showException(errorDesc);
        }
        if (isLoginStarted) {
            showLoading();
        }
    }

    private void initData() {

        context = this;
        // requestWindowFeature only works before setContentView, which is why onCreate calls
        // initData before initViews.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The handler must exist before anything can post to it; it refers to the activity only
        // weakly.
        handler = new LoginAuthHandler(this);
        Bundle b = getIntent().getExtras();
        // Without extras every field keeps its default: appId and appKey stay empty and sessionId
        // stays null.
        if (null != b) {

            appId = b.getString("KEY_APPID");
            appKey = b.getString("KEY_APPKEY");
            errorDesc = b.getString("KEY_DESC");
            Logger.info(TAG, "getIntent errordesc is " + errorDesc);
            securityPhone = b.getString("KEY_ACCOUNT");
            Logger.info(TAG, "securityphone value is " + securityPhone);
            mobileKey = b.getString("key_mobilekey");
            sessionId = b.getString("key_sessionid");
            loginType = b.getInt("key_logintype");
            authType = b.getString("key_authtype");
            Logger.info(TAG, "loginAuthActivitypage mSessionID value is"
                    + sessionId);
        }

        // This also covers intents that carry extras but no "key_authtype" value.
        if (TextUtils.isEmpty(authType)) {
            authType = AccountUtil.getAuthType(this);
        }

        // The dialog is created once here rather than in initViews, so rebuilding the layout keeps
        // the same dialog; closeActivity dismisses it if it is showing.
        loadingDialog = new LoadingDialog2(context,
                android.R.style.Theme_Translucent_NoTitleBar);
        loadingDialog.setOnKeyListener(new DialogKeyListener(this));
    }

    private void initTitleBar() {
        titleNameText = (TextView) findViewById(ResourceUtils.getViewId(this, "umcsdk_title_name_text"));
        titleSwitchButton = (TextView) findViewById(ResourceUtils.getViewId(this, "umcsdk_title_switch_button"));
        titleReturnButton = (Button) findViewById(ResourceUtils.getViewId(this, "umcsdk_title_return_button"));

        try {
            // The title is the login string resource followed by the host app's label. If the
            // package lookup fails, the title keeps the text from the layout.
            titleNameText.setText(getString(ResourceUtils.getStringId(context, "umcsdk_login"))
                    + getPackageManager().getApplicationLabel(
                    getPackageManager().getApplicationInfo(
                            getPackageName(), 0)));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        titleReturnButton.setOnClickListener(new ReturnClickListener(this));
        titleSwitchButton.setOnClickListener(new SwitchClickListener(this));

    }

    private void initViews() {
        // Each call inflates a fresh layout, so this method looks up every view again, reattaches
        // the listeners and reapplies state from the fields.
        setContentView(ResourceUtils.getLayoutId(this, "umcsdk_login_authority"));

        initTitleBar();

        mobileNumberText = (TextView) findViewById(ResourceUtils.getViewId(context, "mobile_number"));
        mobileNumberText.setText(securityPhone);

        freeSmsText = (TextView) findViewById(ResourceUtils.getViewId(context, "umcsdk_free_sms_text"));
        loginText = (TextView) findViewById(ResourceUtils.getViewId(this, "umcsdk_login_text"));
        waitBar = (LoadingImageVIew) findViewById(ResourceUtils.getViewId(this, "umcsdk_waitbar"));

        exceptionText = (TextView) findViewById(ResourceUtils.getViewId(this, "umcsdk_exception_text"));
        loginButtonLayout = (RelativeLayout) findViewById(ResourceUtils.getViewId(this, "umcsdk_login_btn"));
        exceptionLayout = (LinearLayout) findViewById(ResourceUtils.getViewId(this, "umcsdk_exception_layout"));
        capaidsLayout = (LinearLayout) findViewById(ResourceUtils.getViewId(this, "umcsdk_capaids_layout"));
        serverLayout = (LinearLayout) findViewById(ResourceUtils.getViewId(this, "umcsdk_server_layout"));
        capabilityCheckBox = (CheckBox) findViewById(ResourceUtils.getViewId(this, "umcsdk_capability_checkbox"));
        securityPhoneLayout = (RelativeLayout) findViewById(ResourceUtils.getViewId(this, "umcsdk_securityPhone"));
        if (TextUtils.isEmpty(securityPhone)) {
            // INVISIBLE rather than GONE keeps the row's space in the layout when there is no
            // number to show.
            securityPhoneLayout.setVisibility(View.INVISIBLE);
        }

        capaids = PrefUtil.getInstance().getString(this, "KEY_CAPAIDS");
        capaids = AccountUtil.formatCapaids(capaids);

        relayState = PrefUtil.getInstance().getString(context, "KEY_RELAY_STATE");

        unuseAuth = PrefUtil.getInstance().getBoolean(context, "KEY_ISUNUSEAUTH", false);


        // Three cases: with no capaids the row is hidden; with capaids and unuseAuth false the row
        // shows a working checkbox; with capaids and unuseAuth true the row shows but the checkbox
        // is fixed to the unchecked drawable.
        if (TextUtils.isEmpty(capaids)) {

            capaidsLayout.setVisibility(View.GONE);

        } else if (!TextUtils.isEmpty(capaids) && !unuseAuth) {

            capaidsLayout.setVisibility(View.VISIBLE);

        } else if (!TextUtils.isEmpty(capaids) && unuseAuth) {

            capaidsLayout.setVisibility(View.VISIBLE);
            capabilityCheckBox.setClickable(false);
            capabilityCheckBox.setBackgroundResource(ResourceUtils.getResourceId(context, "umcsdk_checkbox_uncheck", "drawable"));
        }


        // The free-SMS note is hidden in every case.
        freeSmsText.setVisibility(View.GONE);
        loginButtonLayout.setOnClickListener(new LoginClickListener(this));
        serverLayout.setOnClickListener(new ServerClickListener(this));
        // initViews always ends in the idle state; refreshLayout switches to loading afterwards
        // when a login is running.
        showLoginButton();
    }

    final void showLoginButton() {

        loginText.setText(LOGIN_TEXT);
        waitBar.stopLoading();
        loginButtonLayout.setClickable(true);
        // The checkbox becomes clickable again only when unuseAuth is false.
        capabilityCheckBox.setClickable(!unuseAuth);

    }

    private void showLoading() {

        loginText.setText(LOADING_TEXT);
        waitBar.startLoading();

        // Blocking clicks on the button and the checkbox stops a second request from starting
        // while one is running, and freezes the capaids choice that was sent.
        loginButtonLayout.setClickable(false);
        capabilityCheckBox.setClickable(false);
    }

    final void cancelLogin() {
        // isCancelled is set first. The result built with code "102121" is sent with loginType
        // right away, and closeActivity then drops the pending timeout and finish message.
        isCancelled = true;
        jsonResult = RequestFactory
                .buildResult("102121", "", "",
                        "", "\u7528\u6237\u53d6\u6d88\u767b\u5f55", "",
                        "");

        AuthManager.getInstance(context).sendResult(jsonResult, loginType);
        closeActivity();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only the first back event cancels, and repeats from a held key are ignored. The
                // method returns true for every key, so no key event reaches the default handling,
                // including the default finish on back.
                if (event.getRepeatCount() == 0) {
                    cancelLogin();
                }
        }
        return true;
    }

    final void startLogin() {

        // Read again on every attempt so that a network change since onCreate is taken into
        // account.
        authType = AccountUtil.getAuthType(context);
        if (authType.equals("-1")) {
            showException(getString(ResourceUtils.getStringId(context, "umcsdk_network_error")));

        } else {
            // For authType "4" a missing SEND_SMS permission only shows a warning; the login below
            // still goes ahead.
            if (authType.equals("4")) {
                // 距上次发送短信超过一天时检查短信权限
                boolean isSupportDevice = DeviceUtils.isPermissionCheckRequired();
                // The limit is 24*60*60*1000 = 86,400,000 ms. For example, if the value stored
                // under KEY_SEND_SMS_TIME is 90,000,000 ms in the past, this is true.
                boolean isNeedSendMsm = System.currentTimeMillis()
                        - PrefUtil.getInstance().getLong(context, "KEY_SEND_SMS_TIME") > 24 * 60 * 60 * 1000 ? true
                        : false;
                Logger.info(
                        TAG,
                        "selfPermissionGranted(Manifest.permission.SEND_SMS) is value  "
                                + checkPermission(Manifest.permission.SEND_SMS
                        ));
                if (isSupportDevice && isNeedSendMsm
                        && !checkPermission(Manifest.permission.SEND_SMS)) {
                    showException("\u53d1\u9001\u77ed\u4fe1\u6743\u9650\u5df2\u88ab\u7981\u6b62,\u53ef\u5230\u5e94\u7528\u7684\u6743\u9650\u7ba1\u7406\u4e2d\u5f00\u542f");
                }
            }
            isLoginStarted = true;
            isCancelled = false;
            showLoading();

            LoginCallback callback = new LoginCallback(this);


            // The capaids string is sent only when the checkbox is checked, and an empty string is
            // sent otherwise.
            AuthManager.getInstance(context)
                    .loginAuth(appId, appKey, authType, relayState,
                            capabilityCheckBox.isChecked() ? capaids : "",
                            sessionId, mobileKey, callback);
            // The timeout is posted only after the request has been handed to AuthManager.
            handler.postDelayed(timeoutRunnable, 8000);
        }
    }

    /**
     * 检查是否已授予指定权限
     *
     * @param permissionName 权限名
     * @return 已授权或无需检查时返回 true
     */
    public boolean checkPermission(String permissionName) {
        // flag stays true unless one of the two checks returns something other than
        // PERMISSION_GRANTED.
        boolean flag = true;

        // On devices where DeviceUtils says no check is needed, every permission counts as
        // granted.
        if (!DeviceUtils.isPermissionCheckRequired()) {
            return true;
        }

        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);

            // Apps targeting M (API 23) or higher use the runtime permission check. Lower targets
            // go through PermissionChecker, which also takes the app-op state into account.
            if (pi.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.M) {
                // 适配android 6.0新的权限管理机制
                int checkPermission = ContextCompat.checkSelfPermission(this,
                        permissionName);

                if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                    flag = false;
                }
            } else {
                int checkPermission = PermissionChecker.checkSelfPermission(this,
                        permissionName);
                if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                    flag = false;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return flag;
    }

    private void loginSuccess() {
        // The completion icon and success text stay on screen for 500 ms before finishWithResult
        // runs.
        waitBar.showComplete(ResourceUtils.getDrawableId(context, "umcsdk_load_complete_w"));
        loginText.setText(getString(ResourceUtils.getStringId(context, "umcsdk_login_success")));

        handler.sendEmptyMessageDelayed(MSG_FINISH_WITH_RESULT, 500);
    }

    private void finishWithResult() {
        // The order is: send the result, then close (timeout removed, dialog dismissed, activity
        // deregistered, finish), and only then release AuthManager.
        AuthManager.getInstance(context).sendResult(jsonResult, loginType);
        closeActivity();
        AuthManager.getInstance(context).release();
    }

    /**
     * The log shows the old errorDesc, from before it is replaced. Empty or null text is ignored.
     * An earlier queued clear message is dropped, so each message stays its own 5000 ms.
     */
    public void showException(String desc) {
        Logger.info(TAG, "errordesc is " + errorDesc);
        if (!TextUtils.isEmpty(desc)) {
            errorDesc = desc;
            exceptionText.setText(desc);
            exceptionLayout.setVisibility(View.VISIBLE);
            handler.removeMessages(MSG_CLEAR_LOGIN_DESC);
            handler.sendEmptyMessageDelayed(MSG_CLEAR_LOGIN_DESC,
                    5000);
        }
    }

    private void clearException() {
        // Emptying errorDesc here is what lets refreshLayout skip a message that has already
        // expired.
        errorDesc = "";
        exceptionText.setText(errorDesc);
        exceptionLayout.setVisibility(View.GONE);
    }

    private void closeActivity() {

        // Drops a pending timeout and a pending finish message. The loading dialog is dismissed
        // before finish so its window does not outlive the activity.
        handler.removeCallbacks(timeoutRunnable);
        handler.removeMessages(MSG_FINISH_WITH_RESULT);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        // The activity deregisters from AuthManager before finish.
        AuthManager.getInstance(context).removeActivity(this);

        finish();
    }

    /**
     * As a static nested class it holds no hidden reference to the activity. Delayed messages
     * therefore do not keep a closed activity alive, and they are dropped once the reference has
     * been cleared.
     */
    static final class LoginAuthHandler extends Handler {
        WeakReference<LoginAuthActivity> activityRef;

        LoginAuthHandler(LoginAuthActivity activity) {
            activityRef = new WeakReference<LoginAuthActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LoginAuthActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case MSG_SHOW_LOGIN_BUTTON:
                        activity.showLoginButton();
                        break;
                    case MSG_LOGIN_SUCCESS:
                        activity.loginSuccess();
                        break;
                    case MSG_CLEAR_LOGIN_DESC:
                        activity.clearException();
                        break;
                    case MSG_FINISH_WITH_RESULT:
                        activity.finishWithResult();
                        break;
                }
            }
        }
    }

}
