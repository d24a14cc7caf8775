/*
 * Declares the app's HTTP endpoints for Retrofit, whose proxy turns each method call into a
 * request built from the annotations: the URL, form fields, path segments, query parameters,
 * multipart parts and headers. Methods returning an RxJava 1 Observable send nothing until
 * subscribed, and each new subscription sends the request again. Methods returning Call must be
 * run with execute or enqueue, and a Call runs once, so clone it to retry. Absolute URLs in the
 * annotations override the Retrofit base URL, while the relative getAppConfig.php path and the
 * @Url methods resolve against it or replace it. Many methods share one endpoint and differ only
 * in the fields they send and the type the reply is converted to. Callers pass the
 * Garmetro-Secinfo value on each call, and the interface keeps no state.
 */
package com.garmetro.ybjk.api;

import com.google.gson.JsonObject;
import com.garmetro.ybjk.bean.BannerData;
import com.garmetro.ybjk.http.bean.CommunityInfo;
import com.garmetro.ybjk.module.community.bean.CommentBean;
import com.garmetro.ybjk.module.community.bean.CommunityBean;
import com.garmetro.ybjk.module.community.bean.PostInfoBean;
import com.garmetro.ybjk.module.community.bean.PraiseBean;
import com.garmetro.ybjk.module.login.bean.UserInfoBean;
import com.garmetro.ybjk.module.login.bean.VerifyCodeBean;
import com.garmetro.ybjk.module.mycoach.bean.CoachBean;
import com.garmetro.ybjk.module.mycoach.bean.GradeBean;
import com.garmetro.ybjk.module.myschool.bean.SchoolDPQueAnsResult;
import com.garmetro.ybjk.module.school.SchoolListBean;
import com.garmetro.ybjk.module.setting.bean.UpdateVersionResult;
import com.garmetro.ybjk.module.tikusetting.bean.SchoolInfoResult;
import com.garmetro.ybjk.module.tikusetting.bean.SubmitResultBean;
import com.garmetro.ybjk.module.vip.model.bean.SingleLoginBean;
import com.garmetro.ybjk.wbapi.WBAuthActivity;

import java.util.LinkedHashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

/**
 * <p/>
 * Description:
 * API服务接口定义
 * <p/>
 */
public interface ApiService {

    // --- Bus ---
    @FormUrlEncoded
    @POST("https://api.service.example/v1/xbus/getinfo.php")
    Observable<JsonObject> getBusInfo(
            @Field("act") String act,
            @Field("xCode") String xCode,
            @Field("pCode") String pCode,
            @Field("stationCode") String stationCode,
            @Field("carDate") String carDate,
            @Field("yyid") String yyid,
            @Field("stationTime") String stationTime);

    /**
     * Same endpoint as getBusInfo, but the fields come from a map and are encoded in the map's
     * insertion order. Retrofit rejects a null map, key or value, whereas a null secInfo simply
     * leaves the header out.
     */
    @FormUrlEncoded
    @POST("https://api.service.example/v1/xbus/getinfo.php")
    Observable<JsonObject> getBusInfoForm(
            @Header("Garmetro-Secinfo") String secInfo,
            @FieldMap LinkedHashMap<String, String> params);

    /**
     * Sends act, xCode and pCode only. Any argument passed as null is dropped from the form body
     * rather than sent empty, so the request then lacks that field entirely.
     */
    @FormUrlEncoded
    @POST("https://api.service.example/v1/xbus/getinfo.php")
    Observable<JsonObject> getBusRoute(
            @Header("Garmetro-Secinfo") String secInfo,
            @Field("act") String act,
            @Field("xCode") String xCode,
            @Field("pCode") String pCode);

    /**
     * The narrowest of the headed bus queries: act and xCode under the Secinfo header, on the same
     * URL as the other bus calls.
     */
    @FormUrlEncoded
    @POST("https://api.service.example/v1/xbus/getinfo.php")
    Observable<JsonObject> getBusStatus(
            @Header("Garmetro-Secinfo") String secInfo,
            @Field("act") String act,
            @Field("xCode") String xCode);

    /**
     * Sends no Garmetro-Secinfo header.
     */
    @FormUrlEncoded
    @POST("https://api.service.example/v1/xbus/getinfo.php")
    Observable<JsonObject> getBusByDate(@Field("act") String act, @Field("carDate") String date);

    /**
     * Paging values travel as strings in parameter order. For example, act "a", pageSize "20" and
     * pageNum "1" produce the body act=a&pageSize=20&pageNum=1.
     */
    @FormUrlEncoded
    @POST("https://api.service.example/v1/xbus/getinfo.php")
    Observable<JsonObject> getBusPage(
            @Header("Garmetro-Secinfo") String secInfo,
            @Field("act") String act,
            @Field("pageSize") String pageSize,
            @Field("pageNum") String pageNum);

    // --- Coach ---
    @FormUrlEncoded
    @POST("https://api.service.example/v1/coach/main_v2")
    Observable<JsonObject> getCoachList(
            @Header("Garmetro-Secinfo") String secInfo,
            @Field("pca") String pca,
            @Field("sortField") String sortField,
            @Field("sortBy") String sortBy,
            @Field("key") String key,
            @Field("xCode") String xCode,
            @Field("pageSize") String pageSize,
            @Field("pageNum") String pageNum);

    /**
     * Posts to the same main_v2 URL as getCoachList, but the caller builds the whole field set, so
     * any sort, paging and filter keys must all be placed in the map.
     */
    @FormUrlEncoded
    @POST("https://api.service.example/v1/coach/main_v2")
    Observable<JsonObject> getCoachFilter(
            @Header("Garmetro-Secinfo") String secInfo,
            @FieldMap LinkedHashMap<String, String> fields);

    /**
     * Every coach_v1 form call sends the same shape: the header plus a field map. Only the return
     * type differs, so whether the reply converts cleanly into CoachBean depends on the fields the
     * caller puts in the map.
     */
    @FormUrlEncoded
    @POST("https://api.service.example/v1/jiaxiao/coach_v1")
    Observable<CoachBean> getCoachProfile(
            @Header("Garmetro-Secinfo") String secInfo,
            @FieldMap LinkedHashMap<String, String> params);

    /**
     * Keeps the reply as a raw JsonObject, leaving the caller to parse whatever the map's fields
     * produce.
     */
    @FormUrlEncoded
    @POST("https://api.service.example/v1/jiaxiao/coach_v1")
    Observable<JsonObject> getCoachOptions(
            @Header("Garmetro-Secinfo") String secInfo,
            @FieldMap LinkedHashMap<String, String> params);

    /**
     * The request is identical in form to getCoachProfile; only the conversion target changes,
     * here GradeBean.
     */
    @FormUrlEncoded
    @POST("https://api.service.example/v1/jiaxiao/coach_v1")
    Observable<GradeBean> getGradeData(
            @Header("Garmetro-Secinfo") String secInfo,
            @FieldMap LinkedHashMap<String, String> params);

    /**
     * getCoachRecord, getCoachOverview, getCoachMore, getCoachInfoList, getCoachPage and
     * getCoachData are interchangeable at the HTTP level. They share the same URL, the same
     * header, a field map and a JsonObject result, so only the map contents set them apart.
     */
    @FormUrlEncoded
    @POST("https://api.service.example/v1/jiaxiao/coach_v1")
    Observable<JsonObject> getCoachRecord(@Header("Garmetro-Secinfo") String secInfo, @FieldMap LinkedHashMap<String, String> params);

    @FormUrlEncoded
    @POST("https://api.service.example/v1/jiaxiao/coach_v1")
    Observable<JsonObject> getCoachOverview(@Header("Garmetro-Secinfo") String secInfo, @FieldMap LinkedHashMap<String, String> fields);

    @FormUrlEncoded
    @POST("https://api.service.example/v1/jiaxiao/coach_v1")
    Observable<JsonObject> getCoachMore(@Header("Garmetro-Secinfo") String secInfo, @FieldMap LinkedHashMap<String, String> fields);

    /**
     * Same request as getCoachProfile, also converted into CoachBean.
     */
    @FormUrlEncoded
    @POST("https://api.service.example/v1/jiaxiao/coach_v1")
    Observable<CoachBean> getCoachDetail(@Header("Garmetro-Secinfo") String secInfo, @FieldMap LinkedHashMap<String, String> fields);

    /**
     * Targets coach_v3, a different path from the coach_v1 group, with the same header-plus-map
     * shape.
     */
    @FormUrlEncoded
    @POST("https://api.service.example/v1/jiaxiao/coach_v3")
    Observable<JsonObject> getCoachV3(@Header("Garmetro-Secinfo") String secInfo, @FieldMap LinkedHashMap<String, String> fields);

    /**
     * Targets coach_v4; as with every FieldMap here, the map is encoded in insertion order.
     */
    @FormUrlEncoded
    @POST("https://api.service.example/v1/jiaxiao/coach_v4")
    Observable<JsonObject> getCoachV4(@Header("Garmetro-Secinfo") String secInfo, @FieldMap LinkedHashMap<String, String> fields);

    @FormUrlEncoded
    @POST("https://api.service.example/v1/jiaxiao/coach_v1")
    Observable<JsonObject> getCoachInfoList(@Header("Garmetro-Secinfo") String secInfo, @FieldMap LinkedHashMap<String, String> fields);

    @FormUrlEncoded
    @POST("https://api.service.example/v1/jiaxiao/coach_v1")
    Observable<JsonObject> getCoachPage(@Header("Garmetro-Secinfo") String secInfo, @FieldMap LinkedHashMap<String, String> fields);

    @FormUrlEncoded
    @POST("https://api.service.example/v1/jiaxiao/coach_v1")
    Observable<JsonObject> getCoachData(@Header("Garmetro-Secinfo") String secInfo, @FieldMap LinkedHashMap<String, String> fields);

    /**
     * Uses the main_v2 list URL with a single sqh field and no paging or sort fields.
     */
    @FormUrlEncoded
    @POST("https://api.service.example/v1/coach/main_v2")
    Observable<JsonObject> getCoachBySqh(
            @Header("Garmetro-Secinfo") String secInfo,
            @Field("sqh") String sqh);

    /**
     * Posts to the yuyue/api URL shared with the appointment calls further down. act, coachSQH and
     * km are each omitted from the body when null.
     */
    @FormUrlEncoded
    @POST("https://api.service.example/v1/yuyue/api")
    Observable<JsonObject> getCoachSchedule(
            @Header("Garmetro-Secinfo") String secInfo,
            @Field("act") String act,
            @Field("coachSQH") String coachSQH,
            @Field("km") String km);

    /**
     * Sends no Garmetro-Secinfo header, unlike the other coach calls.
     */
    @FormUrlEncoded
    @POST("https://events.service.example/coachmp/coachAPI.php")
    Observable<JsonObject> getCoachInfo(@Field("SQH") String sqh);

    /**
     * Same yuyue/api URL and header as getCoachSchedule but without km. With the same act value,
     * the two requests differ only in that one field.
     */
    @FormUrlEncoded
    @POST("https://api.service.example/v1/yuyue/api")
    Observable<JsonObject> getCoachAppointments(
            @Header("Garmetro-Secinfo") String secInfo,
            @Field("act") String act,
            @Field("coachSQH") String coachSQH);

    // --- Community ---
    @GET("https://community.service.example/theme/{code}_{page}_{time}.json")
    Observable<CommunityBean> getThemeList(
            @Path("code") String code,
            @Path("page") int page,
            @Path("time") String time);

    /**
     * Returns a Call rather than an Observable, so the caller must execute or enqueue it. The key
     * query parameter is fixed inside the URL. Turning the body into a String relies on a
     * String-capable converter being registered with the Retrofit instance.
     */
    @GET("https://api.service.example/v1/abtest/up?key=b94d6")
    Call<String> getAbTest();

    /**
     * Adds a type segment between code and page. For code "c", type "t", page 2 and time "9" the
     * path is theme/c_t_2_9.json. Path values are URL-encoded, and a null one throws when the
     * request is built.
     */
    @GET("https://community.service.example/theme/{code}_{type}_{page}_{time}.json")
    Observable<CommunityBean> getThemeByType(
            @Path("code") String code,
            @Path("type") String type,
            @Path("page") int page,
            @Path("time") String time);

    /**
     * Here page is a String path segment, so any text is placed, URL-encoded, between the id and
     * .json, with no time segment.
     */
    @GET("https://community.service.example/post/{id}_{page}.json")
    Observable<CommentBean> getPostComments(
            @Path("id") String id,
            @Path("page") String page);

    /**
     * Shares the add_v1 endpoint with addPost, addPostForm and addThemeFull; this variant sends
     * only c, act and postid.
     */
    @FormUrlEncoded
    @POST("https://community-post.service.example/add_v1/")
    Observable<JsonObject> submitPostAction(@Field("c") String c, @Field("act") String act, @Field("postid") String postid);

    /**
     * As with the theme lists, time is part of the file name, so each distinct time value requests
     * a distinct URL and so a distinct cache key.
     */
    @GET("https://community.service.example/zanper/{id}_{page}_{time}.json")
    Observable<PraiseBean> getPraiseList(
            @Path("id") String id,
            @Path("page") int page,
            @Path("time") String time);

    /**
     * Sends only pId; cancelPraise hits the same URL with an extra cancel field.
     */
    @FormUrlEncoded
    @POST("https://community-post.service.example/zan_v1")
    Observable<JsonObject> praiseTheme(@Field("pId") String pId);

    /**
     * If cancel is null, Retrofit drops it and the request becomes exactly what praiseTheme sends.
     * A non-null cancel value is the only thing telling the two apart.
     */
    @FormUrlEncoded
    @POST("https://community-post.service.example/zan_v1")
    Observable<JsonObject> cancelPraise(@Field("pId") String pId, @Field("cancel") String cancel);

    /**
     * The form body carries themeId and page, both as strings, to del_v1.
     */
    @FormUrlEncoded
    @POST("https://community-post.service.example/del_v1")
    Observable<JsonObject> deleteTheme(@Field("themeId") String themeId, @Field("page") String page);

    /**
     * Posts pId and type to bao_v1; a null type leaves only pId in the body.
     */
    @FormUrlEncoded
    @POST("https://community-post.service.example/bao_v1")
    Observable<JsonObject> submitSignup(@Field("pId") String pId, @Field("type") String type);

    /**
     * Sends both postId and its themeId; either one passed as null is left out of the body.
     */
    @FormUrlEncoded
    @POST("https://community-post.service.example/qa_adopt_v1")
    Observable<JsonObject> adoptAnswer(@Field("postId") String postId, @Field("themeId") String themeId);

    /**
     * The literal _myjkq_sqh text sits between the segments. bApp "a", sqh "7" and timestamp "9"
     * give reply/a_myjkq_sqh7_9.json.
     */
    @GET("https://community-cache.service.example/reply/{bApp}_myjkq_sqh{sqh}_{timestamp}.json")
    Observable<JsonObject> getReplyMyJkq(@Path("bApp") String bApp,
            @Path("sqh") String sqh,
            @Path("timestamp") String timestamp);

    /**
     * Same template as getPostMainInfo, but the id is an int here and the result stays a
     * JsonObject. Id 15 with time "3" gives post/15_main_3.json.
     */
    @GET("https://community.service.example/post/{id}_main_{time}.json")
    Observable<JsonObject> getPostMain(@Path("id") int id,
            @Path("time") String time);

    /**
     * The int pId is written in decimal, so pId 15, page "2" and timestamp "4" give
     * post/15_2_4.json. This is a three-part name, unlike the two-part file name of
     * getPostComments.
     */
    @GET("https://community.service.example/post/{pId}_{page}_{timestamp}.json")
    Observable<JsonObject> getPostPage(@Path("pId") int pId,
            @Path("page") String page,
            @Path("timestamp") String timestamp);

    /**
     * Fetches the _btn_ file for a code; changing the time segment changes the URL.
     */
    @GET("https://community.service.example/data/{code}_btn_{time}.json")
    Observable<JsonObject> getButtonData(@Path("code") String code, @Path("time") String time);

    @GET("https://community.service.example/cfg/{code}_{time}.json")
    Observable<JsonObject> getCommunityConfig(@Path("code") String code, @Path("time") String time);

    /**
     * getCommunityConfig and getBoardInfo differ only in folder and result type; the board reply
     * is converted into CommunityInfo.
     */
    @GET("https://community.service.example/board/{code}_{time}.json")
    Observable<CommunityInfo> getBoardInfo(@Path("code") String code, @Path("time") String time);

    /**
     * Multipart upload returned as a Call. act and fileName are named text parts whose RequestBody
     * media type the caller chooses. photo must be a MultipartBody.Part that already carries its
     * own name and file name.
     */
    @POST("https://app.service.example/logFiles/upload.php")
    @Multipart
    Call<JsonObject> uploadLogFile(@Part("act") RequestBody act, @Part("fileName") RequestBody fileName, @Part MultipartBody.Part photo);

    /**
     * Same multipart shape without fileName, posted to the coach_v1 URL the form-encoded coach
     * calls use, and with no Secinfo header.
     */
    @POST("https://api.service.example/v1/jiaxiao/coach_v1")
    @Multipart
    Call<JsonObject> uploadCoachFile(@Part("act") RequestBody act, @Part MultipartBody.Part photo);

    /**
     * Takes a String id instead of an int, and the body is converted into PostInfoBean.
     */
    @GET("https://community.service.example/post/{id}_main_{time}.json")
    Observable<PostInfoBean> getPostMainInfo(@Path("id") String id, @Path("time") String time);

    /**
     * goldCoin is an int converted to its decimal text. Every other field is a String and is left
     * out when null, so unused optional fields can be passed as null rather than empty.
     */
    @FormUrlEncoded
    @POST("https://community-post.service.example/add_v1/")
    Observable<JsonObject> addPost(
            @Field("appCode") String appCode,
            @Field("appName") String appName,
            @Field("bCode") String bCode,
            @Field("tCode") String tCode,
            @Field("pId") String pId,
            @Field("title") String title,
            @Field("content") String content,
            @Field("reId") String reId,
            @Field("imgs") String imgs,
            @Field("plugin") String plugin,
            @Field("goldCoin") int goldCoin);

    /**
     * Map form of the add_v1 post, for field sets the fixed signatures do not cover. A null key or
     * value in the map makes Retrofit throw.
     */
    @FormUrlEncoded
    @POST("https://community-post.service.example/add_v1/")
    Observable<JsonObject> addPostForm(@FieldMap LinkedHashMap<String, String> fields);

    /**
     * Sends the same fields as addPost in the same order, but without plugin and goldCoin.
     */
    @FormUrlEncoded
    @POST("https://community-post.service.example/add_v1/")
    Observable<JsonObject> addThemeFull(
            @Field("appCode") String appCode,
            @Field("appName") String appName,
            @Field("bCode") String bCode,
            @Field("tCode") String tCode,
            @Field("pId") String pId,
            @Field("title") String title,
            @Field("content") String content,
            @Field("reId") String reId,
            @Field("imgs") String imgs);

    /**
     * Follows go to fans_add_v1 with the Secinfo header; aSQH and bSQH are sent as given, in that
     * order.
     */
    @FormUrlEncoded
    @POST("https://community-post.service.example/fans_add_v1")
    Observable<JsonObject> addFan(
            @Header("Garmetro-Secinfo") String secInfo,
            @Field("appCode") String appCode,
            @Field("appName") String appName,
            @Field("bApp") String bApp,
            @Field("aSQH") String aSQH,
            @Field("bSQH") String bSQH);

    /**
     * Mirrors addFan field for field, differing only in the fans_del_v1 path.
     */
    @FormUrlEncoded
    @POST("https://community-post.service.example/fans_del_v1")
    Observable<JsonObject> deleteFan(
            @Header("Garmetro-Secinfo") String secInfo,
            @Field("appCode") String appCode,
            @Field("appName") String appName,
            @Field("bApp") String bApp,
            @Field("aSQH") String aSQH,
            @Field("bSQH") String bSQH);

    /**
     * Cache files are addressed purely by path. bApp "a", sqh "7", page "1" and timestamp "9" give
     * fans/a_sqh7_1_9.json.
     */
    @GET("https://community-cache.service.example/fans/{bApp}_sqh{sqh}_{page}_{timestamp}.json")
    Observable<JsonObject> getFanList(
            @Path("bApp") String bApp,
            @Path("sqh") String sqh,
            @Path("page") String page,
            @Path("timestamp") String timestamp);

    /**
     * Inserts _me_ before sqh, so the same arguments give fans/a_me_sqh7_1_9.json.
     */
    @GET("https://community-cache.service.example/fans/{bApp}_me_sqh{sqh}_{page}_{timestamp}.json")
    Observable<JsonObject> getMyFans(
            @Path("bApp") String bApp,
            @Path("sqh") String sqh,
            @Path("page") String page,
            @Path("timestamp") String timestamp);

    /**
     * Appends a type segment before .json; with type "2", the earlier example becomes
     * fans/a_sqh7_1_9_2.json.
     */
    @GET("https://community-cache.service.example/fans/{bApp}_sqh{sqh}_{page}_{timestamp}_{type}.json")
    Observable<JsonObject> getFanListByType(
            @Path("bApp") String bApp,
            @Path("sqh") String sqh,
            @Path("page") String page,
            @Path("timestamp") String timestamp,
            @Path("type") String type);

    /**
     * Combines the _me_ marker with the trailing type segment, as in fans/a_me_sqh7_1_9_2.json.
     */
    @GET("https://community-cache.service.example/fans/{bApp}_me_sqh{sqh}_{page}_{timestamp}_{type}.json")
    Observable<JsonObject> getMyFansByType(
            @Path("bApp") String bApp,
            @Path("sqh") String sqh,
            @Path("page") String page,
            @Path("timestamp") String timestamp,
            @Path("type") String type);

    /**
     * Same naming scheme under the theme folder of the cache host, with no type segment.
     */
    @GET("https://community-cache.service.example/theme/{bApp}_sqh{sqh}_{page}_{timestamp}.json")
    Observable<JsonObject> getUserTheme(
            @Path("bApp") String bApp,
            @Path("sqh") String sqh,
            @Path("page") String page,
            @Path("timestamp") String timestamp);

    /**
     * Reply lists on the cache host take a page and a trailing type segment, unlike getReplyMyJkq,
     * which uses the fixed myjkq marker and no page.
     */
    @GET("https://community-cache.service.example/reply/{bApp}_sqh{sqh}_{page}_{timestamp}_{type}.json")
    Observable<JsonObject> getUserReply(
            @Path("bApp") String bApp,
            @Path("sqh") String sqh,
            @Path("page") String page,
            @Path("timestamp") String timestamp,
            @Path("type") String type);

    /**
     * The long time value becomes a query parameter, so time 42 requests the fixed main banner
     * file with ?time=42 appended.
     */
    @GET("https://static.service.example/data/banner/app_banner_com.garmetro.ybjk_xbg_main.json")
    Observable<BannerData> getMainBanner(@Query("time") long time);

    /**
     * Same as getMainBanner, for the top banner file.
     */
    @GET("https://static.service.example/data/banner/app_banner_com.garmetro.ybjk_xbg_top.json")
    Observable<BannerData> getTopBanner(@Query("time") long time);

    // --- Config ---
    @GET("getAppConfig.php")
    Observable<JsonObject> getAppConfig();

    /**
     * Takes no arguments and sends no header; the fixed control file is read into a JsonObject.
     */
    @GET("https://static.service.example/data/banner/app_json_com.garmetro.ybjkxc_control_android.json")
    Observable<JsonObject> getControlConfig();

    /**
     * A POST with no parameters at all, so no fields or header are sent; the reply is converted
     * into UpdateVersionResult.
     */
    @POST("https://app.service.example/version.php")
    Observable<UpdateVersionResult> getUpdateVersion();

    // --- Driving schools ---
    @FormUrlEncoded
    @POST("https://api.service.example/v1/jiaxiao/main.php")
    Observable<SchoolListBean> getSchoolList(
            @Field("pca") String pca,
            @Field("pageSize") String pageSize,
            @Field("pageNum") String pageNum,
            @Field("sortField") String sortField,
            @Field("sortBy") String sortBy);

    /**
     * Same main.php endpoint as getSchoolList, with a caller-built map and the same SchoolListBean
     * result.
     */
    @FormUrlEncoded
    @POST("https://api.service.example/v1/jiaxiao/main.php")
    Observable<SchoolListBean> getSchoolListForm(@FieldMap LinkedHashMap<String, String> fields);

    /**
     * Sends just code to main.php but expects SchoolInfoResult, so the reply to this field set
     * must fit that type.
     */
    @FormUrlEncoded
    @POST("https://api.service.example/v1/jiaxiao/main.php")
    Observable<SchoolInfoResult> getSchoolInfo(@Field("code") String code);

    /**
     * Replaces the sort fields of getSchoolList with key; a null key is omitted from the body.
     */
    @FormUrlEncoded
    @POST("https://api.service.example/v1/jiaxiao/main.php")
    Observable<SchoolListBean> searchSchools(
            @Field("pca") String pca,
            @Field("pageSize") String pageSize,
            @Field("pageNum") String pageNum,
            @Field("key") String key);

    /**
     * Path names must match the upper-case placeholders exactly. XCODE "x1", PAGE 3, TIME "t",
     * appCode "a" and appName "b" give jiaxiao/x1_3_t.json?appCode=a&appName=b, and a null query
     * value is dropped.
     */
    @GET("https://community-cache.service.example/jiaxiao/{XCODE}_{PAGE}_{TIME}.json")
    Observable<JsonObject> getJiaxiaoList(@Path("XCODE") String XCODE, @Path("PAGE") int PAGE, @Path("TIME") String TIME, @Query("appCode") String appCode, @Query("appName") String appName);

    /**
     * Count variant: inserts _count_ into the name and sends no appCode or appName query.
     */
    @GET("https://community-cache.service.example/jiaxiao/{XCODE}_count_{PAGE}_{TIME}.json")
    Observable<JsonObject> getJiaxiaoCount(@Path("XCODE") String XCODE, @Path("PAGE") int PAGE, @Path("TIME") String TIME);

    /**
     * TYPE goes between XCODE and PAGE; the query parameters match getJiaxiaoList.
     */
    @GET("https://community-cache.service.example/jiaxiao/{XCODE}_{TYPE}_{PAGE}_{TIME}.json")
    Observable<JsonObject> getJiaxiaoByType(@Path("XCODE") String XCODE, @Path("TYPE") String TYPE, @Path("PAGE") int PAGE, @Path("TIME") String TIME, @Query("appCode") String appCode, @Query("appName") String appName);

    /**
     * The same pattern keyed by PCA under the pca folder of the cache host.
     */
    @GET("https://community-cache.service.example/pca/{PCA}_{PAGE}_{TIME}.json")
    Observable<JsonObject> getPcaList(@Path("PCA") String PCA, @Path("PAGE") int PAGE, @Path("TIME") String TIME, @Query("appCode") String appCode, @Query("appName") String appName);

    /**
     * Count variant of getPcaList, again without query parameters.
     */
    @GET("https://community-cache.service.example/pca/{PCA}_count_{PAGE}_{TIME}.json")
    Observable<JsonObject> getPcaCount(@Path("PCA") String PCA, @Path("PAGE") int PAGE, @Path("TIME") String TIME);

    @GET("https://community-cache.service.example/pca/{PCA}_{TYPE}_{PAGE}_{TIME}.json")
    Observable<JsonObject> getPcaListByType(@Path("PCA") String PCA, @Path("TYPE") String TYPE, @Path("PAGE") int PAGE, @Path("TIME") String TIME, @Query("appCode") String appCode, @Query("appName") String appName);

    /**
     * The enrollment is sent as a field map under the Secinfo header, in the map's insertion
     * order.
     */
    @FormUrlEncoded
    @POST("https://api.service.example/v1/jiaxiao/baoming_v2")
    Observable<JsonObject> submitEnrollment(@Header("Garmetro-Secinfo") String secInfo, @FieldMap LinkedHashMap<String, String> fields);

    /**
     * Sends code and SQH to inviteregis.php as plain form fields.
     */
    @FormUrlEncoded
    @POST("https://api.service.example/v1/jiaxiao/inviteregis.php")
    Observable<JsonObject> inviteRegister(
            @Header("Garmetro-Secinfo") String secInfo,
            @Field("code") String code,
            @Field("SQH") String SQH);

    /**
     * Twelve form fields are sent in declaration order. Any left null are omitted rather than sent
     * empty, and the reply is converted into SubmitResultBean.
     */
    @FormUrlEncoded
    @POST("https://api.service.example/v1/jiaxiao/dianping.php")
    Observable<SubmitResultBean> submitReview(
            @Field("xCode") String xCode,
            @Field("code") String code,
            @Field("type") String type,
            @Field("intro") String intro,
            @Field("terminal") String terminal,
            @Field("dp1") String dp1,
            @Field("dp2") String dp2,
            @Field("dp3") String dp3,
            @Field("dp4") String dp4,
            @Field("sqh") String sqh,
            @Field("nickName") String nickName,
            @Field("photo") String photo);

    /**
     * Same dianping.php URL as submitReview, but it adds contact and leaves out dp1 to dp4, sqh
     * and photo.
     */
    @FormUrlEncoded
    @POST("https://api.service.example/v1/jiaxiao/dianping.php")
    Observable<SubmitResultBean> submitReviewDetail(
            @Field("xCode") String xCode,
            @Field("code") String code,
            @Field("type") String type,
            @Field("contact") String contact,
            @Field("intro") String intro,
            @Field("terminal") String terminal,
            @Field("nickName") String nickName);

    /**
     * getReviewList, getReviewPage and getReviewDetail all read from dianping_read.php. This one
     * pages with pageNum only and converts the reply into SchoolDPQueAnsResult.
     */
    @FormUrlEncoded
    @POST("https://api.service.example/v1/jiaxiao/dianping_read.php")
    Observable<SchoolDPQueAnsResult> getReviewList(
            @Field("xCode") String xCode,
            @Field("code") String code,
            @Field("type") String type,
            @Field("pageNum") String pageNum);

    /**
     * Adds pageSize ahead of pageNum and keeps the result as a JsonObject.
     */
    @FormUrlEncoded
    @POST("https://api.service.example/v1/jiaxiao/dianping_read.php")
    Observable<JsonObject> getReviewPage(
            @Field("xCode") String xCode,
            @Field("code") String code,
            @Field("type") String type,
            @Field("pageSize") String pageSize,
            @Field("pageNum") String pageNum);

    /**
     * Sends no paging fields; the reply to this field set is converted into SchoolDPQueAnsResult.
     */
    @FormUrlEncoded
    @POST("https://api.service.example/v1/jiaxiao/dianping_read.php")
    Observable<SchoolDPQueAnsResult> getReviewDetail(
            @Field("xCode") String xCode,
            @Field("code") String code,
            @Field("type") String type);

    // --- User ---
    @FormUrlEncoded
    @POST("https://auth.account.example/api/chkpwd")
    Observable<JsonObject> checkPassword(
            @Header("Garmetro-Secinfo") String secInfo,
            @Field("username") String username,
            @Field("password") String password,
            @Field("verifyCode") String verifyCode);

    /**
     * Same chkpwd URL as checkPassword but without verifyCode; the reply is converted into
     * SubmitResultBean.
     */
    @FormUrlEncoded
    @POST("https://auth.account.example/api/chkpwd")
    Observable<SubmitResultBean> checkPasswordResult(
            @Header("Garmetro-Secinfo") String secInfo,
            @Field("username") String username,
            @Field("password") String password);

    /**
     * Posts username, verifyCode and newpwd to the newpwd endpoint.
     */
    @FormUrlEncoded
    @POST("https://auth.account.example/api/newpwd")
    Observable<JsonObject> resetPassword(
            @Header("Garmetro-Secinfo") String secInfo,
            @Field("username") String username,
            @Field("verifyCode") String verifyCode,
            @Field("newpwd") String newpwd);

    /**
     * The two newpwd calls differ only in the fields sent: this one carries username alone and
     * reads the reply as VerifyCodeBean.
     */
    @FormUrlEncoded
    @POST("https://auth.account.example/api/newpwd")
    Observable<VerifyCodeBean> sendResetPasswordCode(
            @Header("Garmetro-Secinfo") String secInfo,
            @Field("username") String username);

    /**
     * Pairs with register: same URL, username only, with the reply read as VerifyCodeBean.
     */
    @FormUrlEncoded
    @POST("https://auth.account.example/api/register")
    Observable<VerifyCodeBean> sendRegisterCode(
            @Header("Garmetro-Secinfo") String secInfo,
            @Field("username") String username);

    /**
     * The full register request with username, verifyCode and password.
     */
    @FormUrlEncoded
    @POST("https://auth.account.example/api/register")
    Observable<JsonObject> register(
            @Header("Garmetro-Secinfo") String secInfo,
            @Field("username") String username,
            @Field("verifyCode") String verifyCode,
            @Field("password") String password);

    /**
     * changeUserInfo and changeSchoolInfo send the same six fields, but form fields follow
     * parameter order. Here the order is SQH, PCA, PCAURL, PCAName, JXCode, JXName, while
     * changeSchoolInfo puts the JX fields second.
     */
    @FormUrlEncoded
    @POST("https://auth.account.example/api/chguserinfo")
    Observable<JsonObject> changeUserInfo(
            @Header("Garmetro-Secinfo") String secInfo,
            @Field("SQH") String SQH,
            @Field("PCA") String PCA,
            @Field("PCAURL") String PCAURL,
            @Field("PCAName") String PCAName,
            @Field("JXCode") String JXCode,
            @Field("JXName") String JXName);

    @FormUrlEncoded
    @POST("https://auth.account.example/api/chguserinfo")
    Observable<JsonObject> changeSchoolInfo(
            @Header("Garmetro-Secinfo") String secInfo,
            @Field("SQH") String SQH,
            @Field("JXCode") String JXCode,
            @Field("JXName") String JXName,
            @Field("PCA") String PCA,
            @Field("PCAURL") String PCAURL,
            @Field("PCAName") String PCAName);

    /**
     * Map form of chguserinfo, sending only the keys the caller puts in.
     */
    @FormUrlEncoded
    @POST("https://auth.account.example/api/chguserinfo")
    Observable<JsonObject> changeUserInfoForm(@Header("Garmetro-Secinfo") String secInfo, @FieldMap LinkedHashMap<String, String> fields);

    /**
     * The four chgmobile variants differ only in which of verifyCode and verifyConfirm they add.
     * This one sends neither and reads the reply as SubmitResultBean.
     */
    @FormUrlEncoded
    @POST("https://auth.account.example/api/chgmobile")
    Observable<SubmitResultBean> changeMobileSimple(
            @Header("Garmetro-Secinfo") String secInfo,
            @Field("SQH") String SQH,
            @Field("SQHKEY") String SQHKEY,
            @Field("mobileTel") String mobileTel);

    /**
     * Adds verifyConfirm only.
     */
    @FormUrlEncoded
    @POST("https://auth.account.example/api/chgmobile")
    Observable<JsonObject> changeMobile(
            @Header("Garmetro-Secinfo") String secInfo,
            @Field("SQH") String SQH,
            @Field("SQHKEY") String SQHKEY,
            @Field("mobileTel") String mobileTel,
            @Field("verifyConfirm") String verifyConfirm);

    /**
     * Adds both verifyCode and verifyConfirm, in that order.
     */
    @FormUrlEncoded
    @POST("https://auth.account.example/api/chgmobile")
    Observable<JsonObject> changeMobileVerified(
            @Header("Garmetro-Secinfo") String secInfo,
            @Field("SQH") String SQH,
            @Field("SQHKEY") String SQHKEY,
            @Field("mobileTel") String mobileTel,
            @Field("verifyCode") String verifyCode,
            @Field("verifyConfirm") String verifyConfirm);

    /**
     * Adds verifyCode only.
     */
    @FormUrlEncoded
    @POST("https://auth.account.example/api/chgmobile")
    Observable<JsonObject> changeMobileCode(
            @Header("Garmetro-Secinfo") String secInfo,
            @Field("SQH") String SQH,
            @Field("SQHKEY") String SQHKEY,
            @Field("mobileTel") String mobileTel,
            @Field("verifyCode") String verifyCode);

    /**
     * Reads the chkaccount reply into UserInfoBean, sending username and usernamekey.
     */
    @FormUrlEncoded
    @POST("https://auth.account.example/api/chkaccount")
    Observable<UserInfoBean> checkUsernameKey(
            @Header("Garmetro-Secinfo") String secInfo,
            @Field("username") String username,
            @Field("usernamekey") String usernamekey);

    /**
     * Map form of chkaccount, with the reply kept as a JsonObject.
     */
    @FormUrlEncoded
    @POST("https://auth.account.example/api/chkaccount")
    Observable<JsonObject> checkAccount(@Header("Garmetro-Secinfo") String secInfo, @FieldMap LinkedHashMap<String, String> fields);

    /**
     * Sends username and mini to chkaccount.
     */
    @FormUrlEncoded
    @POST("https://auth.account.example/api/chkaccount")
    Observable<JsonObject> checkAccountMini(@Header("Garmetro-Secinfo") String secInfo, @Field("username") String username, @Field("mini") String mini);

    /**
     * The applink variants share seven fields after the header, from applink to photo, and differ
     * in the tail; this one ends with unionid.
     */
    @FormUrlEncoded
    @POST("https://auth.account.example/api/applink")
    Observable<JsonObject> bindAppLink(
            @Header("Garmetro-Secinfo") String secInfo,
            @Field("applink") String applink,
            @Field("openid") String openid,
            @Field("pkgname") String pkgname,
            @Field("nickName") String nickName,
            @Field("sex") String sex,
            @Field("pca") String pca,
            @Field("photo") String photo,
            @Field("unionid") String unionid);

    /**
     * Ends with mobileTel. bindAppLinkMobile declares the same parameters in the same order, so
     * the two send identical requests.
     */
    @FormUrlEncoded
    @POST("https://auth.account.example/api/applink")
    Observable<JsonObject> bindAppLinkWithPhone(
            @Header("Garmetro-Secinfo") String secInfo,
            @Field("applink") String applink,
            @Field("openid") String openid,
            @Field("pkgname") String pkgname,
            @Field("nickName") String nickName,
            @Field("sex") String sex,
            @Field("pca") String pca,
            @Field("photo") String photo,
            @Field("mobileTel") String mobileTel);

    @FormUrlEncoded
    @POST("https://auth.account.example/api/applink")
    Observable<JsonObject> bindAppLinkMobile(
            @Header("Garmetro-Secinfo") String secInfo,
            @Field("applink") String applink,
            @Field("openid") String openid,
            @Field("pkgname") String pkgname,
            @Field("nickName") String nickName,
            @Field("sex") String sex,
            @Field("pca") String pca,
            @Field("photo") String photo,
            @Field("mobileTel") String mobileTel);

    /**
     * The shortest applink variant: no mobileTel, verifyCode or unionid.
     */
    @FormUrlEncoded
    @POST("https://auth.account.example/api/applink")
    Observable<JsonObject> bindAppLinkShort(
            @Header("Garmetro-Secinfo") String secInfo,
            @Field("applink") String applink,
            @Field("openid") String openid,
            @Field("pkgname") String pkgname,
            @Field("nickName") String nickName,
            @Field("sex") String sex,
            @Field("pca") String pca,
            @Field("photo") String photo);

    /**
     * Ends with mobileTel followed by verifyCode.
     */
    @FormUrlEncoded
    @POST("https://auth.account.example/api/applink")
    Observable<JsonObject> bindAppLinkWithVerify(
            @Header("Garmetro-Secinfo") String secInfo,
            @Field("applink") String applink,
            @Field("openid") String openid,
            @Field("pkgname") String pkgname,
            @Field("nickName") String nickName,
            @Field("sex") String sex,
            @Field("pca") String pca,
            @Field("photo") String photo,
            @Field("mobileTel") String mobileTel,
            @Field("verifyCode") String verifyCode);

    /**
     * Multipart avatar upload returned as a Call. SQH is a named text part, photo is a prebuilt
     * MultipartBody.Part, and the reply is converted into SubmitResultBean.
     */
    @POST("https://auth.account.example/api/upavatar")
    @Multipart
    Call<SubmitResultBean> uploadAvatar(
            @Header("Garmetro-Secinfo") String secInfo,
            @Part("SQH") RequestBody sqh,
            @Part MultipartBody.Part photo);

    // --- Weixin and Weibo ---
    @FormUrlEncoded
    @POST("https://api.weixin.qq.com/sns/userinfo")
    Observable<JsonObject> getWeixinUserInfo(@Field("access_token") String accessToken, @Field("openid") String openid);

    /**
     * Exchanges an authorization code for a token at the Weixin OAuth endpoint. The four values go
     * out as form fields in the order appid, secret, code, grant_type.
     */
    @FormUrlEncoded
    @POST("https://api.weixin.qq.com/sns/oauth2/access_token")
    Observable<JsonObject> getWeixinAccessToken(
            @Field("appid") String appid,
            @Field("secret") String secret,
            @Field("code") String code,
            @Field("grant_type") String grantType);

    /**
     * A GET to the Weibo users/show endpoint with access_token and uid as query parameters; the
     * reply is converted into the nested WbUserInfoResult type.
     */
    @GET("https://api.weibo.com/2/users/show.json")
    Observable<WBAuthActivity.WbUserInfoResult> getWeiboUserInfo(@Query("access_token") String accessToken, @Query("uid") String uid);

    // --- Push and tasks ---
    @POST("https://api.jpush.cn/v3/push")
    Observable<JsonObject> pushMessage(@Header("Authorization") String authorization, @Body SingleLoginBean bean);

    /**
     * Posts act and taskid to the integral task endpoint under the Secinfo header.
     */
    @FormUrlEncoded
    @POST("https://api.service.example/v1/integral/task")
    Observable<JsonObject> doTask(
            @Header("Garmetro-Secinfo") String secInfo,
            @Field("act") String act,
            @Field("taskid") String taskid);

    /**
     * Task statistics are requested with a caller-built map under the Secinfo header.
     */
    @FormUrlEncoded
    @POST("https://api.service.example/v1/task/stat.php")
    Observable<JsonObject> getTaskStat(@Header("Garmetro-Secinfo") String secInfo, @FieldMap LinkedHashMap<String, String> fields);

    // --- Generic and other ---
    @FormUrlEncoded
    @POST
    Observable<JsonObject> postUrlForm(
            @Header("Garmetro-Secinfo") String secInfo,
            @Url String url,
            @FieldMap LinkedHashMap<String, String> fields);

    @GET
    Observable<JsonObject> getUrlJsonObject(@Url String url);

    /**
     * Yields the body as a String, which needs a String-capable converter registered with
     * Retrofit.
     */
    @GET
    Observable<String> getUrlString(@Url String url);

    /**
     * Declaring Object leaves the shape of the result to whichever converter accepts Object.
     */
    @GET
    Observable<Object> getUrlObject(@Url String url);

    /**
     * Like postUrlForm, but without the Secinfo header.
     */
    @FormUrlEncoded
    @POST
    Observable<JsonObject> postUrlFormBody(@Url String url, @FieldMap LinkedHashMap<String, String> fields);

    /**
     * Same declaration as getUrlObject.
     */
    @GET
    Observable<Object> getUrlObjectRaw(@Url String url);

    /**
     * A GET whose query string is built from the map in insertion order and appended to url. A
     * null map key or value makes Retrofit throw.
     */
    @GET
    Observable<JsonObject> getUrlQueryMap(@Header("Garmetro-Secinfo") String secInfo, @Url String url, @QueryMap LinkedHashMap<String, String> query);

    /**
     * Sends a GET, not a POST: the map becomes query parameters on url, and no header is sent.
     */
    @GET
    Observable<JsonObject> postUrlWithQuery(@Url String url, @QueryMap LinkedHashMap<String, String> query);

    /**
     * Returns the raw OkHttp ResponseBody with no conversion. The subscriber reads it and must
     * close it to release the connection.
     */
    @GET
    Observable<ResponseBody> getUrlBody(@Url String url);

    /**
     * Same declaration as getUrlObject.
     */
    @GET
    Observable<Object> getUrlResponse(@Url String url);

    /**
     * The four arguments go out as the ExamData, ExamTag, ExamTiku and ExamDrive form fields, in
     * that order.
     */
    @POST("https://save.service.example/save_v2017.php")
    @FormUrlEncoded
    Observable<JsonObject> saveExamData(
            @Field("ExamData") String examData,
            @Field("ExamTag") String examTag,
            @Field("ExamTiku") String examTiku,
            @Field("ExamDrive") String examDrive);

    /**
     * Plain feedback with contact, content and type; the reply is read as SubmitResultBean.
     */
    @FormUrlEncoded
    @POST("https://app.service.example/feedback.php")
    Observable<SubmitResultBean> submitFeedback(@Field("contact") String contact, @Field("content") String content, @Field("type") String type);

    /**
     * Same feedback.php URL with imgs and extra appended. Passing null for both makes the request
     * identical to submitFeedback.
     */
    @FormUrlEncoded
    @POST("https://app.service.example/feedback.php")
    Observable<SubmitResultBean> submitFeedbackWithImages(@Field("contact") String contact, @Field("content") String content, @Field("type") String type, @Field("imgs") String imgs, @Field("extra") String extra);

    /**
     * getDBV3.php is queried with a caller-built field map.
     */
    @FormUrlEncoded
    @POST("https://app.service.example/getDBV3.php")
    Observable<JsonObject> getDbVersion(@FieldMap LinkedHashMap<String, String> fields);

    /**
     * Sends km and cx as form fields.
     */
    @FormUrlEncoded
    @POST("https://app.service.example/getExamQhlx.php")
    Observable<JsonObject> getExamTypes(@Field("km") String km, @Field("cx") String cx);

    /**
     * Sends model and pageNum as form fields.
     */
    @FormUrlEncoded
    @POST("https://api.service.example/v1/toutiao/app_toutiao_info.php")
    Observable<JsonObject> getToutiaoInfo(@Field("model") String model, @Field("pageNum") String pageNum);

    /**
     * Posts only location; the trailing slash in the path is kept as written.
     */
    @FormUrlEncoded
    @POST("https://api.service.example/v1/tipv2/")
    Observable<JsonObject> getTipInfo(@Field("location") String location);

    /**
     * The token request is built entirely from a field map.
     */
    @FormUrlEncoded
    @POST("https://api.service.example/v1/im/rongcloud.php")
    Observable<JsonObject> getRongCloudToken(@FieldMap LinkedHashMap<String, String> fields);

    /**
     * getFavorites and updateFavorites share the user_favorite URL; this one sends act with
     * dwdate.
     */
    @FormUrlEncoded
    @POST("https://api.service.example/v1/user_favorite/")
    Observable<JsonObject> getFavorites(@Field("act") String act, @Field("dwdate") String dwdate);

    /**
     * Sends act with a data payload string.
     */
    @FormUrlEncoded
    @POST("https://api.service.example/v1/user_favorite/")
    Observable<JsonObject> updateFavorites(@Field("act") String act, @Field("data") String data);

    /**
     * From here on, the appointment calls all post to yuyue/api with the Secinfo header. Only the
     * act value and which fields are present set the requests apart.
     */
    @FormUrlEncoded
    @POST("https://api.service.example/v1/yuyue/api")
    Observable<JsonObject> getAppointmentStatus(
            @Header("Garmetro-Secinfo") String secInfo,
            @Field("act") String act,
            @Field("stuSQH") String stuSQH,
            @Field("km") String km);

    /**
     * Sends only act and orderId.
     */
    @FormUrlEncoded
    @POST("https://api.service.example/v1/yuyue/api")
    Observable<JsonObject> cancelAppointment(
            @Header("Garmetro-Secinfo") String secInfo,
            @Field("act") String act,
            @Field("orderId") String orderId);

    /**
     * Adds stuSQH and stuSQHKEY to the order id.
     */
    @FormUrlEncoded
    @POST("https://api.service.example/v1/yuyue/api")
    Observable<JsonObject> confirmAppointment(
            @Header("Garmetro-Secinfo") String secInfo,
            @Field("act") String act,
            @Field("orderId") String orderId,
            @Field("stuSQH") String stuSQH,
            @Field("stuSQHKEY") String stuSQHKEY);

    /**
     * Sends km and status along with stuSQH and stuSQHKEY.
     */
    @FormUrlEncoded
    @POST("https://api.service.example/v1/yuyue/api")
    Observable<JsonObject> updateAppointmentStatus(
            @Header("Garmetro-Secinfo") String secInfo,
            @Field("act") String act,
            @Field("stuSQH") String stuSQH,
            @Field("stuSQHKEY") String stuSQHKEY,
            @Field("km") String km,
            @Field("status") String status);

    /**
     * Same field set as confirmAppointment, sent in the same order, so only act can distinguish
     * the two requests.
     */
    @FormUrlEncoded
    @POST("https://api.service.example/v1/yuyue/api")
    Observable<JsonObject> updateAppointmentOrder(
            @Header("Garmetro-Secinfo") String secInfo,
            @Field("act") String act,
            @Field("orderId") String orderId,
            @Field("stuSQH") String stuSQH,
            @Field("stuSQHKEY") String stuSQHKEY);

    /**
     * Sends stuSQH, stuSQHKEY, km, coachSQH, date and times after act.
     */
    @FormUrlEncoded
    @POST("https://api.service.example/v1/yuyue/api")
    Observable<JsonObject> submitAppointment(
            @Header("Garmetro-Secinfo") String secInfo,
            @Field("act") String act,
            @Field("stuSQH") String stuSQH,
            @Field("stuSQHKEY") String stuSQHKEY,
            @Field("km") String km,
            @Field("coachSQH") String coachSQH,
            @Field("date") String date,
            @Field("times") String times);

    /**
     * Like submitAppointment, but without stuSQHKEY, date and times.
     */
    @FormUrlEncoded
    @POST("https://api.service.example/v1/yuyue/api")
    Observable<JsonObject> submitCoachBooking(
            @Header("Garmetro-Secinfo") String secInfo,
            @Field("act") String act,
            @Field("stuSQH") String stuSQH,
            @Field("km") String km,
            @Field("coachSQH") String coachSQH);

    /**
     * Like submitAppointment, but without stuSQHKEY and coachSQH.
     */
    @FormUrlEncoded
    @POST("https://api.service.example/v1/yuyue/api")
    Observable<JsonObject> submitBooking(
            @Header("Garmetro-Secinfo") String secInfo,
            @Field("act") String act,
            @Field("stuSQH") String stuSQH,
            @Field("km") String km,
            @Field("date") String date,
            @Field("times") String times);

    /**
     * Intro and Terminal are capitalised here, unlike the intro and terminal fields of
     * submitReview. Form field names are sent exactly as written.
     */
    @FormUrlEncoded
    @POST("https://api.service.example/v1/yuyue/api")
    Observable<JsonObject> rateAppointment(
            @Header("Garmetro-Secinfo") String secInfo,
            @Field("act") String act,
            @Field("orderId") String orderId,
            @Field("score") String score,
            @Field("Intro") String Intro,
            @Field("Terminal") String Terminal,
            @Field("stuSQH") String stuSQH,
            @Field("stuSQHKEY") String stuSQHKEY,
            @Field("coachSQH") String coachSQH);

    /**
     * Region data is returned as a String rather than a parsed tree, which relies on a String
     * converter being registered.
     */
    @FormUrlEncoded
    @POST("https://api.service.example/v1/pca/diqu")
    Observable<String> getRegionList(
            @Header("Garmetro-Secinfo") String secInfo,
            @FieldMap LinkedHashMap<String, String> fields);
}
