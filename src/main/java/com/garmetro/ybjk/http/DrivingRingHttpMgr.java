/*
 * Builds and starts the community requests. Each static method takes the shared HttpService from
 * the HttpLoader singleton and asks it for an Observable<JsonObject>, passing getCode() plus the
 * caller's arguments. It then passes that Observable, with the caller's IHttpResponse, to
 * subscribeAndObserve inherited from BaseHttpMgr. The query methods first put a URL template into
 * the shared Variable.APP_INFO_FREE map, paired with "appCode|userSQH", so the entry is written
 * before the request is subscribed. addFollow, deleteFollow and getUserInfo skip that map and
 * instead pass a value built by LoginHttpMgr.getParamsJson from selected arguments as an extra
 * first argument.
 */
package com.garmetro.ybjk.http;

import com.google.gson.JsonObject;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.ybjk.common.Variable;

import rx.Observable;

/**
 * 驾友圈http请求
 */
public class DrivingRingHttpMgr extends BaseHttpMgr {
    /**
     * 查询某人粉丝列表
     *
     * @param sqh       用户的SQH
     * @param page      页码
     * @param timestamp 时间戳
     */
    public static void getUserFansList(String sqh, String page, String timestamp,
                                       IHttpResponse<JsonObject> response) {
        // The service comes from the lazily built HttpLoader singleton, so the first call from any
        // method here also builds the OkHttp client and the Retrofit instance.
        HttpService service = HttpLoader.getInstance().getService();
        // getCode() goes ahead of the user's arguments, and page and timestamp are plain strings
        // passed through unchanged, so formatting them is the caller's job.
        Observable<JsonObject> observable = service.getUserFansList(getCode(), sqh, page, timestamp);
        // The template mirrors the argument list: {sqh}, {page} and {timestamp} line up with the
        // three arguments. The '_me_' segment is what separates it from the attention-list
        // template, which otherwise has the same shape.
        Variable.APP_INFO_FREE.put("http://community.example/fans/{bApp}_me_sqh{sqh}_{page}_{timestamp}.json",
                "appCode|userSQH");
        // Kept after the put above, so the map entry already exists by the time subscribing starts
        // the Retrofit call.
        subscribeAndObserve(observable, response);
    }


    /**
     * 获取粉丝总条数
     *
     * @param sqh       用户的SQH
     * @param page      页码
     * @param timestamp 时间戳
     * @param type      辅助标识
     */
    public static void getUserFansCount(String sqh, String page, String timestamp, String type,
                                        IHttpResponse<JsonObject> response) {
        HttpService service = HttpLoader.getInstance().getService();
        Observable<JsonObject> observable = service.getUserFansCount(getCode(), sqh, page, timestamp, type);
        // Same as the fans-list template plus a trailing {type} segment, matching the extra type
        // argument.
        Variable.APP_INFO_FREE.put("http://community.example/fans/{bApp}_me_sqh{sqh}_{page}_{timestamp}_{type}.json",
                "appCode|userSQH");
        subscribeAndObserve(observable, response);
    }

    /**
     * 查询某人的关注列表
     *
     * @param sqh       用户SQH
     * @param page      页码
     * @param timestamp 时间戳
     */
    public static void getMyAttentionList(String sqh, String page, String timestamp, IHttpResponse<JsonObject> response) {
        HttpService service = HttpLoader.getInstance().getService();
        Observable<JsonObject> observable = service.getMyAttentionList(getCode(), sqh, page, timestamp);
        // There is no '_me_' segment here, unlike the fans templates; this '_sqh' form with {page}
        // and {timestamp} has the same shape as the templates under reply/ and theme/.
        Variable.APP_INFO_FREE.put("http://community.example/fans/{bApp}_sqh{sqh}_{page}_{timestamp}.json",
                "appCode|userSQH");
        subscribeAndObserve(observable, response);
    }

    /**
     * 获取我的关注总条数
     *
     * @param sqh       用户sqh
     * @param page      页码
     * @param timestamp 时间戳
     * @param type      辅助标识
     */
    public static void getMyAttentionCount(String sqh, String page, String timestamp, String type,
                                           IHttpResponse<JsonObject> response) {
        HttpService service = HttpLoader.getInstance().getService();
        Observable<JsonObject> observable = service.getMyAttentionCount(getCode(), sqh, page, timestamp, type);
        // Adds {type} to the attention-list template, just as getUserFansCount does for the fans
        // list.
        Variable.APP_INFO_FREE.put("http://community.example/fans/{bApp}_sqh{sqh}_{page}_{timestamp}_{type}.json",
                "appCode|userSQH");
        subscribeAndObserve(observable, response);
    }

    /**
     * 查询用户的话题回复列表
     */
    public static void getUserTopicConversationList(String sqh, String page, String timestamp, IHttpResponse<JsonObject> response) {
        HttpService service = HttpLoader.getInstance().getService();
        Observable<JsonObject> observable = service.getUserTopicConversationList(getCode(), sqh, page, timestamp);
        // The theme/ path is used only by this method; every other template here is under fans/ or
        // reply/.
        Variable.APP_INFO_FREE.put("http://community.example/theme/{bApp}_sqh{sqh}_{page}_{timestamp}.json",
                "appCode|userSQH");
        subscribeAndObserve(observable, response);
    }

    /**
     * 查询我回复别人的评论列表
     *
     * @param sqh       用户SQH
     * @param page      页码
     * @param timestamp 时间戳
     */
    public static void getMyReplyList(String sqh, String page, String timestamp, IHttpResponse<JsonObject> response) {
        HttpService service = HttpLoader.getInstance().getService();
        Observable<JsonObject> observable = service.getMyReplyList(getCode(), sqh, page, timestamp);
        // Same shape as the attention-list template but under reply/, so the path prefix alone
        // tells the two apart.
        Variable.APP_INFO_FREE.put("http://community.example/reply/{bApp}_sqh{sqh}_{page}_{timestamp}.json",
                "appCode|userSQH");
        subscribeAndObserve(observable, response);
    }

    /**
     * 添加关注
     *
     * @param aSQH     关注人的SQH
     * @param bSQH     被关注人的SQH
     * @param response http响应回调
     */
    public static void addFollow(String aSQH, String bSQH, IHttpResponse<JsonObject> response) {
        // The array holds getAppCode(), getAppName(), getCode() and both SQHs in the same order
        // they are then passed individually to addFollow. Its getParamsJson result becomes the
        // first argument.
        String[] value = {getAppCode(), getAppName(), getCode(), aSQH, bSQH};
        HttpService service = HttpLoader.getInstance().getService();
        Observable<JsonObject> observable = service.addFollow(LoginHttpMgr.getParamsJson(value), getAppCode(), getAppName(), getCode(), aSQH, bSQH);
        subscribeAndObserve(observable, response);
    }

    /**
     * 取消关注
     *
     * @param aSQH     关注人的SQH
     * @param bSQH     被关注人的SQH
     * @param response http响应回调
     */
    public static void deleteFollow(String aSQH, String bSQH, IHttpResponse<JsonObject> response) {
        // Only getCode() and the two SQHs go into this array, unlike addFollow, while app code and
        // app name are still passed separately below.
        String[] value = {getCode(), aSQH, bSQH};
        HttpService service = HttpLoader.getInstance().getService();
        Observable<JsonObject> observable = service.deleteFollow(LoginHttpMgr.getParamsJson(value), getAppCode(), getAppName(), getCode(), aSQH, bSQH);
        subscribeAndObserve(observable, response);
    }

    /**
     * 获取用户信息
     *
     * @param username 用户名
     * @param mini     mini参数
     * @param response http响应回调
     */
    public static void getUserInfo(String username, String mini, IHttpResponse<JsonObject> response) {
        // Both arguments go into the array and are also passed individually, and no APP_INFO_FREE
        // entry is written for this lookup.
        String[] value = {username, mini};
        HttpService service = HttpLoader.getInstance().getService();
        Observable<JsonObject> observable = service.getUserInfo(LoginHttpMgr.getParamsJson(value), username, mini);
        subscribeAndObserve(observable, response);
    }

    /**
     * 判断B是否是A的粉丝
     *
     * @param sqhA      A用户的SQH
     * @param sqhB      B用户的SQH
     * @param timestamp 时间戳
     * @param response  http响应回调
     */
    public static void judgeBIsAFans(String sqhA, String sqhB, String timestamp, IHttpResponse<JsonObject> response) {
        HttpService service = HttpLoader.getInstance().getService();
        // This call has two user arguments, so the template carries both, A{sqhA} then B{sqhB}, in
        // the same order as the call.
        Observable<JsonObject> observable = service.judgeBIsAFans(getCode(), sqhA, sqhB, timestamp);
        Variable.APP_INFO_FREE.put("http://community.example/fans/{bApp}_A{sqhA}_B{sqhB}_{timestamp}.json",
                "appCode|userSQH");
        subscribeAndObserve(observable, response);
    }

    /**
     * 判断一个用户是否能进我的驾友圈
     *
     * @param sqh       用户sqh
     * @param timestamp 时间戳
     * @param response  http响应回调
     */
    public static void judgeMyDrivingCircle(String sqh, String timestamp, IHttpResponse<JsonObject> response) {
        HttpService service = HttpLoader.getInstance().getService();
        Observable<JsonObject> observable = service.judgeMyDrivingCircle(getCode(), sqh, timestamp);
        // The 'myjkq' segment comes with no {page}, matching this method's lack of a page
        // argument.
        Variable.APP_INFO_FREE.put("http://community.example/reply/{bApp}_myjkq_sqh{sqh}_{timestamp}.json",
                "appCode|userSQH");
        subscribeAndObserve(observable, response);
    }

    /**
     * 获取回复我的未读数
     *
     * @param sqh       用户sqh
     * @param timestamp 时间戳
     * @param response  http响应回调
     */
    public static void getReplyMeAddUnReadCount(String sqh, String timestamp, IHttpResponse<JsonObject> response) {
        HttpService service = HttpLoader.getInstance().getService();
        // The 'replyme' template likewise has no {page}, since only sqh and timestamp are passed.
        Observable<JsonObject> observable = service.getReplyMeAddUnReadCount(getCode(), sqh, timestamp);
        Variable.APP_INFO_FREE.put("http://community.example/reply/{bApp}_replyme_sqh{sqh}_{timestamp}.json",
                "appCode|userSQH");
        subscribeAndObserve(observable, response);
    }

    /**
     * 查询回复我的驾友圈列表
     *
     * @param sqh       用户sqh
     * @param page      页码
     * @param timestamp 时间戳
     * @param response  http响应回调
     */
    public static void getReplyMeList(String sqh, String page, String timestamp, IHttpResponse<JsonObject> response) {
        HttpService service = HttpLoader.getInstance().getService();
        Observable<JsonObject> observable = service.getReplyMeList(getCode(), sqh, page, timestamp);
        // Differs from getMyReplyList's template only by the '_me_' segment, which keeps the two
        // reply/ lists distinct.
        Variable.APP_INFO_FREE.put("http://community.example/reply/{bApp}_me_sqh{sqh}_{page}_{timestamp}.json",
                "appCode|userSQH");
        subscribeAndObserve(observable, response);
    }

    /**
     * 查询用户回复过的ID集合
     *
     * @param sqh       用户sqh
     * @param page      页码
     * @param timestamp 时间戳
     * @param type      辅助标识
     * @param response  http响应回调
     */
    public static void getMyReplyTopicId(String sqh, String page, String timestamp, String type, IHttpResponse<JsonObject> response) {
        HttpService service = HttpLoader.getInstance().getService();
        Observable<JsonObject> observable = service.getMyReplyTopicId(getCode(), sqh, page, timestamp, type);
        // The {type} variant of getMyReplyList's reply/ template, matching the extra type
        // argument.
        Variable.APP_INFO_FREE.put("http://community.example/reply/{bApp}_sqh{sqh}_{page}_{timestamp}_{type}.json",
                "appCode|userSQH");
        subscribeAndObserve(observable, response);
    }
}
