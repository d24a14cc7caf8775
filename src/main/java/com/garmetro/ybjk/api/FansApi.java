/*
 * Static wrappers that issue fan, follow, theme and reply requests. Each method gets the shared
 * ApiService from BaseHttpMgr, builds one Observable<JsonObject> and passes it with the caller's
 * IHttpResponse to BaseHttpMgr.subscribeAndObserve. The list-style reads send the cached token.
 * Before subscribing, they record the key list "appCode|userSQH" in the static Variable.paramMap
 * under that endpoint's URL template, so entries accumulate in shared state and a repeat call
 * overwrites one with the same value. The follow, unfollow and mini account calls instead send a
 * token that SignedApi.buildAuthToken builds from some of the sent values.
 */
package com.garmetro.ybjk.api;

import com.google.gson.JsonObject;
import com.garmetro.mylibrary.http.BaseHttpMgr;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.ybjk.common.Variable;

import rx.Observable;

public class FansApi extends ApiBase {

    public static void fetchFans(String page, String size, String sqh, IHttpResponse<JsonObject> iHttpResponse) {
        Observable<JsonObject> observable = ((ApiService) BaseHttpMgr.getService()).getFanList(getCachedToken(), page, size, sqh);
        String postKeys = "appCode|userSQH";
        // The key list is registered before subscribeAndObserve runs, so the map entry exists when
        // the request starts; nothing here fills the template's page and timestamp placeholders.
        Variable.paramMap.put("https://community.driving-exam.example/fans/{bApp}_sqh{sqh}_{page}_{timestamp}.json", postKeys);
        BaseHttpMgr.subscribeAndObserve(observable, iHttpResponse);
    }

    public static void fetchMyFans(String page, String size, String sqh, IHttpResponse<JsonObject> iHttpResponse) {
        Observable<JsonObject> observable = ((ApiService) BaseHttpMgr.getService()).getMyFans(getCachedToken(), page, size, sqh);
        String postKeys = "appCode|userSQH";
        Variable.paramMap.put("https://community.driving-exam.example/fans/{bApp}_me_sqh{sqh}_{page}_{timestamp}.json", postKeys);
        BaseHttpMgr.subscribeAndObserve(observable, iHttpResponse);
    }

    public static void fetchMyFansByType(String page, String size, String sqh, String op, IHttpResponse<JsonObject> iHttpResponse) {
        Observable<JsonObject> observable = ((ApiService) BaseHttpMgr.getService()).getMyFansByType(getCachedToken(), page, size, sqh, op);
        String postKeys = "appCode|userSQH";
        Variable.paramMap.put("https://community.driving-exam.example/fans/{bApp}_me_sqh{sqh}_{page}_{timestamp}_{type}.json", postKeys);
        BaseHttpMgr.subscribeAndObserve(observable, iHttpResponse);
    }

    /**
     * The page argument is forwarded, but the template registered below has only sqh and timestamp
     * placeholders, unlike the other list calls here.
     */
    public static void fetchMyReplies(String page, String sqh, IHttpResponse<JsonObject> iHttpResponse) {
        Observable<JsonObject> observable = ((ApiService) BaseHttpMgr.getService()).getReplyMyJkq(getCachedToken(), page, sqh);
        String postKeys = "appCode|userSQH";
        Variable.paramMap.put("https://community.driving-exam.example/reply/{bApp}_myjkq_sqh{sqh}_{timestamp}.json", postKeys);
        BaseHttpMgr.subscribeAndObserve(observable, iHttpResponse);
    }

    public static void fetchFansByType(String page, String size, String sqh, String op, IHttpResponse<JsonObject> iHttpResponse) {
        Observable<JsonObject> observable = ((ApiService) BaseHttpMgr.getService()).getFanListByType(getCachedToken(), page, size, sqh, op);
        String postKeys = "appCode|userSQH";
        Variable.paramMap.put("https://community.driving-exam.example/fans/{bApp}_sqh{sqh}_{page}_{timestamp}_{type}.json", postKeys);
        BaseHttpMgr.subscribeAndObserve(observable, iHttpResponse);
    }

    /**
     * 关注
     */
    public static void fetchSignedList(String payload, String sqh, IHttpResponse<JsonObject> mHttpResponse) {
        // The signing array holds package name, payload and sqh in that order; appName and the
        // cached token are sent but not signed.
        String[] params = new String[]{getPackageName(), payload, sqh};
        String appName = getAppName();
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).addFan(SignedApi.buildAuthToken(params), getPackageName(), appName, getCachedToken(), payload, sqh), mHttpResponse);
    }

    /**
     * 取消关注
     */
    public static void fetchSignedFeed(String payload, String sqh, IHttpResponse<JsonObject> mHttpResponse) {
        // Signs the same three values as fetchSignedList, but calls deleteFan instead of addFan.
        String[] params = new String[]{getPackageName(), payload, sqh};
        String appName = getAppName();
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).deleteFan(SignedApi.buildAuthToken(params), getPackageName(), appName, getCachedToken(), payload, sqh), mHttpResponse);
    }

    public static void fetchThemes(String page, String size, String sqh, IHttpResponse<JsonObject> iHttpResponse) {
        Observable<JsonObject> observable = ((ApiService) BaseHttpMgr.getService()).getUserTheme(getCachedToken(), page, size, sqh);
        String postKeys = "appCode|userSQH";
        Variable.paramMap.put("https://community.driving-exam.example/theme/{bApp}_sqh{sqh}_{page}_{timestamp}.json", postKeys);
        BaseHttpMgr.subscribeAndObserve(observable, iHttpResponse);
    }

    /**
     * 用户信息（mini）
     */
    public static void fetchSignedByKeys(String payload, String mini, IHttpResponse<JsonObject> mHttpResponse) {
        // Pure delegation: the mini argument becomes the sqh argument of postSignedPair.
        postSignedPair(payload, mini, mHttpResponse);
    }

    /**
     * 粉丝数等（按类型）
     */
    public static void fetchThemes(String sqh, String page, String timestamp, String type, IHttpResponse<JsonObject> iHttpResponse) {
        // Forwards its four strings by position into fetchFansByType's page, size, sqh and op
        // parameters.
        fetchFansByType(sqh, page, timestamp, type, iHttpResponse);
    }

    public static void postSignedPair(String payload, String sqh, IHttpResponse<JsonObject> mHttpResponse) {
        // Signs exactly the two values it sends, payload then sqh, with no package name and no
        // cached token.
        String[] params = new String[]{payload, sqh};
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).checkAccountMini(SignedApi.buildAuthToken(params), payload, sqh), mHttpResponse);
    }

    /**
     * The first three arguments go to getUserReply in order; no other method here registers this
     * reply template with a type placeholder.
     */
    public static void fetchReplies(String sorter, String payload, String sqh, String event, IHttpResponse<JsonObject> iHttpResponse) {
        Observable<JsonObject> observable = ((ApiService) BaseHttpMgr.getService()).getUserReply(getCachedToken(), sorter, payload, sqh, event);
        String postKeys = "appCode|userSQH";
        Variable.paramMap.put("https://community.driving-exam.example/reply/{bApp}_sqh{sqh}_{page}_{timestamp}_{type}.json", postKeys);
        BaseHttpMgr.subscribeAndObserve(observable, iHttpResponse);
    }
}
