/*
 * Static wrappers that each get the shared ApiService from BaseHttpMgr.getService(), call one
 * endpoint method and pass the resulting request with the caller's IHttpResponse to
 * BaseHttpMgr.subscribeAndObserve, so results arrive only through that callback. Several wrappers
 * check their string argument first and return quietly when it is empty, and in that case the
 * callback is never called. Methods that take a LinkedHashMap either send it as is or first build
 * a token over it with buildAuthToken. LinkedHashMap keeps insertion order, so the order in which
 * callers fill the map is kept. reportXbgClick alone enqueues a Retrofit Callback directly and
 * writes the shared Variable.payDone flag.
 */
package com.garmetro.ybjk.api;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.garmetro.mylibrary.http.BaseHttpMgr;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.common.Variable;

import java.util.LinkedHashMap;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountApi extends ApiBase {

    public static void fetchDefaultJson(IHttpResponse<JsonObject> callback) {
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).getControlConfig(), callback);
    }

    public static void fetchAccountInfo(IHttpResponse<JsonObject> callback) {
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).getAppConfig(), callback);
    }

    public static void reportXbgClick() {
        // enqueued asynchronously; success only sets the flag
        ((ApiService) BaseHttpMgr.getService()).getAbTest().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Retrofit calls onResponse for any HTTP response, including error status codes,
                // so payDone becomes true whenever the server answers at all; only a transport
                // failure reaches onFailure and leaves the flag as it was.
                Variable.payDone = true;
                RLog.d("xbg clicked");
            }

            @Override
            public void onFailure(Call<String> call, Throwable caught) {
                RLog.d("xbg clicked failure");
            }
        });
    }

    public static void downloadBody(String body, IHttpResponse<ResponseBody> callback) {
        // TextUtils.isEmpty is true for null as well as "", and then the method returns before any
        // request exists, so the callback is never invoked and callers get no completion signal
        // for empty input.
        if (TextUtils.isEmpty(body)) {
            return;
        }
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).getUrlBody(body), callback);
    }

    public static void fetchJson(String url, IHttpResponse<JsonObject> callback) {
        // Unlike fetchString, the url is not checked for emptiness here and goes straight to
        // getUrlJsonObject.
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).getUrlJsonObject(url), callback);
    }

    public static void fetchJsonByCode(String code, IHttpResponse<JsonObject> callback) {
        // Same rule as downloadBody: a null or empty code sends nothing and leaves the callback
        // uncalled.
        if (!TextUtils.isEmpty(code)) {
            BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).getTipInfo(code), callback);
        }
    }

    public static void fetchObject(String name, IHttpResponse<Object> callback) {
        // When StringUtils.isEmpty reports the name empty, no request is built and the callback is
        // not called.
        if (StringUtils.isEmpty(name)) {
            return;
        }
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).getUrlObjectRaw(name), callback);
    }

    public static void fetchObjectByName(String name, IHttpResponse<Object> callback) {
        // No empty check here; name goes to getUrlResponse unchanged, while fetchObject sends it
        // to getUrlObjectRaw only when it is non-empty.
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).getUrlResponse(name), callback);
    }

    public static void fetchString(String url, IHttpResponse<String> callback) {
        if (!TextUtils.isEmpty(url)) {
            BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).getUrlString(url), callback);
        }
    }

    public static void postParams(LinkedHashMap<String, String> params, IHttpResponse<JsonObject> callback) {
        // The map goes to getRongCloudToken as is, with no token built over it.
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).getRongCloudToken(params), callback);
    }

    /**
     * When flag is set, the token is built from params before the request is created, so params
     * must already hold every entry; entries added afterwards are not covered by it. Otherwise the
     * same map goes unsigned to postUrlFormBody.
     */
    public static void postConditional(String url, LinkedHashMap<String, String> params, boolean flag, IHttpResponse<JsonObject> callback) {
        ApiService service = (ApiService) BaseHttpMgr.getService();
        if (flag) {
            BaseHttpMgr.subscribeAndObserve(service.postUrlForm(buildAuthToken(params), url, params), callback);
        } else {
            BaseHttpMgr.subscribeAndObserve(service.postUrlFormBody(url, params), callback);
        }
    }

    public static void fetchVipAuth(IHttpResponse<JsonObject> callback) {
        // Shares the getUrlJsonObject path with fetchJson but uses a fixed address and takes no
        // caller input.
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).getUrlJsonObject("https://api.drive-exam.example/v1/vip/auth_v2"), callback);
    }

    public static void postMap(LinkedHashMap<String, String> map, IHttpResponse<JsonObject> callback) {
        // Like postParams, the map is sent to getDbVersion without a token.
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).getDbVersion(map), callback);
    }

    public static void ignoreResponse(IHttpResponse response) {
    }

    public static void postSignedParams(LinkedHashMap<String, String> map, IHttpResponse<JsonObject> callback) {
        // The token is computed over map before getTaskStat receives that same map, so map must
        // already be complete and must not change until the request is created.
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).getTaskStat(buildAuthToken(map), map), callback);
    }

    public static void postOrSigned(String url, LinkedHashMap<String, String> map, boolean signed, IHttpResponse<JsonObject> callback) {
        ApiService service = (ApiService) BaseHttpMgr.getService();
        // signed picks both the token and the endpoint: true sends a token built over map through
        // getUrlQueryMap, false sends url and map through postUrlWithQuery with no token.
        if (signed) {
            BaseHttpMgr.subscribeAndObserve(service.getUrlQueryMap(buildAuthToken(map), url, map), callback);
        } else {
            BaseHttpMgr.subscribeAndObserve(service.postUrlWithQuery(url, map), callback);
        }
    }

    public static void discardResponse(IHttpResponse response) {
    }

    /**
     * The token covers first and then second, in the same order they are passed to doTask.
     */
    public static void fetchSignedPair(String first, String second, IHttpResponse<JsonObject> callback) {
        // Uses SignedApi.buildAuthToken, the array overload, instead of the map-taking
        // buildAuthToken that the other signed methods here use.
        String token = SignedApi.buildAuthToken(new String[]{first, second});
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).doTask(token, first, second), callback);
    }

    public static void dropResponse(IHttpResponse response) {
    }
}
