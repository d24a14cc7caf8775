package cm.pass.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import cm.pass.sdk.account.UserInfo;
import cm.pass.sdk.activity.AuthActivity;
import cm.pass.sdk.activity.ChooseAccountActivity;
import cm.pass.sdk.activity.LoginAuthActivity;
import cm.pass.sdk.result.RequestFactory;

import java.util.ArrayList;
import java.util.UUID;

/**
 * 登录流程的公共方法：当前可用的登录方式、各登录页的启动、结果上报
 */
public class AccountUtil {

    /**
     * 登录方式：-1 无网络，3 移动数据（网关取号），4 WiFi 等（上行短信）
     */
    public static String getAuthType(Context context) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            return "-1";
        }
        NetworkInfo info = NetworkUtil.getActiveNetwork(context);
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? "3" : "4";
    }

    // 去掉空白和空项，逗号分隔
    public static String formatCapaids(String capaids) {
        if (TextUtils.isEmpty(capaids)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String id : capaids.split("[,，\\s]+")) {
            if (!id.isEmpty()) {
                sb.append(sb.length() > 0 ? "," : "").append(id);
            }
        }
        return sb.toString();
    }

    public static String generateSessionId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // 一次取号登录请求的随机串，服务器凭它对应本机号码
    public static String getSign() {
        return generateSessionId();
    }

    public static boolean hasLoginListener(Context context) {
        return AuthManager.getInstance(context).hasLoginListener();
    }

    // 网关和短信登录的账号可以重新取号登录
    public static boolean canRelogin(String authType) {
        return "3".equals(authType) || "4".equals(authType);
    }

    public static void sendLoginFailed(Context context, String appId, String appKey, String desc, int loginType, String sessionId) {
        AuthManager.getInstance(context).sendResult(RequestFactory.buildResult("888", "", "", "",
                TextUtils.isEmpty(desc) ? "登录失败" : desc, "", getAuthType(context)), loginType);
    }

    /**
     * 本机号码一键登录页；showLoading 时打开即开始登录
     */
    public static void restartLogin(Context context, String appId, String appKey, boolean showLoading, String sessionId, int loginType) {
        Intent intent = loginIntent(context, AuthActivity.class, appId, appKey, sessionId);
        intent.putExtra("KEY_LOADING", showLoading);
        intent.putExtra("key_logintype", loginType);
        context.startActivity(intent);
    }

    // 账号失效：打开一键登录页并提示
    public static void sendAccountExpired(Context context, String appId, String appKey, String desc, int loginType) {
        Intent intent = loginIntent(context, AuthActivity.class, appId, appKey, "");
        intent.putExtra("KEY_DESC", desc);
        intent.putExtra("key_logintype", loginType);
        context.startActivity(intent);
    }

    public static void showAccountList(Context context, String appId, String appKey, String loginType, String sessionId,
                                       ArrayList<UserInfo> accounts) {
        Intent intent = loginIntent(context, ChooseAccountActivity.class, appId, appKey, sessionId);
        intent.putExtra("key_accounts", accounts);
        intent.putExtra("key_logintype", loginType);
        context.startActivity(intent);
    }

    /**
     * 已知本机号码：打开授权登录页，用 mobilekey 登录
     */
    public static void loginWithMobileKey(Context context, String appId, String appKey, String desc, String mobileKey,
                                          String securityPhone, String sessionId, int loginType) {
        Intent intent = loginIntent(context, LoginAuthActivity.class, appId, appKey, sessionId);
        intent.putExtra("KEY_DESC", desc);
        intent.putExtra("KEY_ACCOUNT", securityPhone);
        intent.putExtra("key_mobilekey", mobileKey);
        intent.putExtra("key_authtype", getAuthType(context));
        intent.putExtra("key_logintype", loginType);
        context.startActivity(intent);
    }

    private static Intent loginIntent(Context context, Class<?> cls, String appId, String appKey, String sessionId) {
        Intent intent = new Intent(context, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("KEY_APPID", appId);
        intent.putExtra("KEY_APPKEY", appKey);
        intent.putExtra("key_sessionid", sessionId);
        return intent;
    }
}
