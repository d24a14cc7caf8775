package cm.pass.sdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import cm.pass.sdk.account.AccountSessionHelper;
import cm.pass.sdk.account.UserInfo;
import cm.pass.sdk.activity.BaseActivity;
import cm.pass.sdk.activity.LoginCallback;
import cm.pass.sdk.activity.OAuthLoginCallback;
import cm.pass.sdk.activity.SmsCodeCallback;
import cm.pass.sdk.callback.LoginListener;
import cm.pass.sdk.callback.RequestCallback;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录的中枢：发起各种登录请求，登录成功的账号记入本地，把结果交给宿主的 LoginListener，
 * 并记着打开的登录页，release 时一并关闭
 */
public class AuthManager {
    @SuppressLint("StaticFieldLeak")
    private static AuthManager instance;
    private Context context;
    private final HttpRequester requester = new HttpRequester();
    private final List<BaseActivity> activities = new ArrayList<>();
    private LoginListener loginListener;
    private boolean capabilityChecked;

    /**
     * 关闭后的页面会传入 null，此时沿用之前的 Context
     */
    public static synchronized AuthManager getInstance(Context context) {
        if (instance == null) {
            instance = new AuthManager();
        }
        if (context != null) {
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public boolean hasLoginListener() {
        return loginListener != null;
    }

    public void addActivity(BaseActivity activity) {
        activities.add(activity);
    }

    public void removeActivity(BaseActivity activity) {
        activities.remove(activity);
    }

    /**
     * 一次登录结束：关闭剩下的登录页，宿主的监听只用一次
     */
    public void release() {
        for (BaseActivity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
        loginListener = null;
    }

    public void sendResult(JSONObject result, int loginType) {
        if (result != null && loginListener != null) {
            loginListener.onLoginResult(result, loginType);
        }
    }

    public List<UserInfo> getAccounts() {
        return AccountSessionHelper.getInstance(context).getAccounts();
    }

    public void setCapabilityChecked(boolean checked) {
        capabilityChecked = checked;
    }

    // 重新允许发送上行短信
    public void resetSmsState() {
        PrefUtil.getInstance().putLong(context, "KEY_SEND_SMS_TIME", 0L);
    }

    /**
     * 本机号码一键登录（网络认出本机号码）
     */
    public void login(String appId, String appKey, String networkType, String relayState, String capaids,
                      String sessionId, LoginCallback callback) {
        requester.requestLogin(context, appId, networkType, DeviceInfo.getInstance(context).getImsi(),
                AccountUtil.getSign(), relayState, capaids, keepAccount(networkType, callback));
    }

    /**
     * 用本地保存的账号登录
     */
    public void login(String appId, String appKey, String loginType, String sessionId, UserInfo userInfo,
                      LoginCallback callback) {
        String capaids = capabilityChecked ? NetworkUtil.getCapability(context) : "";
        requester.requestAccountLogin(appId, userInfo.getToken(), capaids, keepAccount(userInfo.getAuthType(), callback));
    }

    /**
     * 用 mobilekey 登录已知的本机号码
     */
    public void loginAuth(String appId, String appKey, String authType, String relayState, String capaids,
                          String sessionId, String mobileKey, LoginCallback callback) {
        requester.requestMobileKeyLogin(appId, mobileKey, relayState, capaids, keepAccount(authType, callback));
    }

    public void requestSmsCode(String appId, String mobile, String type, SmsCodeCallback callback) {
        requester.requestSmsCode(appId, mobile, type, callback);
    }

    public void smsCodeLogin(String appId, String sessionId, String appKey, String mobile, String smsCode,
                             String relayState, String capaids, OAuthLoginCallback callback) {
        requester.requestSmsCodeLogin(appId, mobile, smsCode, relayState, capaids, keepAccount("2", callback));
    }

    // 登录成功的账号记入本地后再回调
    private RequestCallback keepAccount(final String authType, final RequestCallback callback) {
        return new RequestCallback() {
            @Override
            public void onResult(boolean success, String resultCode, String desc, String value, String phone, boolean expired) {
                if (success) {
                    AccountSessionHelper.getInstance(context).save(new UserInfo(phone, authType, value));
                }
                callback.onResult(success, resultCode, desc, value, phone, expired);
            }
        };
    }
}
