/*
 * Authenticated endpoints: each signing method computes a token with buildAuthToken over the exact
 * values it sends, then passes the token and those values to one ApiService method and subscribes
 * the caller's callback through BaseHttpMgr. Methods that take an array sign the whole array and
 * read fixed indices from it, so the array length has to match what the endpoint reads;
 * submitSigned and bindNewPhone choose an endpoint by flag or by length. buildAuthToken yields
 * Base64-encoded JSON made from a random nonce, an app identifier, the current second and a salted
 * digest over all of these plus the values. loadByKeys, fetchWeiboUser and fetchKeyed send their
 * arguments unsigned.
 */
package com.garmetro.ybjk.api;

import com.google.gson.JsonObject;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.http.BaseHttpMgr;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.utils.SecretUtils;
import com.garmetro.ybjk.module.login.bean.HttpHeadBean;
import com.garmetro.ybjk.module.login.bean.UserInfoBean;
import com.garmetro.ybjk.module.login.bean.VerifyCodeBean;
import com.garmetro.ybjk.module.tikusetting.bean.SubmitResultBean;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjk.wbapi.WBAuthActivity;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Random;

import rx.Observable;

/**
 * Each signedPost/signedFetch method builds one token from its arguments with buildAuthToken and
 * passes it first, followed by the same values in the same order. The array order and the
 * argument order of the service call must stay identical, because swapping two values in only one
 * of them yields a token over a different sequence than the one sent. The number in a method name
 * is how many values are signed.
 */
public class SignedApi extends ApiBase {
    public static void signedPost8(String first, String second, String third, String fourth, String fifth, String sixth, String seventh, String eighth, IHttpResponse<JsonObject> callback) {
        // Every call gets a fresh token, because buildAuthToken draws new random numbers and reads
        // the clock, so two identical calls send different tokens.
        String token = buildAuthToken(new String[]{first, second, third, fourth, fifth, sixth, seventh, eighth});
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).rateAppointment(token, first, second, third, fourth, fifth, sixth, seventh, eighth), callback);
    }

    public static void signedFetch3(String first, String second, String third, IHttpResponse<JsonObject> callback) {
        String token = buildAuthToken(new String[]{first, second, third});
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).getAppointmentStatus(token, first, second, third), callback);
    }

    public static void signedPost5(String first, String second, String third, String fourth, String fifth, IHttpResponse<JsonObject> callback) {
        String token = buildAuthToken(new String[]{first, second, third, fourth, fifth});
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).submitBooking(token, first, second, third, fourth, fifth), callback);
    }

    public static void signedQuery4(String first, String second, String third, String fourth, IHttpResponse<JsonObject> callback) {
        String token = buildAuthToken(new String[]{first, second, third, fourth});
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).submitCoachBooking(token, first, second, third, fourth), callback);
    }

    public static void signedFetch2(String first, String second, IHttpResponse<JsonObject> callback) {
        String token = buildAuthToken(new String[]{first, second});
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).getCoachAppointments(token, first, second), callback);
    }

    public static void signedPost4(String first, String second, String third, String fourth, IHttpResponse<JsonObject> callback) {
        String token = buildAuthToken(new String[]{first, second, third, fourth});
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).confirmAppointment(token, first, second, third, fourth), callback);
    }

    /**
     * Any parameter added to submitAppointment must also be added to the array, or the new value is
     * sent without being covered by the token.
     */
    public static void signedFetch7(String first, String second, String third, String fourth, String fifth, String sixth, String seventh, IHttpResponse<JsonObject> callback) {
        String token = buildAuthToken(new String[]{first, second, third, fourth, fifth, sixth, seventh});
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).submitAppointment(token, first, second, third, fourth, fifth, sixth, seventh), callback);
    }

    public static void signedFetch5(String first, String second, String third, String fourth, String fifth, IHttpResponse<JsonObject> callback) {
        String token = buildAuthToken(new String[]{first, second, third, fourth, fifth});
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).updateAppointmentStatus(token, first, second, third, fourth, fifth), callback);
    }

    public static void signedPost3(String first, String second, String third, IHttpResponse<JsonObject> callback) {
        String token = buildAuthToken(new String[]{first, second, third});
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).getCoachSchedule(token, first, second, third), callback);
    }

    public static void signedFetch4(String first, String second, String third, String fourth, IHttpResponse<JsonObject> callback) {
        String token = buildAuthToken(new String[]{first, second, third, fourth});
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).updateAppointmentOrder(token, first, second, third, fourth), callback);
    }

    public static void signedPost2(String first, String second, IHttpResponse<JsonObject> callback) {
        String token = buildAuthToken(new String[]{first, second});
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).cancelAppointment(token, first, second), callback);
    }

    public static void submitSigned(boolean bSingleCode, String[] params, IHttpResponse<JsonObject> httpResponse) {
        // A null array returns early and the callback is not called.
        if (params == null) return;
        Observable<JsonObject> observable = null;
        ApiService apiService = ((ApiService) BaseHttpMgr.getService());
        if (bSingleCode) {
            // With bSingleCode, indices 0 to 7 are read, so params needs at least eight elements;
            // the token covers every element, so params should hold exactly the values sent.
            observable = apiService.bindAppLink(buildAuthToken(params), params[0], params[1], params[2], params[3], params[4], params[5], params[6], params[7]);
        } else {
            // Without bSingleCode the length alone picks the endpoint: 7 elements go to
            // bindAppLinkShort, 8 to bindAppLinkMobile, and any other length leaves observable
            // null, so no request is made and the callback is not called.
            if (params.length == 7) {
                observable = apiService.bindAppLinkShort(buildAuthToken(params), params[0], params[1], params[2], params[3], params[4], params[5], params[6]);
            } else if (params.length == 8) {
                observable = apiService.bindAppLinkMobile(buildAuthToken(params), params[0], params[1], params[2], params[3], params[4], params[5], params[6], params[7]);
            }
        }

        if (observable != null) {
            BaseHttpMgr.subscribeAndObserve(observable, httpResponse);
        }
    }

    public static void loadByKeys(String text, String payload, IHttpResponse<JsonObject> httpResponse) {
        // text and payload are sent without a token.
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).getWeixinUserInfo(text, payload), httpResponse);
    }

    public static void postSignedTriple(String[] params, IHttpResponse<JsonObject> iHttpResponse) {
        // Reads params[0] to params[2]; a shorter array throws ArrayIndexOutOfBoundsException
        // before any request exists, and because every element enters the token the array should
        // hold exactly three values.
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).checkPassword(buildAuthToken(params), params[0], params[1], params[2]), iHttpResponse);
    }

    public static void fetchUserInfo(String[] params, IHttpResponse<UserInfoBean> httpResponse) {
        // Two values, indices 0 and 1, with the token over the whole array.
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).checkUsernameKey(buildAuthToken(params), params[0], params[1]), httpResponse);
    }

    public static void submitProfile(String[] params, IHttpResponse<JsonObject> httpResponse) {
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).bindAppLinkWithPhone(buildAuthToken(params), params[0], params[1], params[2], params[3], params[4], params[5], params[6], params[7]), httpResponse);
    }

    public static void submitExtendedForm(String[] params, IHttpResponse<JsonObject> httpResponse) {
        // Nine values, indices 0 to 8, so params must have at least nine elements.
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).bindAppLinkWithVerify(buildAuthToken(params), params[0], params[1], params[2], params[3], params[4], params[5], params[6], params[7], params[8]), httpResponse);
    }

    public static void submitDetails(String[] params, IHttpResponse<JsonObject> httpResponse) {
        // Six values, indices 0 to 5.
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).changeUserInfo(buildAuthToken(params), params[0], params[1], params[2], params[3], params[4], params[5]), httpResponse);
    }

    public static void sendBindVerifyCode(String[] params, IHttpResponse<SubmitResultBean> httpResponse) {
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).changeMobileSimple(buildAuthToken(params), params[0], params[1], params[2]), httpResponse);
    }

    public static void requestVerifyCode(String[] params, IHttpResponse<VerifyCodeBean> httpResponse) {
        // Only params[0] is sent after the token, so a one-element array keeps the token and the
        // request in step.
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).sendResetPasswordCode(buildAuthToken(params), params[0]), httpResponse);
    }

    public static void postTriple(String[] params, IHttpResponse<JsonObject> httpResponse) {
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).resetPassword(buildAuthToken(params), params[0], params[1], params[2]), httpResponse);
    }

    public static void submitPair(String[] params, IHttpResponse<SubmitResultBean> httpResponse) {
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).checkPasswordResult(buildAuthToken(params), params[0], params[1]), httpResponse);
    }

    public static void fetchVerifyCode(String[] params, IHttpResponse<VerifyCodeBean> httpResponse) {
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).sendRegisterCode(buildAuthToken(params), params[0]), httpResponse);
    }

    public static void postOperation(String[] params, IHttpResponse<JsonObject> httpResponse) {
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).register(buildAuthToken(params), params[0], params[1], params[2]), httpResponse);
    }

    public static void fetchPair(String[] params, IHttpResponse<JsonObject> httpResponse) {
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).inviteRegister(buildAuthToken(params), params[0], params[1]), httpResponse);
    }

    public static void bindNewPhone(String[] params, IHttpResponse<JsonObject> httpResponse) {
        // A null array returns early with no callback.
        if (params == null) return;
        Observable<JsonObject> observable = null;
        ApiService apiService = ((ApiService) BaseHttpMgr.getService());
        // Length 4 picks changeMobileCode; every other length uses changeMobileVerified, which
        // reads index 4 and so needs at least five elements.
        if (params.length == 4) {
            observable = apiService.changeMobileCode(buildAuthToken(params), params[0], params[1], params[2], params[3]);
        } else {
            observable = apiService.changeMobileVerified(buildAuthToken(params), params[0], params[1], params[2], params[3], params[4]);
        }
        BaseHttpMgr.subscribeAndObserve(observable, httpResponse);
    }

    public static void fetchWeiboUser(String text, String payload, IHttpResponse<WBAuthActivity.WbUserInfoResult> iHttpResponse) {
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).getWeiboUserInfo(text, payload), iHttpResponse);
    }

    public static void fetchKeyed(String intent, String account, String secret, String nonce, IHttpResponse<JsonObject> iHttpResponse) {
        // Four values passed through in order, without buildAuthToken.
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).getWeixinAccessToken(intent, account, secret, nonce), iHttpResponse);
    }

    /**
     * 生成签名请求头：随机 token、应用标识、时间戳与参数拼接后加盐 MD5，再 Base64 编码
     */
    public static String buildAuthToken(String[] params){
        HttpHeadBean headBean = new HttpHeadBean();
        // Nonce made of two random ints in hex; toHexString treats each int as unsigned, so each
        // part has 1 to 8 hex digits (e.g. -1 gives "ffffffff") and the nonce is 2 to 16
        // characters long.
        String token = Integer.toHexString(new Random().nextInt()) + Integer.toHexString(new Random().nextInt());
        String app = "android_" + BaseVariable.PACKAGE_NAME + "_" + BaseVariable.APP_VERSION_NAME;
        // Whole seconds since the epoch, read once so that the digest and the header carry the
        // same value.
        String timestamp = String.valueOf(new Date().getTime() / 1000);
        StringBuffer sb = new StringBuffer();
        // Values are appended with no separator, so only their order and joined text enter the
        // digest, e.g. {"ab","c"} and {"a","bc"} give the same input; a null element is appended
        // as "null".
        for (int i = 0; i < params.length; i++) {
            sb.append(params[i]);
        }
        // The digest input is nonce, app, timestamp, then the values; the same constant wraps it
        // on both sides before SecretUtils.MD5 hashes it.
        String secKey = token + app + timestamp + sb.toString();
        secKey = SecretUtils.MD5("SIGN_SALT_PLACEHOLDER" + secKey + "SIGN_SALT_PLACEHOLDER");
        headBean.set_token(token);
        headBean.set_app(app);
        headBean.set_timestamp(timestamp);
        // The digest is stored lowercased.
        headBean.set_secKey(secKey.toLowerCase());
        try {
            // The bean is serialized to JSON by DeviceUtils.toJson3, encoded as UTF-8 and then
            // Base64, and that string is the token every signed call passes first; every Java
            // platform supports UTF-8, so the empty-string fallback is not expected to run.
            return SecretUtils.encodeBase64(DeviceUtils.toJson3(headBean).getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void confirmChangeBind(String[] params, IHttpResponse<JsonObject> httpResponse) {
        // Four values, indices 0 to 3, go to changeMobile after the token.
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).changeMobile(buildAuthToken(params), params[0], params[1], params[2], params[3]), httpResponse);
    }
}
