package cm.pass.sdk.callback;

import org.json.JSONObject;

/**
 * 宿主通过 AuthManager.setLoginListener 交入，接收登录结果（RequestFactory.buildResult 的 JSON）
 */
public interface LoginListener {
    void onLoginResult(JSONObject result, int loginType);
}
