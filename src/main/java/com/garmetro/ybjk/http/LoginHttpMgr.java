/*
 * Wraps the login-related endpoints of HttpService. Each request method gets the shared service
 * from HttpLoader, builds an Observable for one call and hands it, with the caller's
 * IHttpResponse, to subscribeAndObserve from BaseHttpMgr. Most methods take a String[] whose
 * entries are both signed into a header by getParamsJson and passed by position as the request's
 * own arguments. The array's order and length must therefore match what each HttpService method
 * expects. The Sina and WeChat calls pass plain arguments without the signed header, and the two
 * Xiaomi methods wrap a blocking OAuth future instead of an HTTP call.
 */
package com.garmetro.ybjk.http;

import android.accounts.OperationCanceledException;

import com.google.gson.JsonObject;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.module.login.bean.HttpHeadBean;
import com.garmetro.ybjk.module.login.bean.UserInfoBean;
import com.garmetro.ybjk.module.login.bean.VerifyCodeBean;
import com.garmetro.ybjk.module.tikusetting.bean.SubmitResultBean;
import com.garmetro.ybjk.utils.AbDES;
import com.garmetro.ybjk.utils.NewUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.wbapi.WBAuthActivity;
import com.xiaomi.account.openauth.XMAuthericationException;
import com.xiaomi.account.openauth.XiaomiOAuthFuture;
import com.xiaomi.account.openauth.XiaomiOAuthResults;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.Date;

import rx.Observable;
import rx.Subscriber;

public class LoginHttpMgr extends BaseHttpMgr {

    /**
     * Shared source of the random token put into every signed header built by getParamsJson.
     */
    private static final SecureRandom TOKEN_RANDOM = new SecureRandom();

    /**
     * 用户登录
     */
    public static void doOnLogin(String[] params, IHttpResponse<JsonObject> response) {
        HttpService httpService = HttpLoader.getInstance().getService();
        // params[0] and params[1] are sent as separate request values as well as being signed, so
        // a shorter array throws ArrayIndexOutOfBoundsException before any request is made.
        Observable<JsonObject> observable = httpService.doOnLogin(
                getParamsJson(params),params[0],params[1]);
        subscribeAndObserve(observable, response);
    }

    /**
     * 自动登录
     */
    public static void doOnAutoLogin(String[] params, IHttpResponse<UserInfoBean> response) {
        HttpService httpService = HttpLoader.getInstance().getService();
        Observable<UserInfoBean> observable = httpService.doOnAutoLogin(
                getParamsJson(params),params[0],params[1]);
        subscribeAndObserve(observable, response);
    }

    /**
     * 获取注册验证码-第一步
     */
    public static void getVerifyCodeForRegister1(String[] params, IHttpResponse<VerifyCodeBean> response) {
        HttpService httpService = HttpLoader.getInstance().getService();
        // Only params[0] is sent as a value, but every entry of the array still goes into the
        // signature.
        Observable<VerifyCodeBean> observable = httpService.getVerifyCodeForRegister1(
                getParamsJson(params),params[0]);
        subscribeAndObserve(observable, response);
    }

    /**
     * 获取注册验证码-第二步
     */
    public static void getVerifyCodeForRegister2(String[] params, IHttpResponse<JsonObject> response) {
        HttpService httpService = HttpLoader.getInstance().getService();
        // Three positional values are read here, so the same array that is signed must hold at
        // least three entries in the order the service expects.
        Observable<JsonObject> observable = httpService.getVerifyCodeForRegister2(
                getParamsJson(params),params[0],params[1],params[2]);
        subscribeAndObserve(observable, response);
    }

    /**
     * 获取验证码用于修改密码-第一步
     */
    public static void getVerifyCodeForChangePwd1(String[] params, IHttpResponse<VerifyCodeBean> response) {
        HttpService httpService = HttpLoader.getInstance().getService();
        Observable<VerifyCodeBean> observable = httpService.getVerifyCodeForChangePwd1(
                getParamsJson(params),params[0]);
        subscribeAndObserve(observable, response);
    }

    /**
     * 获取验证码用于修改密码-第二步
     */
    public static void getVerifyCodeForChangePwd2(String[] params, IHttpResponse<JsonObject> response) {
        HttpService httpService = HttpLoader.getInstance().getService();
        Observable<JsonObject> observable = httpService.getVerifyCodeForChangePwd2(
                getParamsJson(params),params[0],params[1],params[2]);
        subscribeAndObserve(observable, response);
    }

    /**
     * 第三方登录-第一步
     */
    public static void doOnOtherLogin1(String[] params, IHttpResponse<JsonObject> response) {
        HttpService httpService = HttpLoader.getInstance().getService();
        Observable<JsonObject> observable = httpService.doOnOtherLogin1(
                getParamsJson(params),params[0],params[1],params[2],params[3],params[4],params[5],params[6]);
        subscribeAndObserve(observable, response);
    }

    /**
     * 第三方登录-第二步
     */
    public static void doOnOtherLogin2(String[] params, IHttpResponse<JsonObject> response) {
        HttpService httpService = HttpLoader.getInstance().getService();
        Observable<JsonObject> observable = httpService.doOnOtherLogin2(
                getParamsJson(params),params[0],params[1],params[2],params[3],params[4],params[5],params[6],params[7]);
        subscribeAndObserve(observable, response);
    }

    /**
     * 第三方登录-第三步
     */
    public static void doOnOtherLogin3(String[] params, IHttpResponse<JsonObject> response) {
        HttpService httpService = HttpLoader.getInstance().getService();
        Observable<JsonObject> observable = httpService.doOnOtherLogin3(
                getParamsJson(params),params[0],params[1],params[2],params[3],params[4],params[5],params[6],params[7],params[8]);
        subscribeAndObserve(observable, response);
    }

    /**
     * 新浪登录
     */
    public static void doOnSinaLogin(String access_token,String uid,
                                     IHttpResponse<WBAuthActivity.WbUserInfoResult> response) {
        HttpService httpService = HttpLoader.getInstance().getService();
        // No signed header is built here; the access token and uid go straight to the service
        // call.
        Observable<WBAuthActivity.WbUserInfoResult> observable = httpService.doOnSinaLogin(
                access_token,uid);
        subscribeAndObserve(observable, response);
    }

    /**
     * 微信登录 第一步 获取access_token
     */
    public static void doOnWeChatLogin1(String appid,String secret,String code,String grant_type,
                                        IHttpResponse<JsonObject> response) {
        HttpService httpService = HttpLoader.getInstance().getService();
        // The four WeChat values are passed unchanged and unsigned; getParamsJson is not involved.
        Observable<JsonObject> observable = httpService.doOnWeChatLogin1(
                appid,secret,code,grant_type);
        subscribeAndObserve(observable, response);
    }

    /**
     * 微信登录 第二步 获取用户信息
     */
    public static void doOnWeChatLogin2(String access_token,String openid,IHttpResponse<JsonObject> response) {
        HttpService httpService = HttpLoader.getInstance().getService();
        // Uses the access_token and openid obtained from step one; no signed header is added.
        Observable<JsonObject> observable = httpService.doOnWeChatLogin2(
                access_token,openid);
        subscribeAndObserve(observable, response);
    }


    /**
     * 同步信息到服务器
     */
    public static void doOnSyncSchoolPcaInfo(String[] params, IHttpResponse<JsonObject> response) {
        HttpService httpService = HttpLoader.getInstance().getService();
        // Six positional values are read, so params must hold at least six entries.
        Observable<JsonObject> observable = httpService.doOnSyncSchoolPcaInfo(
                getParamsJson(params),params[0],params[1],
                params[2],params[3],params[4],params[5]);
        subscribeAndObserve(observable, response);
    }

    /**
     * 生成签名后的请求头(Base64编码的JSON)
     */
    public static String getParamsJson(String[] params) {
        HttpHeadBean headBean = new HttpHeadBean();
        // Key placed at both ends of the digest input; it never appears in the header itself, only
        // inside the MD5 that includes it.
        String privateKey = "YOUR_PRIVATE_KEY";

        // The token is two random ints in hex. Integer.toHexString drops leading zeros, so the
        // token is 2 to 16 characters long; for example, 0x1a2b and 0xff give "1a2bff".
        String token = Integer.toHexString(TOKEN_RANDOM.nextInt())
                + Integer.toHexString(TOKEN_RANDOM.nextInt());

        String app = "android_com.garmetro.jbjk_" +Variable. APP_VERSION_NAME;

        Date date = new Date();
        // Whole seconds since the epoch, truncated; for example, 12345678 ms becomes "12345".
        String timestamp = String.valueOf(date.getTime() / 1000);

        StringBuffer sb = new StringBuffer();
        // Values are joined with no separator, so {"ab","c"} and {"a","bc"} sign the same input.
        // An empty array adds nothing, and a null entry adds the text "null".
        for (int i = 0; i < params.length; i++) {
            sb.append(params[i]);
        }

        // Signed input order is token, app, timestamp, then parameters; changing this order
        // changes every secKey.
        String tmpKey = token + app + timestamp + sb.toString();
        // The key wraps tmpKey on both sides, and the MD5 hex is lowercased before it is stored in
        // the header.
        String secKey = StringUtils.MD5(privateKey+tmpKey+privateKey).toLowerCase();

        headBean.set_token(token);
        headBean.set_app(app);
        headBean.set_timestamp(timestamp);
        headBean.set_secKey(secKey);

        String res = null;
        try {
            // The four header fields are serialized to JSON by NewUtils, turned into UTF-8 bytes
            // and Base64-encoded by AbDES. That string is what every signed HttpService call
            // receives as its first argument.
            byte[] headbyte = NewUtils.toJson(headBean).getBytes("UTF-8");
            res = AbDES.encodeBase64(headbyte);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            res = "";
        }
        return res;
    }

    /**
     * 修改手机号-第一步
     */
    public static void getVerifyCodeForChangeMobile(String[] params, IHttpResponse<SubmitResultBean> response) {
        HttpService httpService = HttpLoader.getInstance().getService();
        // Signed over params, with params[0] sent as the only request value.
        Observable<SubmitResultBean> observable = httpService.getVerifyCodeForChangeMobile(
                getParamsJson(params),params[0]);
        subscribeAndObserve(observable, response);
    }

    /**
     * 修改手机号-第二步
     */
    public static void checkMobileForChangeMobile(String[] params, IHttpResponse<SubmitResultBean> response) {
        HttpService httpService = HttpLoader.getInstance().getService();
        Observable<SubmitResultBean> observable = httpService.checkMobileForChangeMobile(
                getParamsJson(params),params[0],params[1]);
        subscribeAndObserve(observable, response);
    }

    /**
     * 绑定手机号-获取验证码
     */
    public static void getVerifyCodeForBindMobile(String[] params, IHttpResponse<SubmitResultBean> response) {
        HttpService httpService = HttpLoader.getInstance().getService();
        // Three positional values are read; the result is parsed as SubmitResultBean rather than
        // JsonObject.
        Observable<SubmitResultBean> observable = httpService.getVerifyCodeForBindMobile(
                getParamsJson(params),params[0],params[1],params[2]);
        subscribeAndObserve(observable, response);
    }


    /**
     * 绑定手机号-验证
     */
    public static void checkMobileForBindMobile(String[] params, IHttpResponse<JsonObject> response) {
        HttpService httpService = HttpLoader.getInstance().getService();
        // Four positional values are read, so params needs at least four entries.
        Observable<JsonObject> observable = httpService.checkMobileForBindMobile(
                getParamsJson(params),params[0],params[1],params[2],params[3]);
        subscribeAndObserve(observable, response);
    }

    /**
     * 设置密码-获取验证码
     */
    public static void getVerifyCodeForCheckPwd(String[] params, IHttpResponse<SubmitResultBean> response) {
        HttpService httpService = HttpLoader.getInstance().getService();
        Observable<SubmitResultBean> observable = httpService.getVerifyCodeForCheckPwd(
                getParamsJson(params),params[0],params[1]);
        subscribeAndObserve(observable, response);
    }

    /**
     * 设置密码-验证
     */
    public static void checkMobileForCheckPwd(String[] params, IHttpResponse<JsonObject> response) {
        HttpService httpService = HttpLoader.getInstance().getService();
        Observable<JsonObject> observable = httpService.checkMobileForCheckPwd(
                getParamsJson(params),params[0],params[1],params[2]);
        subscribeAndObserve(observable, response);
    }

    //小米登录
    public static void doXiaomiLogin1(final XiaomiOAuthFuture<XiaomiOAuthResults> future, IHttpResponse<XiaomiOAuthResults> response) {
        // future.getResult() blocks until the Xiaomi OAuth flow finishes; the call runs when
        // subscribeAndObserve subscribes, and the result is emitted once through onNext.
        Observable<XiaomiOAuthResults> observable = Observable.create(new Observable.OnSubscribe<XiaomiOAuthResults>() {
            @Override
            public void call(Subscriber<? super XiaomiOAuthResults> subscriber) {
                try {
                    subscriber.onNext(future.getResult());
                } catch (IOException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } catch (OperationCanceledException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } catch (XMAuthericationException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        });
        subscribeAndObserve(observable, response);
    }

    //小米登录2
    public static void doXiaomiLogin2(final XiaomiOAuthFuture<String> future, IHttpResponse<String> response) {
        // Same pattern as doXiaomiLogin1, but the future yields a String that is emitted as the
        // single value.
        Observable<String> observable = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    subscriber.onNext(future.getResult());
                } catch (IOException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } catch (OperationCanceledException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } catch (XMAuthericationException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        });
        subscribeAndObserve(observable, response);
    }
}
