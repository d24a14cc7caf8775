/*
 * Builds and starts the community feature's HTTP requests: each static method fetches the shared
 * HttpService from HttpLoader, creates an rx Observable for one endpoint, and hands it to
 * subscribeAndObserve in BaseHttpMgr together with the caller's IHttpResponse. Cache-key strings
 * come from BaseHttpMgr.getCode/getTime, from getDateTimeHHForSS, or from the current epoch
 * second. Several methods first record a URL pattern in Variable.APP_INFO_FREE or
 * Variable.APP_INFO_TYPE before the request starts. The plate, intro and top-post methods skip the
 * Observable path and load through GarmeTroUtils.ybCacheUrl with a CacheCallback. Methods guarded
 * by login state, an empty code or an unsupported model return without starting anything, and
 * their callback is then never invoked.
 */
package com.garmetro.ybjk.http;

import com.google.gson.JsonObject;
import com.garmetro.ybjk.callback.CacheCallback;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.ybjk.common.UserInfoDefault;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.http.bean.CommunityInfo;
import com.garmetro.ybjk.module.community.bean.BoardInfo;
import com.garmetro.ybjk.module.community.bean.CommentBean;
import com.garmetro.ybjk.module.community.bean.CommunityBean;
import com.garmetro.ybjk.module.community.bean.PostInfoBean;
import com.garmetro.ybjk.module.community.bean.PraiseBean;
import com.garmetro.ybjk.utils.GarmeTroUtils;
import com.garmetro.mylibrary.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

import rx.Observable;

public class CommunityHttpMgr extends BaseHttpMgr {

    public static void getCommunityInfo(String code, IHttpResponse<CommunityInfo> listener) {
        HttpService httpServer = HttpLoader.getInstance().getService();
        // The time argument is the start of the current hour in epoch seconds, turned into a
        // String. The request string therefore stays the same for a whole hour and only changes
        // when the hour rolls over.
        Observable<CommunityInfo> observable = httpServer.getCommunityInfo(code, "".concat(String.valueOf(getDateTimeHHForSS())));
        subscribeAndObserve(observable, listener);
    }

    public static void getCityCircleHeadInfo(String pca, IHttpResponse<JsonObject> listener) {
        HttpService httpServer = HttpLoader.getInstance().getService();
        // Seconds since the epoch, so this value changes every second. Unlike getCommunityInfo,
        // two calls a few seconds apart produce different time strings.
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        Observable<JsonObject> observable = httpServer.getCityCircleHeadInfo(pca, 1, time);
        subscribeAndObserve(observable, listener);
    }

    public static void getSchoolCircleHeadInfo(String xCode, IHttpResponse<JsonObject> listener) {
        HttpService httpServer = HttpLoader.getInstance().getService();
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        Observable<JsonObject> observable = httpServer.getSchoolCircleHeadInfo(xCode, 1, time);
        subscribeAndObserve(observable, listener);
    }

    /**
     * Returns the epoch second at the top of the current local hour. It formats now to hour
     * precision and appends "0000" for minutes and seconds, then parses that with the full
     * pattern. For example, 14:37:05 becomes "…14" + "0000", which is read back as 14:00:00. Both
     * formatters use the default locale and time zone, so the parsed value matches the formatted
     * hour.
     */
    public static long getDateTimeHHForSS() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHH", Locale.getDefault());
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        String dateTime = sdf.format(new Date()) + "0000";
        // If parsing fails the value stays 0, so the method returns 0 rather than throwing.
        long millionSeconds = 0;
        try {
            Date date = sdf1.parse(dateTime);
            millionSeconds = date.getTime();//毫秒
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return millionSeconds / 1000;
    }

    public static void getCommunityListData(int p, IHttpResponse<CommunityBean> listener) {
        HttpService httpService = HttpLoader.getInstance().getService();
        Observable<CommunityBean> observable = httpService.getCommunityListData(BaseHttpMgr.getCode(), p, BaseHttpMgr.getTime());
        // Records the list URL pattern with the value "appCode" in the shared APP_INFO_FREE map
        // before the request is subscribed.
        Variable.APP_INFO_FREE.put("http://rapi.cysq.com/theme/{code}_{page}_{time}.json", "appCode");
        subscribeAndObserve(observable, listener);
    }

    public static void getCommunityTypeListData(String code, String type, int p, String time, IHttpResponse<CommunityBean> listener) {
        HttpService httpService = HttpLoader.getInstance().getService();
        Observable<CommunityBean> observable;
        // An empty time falls back to BaseHttpMgr.getTime(), so callers may pass null or "" to get
        // the default cache string.
        time = StringUtils.isEmpty(time) ? BaseHttpMgr.getTime() : time;
        // With no type, the plain list endpoint is used and its pattern is the one registered.
        // With a type, the pattern that includes the type segment is registered instead, so the
        // map entry matches the endpoint actually called.
        if (StringUtils.isEmpty(type)) {
            Variable.APP_INFO_FREE.put("http://rapi.cysq.com/theme/{code}_{page}_{time}.json", "appCode");
            observable = httpService.getCommunityListData(code, p, time);
        } else {
            Variable.APP_INFO_FREE.put("http://rapi.cysq.com/theme/{code}_{type}_{page}_{time}.json", "appCode");
            observable = httpService.getCommunityTypeListData(code, type, p, time);
        }

        subscribeAndObserve(observable, listener);
    }

    public static void getCityCircleTypeListData(String pca, String type, int p, String time, IHttpResponse<JsonObject> listener) {
        HttpService httpService = HttpLoader.getInstance().getService();
        Observable<JsonObject> observable;
        time = StringUtils.isEmpty(time) ? BaseHttpMgr.getTime() : time;
        // Same split as getCommunityTypeListData, but nothing is written to APP_INFO_FREE. App
        // code and app name travel as explicit arguments instead.
        if (StringUtils.isEmpty(type)) {
            observable = httpService.getCityCircleListData(pca, p, time, getAppCode(), getAppName());
        } else {
            observable = httpService.getCityCircleTypeListData(pca, type, p, time, getAppCode(), getAppName());
        }

        subscribeAndObserve(observable, listener);
    }

    public static void getSchoolCircleTypeListData(String xCode, String type, int p, String time, IHttpResponse<JsonObject> listener) {
        HttpService httpService = HttpLoader.getInstance().getService();
        Observable<JsonObject> observable;
        time = StringUtils.isEmpty(time) ? BaseHttpMgr.getTime() : time;
        // Empty type selects the untyped school list endpoint; otherwise the typed one. App code
        // and name are passed explicitly, as in the city variant.
        if (StringUtils.isEmpty(type)) {
            observable = httpService.getSchoolCircleListData(xCode, p, time, getAppCode(), getAppName());
        } else {
            observable = httpService.getSchoolCircleTypeListData(xCode, type, p, time, getAppCode(), getAppName());
        }

        subscribeAndObserve(observable, listener);
    }

    public static void getCommunityBoardsAndTags(IHttpResponse<JsonObject> listener) {
        HttpService httpService = HttpLoader.getInstance().getService();
        Observable<JsonObject> observable = httpService.getCommunityBoardsAndTags(BaseHttpMgr.getCode(), BaseHttpMgr.getTime());
        subscribeAndObserve(observable, listener);
    }

    public static void getPostInfo(String id, IHttpResponse<PostInfoBean> listener) {
        HttpService httpService = HttpLoader.getInstance().getService();
        Observable<PostInfoBean> observable = httpService.getPostInfo(id, BaseHttpMgr.getTime());
        subscribeAndObserve(observable, listener);
    }

    public static void getPostComment(String id, String p, IHttpResponse<CommentBean> listener) {
        HttpService httpService = HttpLoader.getInstance().getService();
        // No time argument is passed here, unlike the post-detail request above.
        Observable<CommentBean> observable = httpService.getCommentList(id, p);
        subscribeAndObserve(observable, listener);
    }

    public static void getUserMileage(IHttpResponse<JsonObject> listener) {
        // When no user is logged in the method returns silently, and the listener receives neither
        // success nor failure.
        if (UserInfoDefault.isLoginFlg()) {
            // LinkedHashMap keeps insertion order, so getGarmetroSecinfo and the request body see
            // the fields in the same order.
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("username", UserInfoDefault.getSQH());
            map.put("usernamekey", UserInfoDefault.getSQHKEY());
            map.put("integral", "y");
            map.put("up", "y");
            HttpService httpService = HttpLoader.getInstance().getService();
            // The same map is used twice: once to compute the signature argument via
            // getGarmetroSecinfo and once as the request fields.
            Observable<JsonObject> observable = httpService.getUserMileInfo(getGarmetroSecinfo(map), map);
            subscribeAndObserve(observable, listener);
        }
    }

    public static void getPraiseList(String id, int p, IHttpResponse<PraiseBean> listener) {
        HttpService httpService = HttpLoader.getInstance().getService();
        Observable<PraiseBean> observable = httpService.getPraiseList(id, p, BaseHttpMgr.getTime());
        // The map entry is written after the Observable is built but before subscription starts
        // it, so it is in place when the request runs.
        Variable.APP_INFO_FREE.put("http://rapi.cysq.com/zanper/{id}_{page}_{time}.json", "appCode");
        subscribeAndObserve(observable, listener);
    }

    /**
     * Plain post or reply: every field is passed through as given, with app code and app name
     * added in front.
     */
    public static void sendPost(String bCode, String tCode, String pId, String title, String content,
                                String reId, String imgs, IHttpResponse<JsonObject> listener) {

        HttpService httpService = HttpLoader.getInstance().getService();
        Observable<JsonObject> observable = httpService.sendPost(getAppCode(), BaseHttpMgr.getAppName(),
                bCode, tCode, pId, title, content, reId, imgs);
        subscribeAndObserve(observable, listener);
    }

    public static void sendPost(String bCode, String tCode,
                                String title, String content, String imgs,
                                String model, int goldCoin, IHttpResponse<JsonObject> listener) {
        // New posts always use parent id "0" and an empty reply id.
        String pId = "0";
        String reId = "";
        HttpService httpService = HttpLoader.getInstance().getService();
        Observable<JsonObject> observable = null;
        // Picks the request from model and goldCoin. Empty model with a positive goldCoin sends a
        // "QA" post carrying the coins; empty model with 0 or fewer coins sends a plain post. A
        // model containing "QA" sends a "QA" post for any goldCoin of 0 or more, for example
        // goldCoin 0 gives a QA post with 0 coins.
        if (StringUtils.isEmpty(model)) {
            if (goldCoin > 0) {
                observable = httpService.sendPost(getAppCode(), BaseHttpMgr.getAppName(),
                        bCode, tCode, pId, title, content, reId, imgs, "QA", goldCoin);
            } else {
                observable = httpService.sendPost(getAppCode(), BaseHttpMgr.getAppName(),
                        bCode, tCode, pId, title, content, reId, imgs);
            }
        } else if (model.contains("QA")) {
            if (goldCoin >= 0) {
                observable = httpService.sendPost(getAppCode(), BaseHttpMgr.getAppName(),
                        bCode, tCode, pId, title, content, reId, imgs, "QA", goldCoin);
            }
        }

        // A model without "QA", or a "QA" model with negative coins, leaves observable null. Then
        // no request is made and the listener is never called.
        if (observable != null) {
            subscribeAndObserve(observable, listener);
        }
    }

    public static void thumbsUp(String id, IHttpResponse<JsonObject> listener) {
        HttpService httpService = HttpLoader.getInstance().getService();
        Observable<JsonObject> observable = httpService.thumbsUp(id);
        subscribeAndObserve(observable, listener);
    }

    public static void cancelThumbsUp(String id, IHttpResponse<JsonObject> listener) {
        HttpService httpService = HttpLoader.getInstance().getService();
        // The fixed "y" argument is what separates this call from thumbsUp.
        Observable<JsonObject> observable = httpService.cancelThumbsUp(id, "y");
        subscribeAndObserve(observable, listener);
    }

    public static void getCommunityConfig(String code, IHttpResponse<JsonObject> listener) {
        HttpService httpService = HttpLoader.getInstance().getService();
        Observable<JsonObject> observable = httpService.getCommunityConfig(code, BaseHttpMgr.getTime());
        subscribeAndObserve(observable, listener);
    }

    public static void deletePostById(String themeId, String page, IHttpResponse<JsonObject> listener) {
        HttpService httpService = HttpLoader.getInstance().getService();
        Observable<JsonObject> observable = httpService.deletePostById(themeId, page);
        subscribeAndObserve(observable, listener);
    }

    public static void sendReport(String id, String type, IHttpResponse<JsonObject> listener) {
        HttpService httpService = HttpLoader.getInstance().getService();
        Observable<JsonObject> observable = httpService.sendReport(id, type);
        subscribeAndObserve(observable, listener);
    }

    public static void getBoardInfo(IHttpResponse<BoardInfo> listener) {
        HttpService httpService = HttpLoader.getInstance().getService();
        Observable<BoardInfo> observable = httpService.getBoardInfo(BaseHttpMgr.getCode(), BaseHttpMgr.getTime());
        subscribeAndObserve(observable, listener);
    }

    public static void getPlateBaseData(CacheCallback callback) {
        // Fills the {code} and {time} placeholders from BaseHttpMgr. Splitting on "?" keeps only
        // the part before any query string as the APP_INFO_TYPE key, which is registered with
        // "nothing". The result is loaded through ybCacheUrl under the fixed key "plate_base_data"
        // with expire 0.
        String url = "https://data.forum.example/data/{code}_base_{time}.json".replace("{code}", getCode()).replace("{time}", getTime());
        Variable.APP_INFO_TYPE.put(url.split("\\?")[0], "nothing");
        GarmeTroUtils.ybCacheUrl("plate_base_data", url, 0, callback);
    }

    public static void getPlateWhiteList(CacheCallback callback) {
        // Same flow as getPlateBaseData, with its own URL and the cache key "plate_white_list".
        String url = "https://data.forum.example/data/needBoards_{code}_{time}.json".replace("{code}", getCode()).replace("{time}", getTime());
        Variable.APP_INFO_TYPE.put(url.split("\\?")[0], "nothing");
        GarmeTroUtils.ybCacheUrl("plate_white_list", url, 0, callback);
    }

    public static void getCommunityIntro(String code, CacheCallback callback) {
        // An empty code makes this a no-op, and the callback is not invoked.
        if (!StringUtils.isEmpty(code)) {
            String url = "https://data.forum.example/intro/{code}_{time}.json".replace("{code}", code).replace("{time}", getTime());
            Variable.APP_INFO_TYPE.put(url.split("\\?")[0], "nothing");
            GarmeTroUtils.ybCacheUrl("plate_intro", url, 0, callback);
        }
    }

    public static void getTopPost(String code, CacheCallback callback) {
        // The default expire is 30 * 60 * 1000 = 1,800,000 ms, that is 30 minutes, passed to the
        // three-argument overload below.
        getTopPost(code, 30 * 60 * 1000, callback);
    }

    /**
     * 采纳回复
     *
     * @param postId   回复id
     * @param themeId  帖子id
     * @param listener 回调
     */
    public static void adoptComment(String postId, String themeId, IHttpResponse<JsonObject> listener) {
        HttpService httpService = HttpLoader.getInstance().getService();
        Observable<JsonObject> observable = httpService.adoptComment(postId, themeId);
        subscribeAndObserve(observable, listener);
    }

    public static void postBrowseCount(String themeId, IHttpResponse<Object> listener) {
        // themeId is placed into the query part of the URL, so the URL differs for each post.
        // loadData receives the full URL and the response is kept untyped as Object.
        String url = "https://stats.counter.example/?sq_theme_{themeId}".replace("{themeId}", themeId);
        HttpService httpService = HttpLoader.getInstance().getService();
        Observable<Object> observable = httpService.loadData(url);
        subscribeAndObserve(observable, listener);
    }

    public static void getTopPost(String code, long expire, CacheCallback callback) {
        if (!StringUtils.isEmpty(code)) {
            // Empty code does nothing. Otherwise the cache key appends the code, so each board's
            // top posts are cached under a separate key and with the caller's expire value.
            String url = "https://data.forum.example/topPost/{code}_{time}.json".replace("{code}", code).replace("{time}", getTime());
            Variable.APP_INFO_TYPE.put(url.split("\\?")[0], "nothing");
            GarmeTroUtils.ybCacheUrl("topPost/plate_top_post_" + code, url, expire, callback);
        }
    }
}
