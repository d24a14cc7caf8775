/*
 * Lets the user pick one of the stored accounts passed in the intent and log in with it. initData
 * reads the accounts and app parameters and builds the adapter and dialog, then initViews inflates
 * the layout, wires listeners and sizes the list to fit all rows. initViews runs again on each
 * orientation change and carries over the checkbox state and the in-progress flag.
 * loginWithAccount locks the controls and calls AuthManager.login, while AccountHandler handles
 * success (message 4, then 5 after 500 ms), account removal (1) and banner hiding (3) on the main
 * thread.
 */
package cm.pass.sdk.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cm.pass.sdk.account.UserInfo;
import cm.pass.sdk.account.AccountSessionHelper;
import cm.pass.sdk.result.RequestFactory;
import cm.pass.sdk.config.capability.ConfigConstants;
import cm.pass.sdk.utils.AccountUtil;
import cm.pass.sdk.utils.AuthManager;
import cm.pass.sdk.utils.NetworkUtil;
import cm.pass.sdk.utils.ResourceUtils;
import cm.pass.sdk.widget.LoadingDialog2;
import cm.pass.sdk.widget.LoadingImageVIew;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ChooseAccountActivity extends BaseActivity {
    protected static final String TAG = ChooseAccountActivity.class.getSimpleName();
    private TextView titleText;
    private TextView switchText;
    private Button returnButton;
    private ListView accountList;
    private LinearLayout exceptionLayout;
    private TextView exceptionText;
    private CheckBox capabilityCheckBox;
    private LinearLayout capabilityLayout;
    private LinearLayout serverLayout;
    private RelativeLayout loginButton;
    private LoadingImageVIew waitBar;
    private TextView loginButtonText;
    private TextView freeSmsText;

    Context context;
    AccountAdapter accountAdapter;
    AccountHandler handler;
    LoadingDialog2 progressDialog;
    /**
     * Replaced by the list from the intent extras when there are any.
     */
    List<UserInfo> accounts = new ArrayList();
    /**
     * Sent by onLoginDone; in this class it is set only on the fallback path in removeAccount.
     */
    JSONObject result = null;
    int pendingCount = 0;
    String appId = "";
    String appKey = "";
    String loginType;
    /**
     * Holds the value of AccountUtil.getAuthType and goes into the "888" fallback result.
     */
    String deviceId;
    /**
     * Button labels switched by disableLogin and enableLogin.
     */
    private static String loggingInText = "登录中";
    private static String loginText = "登录";
    /**
     * Taken from the intent and passed to both AuthManager.login and AccountUtil.restartLogin.
     */
    private String sessionId;
    /**
     * Survives reloadLayout, so a rotation during login rebuilds the views in the locked state.
     */
    private boolean loginInProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initViews();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Android calls this only when the activity handles orientation itself; otherwise it is
        // recreated. Either orientation rebuilds the whole view tree.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            reloadLayout();
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            reloadLayout();
        }
    }

    private void reloadLayout() {
        initViews();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The application context is used, so the adapter and AuthManager hold no reference to
        // this activity.
        context = this.getApplicationContext();
        deviceId = AccountUtil.getAuthType(context);
        // FEATURE_NO_TITLE must be requested before setContentView, which is why initData runs
        // before initViews.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        handler = new AccountHandler(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            accounts = (List) bundle.getSerializable("key_accounts");
            appId = bundle.getString("KEY_APPID");
            appKey = bundle.getString("KEY_APPKEY");
            // Kept as a string and parsed with Integer.parseInt when results are sent, so it must
            // hold a decimal number.
            loginType = bundle.getString("key_logintype");
            sessionId = bundle.getString("key_sessionid");
        }

        accountAdapter = new AccountAdapter(context, accounts);
        // Pressing back on the dialog is routed to BackKeyListener.
        progressDialog = new LoadingDialog2(this, android.R.style.Theme_Translucent_NoTitleBar);
        progressDialog.setOnKeyListener(new BackKeyListener(this));
    }

    /**
     * 初始化标题栏
     */
    private void initTitle() {
        titleText = (TextView) findViewById(ResourceUtils.getViewId(this, "umcsdk_title_name_text"));
        switchText = (TextView) findViewById(ResourceUtils.getViewId(this, "umcsdk_title_switch_button"));
        returnButton = (Button) findViewById(ResourceUtils.getViewId(this, "umcsdk_title_return_button"));

        try {
            titleText.setText(getString(ResourceUtils.getStringId(context, "umcsdk_login")) + getPackageManager().getApplicationLabel(
                    getPackageManager().getApplicationInfo(getPackageName(), 0)));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        returnButton.setOnClickListener(new ChooseReturnClickListener(this));
        switchText.setOnClickListener(new SwitchClickListener(this));
    }

    /**
     * 初始化视图组件
     */
    protected void initViews() {
        setContentView(ResourceUtils.getLayoutId(this, "umcsdk_account"));
        initTitle();
        accountList = (ListView) findViewById(ResourceUtils.getViewId(this, "umcsdk_account_listview"));
        // This view id is looked up with the application context instead of the activity.
        freeSmsText = (TextView) findViewById(ResourceUtils.getViewId(this.context, "umcsdk_free_sms_text"));
        loginButtonText = (TextView) findViewById(ResourceUtils.getViewId(this, "umcsdk_login_text"));
        waitBar = (LoadingImageVIew) findViewById(ResourceUtils.getViewId(this, "umcsdk_waitbar"));
        loginButton = (RelativeLayout) findViewById(ResourceUtils.getViewId(this, "umcsdk_login_btn"));
        exceptionText = (TextView) findViewById(ResourceUtils.getViewId(this, "umcsdk_exception_text"));
        exceptionLayout = (LinearLayout) findViewById(ResourceUtils.getViewId(this, "umcsdk_exception_layout"));
        capabilityLayout = (LinearLayout) findViewById(ResourceUtils.getViewId(this, "umcsdk_capaids_layout"));
        // On first run the field is still null and the layout default is used; on a reload the old
        // checked state is copied to the new checkbox.
        boolean restoreCapability = capabilityCheckBox != null;
        boolean wasCapabilityChecked = restoreCapability && capabilityCheckBox.isChecked();
        capabilityCheckBox = (CheckBox) findViewById(ResourceUtils.getViewId(this, "umcsdk_capability_checkbox"));
        if (restoreCapability) {
            capabilityCheckBox.setChecked(wasCapabilityChecked);
        }
        serverLayout = (LinearLayout) findViewById(ResourceUtils.getViewId(this, "umcsdk_server_layout"));

        boolean allowClip = ConfigConstants.allowClip;
        String capabilityTip = ConfigConstants.capabilityTip;
        capabilityCheckBox.setOnCheckedChangeListener(new CapabilityCheckListener(this));
        // Pushes the current state to AuthManager so a rebuilt checkbox does not leave it out of
        // date.
        AuthManager.getInstance(context).setCapabilityChecked(capabilityCheckBox.isChecked());

        // An empty tip hides the capability row; a tip without allowClip shows it clickable; a tip
        // with allowClip shows it locked with the unchecked drawable.
        if (TextUtils.isEmpty(capabilityTip)) {
            capabilityLayout.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(capabilityTip) && !allowClip) {
            capabilityLayout.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(capabilityTip) && allowClip) {
            capabilityLayout.setVisibility(View.VISIBLE);
            capabilityCheckBox.setClickable(false);
            capabilityCheckBox.setBackgroundResource(ResourceUtils.getResourceId(context, "umcsdk_checkbox_uncheck", "drawable"));
        }

        if (accountAdapter != null) {
            accountList.setAdapter(accountAdapter);
            accountAdapter.setItemListener(new AccountItemListener(this));
            loginButton.setOnClickListener(new LoginClickListener(this));
            serverLayout.setOnClickListener(new ServerClickListener(this));

            // Each row is measured unconstrained (measure(0, 0)), then summed with one divider
            // between rows. Example: three 60 px rows and 1 px dividers give 180 + 2 = 182 px, so
            // the list shows every row without scrolling.
            int totalHeight = 0;
            for (int i = 0; i < accountAdapter.getCount(); i++) {
                View listItem = accountAdapter.getView(i, null, accountList);
                listItem.measure(0, 0);
                totalHeight = totalHeight + listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams layoutParams = accountList.getLayoutParams();
            layoutParams.height = totalHeight + (accountList.getDividerHeight() * (accountAdapter.getCount() - 1));
            accountList.setLayoutParams(layoutParams);
            // Mid-login the controls stay locked; otherwise the first account is selected and
            // login is enabled.
            if (loginInProgress) {
                disableLogin();
            } else {
                accountAdapter.setSelectedPosition(0);
                enableLogin();
            }
        }
    }

    /**
     * 启用登录
     */
    private void enableLogin() {
        loginButtonText.setText(loginText);
        freeSmsText.setVisibility(View.GONE);
        waitBar.stopLoading();
        loginButton.setClickable(true);
        loginInProgress = false;
        // Also sets the checkbox clickable, unless the clip setting keeps it locked.
        capabilityCheckBox.setClickable(!(ConfigConstants.allowClip && !TextUtils.isEmpty(ConfigConstants.capabilityTip)));
    }

    /**
     * 禁用登录
     */
    private void disableLogin() {
        loginButtonText.setText(loggingInText);
        freeSmsText.setVisibility(View.GONE);
        waitBar.startLoading();
        loginButton.setClickable(false);
        capabilityCheckBox.setClickable(false);
        loginInProgress = true;
    }

    /**
     * 取消登录
     */
    final void cancelLogin() {
        // Code "102121" reports that the user cancelled, and the result goes out before the screen
        // closes.
        JSONObject resultObj = RequestFactory.buildResult("102121", "", "", "", "用户取消登录", "",
                "");
        AuthManager.getInstance(context).sendResult(resultObj, Integer.parseInt(loginType));
        finishLogin();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press cancels, and every key returns true, so the default back
        // handling never finishes the activity on its own.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            cancelLogin();
        }
        return true;
    }

    /**
     * 使用账号登录
     */
    final void loginWithAccount(UserInfo userInfo) {
        // Without a network the selection is cleared and a banner shown; no request is made and
        // controls stay enabled.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            accountAdapter.setSelectedPosition(-1);
            showException(this.getString(ResourceUtils.getStringId(context, "umcsdk_network_error")));
        } else {
            // The list and button stay locked until LoginCallback reacts.
            accountAdapter.setItemsEnabled(false);
            disableLogin();
            LoginCallback loginCallback = new LoginCallback(this, userInfo);
            AuthManager.getInstance(context).login(this.appId, this.appKey, this.loginType, this.sessionId,
                    userInfo, loginCallback);
        }
    }

    /**
     * 登录成功处理
     */
    private void onLoginSuccess() {
        // Shows the completed state, then message 5 after 500 ms delivers the result; finishLogin
        // removes 5 so it cannot fire after closing.
        waitBar.showComplete(ResourceUtils.getDrawableId(context, "umcsdk_load_complete_w"));
        loginButtonText.setText(this.getString(ResourceUtils.getStringId(context, "umcsdk_login_success")));
        handler.sendEmptyMessageDelayed(5, 500L);
    }

    /**
     * 登录完成处理
     */
    private void onLoginDone() {
        AuthManager.getInstance(context).sendResult(result, Integer.parseInt(loginType));
        finishLogin();
        AuthManager.getInstance(context).release();
    }

    /**
     * 移除账号
     */
    protected void removeAccount(UserInfo userInfo) {
        // The account is dropped from the stored sessions and the in-memory list, then the
        // controls are unlocked.
        AccountSessionHelper.getInstance(context).remove(userInfo.getUserName());
        accounts.remove(userInfo);
        enableLogin();
        if (accounts.size() > 0) {
            accountAdapter.setAccounts(accounts);
        } else {
            // An emptied list closes the screen, but the branch below still runs.
            finishLogin();
        }

        // A re-loginable auth type restarts login; otherwise a listener gets an expiry notice, or
        // without one a "888" failure result is sent and the screen closes.
        if (AccountUtil.canRelogin(userInfo.getAuthType())) {
            AccountUtil.restartLogin(context, this.appId, appKey, true, this.sessionId, Integer.parseInt(loginType));
        } else {
            if (AccountUtil.hasLoginListener(context)) {
                AccountUtil.sendAccountExpired(context, appId, appKey, getString(ResourceUtils
                        .getStringId(context, "umcsdk_login_account_info_expire")), Integer.parseInt(loginType));
            } else {
                result = RequestFactory.buildResult("888",
                        "", "", "", "登录失败", "", deviceId);
                onLoginDone();
            }
        }
    }

    /**
     * Same weak-reference pattern as BufferActivity's handler: messages reaching a collected
     * activity are ignored.
     */
    static class AccountHandler extends Handler {
        WeakReference<ChooseAccountActivity> activityRef;

        AccountHandler(ChooseAccountActivity activity) {
            this.activityRef = new WeakReference(activity);
        }

        public void handleMessage(Message msg) {
            ChooseAccountActivity activity = this.activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        UserInfo userInfo = (UserInfo) msg.obj;
                        activity.removeAccount(userInfo);
                        break;
                    case 4:
                        activity.onLoginSuccess();
                        break;
                    case 5:
                        activity.onLoginDone();
                        break;
                    case 3:
                        activity.hideException();
                        break;
                }
            }
        }
    }

    /**
     * Unlike BufferActivity, an empty string is shown here too, and any earlier hide message is
     * replaced by a new 5000 ms one.
     */
    private void showException(String exception) {
        exceptionText.setText(exception);
        exceptionLayout.setVisibility(View.VISIBLE);
        handler.removeMessages(3);
        handler.sendEmptyMessageDelayed(3, 5000L);
    }

    private void hideException() {
        exceptionText.setText("");
        exceptionLayout.setVisibility(View.GONE);
    }

    protected void finishLogin() {
        // Drops a pending success message so onLoginDone cannot send a second result after this
        // call.
        handler.removeMessages(5);
        AuthManager.getInstance(context).removeActivity(this);
        this.finish();
    }
}
