// Stand-in for the carrier's sign-in server behind cm.pass.sdk (one-tap login by the SIM, SMS-code
// login). Not the carrier's service: HttpRequester hands each request to it in-process. It keeps
// the carrier's SIM registry (imsi -> number, filled by addSubscriber), the mobilekeys, tokens and
// SMS codes it issues, and an outbox of the SMS it would send.
package cm.pass.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class SignInServer {
    private static final SignInServer INSTANCE = new SignInServer();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> subscribers = new HashMap<>(); // imsi -> 号码
    private final Set<String> loggedIn = new HashSet<>();            // 登录过的 imsi
    private final Map<String, String> mobileKeys = new HashMap<>();  // mobilekey -> imsi
    private final Map<String, String> tokens = new HashMap<>();      // token -> 号码
    private final Map<String, String> smsCodes = new HashMap<>();    // 号码 -> 验证码
    private final Map<String, List<String>> outbox = new HashMap<>(); // 号码 -> 发出的短信

    public static SignInServer getInstance() {
        return INSTANCE;
    }

    public synchronized void addSubscriber(String imsi, String phone) {
        subscribers.put(imsi, phone);
    }

    public synchronized List<String> smsTo(String phone) {
        List<String> messages = outbox.get(phone);
        return messages == null ? new ArrayList<String>() : new ArrayList<>(messages);
    }

    public synchronized JSONObject handle(String api, JSONObject request) {
        String imsi = request.optString("imsi");
        String mobile = request.optString("mobile");
        switch (api) {
            case "mobilekey":
                if (!subscribers.containsKey(imsi)) {
                    return result("105", "无法识别本机号码", "", "", false);
                }
                String key = newId();
                mobileKeys.put(key, imsi);
                return result("0", "", key, loggedIn.contains(imsi) ? subscribers.get(imsi) : "", false);
            case "login":
                if (!subscribers.containsKey(imsi)) {
                    return result("105", "无法识别本机号码", "", "", false);
                }
                loggedIn.add(imsi);
                return login(subscribers.get(imsi));
            case "mobilekeylogin":
                String keyImsi = mobileKeys.get(request.optString("mobilekey"));
                if (keyImsi == null) {
                    return result("106", "mobilekey 已失效", "", "", true);
                }
                return login(subscribers.get(keyImsi));
            case "accountlogin":
                String phone = tokens.remove(request.optString("token"));
                if (phone == null) {
                    return result("106", "账号信息已失效", "", "", true);
                }
                return login(phone);
            case "verifymobile":
                return isMobile(mobile) ? result("0", "", "", mobile, false) : result("105", "号码有误", "", "", false);
            case "smscode":
                if (!isMobile(mobile)) {
                    return result("105", "号码有误", "", "", false);
                }
                String code = String.valueOf(100000 + random.nextInt(900000));
                smsCodes.put(mobile, code);
                if (!outbox.containsKey(mobile)) {
                    outbox.put(mobile, new ArrayList<String>());
                }
                outbox.get(mobile).add("您的登录验证码是 " + code);
                return result("0", "", "", mobile, false);
            case "smscodelogin":
                String expected = smsCodes.get(mobile);
                if (expected == null || !expected.equals(request.optString("smscode"))) {
                    return result("104", "验证码错误", "", "", false);
                }
                smsCodes.remove(mobile);
                return login(mobile);
            default:
                return result("102", "未知请求", "", "", false);
        }
    }

    private JSONObject login(String phone) {
        String token = newId();
        tokens.put(token, phone);
        return result("0", "登录成功", token, phone, false);
    }

    private static boolean isMobile(String mobile) {
        return mobile.matches("1\\d{10}");
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static JSONObject result(String code, String desc, String value, String phone, boolean expired) {
        JSONObject result = new JSONObject();
        try {
            result.put("resultCode", code).put("desc", desc).put("value", value).put("phone", phone).put("expired", expired);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
