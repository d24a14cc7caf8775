/*
 * Wraps the app's Retrofit HttpService calls for configuration, version checks, tip data, task
 * submission, file downloads, ad statistics and generic URL requests. Most methods take the
 * service from HttpLoader's shared instance, get an Observable for one endpoint and pass it with
 * the caller's IHttpResponse to BaseHttpMgr.subscribeAndObserve. That method handles the network
 * check, endpoint classification and thread switching. The exceptions are
 * uploadTreasureCliskCount, which enqueues a Retrofit Call with its own callback, and the
 * one-argument downloadFile, which runs its Call synchronously. Methods that guard against an
 * empty URL simply return, and then their callback is never invoked.
 */
package com.garmetro.ybjk.http;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.http.bean.AppControlBeanNew;
import com.garmetro.ybjk.http.bean.VersionBean;
import com.garmetro.mylibrary.utils.StringUtils;

import java.io.IOException;
import java.util.Date;
import java.util.LinkedHashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;

/**
 * 描述：App相关的网络请求
 */
public class AppHttpMgr extends BaseHttpMgr {

    /**
     * 获取App配置信息
     * @param callback
     */
    public static void getAppConfig(IHttpResponse<String> callback) {
        HttpService httpService = HttpLoader.getInstance().getService();
        // As with the other Observable methods, nothing is sent until subscribeAndObserve
        // subscribes. With no network, the callback gets a NetException instead.
        Observable<String> observable = httpService.getAppConfig();
        subscribeAndObserve(observable, callback);
    }

    /**
     * 获取App配置信息(105版本的新接口)
     * @param callback
     */
    public static void getAppConfigFor105(IHttpResponse<JsonObject> callback) {
        HttpService httpService = HttpLoader.getInstance().getService();
        Observable<JsonObject> observable = httpService.getAppConfigFor105();
        subscribeAndObserve(observable, callback);
    }

    /**
     * 获取App配置信息 新接口
     * @param callback
     */
    public static void getAppControlConfigNew(IHttpResponse<AppControlBeanNew> callback) {
        HttpService httpService = HttpLoader.getInstance().getService();
        // Passes the current time in milliseconds as the request argument, so each call carries a
        // fresh value.
        Observable<AppControlBeanNew> observable = httpService.getAppControlConfigNew(new Date().getTime());
        subscribeAndObserve(observable, callback);
    }

    /**
     * 版本升级检查
     */
    public static void checkVersion(IHttpResponse<VersionBean> callback) {
        HttpService httpService = HttpLoader.getInstance().getService();
        Observable<VersionBean> observable = httpService.checkVersion();
        subscribeAndObserve(observable, callback);
    }

    /**
     * 统计惊喜百工入口的点击
     */
    public static void uploadTreasureCliskCount() {
        HttpService httpService = HttpLoader.getInstance().getService();
        Call<String> call = httpService.uploadTreasureCliskCount();
        // Skips subscribeAndObserve, so this call gets no network check and no endpoint
        // classification.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Retrofit calls onResponse for any HTTP response, error status codes included, so
                // the flag is set whenever the server answers at all.
                Variable.XBG_CLICKED = true;
                RLog.d("xbg clicked");
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A failure is only logged, and XBG_CLICKED stays as it was.
                RLog.d("xbg clicked failure");
            }
        });
    }

    /**
     * 获取提示数据
     * @param url
     * @param callback
     */
    public static void getTipData(String url, IHttpResponse<JsonObject> callback) {
        // A null or empty URL skips the request entirely, and the callback receives neither
        // onError nor onCompleted.
        if (!TextUtils.isEmpty(url)) {
            HttpService httpService = HttpLoader.getInstance().getService();
            Observable<JsonObject> observable = httpService.getTipData(url);
            subscribeAndObserve(observable, callback);
        }
    }

    /**
     * 签到、分享、登录 提交到服务器
     *
     * @param param
     * @param params
     * @param callback
     */
    public static void taskCompleteSubmit(String param, String params, IHttpResponse<JsonObject> callback) {
        // Both values go into a two-element array for LoginHttpMgr.getParamsJson and are also
        // passed as separate arguments. The order is param then params; swapping them changes what
        // getParamsJson receives.
        String[] data = new String[2];
        data[0] = param;
        data[1] = params;
        HttpService httpService = HttpLoader.getInstance().getService();
        Observable<JsonObject> observable = httpService.taskCompleteSubmit(LoginHttpMgr.getParamsJson(data), param, params);
        subscribeAndObserve(observable, callback);
    }

    /**
     * 下载文件
     *
     * @param fileUrl
     * @param callback
     */
    public static void downloadFile(String fileUrl,IHttpResponse<ResponseBody> callback) {
        // Same empty-URL guard as getTipData: no request and no callback.
        if (!TextUtils.isEmpty(fileUrl)) {
            HttpService httpService = HttpLoader.getInstance().getService();
            Observable<ResponseBody> responseBodyObservable = httpService.downloadFileWithDynamicUrlSync(fileUrl);
            subscribeAndObserve(responseBodyObservable, callback);
        }
    }

    /**
     * 下载文件（同步）
     *
     * @param fileUrl
     */
    public static Response<ResponseBody> downloadFile(String fileUrl) throws IOException {
        // Blocks the calling thread until the response arrives and skips the network check. An
        // IOException from execute reaches the caller, and on Android this must run off the main
        // thread.
        HttpService httpService = HttpLoader.getInstance().getService();
        Call<ResponseBody> call = httpService.downloadFileWithDynamicUrl(fileUrl);
        Response<ResponseBody> response = call.execute();
        return response;
    }

    public static void requestApi(String url, IHttpResponse<String> callback) {
        // Same empty-URL guard, with the raw response body delivered as a String.
        if (!TextUtils.isEmpty(url)) {
            HttpService httpService = HttpLoader.getInstance().getService();
            Observable<String> jsonObservable = httpService.requestApi(url);
            subscribeAndObserve(jsonObservable, callback);
        }
    }

    /**
     * 获取会话的token
     */
    public static void getConversationToken(LinkedHashMap<String, String> params, IHttpResponse<JsonObject> callback){
        // The parameter map goes to the service as given, and LinkedHashMap keeps its insertion
        // order.
        HttpService httpService = HttpLoader.getInstance().getService();
        Observable<JsonObject> jsonObservable = httpService.getConversationToken(params);
        subscribeAndObserve(jsonObservable, callback);
    }

    /**
     * 测试异常接口
     *
     * @param callback
     */
    public static void test(IHttpResponse<JsonObject> callback) {
        HttpService httpService = HttpLoader.getInstance().getService();
        Observable<JsonObject> observable = httpService.test();
        subscribeAndObserve(observable, callback);
    }

    /**
     * A信息流暴光事件
     * 卡片自选广告暴光事件统计
     * @param callback
     */
    public static void doSelfAdExposuredAfter(String url, IHttpResponse<Object> callback) {
        // This ad statistics call checks the URL for emptiness; doAdShowAfter, doAdClickAfter and
        // doAdError pass theirs straight to the service.
        if (!StringUtils.isEmpty(url)){
            HttpService httpService = HttpLoader.getInstance().getService();
            Observable<Object> observable = httpService.doSelfAdExposuredAfter(url);
            subscribeAndObserve(observable, callback);
        }
    }

    /**
     * 广告展示统计
     * 广告暴光事件统计
     * @param callback
     */
    public static void doAdShowAfter(String url,IHttpResponse<Object> callback) {
        HttpService httpService = HttpLoader.getInstance().getService();
        Observable<Object> observable = httpService.doAdShowAfter(url);
        subscribeAndObserve(observable, callback);
    }

    /**
     * 广告点击展示统计
     * @param callback
     */
    public static void doAdClickAfter(String url,IHttpResponse<Object>callback){
        HttpService httpService = HttpLoader.getInstance().getService();
        Observable<Object> observable = httpService.doAdClickAfter(url);
        subscribeAndObserve(observable, callback);
    }

    /**
     * 广告错误统计
     * @param callback
     */
    public static void doAdError(String url,IHttpResponse<Object>callback){
        HttpService httpService = HttpLoader.getInstance().getService();
        Observable<Object> observable = httpService.doAdError(url);
        subscribeAndObserve(observable, callback);
    }

    /**
     * 访问url
     * @param url
     * @param callback
     */
    public static void loadDataWithUrl(String url, IHttpResponse<JsonObject> callback) {
        HttpService httpService = HttpLoader.getInstance().getService();
        // Single-URL form; the overload below adds a parameter map for the same kind of request.
        Observable<JsonObject> observable = httpService.loadDataWithUrl(url);
        subscribeAndObserve(observable, callback);
    }

    /**
     * 访问url
     * @param url
     * @param params
     * @param callback
     */
    public static void loadDataWithUrl(String url, LinkedHashMap<String, String> params, IHttpResponse<JsonObject> callback){
        HttpService httpService = HttpLoader.getInstance().getService();
        // Sends the map with the URL and delivers the reply as a JsonObject.
        Observable<JsonObject> observable = httpService.loadDataWithUrl(url,params);
        subscribeAndObserve(observable, callback);
    }

    /**
     * 通用GET请求
     * @param param
     * @param callback
     */
    public static void doCommonGet(String param, IHttpResponse<Object> callback) {
        HttpService httpService = HttpLoader.getInstance().getService();
        // The callback is typed Object, so it receives whatever the converter produced rather than
        // a fixed bean.
        Observable<Object> observable = httpService.doCommonGet(param);
        subscribeAndObserve(observable, callback);
    }
}
