package cm.pass.sdk.result;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组装交给宿主的登录结果
 */
public class RequestFactory {
    // 服务器和 SDK 表示成功的结果码
    public static final String SUCCESS = "0";

    public static JSONObject buildResult(String resultCode, String token, String securityPhone, String relayState,
                                         String desc, String capaids, String authType) {
        JSONObject result = new JSONObject();
        try {
            result.put("resultCode", resultCode);
            result.put("token", token);
            result.put("securityphone", securityPhone);
            result.put("relayState", relayState);
            result.put("desc", desc);
            result.put("capaids", capaids);
            result.put("authType", authType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
