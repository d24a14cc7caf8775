/*
 * Shows a loading screen while it picks a login route, then hands off and closes. onCreate builds
 * the views, then initLogin reads the app id, key and login type from the intent and either asks
 * for phone and storage permissions or goes straight to loginCheck. loginCheck either reports
 * failure when no IMSI is read, shows stored accounts, reuses a cached mobile key under 12 hours
 * old, or requests a new key through requestAuth. The WAP and SMS paths send a login request and
 * post delayedLoginTask after an operator-specific delay, while BufferHandler runs results and
 * banner changes on the main thread and finishLogin cancels pending work before closing.
 */
package cm.pass.sdk.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cm.pass.sdk.account.AccountSessionHelper;
import cm.pass.sdk.account.UserInfo;
import cm.pass.sdk.callback.RequestCallback;
import cm.pass.sdk.utils.AccountUtil;
import cm.pass.sdk.utils.AuthManager;
import cm.pass.sdk.utils.DeviceInfo;
import cm.pass.sdk.utils.HttpRequester;
import cm.pass.sdk.utils.Logger;
import cm.pass.sdk.utils.NetworkUtil;
import cm.pass.sdk.utils.PermissionUtil;
import cm.pass.sdk.utils.PrefUtil;
import cm.pass.sdk.utils.ResourceUtils;
import cm.pass.sdk.widget.LoadingDialog;
import cm.pass.sdk.widget.LoginBufferImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The annotation only tells lint that API 16 calls are intended here; it does not stop the class
 * from loading on older devices.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class BufferActivity extends BaseActivity {
    protected static final String TAG = BufferActivity.class.getSimpleName();
    private TextView titleText;
    private TextView switchText;
    private Button returnButton;
    private LinearLayout exceptionLayout;
    private TextView exceptionText;
    private LoginBufferImageView loadAnimation;
    /**
     * Holds the banner text while it is shown and is reset to "" by hideException.
     */
    private String exceptionMessage = "";
    /**
     * Set in initLogin, so it stays null until onCreate has run initViews and then initLogin.
     */
    BufferHandler handler;
    /**
     * Posted by wapLogin and smsLogin after the operator delay, and removed again in finishLogin
     * so it cannot fire after the screen closes.
     */
    private Runnable delayedLoginTask = new DelayedLoginTask(this);

    Context context;
    /**
     * onLoginResult passes this to AuthManager.sendResult; this class never assigns it itself.
     */
    JSONObject result = null;
    /**
     * Compared with "4" in smsLogin to decide whether a day-old SMS state is reset.
     */
    String operatorType = "";
    String appId;
    String appKey;
    /**
     * Filled by loginCheck from getImsi; an empty value there ends the flow early.
     */
    String mobileKey = "";
    /**
     * Despite the name, loginCheck fills this with a new session id from generateSessionId, and it
     * is sent with every failure report.
     */
    String deviceId = "";
    /**
     * Bundle.getInt returns 0 when the extra is absent, so a missing login type becomes 0.
     */
    int loginType;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initViews();
        // Runs after initViews so the banner views already exist when a permission or login step
        // calls showException.
        initLogin();
    }

    /**
     * 初始化视图组件
     */
    private void initViews() {
        // Layout, view and string ids are resolved by name at runtime, so the host app's resources
        // must contain these names.
        setContentView(ResourceUtils.getLayoutId(this, "umcsdk_login_buffer"));
        initTitle();
        exceptionText = (TextView) findViewById(ResourceUtils.getViewId(this, "umcsdk_exception_text"));
        exceptionLayout = (LinearLayout) findViewById(ResourceUtils.getViewId(this, "umcsdk_exception_layout"));
        loadAnimation = (LoginBufferImageView) findViewById(ResourceUtils.getViewId(this, "umcsdk_load_animation"));
        loadAnimation.startAnimating();
    }

    /**
     * 初始化标题栏
     */
    private void initTitle() {
        titleText = (TextView) findViewById(ResourceUtils.getViewId(this, "umcsdk_title_name_text"));
        switchText = (TextView) findViewById(ResourceUtils.getViewId(this, "umcsdk_title_switch_button"));
        // The shared title bar's switch button has no use on this screen; INVISIBLE hides it but
        // keeps its space in the layout.
        switchText.setVisibility(View.INVISIBLE);
        returnButton = (Button) findViewById(ResourceUtils.getViewId(this, "umcsdk_title_return_button"));

        try {
            // The title is the "umcsdk_login" string followed by the host app's label; if the
            // package lookup fails, the title keeps its layout text.
            titleText.setText(getString(ResourceUtils.getStringId(this, "umcsdk_login")) + getPackageManager().getApplicationLabel(
                    getPackageManager().getApplicationInfo(getPackageName(), 0)));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        returnButton.setOnClickListener(new ReturnClickListener(this));
    }

    /**
     * 初始化登录流程
     */
    private void initLogin() {
        // Here context is the activity itself, and finish() sets it back to null.
        context = this;
        handler = new BufferHandler(this);
        operatorType = AccountUtil.getAuthType(context);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            appId = bundle.getString("KEY_APPID");
            appKey = bundle.getString("KEY_APPKEY");
            loginType = bundle.getInt("key_logintype");
        }

        // Built up front but only shown after a first denied permission round in
        // onRequestPermissionsResult.
        dialog = new LoadingDialog(context);
        dialog.setDialogListener(new DialogCancelListener(this));

        // When PermissionUtil reports runtime permissions, the flow waits for checkPermissions;
        // otherwise it goes straight to the login checks.
        if (PermissionUtil.isRuntimePermission()) {
            checkPermissions();
        } else {
            loginCheck();
        }
    }

    /**
     * 显示异常信息
     */
    public void showException(String message) {
        // A null or empty message is ignored, leaving any current banner and its hide timer as
        // they are.
        if (!TextUtils.isEmpty(message)) {
            exceptionMessage = message;
            exceptionText.setText(message);
            exceptionLayout.setVisibility(View.VISIBLE);
            // Message 3 hides the banner after 5000 ms. An earlier pending hide is dropped first,
            // so it cannot clear a newer message early.
            handler.removeMessages(3);
            handler.sendEmptyMessageDelayed(3, 5000L);
        }
    }

    /**
     * 隐藏异常信息
     */
    private void hideException() {
        exceptionMessage = "";
        exceptionText.setText(exceptionMessage);
        exceptionLayout.setVisibility(View.GONE);
    }

    /**
     * Counts complete results for request 1000, so the first and later denials can be handled
     * differently.
     */
    private int permissionRequestCount = 0;

    /**
     * 检查设备权限
     */
    final void checkPermissions() {
        boolean lacksPhoneState = PermissionUtil.lacksPermission(this, "android.permission.READ_PHONE_STATE");
        boolean lacksStorage = PermissionUtil.lacksPermission(this, "android.permission.READ_EXTERNAL_STORAGE");
        Logger.debug(TAG, "readPhoneState is " + lacksPhoneState + "\nreadExternalStorage is " + lacksStorage);

        // With both permissions present the login check runs at once; otherwise the flow resumes
        // in onRequestPermissionsResult under code 1000, where index 0 is phone state and index 1
        // storage.
        if (!lacksPhoneState && !lacksStorage) {
            loginCheck();
        } else {
            PermissionUtil.requestPermissions(this, new String[]{"android.permission.READ_PHONE_STATE",
                    "android.permission.WRITE_EXTERNAL_STORAGE"}, 1000);
        }
    }

    /**
     * 检查短信权限
     */
    final void checkSmsPermission() {
        boolean status = PermissionUtil.lacksPermission(this, "android.permission.SEND_SMS");
        Logger.debug(TAG, "SEND_SMS is " + status);
        if (status) {
            // Message 2 shows the SMS banner at once (delay 0) while the system permission prompt
            // comes up; the answer arrives under request code 1001.
            handler.sendEmptyMessageDelayed(2, 0L);
            PermissionUtil.requestPermissions(this, new String[]{"android.permission.SEND_SMS"}, 1001);
        } else {
            smsLogin();
        }
    }

    /**
     * 登录检测
     */
    final void loginCheck() {
        Logger.debug(TAG, "Logincheck");
        // A new session id is made on each call, so a check repeated after a permission grant uses
        // a fresh one.
        deviceId = AccountUtil.generateSessionId();
        mobileKey = DeviceInfo.getInstance(context).getImsi();
        // mobileKey comes from getImsi and this local from getImei; the local is what requestAuth
        // receives as its imei argument.
        String imsi = DeviceInfo.getInstance(context).getImei();
        String cachedImsiMobilekey;

        // Without an IMSI every cached key, phone and session is cleared; failure is reported and
        // the screen closed only when a login listener is registered, otherwise the loading screen
        // stays up.
        if (TextUtils.isEmpty(mobileKey)) {
            PrefUtil.getInstance().putString(context, "KEY_MOBILEKEY", "");
            PrefUtil.getInstance().putString(context, "key_securityphone", "");
            AccountSessionHelper.getInstance(context).clear();
            if (AccountUtil.hasLoginListener(context)) {
                AccountUtil.sendLoginFailed(context, appId, appKey, "", loginType, deviceId);
                finishLogin();
            }
        } else {
            //查询本地是否存有授权数据
            ArrayList<UserInfo> accountInfos = (ArrayList<UserInfo>) getAccounts();
            // Stored accounts take priority: the list is handed to AccountUtil.showAccountList and
            // this screen closes.
            if (accountInfos != null && accountInfos.size() > 0) {
                AccountUtil.showAccountList(context, appId, appKey, loginType + "", deviceId, accountInfos);
                finishLogin();
            } else {
                cachedImsiMobilekey = PrefUtil.getInstance().getString(context, "KEY_IMSI_MOBILEKEY");
                // If a key was cached for a different IMSI than the current one, the cached key
                // and phone are wiped so they are not reused.
                if (!TextUtils.isEmpty(cachedImsiMobilekey) && !mobileKey.equals(cachedImsiMobilekey)) {
                    PrefUtil.getInstance().putString(context, "KEY_MOBILEKEY", "");
                    PrefUtil.getInstance().putString(context, "key_securityphone", "");
                }

                long bufferCurrentTime = PrefUtil.getInstance().getLong(context, "KEY_BUFFER_CURRENT_TIME");
                long current = System.currentTimeMillis();
                // 12 * 60 * 60 * 1000 = 43,200,000 ms, twelve hours. A stamp 10 hours old gives
                // 36,000,000, which is not greater, so the cache is still fresh; if getLong yields
                // 0 for a missing stamp, the difference is the full clock time and the cache
                // counts as stale.
                boolean isMoreThanOneDay = (current - bufferCurrentTime) > 12 * 60 * 60 * 1000;
                String cachedMobilekey = PrefUtil.getInstance().getString(context, "KEY_MOBILEKEY");
                //缓存流程
                if (!TextUtils.isEmpty(cachedMobilekey) && !TextUtils.isEmpty(cachedMobilekey) && !isMoreThanOneDay) {
                    // A fresh cached key skips the network key request and goes straight to
                    // AccountUtil.loginWithMobileKey.
                    Logger.debug(TAG, "缓存mobilekey流程");
                    String cachedSecurityphone = PrefUtil.getInstance().getString(context, "key_securityphone");
                    AccountUtil.loginWithMobileKey(context, appId, appKey, "", cachedMobilekey, cachedSecurityphone, deviceId, loginType);
                    finishLogin();
                } else {
                    Logger.debug(TAG, "首次登录流程");
                    // The first-login path clears the cache before asking for a new key, so a
                    // failed request leaves no stale key behind.
                    PrefUtil.getInstance().putString(context, "KEY_MOBILEKEY", "");
                    PrefUtil.getInstance().putString(context, "key_securityphone", "");
                    String capaids = String.valueOf(
                                NetworkUtil.getCapability(context));
                    operatorType = AccountUtil.getAuthType(context);
                    MobileKeyCallback mobileKeyCallback = new MobileKeyCallback(this, capaids);
                    // authType is "" here, so requestAuth's second guard depends on mobileKey,
                    // which is already known to be non-empty on this branch.
                    requestAuth(appId, "", imsi, mobileKey, mobileKeyCallback);
                }
            }
        }
    }

    /**
     * WAP登录
     */
    final void wapLogin() {
        Logger.debug(TAG, "wapLogin");
        String sign = AccountUtil.getSign();
        String imsi = DeviceInfo.getInstance(context).getImsi();
        long currentTime = System.currentTimeMillis();
        String time = currentTime + "";
        WapLoginCallback callback = new WapLoginCallback(this, time);
        // Login type "1" marks the WAP request; WapLoginCallback gets the start time as a string.
        new HttpRequester().requestLogin(context, appId, "1", imsi, sign, "", "", callback);

        String operator = NetworkUtil.getOperator(context);
        Logger.debug(TAG, "operatorInfo is " + operator);
        int delay = 5;
        // The default wait is 5 s. Operators "1", "2" and "3" read a stored override (defaults 5,
        // 8, 8); any other string keeps 5. Example: operator "2" with nothing stored gives 8,
        // posted as 8000 ms.
        switch (operator) {
            case "1":
                delay = PrefUtil.getInstance().getInt(context, "LOGINDELAY_CM_TIME", 5);
                break;
            case "2":
                delay = PrefUtil.getInstance().getInt(context, "LOGINDELAY_CU_TIME", 8);
                break;
            case "3":
                delay = PrefUtil.getInstance().getInt(context, "LOGINDELAY_CT_TIME", 8);
                break;
        }
        // The delayed task is posted whether or not the request answers first; finishLogin is what
        // removes it.
        handler.postDelayed(delayedLoginTask, delay * 1000);
    }

    /**
     * 短信登录
     */
    private void smsLogin() {
        Logger.debug(TAG, "smsLogin");
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, one day since the last stored SMS send time.
        boolean isMoreThanOneDay = (System.currentTimeMillis() - PrefUtil.getInstance().getLong(context, "KEY_SEND_SMS_TIME")) > 24 * 60 * 60 * 1000;
        // Only operator type "4" has its SMS state reset, and only after that day has passed.
        if (operatorType.equals("4") && isMoreThanOneDay) {
            AuthManager.getInstance(context).resetSmsState();
        }
        String sign = AccountUtil.getSign();
        String imsi = DeviceInfo.getInstance(context).getImsi();
        long currentTime = System.currentTimeMillis();
        String time = currentTime + "";
        SmsLoginCallback callback = new SmsLoginCallback(this, time);
        // Login type "2" marks the SMS request.
        new HttpRequester().requestLogin(context, appId, "2", imsi, sign, "", "", callback);
        int delay = 5;
        String operator = NetworkUtil.getOperator(context);
        Logger.debug(TAG, "operatorInfo is " + operator);
        int plugType = -1;
        // Operators are first mapped to 0, 1 or 2; -1 for any other string keeps the 5 s default,
        // giving the same delays as wapLogin.
        switch (operator) {
            case "1":
                plugType = 0;
                break;
            case "2":
                plugType = 1;
                break;
            case "3":
                plugType = 2;
                break;
        }
        switch (plugType) {
            case 0:
                delay = PrefUtil.getInstance().getInt(context, "LOGINDELAY_CM_TIME", 5);
                break;
            case 1:
                delay = PrefUtil.getInstance().getInt(context, "LOGINDELAY_CU_TIME", 8);
                break;
            case 2:
                delay = PrefUtil.getInstance().getInt(context, "LOGINDELAY_CT_TIME", 8);
                break;
        }
        handler.postDelayed(delayedLoginTask, delay * 1000);
    }

    /**
     * 获取账号列表
     */
    private List<UserInfo> getAccounts() {
        return AuthManager.getInstance(context).getAccounts();
    }

    /**
     * 请求认证
     */
    public void requestAuth(String appId, String authType, String imei, String
            mobileKey, RequestCallback callback) {
        // Each failed guard answers through the callback with code "102" and sends no request.
        if (TextUtils.isEmpty(imei)) {
            callback.onResult(false, "102", "IMEI 不能为空", "", "", false);
        } else if (TextUtils.isEmpty(authType) && TextUtils.isEmpty(mobileKey)) {
            callback.onResult(false, "102", "IMSI/ACCOUNT 不能为空", "", "", false);
        } else if (!NetworkUtil.isNetworkAvailable(context)) {
            AccountUtil.sendLoginFailed(context, this.appId, appKey, getString(ResourceUtils
                    .getStringId(context, "umcsdk_network_error")), loginType, deviceId);
            finishLogin();
        } else {
            new HttpRequester().requestMobileKey(appId, authType, imei, mobileKey, callback);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Clears the activity reference once finishing has begun.
        context = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1000:
                // An interrupted request delivers no results and is not counted.
                if (grantResults.length < 2) {
                    break;
                }
                permissionRequestCount = permissionRequestCount + 1;
                Logger.debug(TAG, "two PermissionsResult is " + grantResults[0] + ", " + grantResults[1]);
                // Both granted: the login check runs.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    loginCheck();
                } else {
                    // A first denial shows the loading dialog instead of failing. From the second
                    // denial on, phone state alone is enough to continue; without it failure is
                    // reported only if a listener exists. Example: deny both, then grant only
                    // phone state, and loginCheck runs.
                    if (permissionRequestCount < 2) {
                        if (dialog != null && !dialog.isShowing()) {
                            dialog.show();
                        }
                    } else {
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            loginCheck();
                        } else {
                            if (AccountUtil.hasLoginListener(context)) {
                                AccountUtil.sendLoginFailed(context, appId, appKey, "", loginType, deviceId);
                                finishLogin();
                            }
                        }
                    }
                }
                break;
            case 1001:
                // An interrupted request delivers no result.
                if (grantResults.length < 1) {
                    break;
                }
                Logger.debug(TAG, "SEND_SMS PermissionsResult is " + grantResults[0]);
                // SMS permission granted resumes smsLogin; a denial fails the login when a
                // listener exists.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    smsLogin();
                } else {
                    if (AccountUtil.hasLoginListener(context)) {
                        AccountUtil.sendLoginFailed(context, appId, appKey, "", loginType, deviceId);
                        finishLogin();
                    }
                }
                break;
        }
    }

    /**
     * Static, with a weak reference, so delayed messages do not keep a closed activity alive;
     * messages arriving after it is collected are dropped.
     */
    static final class BufferHandler extends Handler {
        WeakReference<BufferActivity> activityRef;

        BufferHandler(BufferActivity activity) {
            this.activityRef = new WeakReference(activity);
        }

        public void handleMessage(Message msg) {
            BufferActivity activity = this.activityRef.get();
            String freeSms;
            if (activity != null) {
                // 4 delivers the result, 2 shows the SMS banner, 3 hides the banner; other codes
                // are ignored.
                switch (msg.what) {
                    case 4:
                        activity.onLoginResult();
                        break;
                    case 2:
                        freeSms = NetworkUtil.getOperator(activity);
                        // The free-SMS wording is used only when getOperator returns "1".
                        String freeSmsText = "1".equals(freeSms) ? "自动发送短信登录(短信免费)，请允许通过" : "自动发送短信登录，请允许通过";
                        activity.showException(freeSmsText);
                        break;
                    case 3:
                        activity.hideException();
                        break;
                }
            }
        }
    }

    /**
     * 登录响应
     */
    final void onLoginResult() {
        // The result is sent before the screen closes, and release comes last, after finishLogin
        // has used AuthManager to remove this activity.
        AuthManager.getInstance(context).sendResult(result, loginType);
        finishLogin();
        AuthManager.getInstance(context).release();
    }

    /**
     * Created in initLogin with DialogCancelListener attached.
     */
    LoadingDialog dialog;

    /**
     * 结束登录
     */
    final void finishLogin() {
        if (delayedLoginTask != null) {
            // Stops a pending delayed login so it cannot run after this screen closes.
            handler.removeCallbacks(delayedLoginTask);
        }

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The activity is unregistered from AuthManager before finish().
        AuthManager.getInstance(context).removeActivity(this);
        finish();
    }

}
