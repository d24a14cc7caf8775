/*
 * Static request helpers that every API class here extends to reach the inherited getService and
 * subscribeAndObserve. The main piece is buildAuthToken, which turns an ordered parameter map into
 * a Base64-encoded JSON header value. That value holds a random token, an app identifier, a
 * timestamp and an MD5 signature over them.
 */
package com.garmetro.ybjk.api;

import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.http.BaseHttpMgr;
import com.garmetro.mylibrary.utils.SecretUtils;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.module.login.bean.HttpHeadBean;
import com.garmetro.ybjk.utils.DeviceUtils;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 网络请求的基本类
 */
public class ApiBase extends BaseHttpMgr {


    public static String getTimestamp() {
        // Whole seconds since the epoch; integer division truncates, so 1700000000999 ms becomes
        // "1700000000".
        long timestamp = System.currentTimeMillis() / 1000;
        return String.valueOf(timestamp);
    }

    public static String getCachedToken() {
        return Variable.packageName;
    }

    /**
     * 生成签名请求头：随机token、应用标识、时间戳及参数值的MD5签名，转为JSON后Base64编码
     */
    public static String buildAuthToken(LinkedHashMap<String, String> params) {
        // A null map yields an empty string; an empty map is still signed, with only token, app
        // and timestamp in the sample.
        if (params == null) {
            return "";
        }

        HttpHeadBean bean = new HttpHeadBean();

        SecureRandom random = new SecureRandom();
        // Two random ints in unpadded hex, so 2 to 16 characters: 255 gives "ff", and a negative
        // int gives all eight digits.
        String token = Integer.toHexString(random.nextInt()) + Integer.toHexString(random.nextInt());
        String app = "android_" + BaseVariable.PACKAGE_NAME + "_" + BaseVariable.APP_VERSION_NAME;
        String timestamp = String.valueOf(new Date().getTime() / 1000);

        StringBuffer sigBuilder = new StringBuffer();
        // Only values are signed, in insertion order, and keys are ignored: {a=1, b=2} adds "12",
        // so callers must insert in the order the server expects. A null value appends "null".
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sigBuilder.append(entry.getValue());
        }

        String sigSample = token + app + timestamp + sigBuilder.toString();
        String sig = SecretUtils.MD5("YOUR_SIGN_SALT" + sigSample + "YOUR_SIGN_SALT").toLowerCase();

        bean.set_token(token);
        bean.set_app(app);
        bean.set_timestamp(timestamp);
        bean.set_secKey(sig);

        try {
            // If UTF-8 encoding fails, the caller gets an empty string, just as for null input.
            return SecretUtils.encodeBase64(DeviceUtils.toJson3(bean).getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }

    }

    public static String getAppName() {
        return "示例应用";
    }

    public static String getPackageName() {
        return "com.garmetro.ybjk";
    }
}
