/*
 * Community and forum endpoints, built the same way as the other API wrappers: each method gets
 * ApiService from BaseHttpMgr, fills in defaults such as ApiBase.getTimestamp() for an empty time,
 * chooses an endpoint variant depending on whether an optional argument is empty, and subscribes
 * the caller's callback. Several methods also write to the shared static maps Variable.paramMap or
 * Variable.headerMap before the request starts, keyed by a URL template or by the built URL. The
 * load...Cached methods bypass ApiService and go through YBNetCacheHandler.fetchData with a cache
 * key and a time-to-live argument. getHourTimestamp supplies the hour-aligned epoch-seconds value
 * that fetchCommunityInfo sends.
 */
package com.garmetro.ybjk.api;

import com.google.gson.JsonObject;
import com.garmetro.mylibrary.cache.YBNetCacheComplete;
import com.garmetro.mylibrary.cache.YBNetCacheHandler;
import com.garmetro.mylibrary.http.BaseHttpMgr;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.http.bean.CommunityInfo;
import com.garmetro.ybjk.module.community.bean.CommentBean;
import com.garmetro.ybjk.module.community.bean.CommunityBean;
import com.garmetro.ybjk.module.community.bean.PostInfoBean;
import com.garmetro.ybjk.module.community.bean.PraiseBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

import rx.Observable;

public class CommunityApi extends ApiBase {

    public static void fetchThemeList(int page, IHttpResponse<CommunityBean> callback) {
        Observable<CommunityBean> observable = ((ApiService) BaseHttpMgr.getService()).getThemeList(ApiBase.getCachedToken(), page, ApiBase.getTimestamp());
        // The paramMap entry uses the same URL template as the theme list endpoint and is written
        // after the request is built but before it is subscribed; repeated calls overwrite the
        // same key with the same value.
        Variable.paramMap.put("https://forum-api.drive-exam.example/theme/{code}_{page}_{time}.json", "appCode");
        BaseHttpMgr.subscribeAndObserve(observable, callback);
    }


    public static void fetchFollowed(String programCode, IHttpResponse<JsonObject> callback) {
        // Page is fixed at 1 and time is the current Unix time in whole seconds sent as text, e.g.
        // 12345678 ms becomes "12345".
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).getJiaxiaoCount(programCode, 1, String.valueOf(System.currentTimeMillis() / 1000)), callback);
    }

    public static void fetchUserPosts(String programCode, IHttpResponse<JsonObject> callback) {
        // Same arguments as fetchFollowed, sent to getPcaCount instead of getJiaxiaoCount.
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).getPcaCount(programCode, 1, String.valueOf(System.currentTimeMillis() / 1000)), callback);
    }

    /**
     * An empty time falls back to ApiBase.getTimestamp(), and an empty type selects getPcaList
     * instead of getPcaListByType. fetchPostList follows the same rules with the Jiaxiao endpoints.
     */
    public static void fetchTypedPosts(String programCode, String type, int page, String time, IHttpResponse<JsonObject> callback) {
        ApiService service = (ApiService) BaseHttpMgr.getService();
        if (StringUtils.isEmpty(time)) {
            time = ApiBase.getTimestamp();
        }
        // Package and app names are read on every call and sent with either endpoint variant.
        String packageName = ApiBase.getPackageName();
        String appName = ApiBase.getAppName();
        Observable<JsonObject> observable;
        if (StringUtils.isEmpty(type)) {
            observable = service.getPcaList(programCode, page, time, packageName, appName);
        } else {
            observable = service.getPcaListByType(programCode, type, page, time, packageName, appName);
        }
        BaseHttpMgr.subscribeAndObserve(observable, callback);
    }

    public static void fetchPraises(String code, int page, IHttpResponse<PraiseBean> callback) {
        Observable<PraiseBean> observable = ((ApiService) BaseHttpMgr.getService()).getPraiseList(code, page, ApiBase.getTimestamp());
        // Registers the praise-list template in paramMap the same way fetchThemeList registers the
        // theme template, again before subscribing.
        Variable.paramMap.put("https://forum-api.drive-exam.example/zanper/{id}_{page}_{time}.json", "appCode");
        BaseHttpMgr.subscribeAndObserve(observable, callback);
    }

    public static void fetchPostList(String code, String type, int page, String time, IHttpResponse<JsonObject> callback) {
        ApiService service = (ApiService) BaseHttpMgr.getService();
        if (StringUtils.isEmpty(time)) {
            time = ApiBase.getTimestamp();
        }
        String packageName = ApiBase.getPackageName();
        String appName = ApiBase.getAppName();
        Observable<JsonObject> observable;
        if (StringUtils.isEmpty(type)) {
            observable = service.getJiaxiaoList(code, page, time, packageName, appName);
        } else {
            observable = service.getJiaxiaoByType(code, type, page, time, packageName, appName);
        }
        BaseHttpMgr.subscribeAndObserve(observable, callback);
    }

    public static void fetchByCode(String code, IHttpResponse<JsonObject> callback) {
        // code is the only argument passed to praiseTheme, and nothing is checked first.
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).praiseTheme(code), callback);
    }

    public static void fetchByTwoKeys(String themeId, String code, IHttpResponse<JsonObject> callback) {
        // themeId and code reach submitSignup in that order.
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).submitSignup(themeId, code), callback);
    }

    public static void fetchThemePage(String category, String topic, int page, String time, IHttpResponse<CommunityBean> callback) {
        ApiService service = (ApiService) BaseHttpMgr.getService();
        // An empty time is replaced by ApiBase.getTimestamp(), as in fetchTypedPosts.
        if (StringUtils.isEmpty(time)) {
            time = ApiBase.getTimestamp();
        }
        Observable<CommunityBean> observable;
        // The paramMap key has to match the chosen endpoint: without a topic the
        // {code}_{page}_{time} template goes with getThemeList, and with a topic the template that
        // adds {type} goes with getThemeByType.
        if (StringUtils.isEmpty(topic)) {
            Variable.paramMap.put("https://forum-api.drive-exam.example/theme/{code}_{page}_{time}.json", "appCode");
            observable = service.getThemeList(category, page, time);
        } else {
            Variable.paramMap.put("https://forum-api.drive-exam.example/theme/{code}_{type}_{page}_{time}.json", "appCode");
            observable = service.getThemeByType(category, topic, page, time);
        }
        BaseHttpMgr.subscribeAndObserve(observable, callback);
    }

    public static void fetchCommunityInfo(String type, IHttpResponse<CommunityInfo> callback) {
        // "" + long turns the hour timestamp into decimal text, so this argument changes only once
        // per hour.
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).getBoardInfo(type, "" + getHourTimestamp()), callback);
    }

    public static long getHourTimestamp() {
        // Truncates the current local time to the start of its hour and returns it as Unix
        // seconds: the hour-precision text plus "0000" for minutes and seconds is parsed back with
        // the full pattern, so at 14:37:12 local time the text ends in "140000" and the result is
        // the epoch seconds of 14:00:00; both formats use the default time zone, so the round trip
        // stays in local time.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHH", Locale.getDefault());
        SimpleDateFormat format2 = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        String date = format.format(new Date()) + "0000";
        long timestamp = 0L;
        try {
            timestamp = format2.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timestamp / 1000;
    }

    public static void fetchPostInfo(String id, IHttpResponse<PostInfoBean> callback) {
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).getPostMainInfo(id, ApiBase.getTimestamp()), callback);
    }

    public static void fetchComments(String commentId, String timestamp, IHttpResponse<CommentBean> callback) {
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).getPostComments(commentId, timestamp), callback);
    }

    public static void fetchMessages(String commentId, IHttpResponse<JsonObject> callback) {
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).getCommunityConfig(commentId, ApiBase.getTimestamp()), callback);
    }

    public static void fetchPlateList(IHttpResponse<JsonObject> callback) {
        // Uses the inherited getCachedToken() and getTimestamp(), the same pair fetchThemeList
        // sends.
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).getButtonData(getCachedToken(), getTimestamp()), callback);
    }

    public static void fetchThemeById(String id, IHttpResponse<Object> callback) {
        // String.replace throws NullPointerException for a null id, so id must be non-null; the
        // filled address is fetched as a plain Object through getUrlObject.
        String url = "https://share.drive-exam.example/?sq_theme_{themeId}".replace("{themeId}", id);
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).getUrlObject(url), callback);
    }

    public static void reportIntegral(IHttpResponse<JsonObject> callback) {
        // A logged-out user gets no request and no callback.
        if (!UserInfoHelper.isLoggedIn()) {
            return;
        }
        // LinkedHashMap keeps insertion order, so both the token built from param and the map sent
        // to checkAccount see username, usernamekey, integral, up in that order.
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("username", UserInfoHelper.getSqh());
        param.put("usernamekey", UserInfoHelper.getSqhKey());
        param.put("integral", "y");
        param.put("up", "y");
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).checkAccount(buildAuthToken(param), param), callback);
    }

    public static void fetchUserFlag(String operation, IHttpResponse<JsonObject> callback) {
        // operation and the fixed value "y" go to cancelPraise.
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).cancelPraise(operation, "y"), callback);
    }

    public static void fetchFilteredPosts(String postId, String state, IHttpResponse<JsonObject> callback) {
        // postId and state reach adoptAnswer in that order, unchecked.
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).adoptAnswer(postId, state), callback);
    }

    public static void loadBoardsCached(YBNetCacheComplete callback) {
        // The URL is filled with the cached token and the current timestamp, so it changes
        // whenever getTimestamp() does.
        String url = "https://forum-api.drive-exam.example/data/needBoards_{code}_{time}.json".replace("{code}", getCachedToken()).replace("{time}", getTimestamp());
        // Splitting on "?" keeps only the part before any query string; the template has none, so
        // unless the substituted values add one the whole URL becomes the key, and each distinct
        // timestamp adds its own headerMap entry.
        Variable.headerMap.put(url.split("\\?")[0], "nothing");
        // "plate_white_list" is the cache key and 0 is the time-to-live argument, the slot where
        // loadTopPostsCachedWithTtl passes a caller-chosen value.
        YBNetCacheHandler.fetchData("plate_white_list", url, 0, callback);
    }

    public static void loadTopPostsCached(String plate, YBNetCacheComplete callback) {
        // 30 minutes
        loadTopPostsCachedWithTtl(plate, 1800000L, callback);
    }

    public static void loadTopPostsCachedWithTtl(String plate, long ttlMs, YBNetCacheComplete callback) {
        // An empty plate returns before fetchData, so the callback never fires.
        if (StringUtils.isEmpty(plate)) {
            return;
        }
        String url = "https://forum-api.drive-exam.example/topPost/{code}_{time}.json".replace("{code}", plate).replace("{time}", ApiBase.getTimestamp());
        Variable.headerMap.put(url.split("\\?")[0], "nothing");
        // The cache key contains plate, so each plate is cached separately, e.g. plate "7" uses
        // "topPost/plate_top_post_7".
        YBNetCacheHandler.fetchData("topPost/plate_top_post_" + plate, url, ttlMs, callback);
    }

    public static void loadBaseDataCached(YBNetCacheComplete callback) {
        // Built and registered like loadBoardsCached, then cached under "plate_base_data" with a
        // time-to-live argument of 0.
        String url = "https://forum-api.drive-exam.example/data/{code}_base_{time}.json".replace("{code}", getCachedToken()).replace("{time}", getTimestamp());
        Variable.headerMap.put(url.split("\\?")[0], "nothing");
        YBNetCacheHandler.fetchData("plate_base_data", url, 0, callback);
    }

    public static void submitPost(String title, String content, String category, String plate, String appCode, String time, String token, IHttpResponse<JsonObject> callback) {
        // Arguments reach addThemeFull after the package and app names, in declaration order; time
        // and token come from the caller instead of ApiBase.
        Observable<JsonObject> observable = ((ApiService) BaseHttpMgr.getService()).addThemeFull(getPackageName(), getAppName(),
                title, content, category, plate, appCode, time, token);
        BaseHttpMgr.subscribeAndObserve(observable, callback);
    }

    public static void submitReply(String theme, String typeCode, String replyId, String time, String filePath, String fileId, int qaValue, IHttpResponse<JsonObject> callback) {
        Observable<JsonObject> observable;
        ApiService service = (ApiService) BaseHttpMgr.getService();
        // With no fileId, a positive qaValue posts through addPost with the "QA" marker and any
        // other value through addThemeFull; a fileId containing "QA" with qaValue of 0 or more
        // also uses addPost; any other fileId leaves observable null, so nothing is sent and the
        // callback is not called. Example: fileId "" and qaValue 0 goes to addThemeFull, while
        // fileId "QA1" and qaValue 0 goes to addPost.
        if (StringUtils.isEmpty(fileId)) {
            if (qaValue > 0) {
                observable = service.addPost(getPackageName(), getAppName(), theme,
                        typeCode, "0", replyId, time, "", filePath, "QA", qaValue);
            } else {
                // Here addThemeFull gets the reply fields in the slots submitPost fills with
                // title, content and the rest: theme, typeCode, "0", replyId, time, "", filePath.
                observable = service.addThemeFull(getPackageName(), getAppName(), theme,
                        typeCode, "0", replyId, time, "", filePath);
            }
        } else if (fileId.contains("QA") && qaValue >= 0) {
            observable = service.addPost(getPackageName(), getAppName(), theme,
                    typeCode, "0", replyId, time, "", filePath, "QA", qaValue);
        } else {
            observable = null;
        }
        if (observable != null) {
            BaseHttpMgr.subscribeAndObserve(observable, callback);
        }
    }

    public static void fetchSubComments(String themeCode, String replyId, IHttpResponse<JsonObject> callback) {
        // themeCode and replyId reach deleteTheme in that order.
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).deleteTheme(themeCode, replyId), callback);
    }
}
