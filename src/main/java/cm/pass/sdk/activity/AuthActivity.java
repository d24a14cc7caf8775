/*
 * Hosts the one-tap login screen, which takes app credentials, a session id and flags from the
 * launching intent. It starts an AuthManager login, tracks it on screen, and reports a result
 * before finishing. initData must run before initViews, and initViews can rebuild the whole layout
 * at any time, so view fields are rebound on each call. AuthHandler moves the screen between
 * states by message code: 1 ready, 2 success, 3 hide error, 4 finish. Fields such as errorDesc and
 * loginStarted carry state across layout rebuilds. Both cancel and success end in finishAuth,
 * which clears pending callbacks and removes the activity from AuthManager.
 */
package cm.pass.sdk.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import cm.pass.sdk.utils.AccountUtil;
import cm.pass.sdk.utils.AuthManager;
import cm.pass.sdk.utils.DeviceUtils;
import cm.pass.sdk.utils.Logger;
import cm.pass.sdk.utils.NetworkUtil;
import cm.pass.sdk.utils.ResourceUtils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class AuthActivity extends BaseActivity
{
  protected static final String TAG = AuthActivity.class.getSimpleName();
  Context context;
  AuthHandler handler;
  cm.pass.sdk.widget.LoadingDialog2 loadingDialog;
  String networkType = "";
  String appId = "";
  String appKey = "";
  private String capabilityIds = "";
  private String relayState = "";
  private static String oneKeyLoginText = "\u672C\u673A\u53F7\u7801\u4E00\u952E\u767B\u5F55";
  private static String loadingText = "\u672C\u673A\u53F7\u7801\u767B\u5F55\u4E2D";
  boolean showLoading = false;
  private String errorDesc = "";
  private String sessionId;
  int loginType;
  JSONObject cancelResponse = null;
  boolean userCancelled = false;
  boolean loginStarted = false;
  private RelativeLayout loginLayout;
  private cm.pass.sdk.widget.LoadingImageVIew loadingView;
  private TextView loginText;
  private TextView freeSmsText;
  private TextView exceptionText;
  private TextView titleText;
  private CheckBox capabilityCheckBox;
  private TextView switchButton;
  private Button returnButton;
  private LinearLayout exceptionLayout;
  private LinearLayout capabilityLayout;
  private LinearLayout serverLayout;
  private boolean unusedAuth;

  Runnable timeoutTask = new TimeoutTask(this);

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // initData must come first because it calls requestWindowFeature, which Android only accepts
    // before setContentView (done in initViews). It also creates the handler that showException
    // and an auto-started login depend on.
    initData();

    initViews();

    // A "-1" network type replaces any error description passed in the intent, so only the network
    // error is shown.
    if ("-1".equals(this.networkType)) {
      this.errorDesc = "\u7F51\u7EDC\u8FDE\u63A5\u5F02\u5E38";
      cm.pass.sdk.utils.Logger.info(TAG, "onCreate errordesc is " + this.errorDesc);
    }

    if (!TextUtils.isEmpty(this.errorDesc)) {
      cm.pass.sdk.utils.Logger.info(TAG, "errordesc not null");
      showException(this.errorDesc);
    }
  }

  protected void onDestroy()
  {
    super.onDestroy();
  }

  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);

    // Orientation 2 and 1 are the landscape and portrait constants of Configuration; any other
    // value leaves the current layout in place.
    if (2 == getResources().getConfiguration().orientation) {
      Logger.debug("", "onConfigurationChanged ORIENTATION_LANDSCAPE");
      refreshView();
    }
    else if (1 == getResources().getConfiguration().orientation) {
      Logger.debug("", "onConfigurationChanged ORIENTATION_PORTRAIT");
      refreshView();
    }
  }

  private void refreshView()
  {
    // The visible error text is captured before initViews replaces the layout, since the new views
    // start empty; reposting it also restarts the 5-second hide timer.
    this.errorDesc = this.exceptionText.getText().toString().trim();

    initViews();

    if (!TextUtils.isEmpty(this.errorDesc)) {
      showException(this.errorDesc);
    }
    // loginStarted is never reset here, so a rebuild after login begins always returns to the
    // loading look.
    if (this.loginStarted)
      showLoadingState();
  }

  private void initData()
  {
    this.context = this;

    requestWindowFeature(Window.FEATURE_NO_TITLE);

    // The metrics are read into a new object that is not kept.
    getWindowManager().getDefaultDisplay().getMetrics(new DisplayMetrics());

    this.networkType = AccountUtil.getAuthType(this);
    this.handler = new AuthHandler(this);
    Bundle extras = getIntent().getExtras();

    oneKeyLoginText = getResources().getString(ResourceUtils.getStringId(this.context, "umcsdk_login_owner_number"));
    loadingText = getResources().getString(ResourceUtils.getStringId(this.context, "umcsdk_auto_login_ing"));

    // Missing string extras become null and a missing login type becomes 0; a null errorDesc is
    // treated as no error by TextUtils.isEmpty.
    if (extras != null) {
      this.appId = extras.getString("KEY_APPID");
      this.appKey = extras.getString("KEY_APPKEY");
      this.errorDesc = extras.getString("KEY_DESC");
      cm.pass.sdk.utils.Logger.info(TAG, "initData errordesc is " + this.errorDesc);
      this.showLoading = extras.getBoolean("KEY_LOADING", false);
      this.sessionId = extras.getString("key_sessionid");
      this.loginType = extras.getInt("key_logintype");
      cm.pass.sdk.utils.Logger.verbose(TAG, "authActivitypage mSessionID value is" + this.sessionId);
    }

    this.loadingDialog = new cm.pass.sdk.widget.LoadingDialog2(this.context, android.R.style.Theme_Translucent_NoTitleBar);
    this.loadingDialog.setOnKeyListener(new KeyListener(this));
  }

  private void initTitleBar()
  {
    this.titleText = ((TextView)findViewById(ResourceUtils.getViewId(this, "umcsdk_title_name_text")));
    this.switchButton = ((TextView)findViewById(ResourceUtils.getViewId(this, "umcsdk_title_switch_button")));

    this.returnButton = ((Button)findViewById(ResourceUtils.getViewId(this, "umcsdk_title_return_button")));
    try
    {
      // The title is the login label followed by the host app's label; if the package lookup
      // fails, the layout's default title text stays.
      this.titleText.setText(getString(ResourceUtils.getStringId(this.context, "umcsdk_login")) + getPackageManager().getApplicationLabel(getPackageManager().getApplicationInfo(getPackageName(), 0)));
    }
    catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    this.returnButton.setOnClickListener(new ReturnClickListener(this));
    this.switchButton.setOnClickListener(new SwitchClickListener(this));
  }

  private void initViews()
  {
    // Each call inflates a fresh layout, so every field below and every click listener must be
    // rebound here or it would point at detached views.
    setContentView(ResourceUtils.getLayoutId(this, "umcsdk_login"));
    initTitleBar();

    this.freeSmsText = ((TextView)findViewById(ResourceUtils.getViewId(this.context, "umcsdk_free_sms_text")));

    this.loginText = ((TextView)findViewById(ResourceUtils.getViewId(this, "umcsdk_login_text")));

    this.loadingView = ((cm.pass.sdk.widget.LoadingImageVIew)findViewById(ResourceUtils.getViewId(this, "umcsdk_waitbar")));

    this.exceptionText = ((TextView)findViewById(ResourceUtils.getViewId(this, "umcsdk_exception_text")));
    this.loginLayout = ((RelativeLayout)findViewById(ResourceUtils.getViewId(this, "umcsdk_login_btn")));
    this.exceptionLayout = ((LinearLayout)findViewById(ResourceUtils.getViewId(this, "umcsdk_exception_layout")));
    this.capabilityLayout = ((LinearLayout)findViewById(ResourceUtils.getViewId(this, "umcsdk_capaids_layout")));
    this.serverLayout = ((LinearLayout)findViewById(ResourceUtils.getViewId(this, "umcsdk_server_layout")));
    this.capabilityCheckBox = ((CheckBox)findViewById(ResourceUtils.getViewId(this, "umcsdk_capability_checkbox")));
    // Capability ids and relay state are reread from preferences on each rebuild, so they follow
    // the latest stored values.
    this.capabilityIds = AccountUtil.formatCapaids(cm.pass.sdk.utils.PrefUtil.getInstance().getString(this, "KEY_CAPAIDS"));
    this.relayState = cm.pass.sdk.utils.PrefUtil.getInstance().getString(this.context, "KEY_RELAY_STATE");
    this.unusedAuth = cm.pass.sdk.utils.PrefUtil.getInstance().getBoolean(this.context, "KEY_ISUNUSEAUTH", false);

    // With unusedAuth set, the row is shown, but the checkbox is not
    // clickable and is drawn unchecked.
    if (TextUtils.isEmpty(this.capabilityIds)) {
      this.capabilityLayout.setVisibility(View.GONE);
    }
    else if ((!TextUtils.isEmpty(this.capabilityIds)) && (!this.unusedAuth)) {
      this.capabilityLayout.setVisibility(View.VISIBLE);
    } else if ((!TextUtils.isEmpty(this.capabilityIds)) && (this.unusedAuth)) {
      this.capabilityLayout.setVisibility(View.VISIBLE);

      this.capabilityCheckBox.setClickable(false);
      this.capabilityCheckBox.setBackgroundResource(ResourceUtils.getResourceId(this.context, "umcsdk_checkbox_uncheck", "drawable"));
    }

    this.freeSmsText.setVisibility(View.VISIBLE);
    this.freeSmsText.setText(getNetworkLabel());
    this.loginLayout.setOnClickListener(new LoginClickListener(this));
    this.serverLayout.setOnClickListener(new ServerClickListener(this));

    // If the caller asked for loading, login starts once, as soon as the views first exist.
    if (this.showLoading) {
      this.showLoading = false;
      startLogin();
    }
  }

  /**
   * Handles message 1 and returns the screen to its idle state; the checkbox is re-enabled only
   * when unusedAuth is off.
   */
  final void onLoginReady()
  {
    this.loginText.setText(oneKeyLoginText);
    this.freeSmsText.setVisibility(View.VISIBLE);
    this.loadingView.stopLoading();
    this.loginLayout.setClickable(true);
    this.capabilityCheckBox.setClickable(!this.unusedAuth);
  }

  private void showLoadingState() {
    this.loginText.setText(loadingText);
    this.freeSmsText.setVisibility(View.GONE);
    this.loadingView.startLoading();
    this.loginLayout.setClickable(false);
    this.capabilityCheckBox.setClickable(false);
  }

  /**
   * Sends the cancel result to AuthManager before finishing, so the caller receives it under the
   * same login type used at launch.
   */
  final void cancelLogin() {
    this.userCancelled = true;
    this.cancelResponse = cm.pass.sdk.result.RequestFactory.buildResult("102121", "", "", "", "\u7528\u6237\u53D6\u6D88\u767B\u5F55", "", "");
    AuthManager.getInstance(this.context).sendResult(this.cancelResponse, this.loginType);
    finishAuth();
  }

  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Only the first press of back cancels, not auto-repeats. Returning true consumes every key,
    // so other keys do nothing here.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
      cancelLogin();
    return true;
  }

  final void startLogin()
  {
    // The network type is read again because it may have changed since the screen was created.
    this.networkType = AccountUtil.getAuthType(this.context);

    if (this.networkType.equals("-1"))
    {
      showException(getString(ResourceUtils.getStringId(this.context, "umcsdk_network_error")));
    }
    else {
      // For type "4", the warning appears only when all three hold: a permission check is
      // required, the last stored SMS time is over 86,400,000 ms (24 × 60 × 60 × 1000) old, and
      // SEND_SMS is missing. Login still goes on after the warning.
      if (this.networkType.equals("4")) {
        boolean permissionCheckRequired = DeviceUtils.isPermissionCheckRequired();
        // more than one day since the last SMS was sent
        boolean smsSentOverADayAgo = System.currentTimeMillis() - cm.pass.sdk.utils.PrefUtil.getInstance().getLong(this.context, "KEY_SEND_SMS_TIME") > 86400000L;

        if ((permissionCheckRequired) && (smsSentOverADayAgo) && (cm.pass.sdk.utils.PermissionUtil.lacksPermission(this, "android.permission.SEND_SMS"))) {
          showException("\u53D1\u9001\u77ED\u4FE1\u6743\u9650\u5DF2\u88AB\u7981\u6B62,\u53EF\u5230\u5E94\u7528\u7684\u6743\u9650\u7BA1\u7406\u4E2D\u5F00\u542F");
        }
      }

      this.loginStarted = true;
      this.userCancelled = false;

      showLoadingState();

      LoginCallback callback = new LoginCallback(this);
      // Capability ids are sent only while the checkbox is checked; otherwise an empty string is
      // passed.
      AuthManager.getInstance(this.context).login(this.appId, this.appKey, this.networkType, this.relayState, this.capabilityCheckBox.isChecked() ? this.capabilityIds : "", this.sessionId, callback);

      // The timeout task runs 8 seconds after the request unless finishAuth removes it first.
      this.handler.postDelayed(this.timeoutTask, 8000L);
    }
  }

  /**
   * Reached through message 2; it shows the complete icon, then queues message 4 so finishLogin
   * runs 500 ms later.
   */
  private void showLoginSuccess() {
    this.loadingView.showComplete(ResourceUtils.getDrawableId(this.context, "umcsdk_load_complete_w"));
    this.loginText.setText(getString(ResourceUtils.getStringId(this.context, "umcsdk_login_success")));
    this.handler.sendEmptyMessageDelayed(4, 500L);
  }

  private void finishLogin() {
    // cancelResponse holds the result that LoginCallback set on success.
    AuthManager.getInstance(this.context).sendResult(this.cancelResponse, this.loginType);
    finishAuth();
    // release follows finishAuth, so the activity is removed from AuthManager before the manager
    // is released.
    AuthManager.getInstance(this.context).release();
  }

  public void showException(String param)
  {
    if (!TextUtils.isEmpty(param)) {
      // The previous description is logged, since errorDesc is only overwritten on the next line;
      // empty input is ignored and changes nothing.
      cm.pass.sdk.utils.Logger.info(TAG, "showException errordesc is " + this.errorDesc);
      this.errorDesc = param;
      this.exceptionText.setText(param);
      this.exceptionLayout.setVisibility(View.VISIBLE);
      // Dropping any pending hide message keeps one timer: errors shown 3 s apart are hidden 5 s
      // after the second.
      this.handler.removeMessages(3);
      this.handler.sendEmptyMessageDelayed(3, 5000L);
    }
  }

  private void hideException() {
    this.errorDesc = "";
    this.exceptionText.setText(this.errorDesc);
    this.exceptionLayout.setVisibility(View.GONE);
  }

  private void finishAuth() {
    // Removing the timeout and the pending finish message keeps either one from running after this
    // activity is finished.
    this.handler.removeCallbacks(this.timeoutTask);
    this.handler.removeMessages(4);
    if ((this.loadingDialog != null) && (this.loadingDialog.isShowing())) {
      this.loadingDialog.dismiss();
    }
    // Undoes the addActivity registration made in BaseActivity.onCreate.
    AuthManager.getInstance(this.context).removeActivity(this);
    finish();
  }

  public String getNetworkLabel()
  {
    String operator = NetworkUtil.getOperator(this.context);

    // The label depends on both networkType and operator; any type other than "4" or "3" gives an
    // empty string.
    if ("4".equals(this.networkType)) {
      if ("1".equals(operator)) {
        return getString(ResourceUtils.getStringId(this.context, "umcsdk_cmcc_wifi"));
      }
      return getString(ResourceUtils.getStringId(this.context, "umcsdk_other_wifi"));
    }if ("3".equals(this.networkType)) {
      if ("1".equals(operator)) {
        return getString(ResourceUtils.getStringId(this.context, "umcsdk_cmcc_wap"));
      }
      return getString(ResourceUtils.getStringId(this.context, "umcsdk_other_wap"));
    }
    return "";
  }

  /**
   * Created on the main thread in initData, so messages run on that thread. The weak reference
   * lets a finished activity be collected even while delayed messages are queued; such messages
   * are then dropped.
   */
  static final class AuthHandler extends Handler
  {
    WeakReference<AuthActivity> activityRef;

    AuthHandler(AuthActivity activity)
    {
      this.activityRef = new WeakReference<AuthActivity>(activity);
    }

    public void handleMessage(Message msg)
    {
      AuthActivity activity = this.activityRef.get();
      if (activity != null)
        switch (msg.what) {
        case 1:
          activity.onLoginReady();
          break;
        case 2:
          activity.showLoginSuccess();
          break;
        case 4:
          activity.finishLogin();
          break;
        case 3:
          activity.hideException();
        }
    }
  }
}
