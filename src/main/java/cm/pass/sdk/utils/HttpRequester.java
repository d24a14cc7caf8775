package cm.pass.sdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cm.pass.sdk.callback.RequestCallback;
import cm.pass.sdk.result.RequestFactory;
import cm.pass.server.SignInServer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向运营商认证服务器发请求；结果在主线程回调。服务器由 SignInServer 代替
 */
public class HttpRequester {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    // 取 mobilekey；服务器认得这张卡且登录过时一并给出本机号码
    public void requestMobileKey(String appId, String authType, String imei, String imsi, RequestCallback callback) {
        send("mobilekey", callback, "appid", appId, "authtype", authType, "imei", imei, "imsi", imsi);
    }

    /**
     * 取号登录（网关 1、上行短信 2，或一键登录时的网络类型）：服务器凭 imsi 认出本机号码，sign 标识这次请求
     */
    public void requestLogin(Context context, String appId, String loginType, String imsi, String sign,
                             String relayState, String capaids, RequestCallback callback) {
        send("login", callback, "appid", appId, "logintype", loginType, "imsi", imsi, "sign", sign,
                "operator", NetworkUtil.getOperator(context), "relaystate", relayState, "capaids", capaids);
    }

    public void verifyMobile(String appId, String mobile, String deviceInfo, String relayState, RequestCallback callback) {
        send("verifymobile", callback, "appid", appId, "mobile", mobile, "deviceinfo", deviceInfo, "relaystate", relayState);
    }

    void requestMobileKeyLogin(String appId, String mobileKey, String relayState, String capaids, RequestCallback callback) {
        send("mobilekeylogin", callback, "appid", appId, "mobilekey", mobileKey, "relaystate", relayState, "capaids", capaids);
    }

    void requestAccountLogin(String appId, String token, String capaids, RequestCallback callback) {
        send("accountlogin", callback, "appid", appId, "token", token, "capaids", capaids);
    }

    void requestSmsCode(String appId, String mobile, String type, RequestCallback callback) {
        send("smscode", callback, "appid", appId, "mobile", mobile, "type", type);
    }

    void requestSmsCodeLogin(String appId, String mobile, String smsCode, String relayState, String capaids,
                             RequestCallback callback) {
        send("smscodelogin", callback, "appid", appId, "mobile", mobile, "smscode", smsCode,
                "relaystate", relayState, "capaids", capaids);
    }

    private void send(String api, final RequestCallback callback, String... keyValues) {
        JSONObject request = new JSONObject();
        try {
            for (int i = 0; i < keyValues.length; i += 2) {
                request.put(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final JSONObject response = SignInServer.getInstance().handle(api, request);
        Logger.debug("HttpRequester", api + " -> " + response.optString("resultCode"));
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                String code = response.optString("resultCode");
                callback.onResult(RequestFactory.SUCCESS.equals(code), code, response.optString("desc"),
                        response.optString("value"), response.optString("phone"), response.optBoolean("expired"));
            }
        });
    }
}
