/*
 * Declares, as a Retrofit interface, the HTTP requests for version and configuration checks,
 * community posts and follows, login and account changes, driving-school and coach data,
 * appointments, ad reporting, and syncing exam and wrong-answer records. Absolute paths ignore the
 * Retrofit base URL, relative ones such as the version check resolve against it, and @Url methods
 * take the whole address from the caller. Observable methods send nothing until subscribed and
 * need an RxJava 1 call adapter, while Call methods run on execute or enqueue. Many methods share
 * one endpoint and differ only in the fields they send.
 */
package com.garmetro.ybjk.http;

import com.google.gson.JsonObject;
import com.garmetro.ybjk.bean.BannerData;
import com.garmetro.ybjk.http.bean.AppControlBeanNew;
import com.garmetro.ybjk.http.bean.CommunityInfo;
import com.garmetro.ybjk.http.bean.VersionBean;
import com.garmetro.ybjk.module.community.bean.BoardInfo;
import com.garmetro.ybjk.module.community.bean.CommentBean;
import com.garmetro.ybjk.module.community.bean.CommunityBean;
import com.garmetro.ybjk.module.community.bean.PostInfoBean;
import com.garmetro.ybjk.module.community.bean.PraiseBean;
import com.garmetro.ybjk.module.license.bean.HeadLinesData;
import com.garmetro.ybjk.module.license.bean.VideoBean;
import com.garmetro.ybjk.module.license.bean.WrongCollectionInfo;
import com.garmetro.ybjk.module.login.bean.UserInfoBean;
import com.garmetro.ybjk.module.login.bean.VerifyCodeBean;
import com.garmetro.ybjk.module.mycoach.bean.CoachBean;
import com.garmetro.ybjk.module.mycoach.bean.GradeBean;
import com.garmetro.ybjk.module.myschool.bean.SchoolCourseInfoResult;
import com.garmetro.ybjk.module.myschool.bean.SchoolDPQueAnsResult;
import com.garmetro.ybjk.module.school.SchoolListBean;
import com.garmetro.ybjk.module.setting.bean.UpdateVersionResult;
import com.garmetro.ybjk.module.setting.bean.UploadImgBean;
import com.garmetro.ybjk.module.tikusetting.bean.SchoolInfoResult;
import com.garmetro.ybjk.module.tikusetting.bean.SubmitResultBean;
import com.garmetro.ybjk.wbapi.WBAuthActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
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
import retrofit2.http.Url;

import rx.Observable;

/**
 * Describe: API服务类（接口）
 */
public interface HttpService {

    /**
     * The path is relative, so the request goes to the base URL of the Retrofit instance that
     * created this interface, unlike most methods here, which carry absolute addresses. It sends
     * no parameters, and the reply is parsed into VersionBean by the configured converter.
     */
    @GET("Version.php")
    // 客户端版本更新
    Observable<VersionBean> checkVersion();

    /**
     * Returns the body as a String rather than a parsed bean, so the caller parses it. Whether
     * that works depends on the converters registered on the Retrofit builder, since the declared
     * type picks the converter. It hits the same relative path as getAppConfigFor105.
     */
    @GET("getAppConfig.php")
    // 获取APP配置信息
    Observable<String> getAppConfig();

    /**
     * Same relative endpoint as getAppConfig, but the converter builds a Gson JsonObject, so
     * callers read fields by key instead of parsing text. A body that is not a JSON object fails
     * the Observable with a conversion error rather than emitting.
     */
    @GET("getAppConfig.php")
    Observable<JsonObject> getAppConfigFor105();

    @GET
    Call<ResponseBody> downloadFileWithDynamicUrl(@Url String fileUrl);

    /**
     * Same download as downloadFileWithDynamicUrl, wrapped in an Observable, so the request starts
     * only when something subscribes and runs on whatever scheduler the subscriber picks. The body
     * is still fully buffered and must be closed by whoever consumes the emitted ResponseBody.
     */
    @GET
    Observable<ResponseBody> downloadFileWithDynamicUrlSync(@Url String fileUrl);

    /**
     * Sends km and cx as URL-encoded form fields to an absolute address, so the base URL plays no
     * part. Passing null for either field makes Retrofit leave that field out of the body instead
     * of sending an empty value.
     */
    @FormUrlEncoded
    @POST("http://ac.ybjk.com/getExamLx.php")
        // 获取答题参数
    Observable<JsonObject> getExamLx(@Field("km") String km, @Field("cx") String cx);

    /**
     * 社区相关接口
     */
    // 版块和标签数据
    @GET("http://rapi.cysq.com/data/{code}_btn_{time}.json")
    Observable<JsonObject> getCommunityBoardsAndTags(@Path("code") String boardCode, @Path("time") String time);

    // 社区配置
    @GET("http://rapi.cysq.com/cfg/{code}_{time}.json")
    Observable<JsonObject> getCommunityConfig(@Path("code") String boardCode, @Path("time") String time);

    // 模块信息接口
    @GET("http://rapi.cysq.com/board/{code}_{time}.json")
    Observable<CommunityInfo> getCommunityInfo(@Path("code") String boardCode, @Path("time") String time);


    /**
     * Uses the plural boards segment, so it reaches a different resource from getCommunityInfo
     * even with the same arguments. Path values are URL-encoded: boardCode "ab" with time "17"
     * gives boards/ab_17.json, and a slash inside boardCode would be sent as %2F rather than
     * starting a new segment.
     */
    @GET("http://rapi.cysq.com/boards/{code}_{time}.json")
    Observable<BoardInfo> getBoardInfo(@Path("code") String boardCode, @Path("time") String time);

    // 列表数据
    @GET("http://rapi.cysq.com/theme/{code}_{page}_{time}.json")
    Observable<CommunityBean> getCommunityListData(@Path("code") String boardCode, @Path("page") int pager, @Path("time") String time);

    // 列表子分类数据
    @GET("http://rapi.cysq.com/theme/{code}_{type}_{page}_{time}.json")
    Observable<CommunityBean> getCommunityTypeListData(@Path("code") String boardCode, @Path("type") String type, @Path("page") int pager, @Path("time") String time);

    // 市圈列表
    @GET("http://rrapi.cysq.com/pca/{PCA}_{PAGE}_{TIME}.json")
    Observable<JsonObject> getCityCircleListData(@Path("PCA") String PCA, @Path("PAGE") int PAGE, @Path("TIME") String TIME, @Query("appCode") String appCode, @Query("appName") String appName);

    // 市圈列表子分类数据
    @GET("http://rrapi.cysq.com/pca/{PCA}_{TYPE}_{PAGE}_{TIME}.json")
    Observable<JsonObject> getCityCircleTypeListData(@Path("PCA") String PCA, @Path("TYPE") String TYPE, @Path("PAGE") int PAGE, @Path("TIME") String TIME, @Query("appCode") String appCode, @Query("appName") String appName);

    // 市圈页头部数据
    @GET("http://rrapi.cysq.com/pca/{PCA}_count_{PAGE}_{TIME}.json")
    Observable<JsonObject> getCityCircleHeadInfo(@Path("PCA") String PCA, @Path("PAGE") int PAGE, @Path("TIME") String TIME);

    // 帖子信息
    @GET("http://rapi.cysq.com/post/{id}_main_{time}.json")
    Observable<PostInfoBean> getPostInfo(@Path("id") String id, @Path("time") String time);

    // 点赞列表
    @GET("http://rapi.cysq.com/zanper/{id}_{page}_{time}.json")
    Observable<PraiseBean> getPraiseList(@Path("id") String id, @Path("page") int page, @Path("time") String time);

    // 评论列表
    @GET("http://rapi.cysq.com/post/{id}_{page}.json")
    Observable<CommentBean> getCommentList(@Path("id") String id, @Path("page") String page);

    // 用户话题列表
    @GET("http://rrapi.cysq.com/theme/{bApp}_sqh{sqh}_{page}_{timestamp}.json")
    Observable<JsonObject> getUserTopicConversationList(
            @Path("bApp") String bApp,
            @Path("sqh") String sqh,
            @Path("page") String page,
            @Path("timestamp") String timestamp);

    // 我的评论列表
    @GET("http://rrapi.cysq.com/reply/{bApp}_sqh{sqh}_{page}_{timestamp}.json")
    Observable<JsonObject> getMyReplyList(
            @Path("bApp") String bApp,
            @Path("sqh") String sqh,
            @Path("page") String page,
            @Path("timestamp") String timestamp);

    // 我的评论（按类型）
    @GET("http://rrapi.cysq.com/reply/{bApp}_sqh{sqh}_{page}_{timestamp}_{type}.json")
    Observable<JsonObject> getMyReplyTopicId(
            @Path("bApp") String bApp,
            @Path("sqh") String sqh,
            @Path("page") String page,
            @Path("timestamp") String timestamp,
            @Path("type") String type);

    // 获取回复我的评论
    @GET("http://rrapi.cysq.com/reply/{bApp}_me_sqh{sqh}_{page}_{timestamp}.json")
    Observable<JsonObject> getReplyMeList(
            @Path("bApp") String bApp,
            @Path("sqh") String sqh,
            @Path("page") String page,
            @Path("timestamp") String timestamp);

    // 判断是否有我的驾考圈
    @GET("http://rrapi.cysq.com/reply/{bApp}_myjkq_sqh{sqh}_{timestamp}.json")
    Observable<JsonObject> judgeMyDrivingCircle(
            @Path("bApp") String bApp,
            @Path("sqh") String sqh,
            @Path("timestamp") String timestamp);

    // 回复我的评论未读总数
    @GET("http://rrapi.cysq.com/reply/{bApp}_replyme_sqh{sqh}_{timestamp}.json")
    Observable<JsonObject> getReplyMeAddUnReadCount(
            @Path("bApp") String bApp,
            @Path("sqh") String sqh,
            @Path("timestamp") String timestamp);

    // 获取用户的粉丝列表
    @GET("http://rrapi.cysq.com/fans/{bApp}_me_sqh{sqh}_{page}_{timestamp}.json")
    Observable<JsonObject> getUserFansList(
            @Path("bApp") String bApp,
            @Path("sqh") String sqh,
            @Path("page") String page,
            @Path("timestamp") String timestamp);

    /**
     * Same template as getUserFansList plus a trailing type segment, so the type value picks a
     * different JSON file. For bApp "x", sqh "5", page "1", timestamp "t", type "c" the request
     * ends in fans/x_me_sqh5_1_t_c.json. Every path argument must be non-null, or Retrofit throws
     * when the request is built.
     */
    @GET("http://rrapi.cysq.com/fans/{bApp}_me_sqh{sqh}_{page}_{timestamp}_{type}.json")
    Observable<JsonObject> getUserFansCount(
            @Path("bApp") String bApp,
            @Path("sqh") String sqh,
            @Path("page") String page,
            @Path("timestamp") String timestamp,
            @Path("type") String type);

    /**
     * Differs from getUserFansList only by the missing me segment: bApp "x", sqh "5", page "1",
     * timestamp "t" yields fans/x_sqh5_1_t.json here and fans/x_me_sqh5_1_t.json there. Swapping
     * the two methods swaps followers and followed users in the result.
     */
    @GET("http://rrapi.cysq.com/fans/{bApp}_sqh{sqh}_{page}_{timestamp}.json")
    Observable<JsonObject> getMyAttentionList(
            @Path("bApp") String bApp,
            @Path("sqh") String sqh,
            @Path("page") String page,
            @Path("timestamp") String timestamp);

    /**
     * Adds the type segment to getMyAttentionList's template, in the same way getUserFansCount
     * extends getUserFansList; the four fans methods are separated only by the me segment and the
     * trailing type. The reply stays a raw JsonObject, so callers pick out the count field by key.
     */
    @GET("http://rrapi.cysq.com/fans/{bApp}_sqh{sqh}_{page}_{timestamp}_{type}.json")
    Observable<JsonObject> getMyAttentionCount(
            @Path("bApp") String bApp,
            @Path("sqh") String sqh,
            @Path("page") String page,
            @Path("timestamp") String timestamp,
            @Path("type") String type);

    // 判断B是否是A的粉丝
    @GET("http://rrapi.cysq.com/fans/{bApp}_A{sqhA}_B{sqhB}_{timestamp}.json")
    Observable<JsonObject> judgeBIsAFans(
            @Path("bApp") String bApp,
            @Path("sqhA") String sqhA,
            @Path("sqhB") String sqhB,
            @Path("timestamp") String timestamp);

    // 添加关注
    @FormUrlEncoded
    @POST("http://oapi.cysq.com/fans_add_v1")
    Observable<JsonObject> addFollow(
            @Header("GARMETRO_SECINFO") String secInfo,
            @Field("appCode") String appCode,
            @Field("appName") String appName,
            @Field("bApp") String bApp,
            @Field("aSQH") String aSQH,
            @Field("bSQH") String bSQH
    );

    // 取消关注
    @FormUrlEncoded
    @POST("http://oapi.cysq.com/fans_del_v1")
    Observable<JsonObject> deleteFollow(
            @Header("GARMETRO_SECINFO") String secInfo,
            @Field("appCode") String appCode,
            @Field("appName") String appName,
            @Field("bApp") String bApp,
            @Field("aSQH") String aSQH,
            @Field("bSQH") String bSQH
    );


    // 删除帖子
    @FormUrlEncoded
    @POST("http://oapi.cysq.com/del_v1")
    Observable<JsonObject> deletePostById(
            @Field("themeId") String themeId,
            @Field("page") String app);


    // 点赞
    @FormUrlEncoded
    @POST("http://oapi.cysq.com/zan_v1")
    Observable<JsonObject> thumbsUp(
            @Field("pId") String pId);

    // 取消点赞
    @FormUrlEncoded
    @POST("http://oapi.cysq.com/zan_v1")
    Observable<JsonObject> cancelThumbsUp(
            @Field("pId") String pId,
            @Field("cancel") String cancel);

    // 举报
    @FormUrlEncoded
    @POST("http://oapi.cysq.com/bao_v1")
    Observable<JsonObject> sendReport(
            @Field("pId") String pId,
            @Field("type") String type);

    // 提交问题
    @FormUrlEncoded
    @POST("http://oapi.cysq.com/add_v1/")
    Observable<JsonObject> sendPost(
            @Field("appCode") String appCode,
            @Field("appName") String appName,
            @Field("bCode") String boardCode,
            @Field("tCode") String tCode,
            @Field("pId") String pid,
            @Field("title") String title,
            @Field("content") String content,
            @Field("reId") String reid,
            @Field("imgs") String images);

    // 带金币提交问题
    @FormUrlEncoded
    @POST("http://oapi.cysq.com/add_v1/")
    Observable<JsonObject> sendPost(
            @Field("appCode") String appCode,
            @Field("appName") String appName,
            @Field("bCode") String boardCode,
            @Field("tCode") String tCode,
            @Field("pId") String pid,
            @Field("title") String title,
            @Field("content") String content,
            @Field("reId") String reid,
            @Field("imgs") String images,
            @Field("plugin") String plugin,
            @Field("goldCoin") int goldCoin);

    // 采纳评论
    @FormUrlEncoded
    @POST("http://oapi.cysq.com/qa_adopt_v1")
    Observable<JsonObject> adoptComment(
            @Field("postId") String postId,
            @Field("themeId") String themeId);

    // 帖子浏览统计
    @GET("https://cc.mnks.cn/?sq_theme_{themeId}")
    Observable<Object> postBrowseCount(
            @Query("themeId") String themeId);

    /**
     * 练车心得 发表评论
     */
    @FormUrlEncoded
    @POST("http://oapi.cysq.com/add_v1/")
    Observable<JsonObject> sendExerciseAnalysis(
            @Field("c") String c,
            @Field("act") String act,
            @Field("content") String content,
            @Field("reid") String reid);

    /**
     * Overload of the field-by-field sendExerciseAnalysis aimed at the same endpoint. Each map
     * entry becomes one form field; the LinkedHashMap keeps insertion order, so fields are encoded
     * in the order they were put. A null key or value makes Retrofit throw an
     * IllegalArgumentException when the request is built.
     */
    @FormUrlEncoded
    @POST("http://oapi.cysq.com/add_v1/")
    Observable<JsonObject> sendExerciseAnalysis(@FieldMap LinkedHashMap<String, String> fields);

    // 练车心得 评论点赞
    @FormUrlEncoded
    @POST("http://oapi.cysq.com/add_v1/")
    Observable<JsonObject> sendExerciseAnalysisPraise(
            @Field("c") String c,
            @Field("act") String act,
            @Field("postid") String postid);


    // 上报定位成功
    @GET("http://cc.mnks.cn/?com.garmetro.ybjk_position_success")
    Observable<Object> uploadLocateStatusSuccess();

    // 上报定位失败
    @GET("http://cc.mnks.cn/?com.garmetro.ybjk_position_fail")
    Observable<Object> uploadLocateStatusFail();

    // 上传jpush点击数
    @POST("http://api.mnks.cn/v1/abtest/up?key=b40ee")
    Observable<SubmitResultBean> uploadJpushClickCount();

    // 获取车300广告
    @FormUrlEncoded
    @POST("http://open.che300.com/api/advertise")
    Observable<JsonObject> getChe300Ad(
            @Header("OriginalUA") boolean originalUA,
            @FieldMap LinkedHashMap<String, String> fields);

    /**
     * Posts ad monitoring fields to the same ad service as getChe300Ad. The boolean OriginalUA
     * header goes out as the text true or false, and whatever reads it receives only that string.
     * Fields come from the map in insertion order, and none of them may be null.
     */
    @FormUrlEncoded
    @POST("http://open.che300.com/api/advertise/monitor")
    Observable<JsonObject> monitor(
            @Header("OriginalUA") boolean originalUA,
            @FieldMap LinkedHashMap<String, String> fields);

    /**
     * Fires a GET at a caller-supplied address after an ad is shown. The body is converted to a
     * plain Object, so callers mostly subscribe to trigger the request and check for errors, not
     * to read data; a body the converter cannot parse still surfaces as an error.
     */
    @GET
    Observable<Object> doAdShowAfter(@Url String url);
    /**
     * Same shape as doAdShowAfter, used after an ad click. The full address comes from the caller,
     * so any query string must already be present and encoded correctly in the argument; Retrofit
     * adds nothing to it.
     */
    @GET
    Observable<Object> doAdClickAfter(@Url String url);
    /**
     * GET to a caller-given address when an ad fails. Since it is an Observable, leaving it
     * unsubscribed means the request is never sent at all.
     */
    @GET
    Observable<Object> doAdError(@Url String url);
    /**
     * GET to a caller-given address after a self-served ad has been exposed; same behaviour and
     * subscribe requirement as the other ad callbacks above.
     */
    @GET
    Observable<Object> doSelfAdExposuredAfter(@Url String url);
    /**
     * General GET for any caller-built address, returning a plain Object, for cases where only
     * success or failure of the request matters.
     */
    @GET
    Observable<Object> doCommonGet(@Url String url); //公用url接口

    /**
     * Like doCommonGet but asks for the body as a String, so the caller receives the raw text and
     * parses it itself. Getting a String needs a converter on the Retrofit builder that can
     * produce one.
     */
    @GET
    Observable<String> requestApi(@Url String url);

    // 获取车300平台时间
    @FormUrlEncoded
    @POST("http://open.che300.com/api/advertise/time")
    Observable<JsonObject> getTodayTime(
            @Header("OriginalUA") boolean originalUA,
            @Field("ua") String ua);

    // 提交反馈
    @FormUrlEncoded
    @POST("http://ac.ybjk.com/feedback.php")
    Observable<SubmitResultBean> submitFeedBackInfo(
            @Field("contact") String contact,
            @Field("content") String content,
            @Field("type") String type,
            @Field("imgs") String reimgs,
            @Field("extra") String extra);

    // 提交驾校
    @FormUrlEncoded
    @POST("http://ac.ybjk.com/feedback.php")
    Observable<SubmitResultBean> submitSchool(
            @Field("contact") String contact,
            @Field("content") String content,
            @Field("type") String type);

    // Treasure 页 banner
    @GET("http://rapi.mnks.cn/v1/banner/app_banner_com.garmetro.ybjk_xbg_top.json")
    Observable<BannerData> getTreasureTop(@Query("time") long timestamp);

    /**
     * Companion to getTreasureTop for the main banner list. The long timestamp is added as a time
     * query parameter; a fresh value on each call gives a distinct URL, so HTTP caches keyed on
     * the full URL do not return an older copy.
     */
    @GET("http://rapi.mnks.cn/v1/banner/app_banner_com.garmetro.ybjk_xbg_main.json")
    Observable<BannerData> getTreasureMain(@Query("time") long timestamp);

    // 上传Treasure点击数
    @GET("http://api.mnks.cn/v1/abtest/up?key=b94d6")
    Call<String> uploadTreasureCliskCount();

    // 上传练习考试数据
    @FormUrlEncoded
    @POST("http://save.ybjk.com/save_v2017.php")
    Observable<JsonObject> synPracticeTestDataNew(
            @Field("ExamData") String ExamData,
            @Field("ExamTag") String ExamTag,
            @Field("ExamTiku") String ExamTiku,
            @Field("ExamDrive") String ExamDrive);

    // 上传练习考试数据
    @FormUrlEncoded
    @POST("http://ac.ybjk.com/ExamSave.php")
    Observable<JsonObject> synPracticeTestData(
            @Field("KM") String KM,
            @Field("Drive") String Drive,
            @Field("Point") String Point,
            @Field("BeginDT") String BeginDT,
            @Field("EndDT") String EndDT,
            @Field("ExamTag") String ExamTag,
            @Field("ExamID") String ExamID,
            @Field("ExamIDErr") String ExamIDErr);

    // 上传错题集合
    @FormUrlEncoded
    @POST("http://ctj.ybjk.com/Sync_v1.php")
    Observable<WrongCollectionInfo> synWrongCollection(
            @Field("data") String data
    );

    // 上传新错题集合
    @FormUrlEncoded
    @POST("http://ctj.ybjk.com/Sync_v2_up.php")
    Observable<JsonObject> uploadWrongSet(
            @Field("data") String data
    );

    // 下载新错题集合
    @POST("http://ctj.ybjk.com/Sync_v2_down.php")
    Observable<JsonObject> downloadWrongSet();

    @FormUrlEncoded
    @POST("http://ctj.ybjk.com/Sync_v2_down.php")
    Observable<JsonObject> downloadWrongSet(
            @Field("tiku") String tiku);

    // 下载收藏
    @FormUrlEncoded
    @POST("http://api.mnks.cn/v1/user_favorite/")
    Observable<JsonObject> collectionDownload(
            @Field("act") String act,
            @Field("dwdate") String data);

    // 获取头条数据
    @FormUrlEncoded
    @POST("http://api.mnks.cn/v1/toutiao/app_toutiao.php")
    Observable<HeadLinesData> getHeadLines(
            @Field("appcode") String appcode,
            @Field("ismain") String ismain,
            @Field("location") String location
    );

    /**
     * Same endpoint as getHeadLines, with the fields given as a map. The type is a plain Map, so
     * field order in the body follows the iteration order of the map passed in; a HashMap gives no
     * fixed order. Null keys or values make Retrofit throw.
     */
    @FormUrlEncoded
    @POST("http://api.mnks.cn/v1/toutiao/app_toutiao.php")
    Observable<HeadLinesData> getHeadLinesByFields(
            @FieldMap Map<String, String> fields);

    /**
     * Fetches headline detail from a separate info endpoint, with the model name and a page number
     * as string fields. The caller chooses the page, and the JsonObject reply is read by key.
     */
    @FormUrlEncoded
    @POST("http://api.mnks.cn/v1/toutiao/app_toutiao_info.php")
    Observable<JsonObject> getHeadLineInfo(
            @Field("model") String model,
            @Field("pageNum") String pageNum
    );

    // 获取tip数据
    @FormUrlEncoded
    @POST("http://api.mnks.cn/v1/tipv2/")
    Observable<JsonObject> getTipData(@Field("location") String location);

    // 上传收藏
    @FormUrlEncoded
    @POST("http://api.mnks.cn/v1/user_favorite/")
    Observable<JsonObject> collectionUpload(
            @Field("act") String act,
            @Field("data") String data);

    // 提交任务完成
    @FormUrlEncoded
    @POST("http://api.mnks.cn/v1/integral/task")
    Observable<JsonObject> taskCompleteSubmit(
            @Header("GARMETRO_SECINFO") String secinfo,
            @Field("act") String act,
            @Field("taskid") String taskId);

    // 会员登录
    @FormUrlEncoded
    @POST("https://auth.ybjk.com/api/chkpwd")
    Observable<JsonObject> doOnLogin(
            @Header("GARMETRO_SECINFO") String secinfo,
            @Field("username") String username,
            @Field("password") String password);

    // 第三方登录
    @FormUrlEncoded
    @POST("http://auth.ybjk.com/api/applink")
    Observable<JsonObject> doOnOtherLogin1(
            @Header("GARMETRO_SECINFO") String secinfo,
            @Field("applink") String applink,
            @Field("openid") String openid,
            @Field("pkgname") String pkgname,
            @Field("nickName") String nickName,
            @Field("sex") String sex,
            @Field("pca") String pca,
            @Field("photo") String photo);

    // 第三方登录
    @FormUrlEncoded
    @POST("http://auth.ybjk.com/api/applink")
    Observable<JsonObject> doOnOtherLogin2(
            @Header("GARMETRO_SECINFO") String secinfo,
            @Field("applink") String applink,
            @Field("openid") String openid,
            @Field("pkgname") String pkgname,
            @Field("nickName") String nickName,
            @Field("sex") String sex,
            @Field("pca") String pca,
            @Field("photo") String photo,
            @Field("mobileTel") String mobileTel);

    // 第三方登录
    @FormUrlEncoded
    @POST("http://auth.ybjk.com/api/applink")
    Observable<JsonObject> doOnOtherLogin3(
            @Header("GARMETRO_SECINFO") String secinfo,
            @Field("applink") String applink,
            @Field("openid") String openid,
            @Field("pkgname") String pkgname,
            @Field("nickName") String nickName,
            @Field("sex") String sex,
            @Field("pca") String pca,
            @Field("photo") String photo,
            @Field("mobileTel") String mobileTel,
            @Field("verifyCode") String verifyCode);


    // 自动登录
    @FormUrlEncoded
    @POST("http://auth.ybjk.com/api/chkaccount")
    Observable<UserInfoBean> doOnAutoLogin(
            @Header("GARMETRO_SECINFO") String secinfo,
            @Field("username") String unionid,
            @Field("usernamekey") String sqh);

    // 同步驾校和地区信息
    @FormUrlEncoded
    @POST("http://auth.ybjk.com/api/chguserinfo")
    Observable<JsonObject> doOnSyncSchoolPcaInfo(
            @Header("GARMETRO_SECINFO") String secinfo,
            @Field("SQH") String sqh,
            @Field("PCA") String PCA,
            @Field("PCAURL") String PCAURL,
            @Field("PCAName") String PCAName,
            @Field("JXCode") String JXCode,
            @Field("JXName") String JXName);

    // 驾校教练列表
    @FormUrlEncoded
    @POST("http://api.mnks.cn/v1/jiaxiao/coach_V1")
    Observable<CoachBean> getJxCoachList(
            @Header("GARMETRO_SECINFO") String secinfo,
            @FieldMap LinkedHashMap<String, String> fields);

    // 未登录提交点评
    @FormUrlEncoded
    @POST("http://api.mnks.cn/v1/jiaxiao/dianping.php")
    Observable<SubmitResultBean> submitDpInfoUnlogin(
            @Field("xCode") String xCode,
            @Field("code") String code,
            @Field("type") String type,
            @Field("intro") String intro,
            @Field("terminal") String terminal,
            @Field("dp1") String dp1,
            @Field("dp2") String dp2,
            @Field("dp3") String dp3,
            @Field("dp4") String dp4,
            @Field("contact") String contact,
            @Field("nickName") String nickName);

    // 提交问答点评
    @FormUrlEncoded
    @POST("http://api.mnks.cn/v1/jiaxiao/dianping.php")
    Observable<SubmitResultBean> submitQaDpInfo(
            @Field("xCode") String xCode,
            @Field("code") String code,
            @Field("type") String type,
            @Field("contact") String contact,
            @Field("intro") String intro,
            @Field("terminal") String terminal,
            @Field("nickName") String nickName);

    // 关注的教练列表
    @FormUrlEncoded
    @POST("http://api.mnks.cn/v1/jiaxiao/coach_V1")
    Observable<CoachBean> getFollowCoachList(
            @Header("GARMETRO_SECINFO") String secinfo,
            @FieldMap LinkedHashMap<String, String> fields);

    // 登录上传点评
    @FormUrlEncoded
    @POST("http://api.mnks.cn/v1/jiaxiao/dianping.php")
    Observable<SubmitResultBean> submitDpInfoLogin(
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

    // 点评问答信息
    @FormUrlEncoded
    @POST("http://api.mnks.cn/v1/jiaxiao/dianping_read.php")
    Observable<SchoolDPQueAnsResult> getSchoolDPQueAnsInfo(
            @Field("xCode") String xCode,
            @Field("code") String code,
            @Field("type") String type);

    // 教练点评列表
    @FormUrlEncoded
    @POST("http://api.mnks.cn/v1/jiaxiao/dianping_read.php")
    Observable<JsonObject> getCoachCommentList(
            @Field("xCode") String xCode,
            @Field("code") String code,
            @Field("type") String type,
            @Field("pageSize") String pageSize,
            @Field("pageNum") String pageNum);

    // 取消关注教练
    @FormUrlEncoded
    @POST("http://api.mnks.cn/v1/jiaxiao/coach_V1")
    Observable<JsonObject> deleteFollowCoach(
            @Header("GARMETRO_SECINFO") String secinfo,
            @FieldMap LinkedHashMap<String, String> fields);

    // 关注教练
    @FormUrlEncoded
    @POST("http://api.mnks.cn/v1/jiaxiao/coach_V1")
    Observable<JsonObject> addFollowCoach(
            @Header("GARMETRO_SECINFO") String secinfo,
            @FieldMap LinkedHashMap<String, String> fields);

    // 科目三视频列表
    @GET("http://ac.ybjk.com/vod_v1.php?km=km3&m=sp")
    Observable<VideoBean> getSubjectThreeVideoList();

    // 科目二视频列表
    @GET("http://ac.ybjk.com/vod_v1.php?km=km2&m=sp")
    Observable<VideoBean> getSubjectTwoVideoList(@Query("cx") String cx);

    // 版本更新信息
    @POST("http://ac.ybjk.com/version.php")
    Observable<UpdateVersionResult> updateVersionInfo();

    // 驾校课程信息
    @FormUrlEncoded
    @POST("http://api.mnks.cn/v1/jiaxiao/extend.php")
    Observable<SchoolCourseInfoResult> getSchoolCourseInfo(
            @Field("m") String m,
            @Field("xCode") String xCode);

    // 分页获取点评问答信息
    @FormUrlEncoded
    @POST("http://api.mnks.cn/v1/jiaxiao/dianping_read.php")
    Observable<SchoolDPQueAnsResult> getSchoolDPQueAnsInfoWithPage(
            @Field("xCode") String xCode,
            @Field("code") String code,
            @Field("type") String type,
            @Field("pageNum") String pageNum
    );

    // 提交报名信息
    @FormUrlEncoded
    @POST("http://api.mnks.cn/v1/jiaxiao/baoming.php")
    Observable<SubmitResultBean> submitApplyInfo(
            @Field("xCode") String xCode,
            @Field("kcCode") String kcCode,
            @Field("contact") String contact,
            @Field("nickName") String nickName,
            @Field("terminal") String terminal,
            @Field("channel") String channel,
            @Field("pca") String pca,
            @Field("intro") String intro,
            @Field("sex") String sex,
            @Field("AddressDesc") String AddressDesc);

    // 用户信息
    @FormUrlEncoded
    @POST("http://auth.ybjk.com/api/chkaccount")
    Observable<JsonObject> getUserInfo(
            @Header("GARMETRO_SECINFO") String secinfo,
            @Field("username") String username,
            @Field("mini") String minimal);

    /**
     * Same account-check endpoint as getUserInfo, but every field comes from the map, so the
     * caller decides which ones are sent. The GARMETRO_SECINFO header is sent as given; when the
     * value is null Retrofit leaves the header out.
     */
    @FormUrlEncoded
    @POST("http://auth.ybjk.com/api/chkaccount")
    Observable<JsonObject> getUserMileInfo(
            @Header("GARMETRO_SECINFO") String secinfo,
            @FieldMap LinkedHashMap<String, String> fields);

    // 获取校车相关信息
    @FormUrlEncoded
    @POST("http://api.mnks.cn/v1/xbus/getinfo.php")
    Observable<JsonObject> getShuttleBusInfoList(
            @Header("GARMETRO_SECINFO") String secinfo,
            @Field("act") String act,
            @Field("xCode") String xCode);

    /**
     * Same endpoint as getShuttleBusInfoList plus a pCode field; the act value sent by the caller
     * selects which operation the endpoint performs. A null pCode is simply left out of the form
     * body.
     */
    @FormUrlEncoded
    @POST("http://api.mnks.cn/v1/xbus/getinfo.php")
    Observable<JsonObject> getShuttleBusLocationInfo(
            @Header("GARMETRO_SECINFO") String secinfo,
            @Field("act") String act,
            @Field("xCode") String xCode,
            @Field("pCode") String pCode);

    /**
     * GET with fixed km and m query parameters baked into the address; it takes no arguments, so
     * the same request goes out every time, and the reply comes back unparsed as a JsonObject.
     */
    @GET("http://ac.ybjk.com/vod_v1.php?km=km3&m=spm")
    Observable<JsonObject> test();

    // 获取教练列表
    @FormUrlEncoded
    @POST("http://api.mnks.cn/v1/coach/main")
    Observable<JsonObject> getCoachClassificationList(
            @Header("GARMETRO_SECINFO") String secinfo,
            @Field("pca") String pca,
            @Field("photo") String photo,
            @Field("sortField") String sortField,
            @Field("sortBy") String sortBy,
            @Field("pageSize") String pageSize,
            @Field("pageNum") String pageNum);

    // 教练列表
    @FormUrlEncoded
    @POST("http://api.mnks.cn/v1/coach/main")
    Observable<JsonObject> getCoachList(
            @Header("GARMETRO_SECINFO") String secinfo,
            @Field("pca") String pca,
            @Field("photo") String photo,
            @Field("pageSize") String pageSize,
            @Field("pageNum") String pageNum);

    // 教练信息
    @FormUrlEncoded
    @POST("http://api.mnks.cn/v1/coach/main")
    Observable<JsonObject> getCoachInfo(
            @Header("GARMETRO_SECINFO") String secinfo,
            @Field("sqh") String sqh);

    // 学员询价
    @FormUrlEncoded
    @POST("http://api.mnks.cn/v1/jiaxiao/coach_V1")
    Observable<JsonObject> studentQuotation(
            @Header("GARMETRO_SECINFO") String secinfo,
            @FieldMap LinkedHashMap<String, String> fields);

    // 教练报价列表
    @FormUrlEncoded
    @POST("http://api.mnks.cn/v1/jiaxiao/coach_V1")
    Observable<JsonObject> getCoachQuoteList(
            @Header("GARMETRO_SECINFO") String secinfo,
            @FieldMap LinkedHashMap<String, String> fields);

    // 成绩列表
    @FormUrlEncoded
    @POST("http://api.mnks.cn/v1/jiaxiao/coach_V1")
    Observable<GradeBean> getGradesList(
            @Header("GARMETRO_SECINFO") String secinfo,
            @FieldMap LinkedHashMap<String, String> fields);

    /**
     * One of several methods posting a caller-built field map with the security header to the
     * shared coach endpoint. Which operation runs is set by the map contents, not by this method,
     * so the caller must fill in the fields that endpoint expects.
     */
    @FormUrlEncoded
    @POST("http://api.mnks.cn/v1/jiaxiao/coach_V1")
    Observable<JsonObject> getApplyInquiyIdotStatus(
            @Header("GARMETRO_SECINFO") String secinfo,
            @FieldMap LinkedHashMap<String, String> fields);

    /**
     * Posts to the same profile-change endpoint as doOnSyncSchoolPcaInfo and changeUserInfo, but
     * with a free field map, so any subset of profile fields can be sent in one request, in the
     * order they were put into the LinkedHashMap.
     */
    @FormUrlEncoded
    @POST("http://auth.ybjk.com/api/chguserinfo")
    Observable<JsonObject> doOnSyncPersonalInfo(
            @Header("GARMETRO_SECINFO") String secinfo,
            @FieldMap LinkedHashMap<String, String> fields);

    /**
     * Sends only the SQH form field and no security header, unlike most account calls here. A null
     * SQH produces an empty form body rather than an error.
     */
    @FormUrlEncoded
    @POST("http://hd.mnks.cn/coachmp/coachAPI.php")
    Observable<JsonObject> checkCard(@Field("SQH") String SQH);

    /**
     * Another caller-assembled request to the shared coach endpoint; the map must hold the
     * operation selector and its arguments, and the reply is read as a JsonObject.
     */
    @FormUrlEncoded
    @POST("http://api.mnks.cn/v1/jiaxiao/coach_V1")
    Observable<JsonObject> inviteMakeCard(
            @Header("GARMETRO_SECINFO") String secinfo,
            @FieldMap LinkedHashMap<String, String> fields);


    // 通过经纬度获取pca
    @FormUrlEncoded
    @POST("http://api.mnks.cn/v1/pca/diqu")
    Observable<String> getPcaByLatLon(
            @Header("GARMETRO_SECINFO") String secinfo,
            @FieldMap LinkedHashMap<String, String> fields);

    /**
     * Posts a caller-built map to an IM endpoint and returns the reply as JsonObject, from which
     * the caller takes the conversation token. No security header is attached.
     */
    @FormUrlEncoded
    @POST("http://api.mnks.cn/v1/im/rongcloud.php")
    Observable<JsonObject> getConversationToken(@FieldMap LinkedHashMap<String, String> fields);

    // 上传头像
    @Multipart
    @POST("http://auth.ybjk.com/api/upavatar")
    Call<SubmitResultBean> uploadUserPhoto(@Header("GARMETRO_SECINFO") String secinfo,
                                           @Part("SQH") RequestBody uid,
                                           @Part MultipartBody.Part file);

    @Multipart
    @POST("http://api.mnks.cn/v1/jiaxiao/coach_v1")
    Call<JsonObject> uploadUserDB(@Part("act") RequestBody name, @Part MultipartBody.Part file);

    // 提交用户信息修改
    @FormUrlEncoded
    @POST("http://api.mnks.cn/v1/peijia/upuser.php")
    Observable<SubmitResultBean> submitUserInfoChange(
            @Header("GARMETRO_SECINFO") String secinfo,
            @Field("token") String token,
            @Field("md5") String md5,
            @Field("uid") String uid
    );


    /**
     * 上传图片
     *
     * @param file      File对象转化成的MultipartBody.Part
     * @param imageName 图片名称的RequestBody
     * @return UploadImgBean
     */

    @Multipart
    @POST("http://sqimgup.cysq.com/receive/img.php")
    Call<UploadImgBean> uploadImage(
            @Header("GARMETRO_SECINFO") String secinfo,
            @Part("fileName") RequestBody imageName,
            @Part MultipartBody.Part file
    );

    /**
     * Same endpoint as getVerifyCodeForBindMobile with an extra verifyCode field, so the code
     * obtained by that call is sent back here for the same SQH, SQHKEY and mobile number. The
     * answer comes back as a raw JsonObject.
     */
    @FormUrlEncoded
    @POST("http://auth.ybjk.com/api/chgmobile")
    Observable<JsonObject> checkMobileForBindMobile(
            @Header("GARMETRO_SECINFO") String secinfo,
            @Field("SQH") String sqh,
            @Field("SQHKEY") String sqhKey,
            @Field("mobileTel") String mobileTel,
            @Field("verifyCode") String verifyCode);

    /**
     * Hits the same endpoint as doOnSyncSchoolPcaInfo with the same six fields in a different
     * order; form bodies are keyed by name, so the server sees the same keys, only listed
     * differently in the body.
     */
    @FormUrlEncoded
    @POST("http://auth.ybjk.com/api/chguserinfo")
    Observable<JsonObject> changeUserInfo(
            @Header("GARMETRO_SECINFO") String secinfo,
            @Field("SQH") String sqh,
            @Field("JXCode") String jxCode,
            @Field("JXName") String jxName,
            @Field("PCA") String pca,
            @Field("PCAURL") String url,
            @Field("PCAName") String name);

    /**
     * Requests a verification code for binding a phone: it sends SQH, SQHKEY and mobileTel without
     * a verifyCode, which is what sets it apart from checkMobileForBindMobile on the same
     * endpoint.
     */
    @FormUrlEncoded
    @POST("http://auth.ybjk.com/api/chgmobile")
    Observable<SubmitResultBean> getVerifyCodeForBindMobile(
            @Header("GARMETRO_SECINFO") String secinfo,
            @Field("SQH") String sqh,
            @Field("SQHKEY") String sqhKey,
            @Field("mobileTel") String mobileTel);

    // 手机号码更改接口
    @FormUrlEncoded
    @POST("http://auth.ybjk.com/api/chkmobile")
    Observable<SubmitResultBean> checkMobileForChangeMobile(
            @Header("GARMETRO_SECINFO") String secinfo,
            @Field("username") String username,
            @Field("verifyCode") String verifyCode);

    /**
     * Without verifyCode this asks the change-mobile endpoint for a code, while
     * checkMobileForChangeMobile sends that code back with the same username.
     */
    @FormUrlEncoded
    @POST("http://auth.ybjk.com/api/chkmobile")
    Observable<SubmitResultBean> getVerifyCodeForChangeMobile(
            @Header("GARMETRO_SECINFO") String secinfo,
            @Field("username") String username);

    // 密码校验接口
    @FormUrlEncoded
    @POST("https://auth.ybjk.com/api/chkpwd")
    Observable<JsonObject> checkMobileForCheckPwd(
            @Header("GARMETRO_SECINFO") String secinfo,
            @Field("username") String username,
            @Field("password") String password,
            @Field("verifyCode") String verifyCode);

    /**
     * Posts username and password without a verifyCode to the same endpoint that doOnLogin and
     * checkMobileForCheckPwd use. The reply type is SubmitResultBean here but JsonObject in
     * checkMobileForCheckPwd, so the two replies are read differently.
     */
    @FormUrlEncoded
    @POST("https://auth.ybjk.com/api/chkpwd")
    Observable<SubmitResultBean> getVerifyCodeForCheckPwd(
            @Header("GARMETRO_SECINFO") String secinfo,
            @Field("username") String username,
            @Field("password") String password);

    /**
     * 用户模块
     */
    // 注册接口1
    @FormUrlEncoded
    @POST("http://auth.ybjk.com/api/register")
    Observable<VerifyCodeBean> getVerifyCodeForRegister1(
            @Header("GARMETRO_SECINFO") String secinfo,
            @Field("username") String username);

    // 注册接口2
    @FormUrlEncoded
    @POST("https://auth.ybjk.com/api/register")
    Observable<JsonObject> getVerifyCodeForRegister2(
            @Header("GARMETRO_SECINFO") String secinfo,
            @Field("username") String username,
            @Field("verifyCode") String verifyCode,
            @Field("password") String password);

    // 忘记密码接口1
    @FormUrlEncoded
    @POST("http://auth.ybjk.com/api/newpwd")
    Observable<VerifyCodeBean> getVerifyCodeForChangePwd1(
            @Header("GARMETRO_SECINFO") String secinfo,
            @Field("username") String username);

    // 忘记密码接口2
    @FormUrlEncoded
    @POST("https://auth.ybjk.com/api/newpwd")
    Observable<JsonObject> getVerifyCodeForChangePwd2(@Header("GARMETRO_SECINFO") String secinfo, @Field("username") String username, @Field("verifyCode") String verifyCode, @Field("newpwd") String password);

    /**
     *
     * 邀请教练
     */
    @FormUrlEncoded
    @POST("http://api.mnks.cn/v1/jiaxiao/coach_V1")
    Observable<JsonObject> inviteCoach(
            @Header("GARMETRO_SECINFO") String secinfo,
            @FieldMap LinkedHashMap<String, String> fields);

    /**
     * Changes the status of a coach quote by posting a caller-built map to the shared coach
     * endpoint. The operation and quote identity must be in the map, with no null entries.
     */
    @FormUrlEncoded
    @POST("http://api.mnks.cn/v1/jiaxiao/coach_V1")
    Observable<JsonObject> changeCoachQuoteStatus(
            @Header("GARMETRO_SECINFO") String secinfo,
            @FieldMap LinkedHashMap<String, String> fields);

    /**
     * Banner 数据
     */
    @GET("http://rapi.mnks.cn/v1/banner/app_banner_{code}_{name}.json")
    Observable<BannerData> getBannerData(
            @Path("code") String orienId,
            @Path("name") String category,
            @Query("time") long timeStr
    );

    // 应用控制配置
    @GET("http://rapi.mnks.cn/v1/banner/app_json_com.garmetro.ybjk_control_android.json")
    Observable<AppControlBeanNew> getAppControlConfigNew(
            @Query("time") long timeStr
    );

    /**
     * 微信
     **/
    @FormUrlEncoded
    @POST("https://api.weixin.qq.com/sns/oauth2/access_token")
    Observable<JsonObject> doOnWeChatLogin1(
            @Field("appid") String appid,
            @Field("secret") String secret,
            @Field("code") String code,
            @Field("grant_type") String grant_type);

    /**
     * 微信
     **/
    @FormUrlEncoded
    @POST("https://api.weixin.qq.com/sns/userinfo")
    Observable<JsonObject> doOnWeChatLogin2(
            @Field("access_token") String access_token,
            @Field("openid") String openid);

    // 新浪微博相关
    @GET("https://api.weibo.com/2/users/show.json")
    Observable<WBAuthActivity.WbUserInfoResult> doOnSinaLogin(
            @Query("access_token") String accessToken,
            @Query("uid") String userId);

    // 驾校圈列表
    @GET("http://rrapi.cysq.com/jiaxiao/{XCODE}_{PAGE}_{TIME}.json")
    Observable<JsonObject> getSchoolCircleListData(@Path("XCODE") String XCODE, @Path("PAGE") int PAGE, @Path("TIME") String TIME, @Query("appCode") String appCode, @Query("appName") String appName);

    // 驾校圈子分类列表
    @GET("http://rrapi.cysq.com/jiaxiao/{XCODE}_{TYPE}_{PAGE}_{TIME}.json")
    Observable<JsonObject> getSchoolCircleTypeListData(@Path("XCODE") String XCODE, @Path("TYPE") String TYPE, @Path("PAGE") int PAGE, @Path("TIME") String TIME, @Query("appCode") String appCode, @Query("appName") String appName);

    // 驾校圈头部数据
    @GET("http://rrapi.cysq.com/jiaxiao/{XCODE}_count_{PAGE}_{TIME}.json")
    Observable<JsonObject> getSchoolCircleHeadInfo(@Path("XCODE") String XCODE, @Path("PAGE") int PAGE, @Path("TIME") String TIME);

    // 驾校列表
    @FormUrlEncoded
    @POST("http://api.mnks.cn/v1/jiaxiao/main.php")
    Observable<SchoolListBean> getSchoolList(@Field("pca") String pca, @Field("pageSize") String pageSize, @Field("pageNum") String pageNum, @Field("sortField") String sortField, @Field("sortBy") String sortBy);

    // 驾校信息
    @FormUrlEncoded
    @POST("http://api.mnks.cn/v1/jiaxiao/main.php")
    Observable<SchoolInfoResult> getSchoolInfo(@Field("code") String code);

    /**
     * Same school endpoint as getSchoolList but with a key field in place of sortField and sortBy.
     * All values are strings, so page numbers must be formatted by the caller, for example "1" for
     * the first page.
     */
    @FormUrlEncoded
    @POST("http://api.mnks.cn/v1/jiaxiao/main.php")
    Observable<SchoolListBean> getSearchSchoolList(@Field("pca") String pca, @Field("pageSize") String pageSize, @Field("pageNum") String pageNum, @Field("key") String key);

    /**
     * Fetches popular search words for a region; size is a string giving how many to return, and
     * pca picks the region. The reply is left as a JsonObject.
     */
    @FormUrlEncoded
    @POST("http://api.mnks.cn/v1/jiaxiao/searchhot.php")
    Observable<JsonObject> getHotSearchWord(@Field("size") String size, @Field("pca") String pca);

    // 预约列表
    @FormUrlEncoded
    @POST("http://yj.ybjk.com/api/yuyue/getlist")
    Observable<JsonObject> getAppointmentList(
            @Header("GARMETRO_SECINFO") String secinfo,
            @Field("stuSQH") String stuSQH,
            @Field("stuSQHKEY") String stuSQHKEY,
            @Field("km") String km,
            @Field("status") String status);

    // 日历初始化接口
    @FormUrlEncoded
    @POST("http://yj.ybjk.com/api/yuyue/getdata")
    Observable<JsonObject> getAppointmentTimeTable(
            @Header("GARMETRO_SECINFO") String secinfo,
            @Field("stuSQH") String stuSQH,
            @Field("km") String km);

    // 日历时间选择接口
    @FormUrlEncoded
    @POST("http://yj.ybjk.com/api/yuyue/getdata")
    Observable<JsonObject> getAppointmentTimeTableForCoach(
            @Header("GARMETRO_SECINFO") String secinfo,
            @Field("stuSQH") String stuSQH,
            @Field("km") String km,
            @Field("coachSQH") String coachSQH);

    // 指定时段的教练列表
    @FormUrlEncoded
    @POST("http://yj.ybjk.com/api/yuyue/getdata")
    Observable<JsonObject> getCoachListInTimes(
            @Header("GARMETRO_SECINFO") String secinfo,
            @Field("stuSQH") String stuSQH,
            @Field("km") String km,
            @Field("date") String date,
            @Field("times") String times);

    // 提交预约
    @FormUrlEncoded
    @POST("http://yj.ybjk.com/api/yuyue/savedata")
    Observable<JsonObject> saveAppointmentInfo(
            @Header("GARMETRO_SECINFO") String secinfo,
            @Field("stuSQH") String stuSQH,
            @Field("stuSQHKEY") String stuSQHKEY,
            @Field("km") String km,
            @Field("coachSQH") String coachSQH,
            @Field("date") String date,
            @Field("times") String times
    );

    // 取消预约
    @FormUrlEncoded
    @POST("http://yj.ybjk.com/api/yuyue/cancel")
    Observable<JsonObject> cancelAppointment(
            @Header("GARMETRO_SECINFO") String secinfo,
            @Field("orderId") String orderId,
            @Field("stuSQH") String stuSQH,
            @Field("stuSQHKEY") String stuSQHKEY);

    // 完成
    @FormUrlEncoded
    @POST("http://yj.ybjk.com/api/yuyue/confirm")
    Observable<JsonObject> confirmCompleteAppointment(
            @Header("GARMETRO_SECINFO") String secinfo,
            @Field("orderId") String orderId,
            @Field("stuSQH") String stuSQH,
            @Field("stuSQHKEY") String stuSQHKEY);

    // 教练详情
    @FormUrlEncoded
    @POST("http://yj.ybjk.com/api/yuyue/getcoach")
    Observable<JsonObject> getCoachDetails(
            @Header("GARMETRO_SECINFO") String secinfo,
            @Field("coachSQH") String coachSQH);

    // 获取学员点评数据
    @FormUrlEncoded
    @POST("http://yj.ybjk.com/api/yuyue/getsturecorddp")
    Observable<JsonObject> getCommentForStu(
            @Header("GARMETRO_SECINFO") String secinfo,
            @Field("orderId") String orderId);

    // 提交点评数据
    @FormUrlEncoded
    @POST("http://yj.ybjk.com/api/yuyue/savecoachrecorddp")
    Observable<JsonObject> submitCommentForCoach(
            @Header("GARMETRO_SECINFO") String secinfo,
            @Field("orderId") String orderId,
            @Field("score") String score,
            @Field("Intro") String Intro,
            @Field("Terminal") String Terminal,
            @Field("stuSQH") String stuSQH,
            @Field("stuSQHKEY") String stuSQHKEY,
            @Field("coachSQH") String coachSQH);

    // 驾培评论列表
    @FormUrlEncoded
    @POST("http://yj.ybjk.com/api/yuyue/getcoachrecorddp")
    Observable<JsonObject> getCoachDpList(
            @Header("GARMETRO_SECINFO") String secinfo,
            @Field("coachSQH") String coachSQH);

    // 陪驾列表
    @GET("http://api.jsypj.com/v1/peijia/list")
    Observable<JsonObject> driverCompanion(
            @Header("GARMETRO_SECINFO") String secinfo,
            @Query("pca") String pca
    );

    // 广告曝光
    @GET
    Observable<Object> exposure(
            @Header("OriginalUA") boolean originalUA,
            @Url String url);

    /**
     * Plain GET to a full address given by the caller, returning Object; callers needing to read
     * fields use loadDataWithUrl instead.
     */
    @GET
    Observable<Object> loadData(@Url String url);

    /**
     * The int pId is turned into text for the path, so pId 42, page "2", timestamp "t" request
     * post/42_2_t.json. Unlike getCommentList, this template has a third timestamp segment and
     * returns an untyped JsonObject.
     */
    @GET("http://rapi.cysq.com/post/{pId}_{page}_{timestamp}.json")
    Observable<JsonObject> getExerciseAnalysisList(
            @Path("pId") int pId,
            @Path("page") String page,
            @Path("timestamp") String timestamp
    );

    /**
     * Same address template as getPostInfo, but the id is an int and the reply stays a JsonObject:
     * id 42 with time "t" requests post/42_main_t.json.
     */
    @GET("http://rapi.cysq.com/post/{id}_main_{time}.json")
    Observable<JsonObject> getExerciseAnalysisMain(
            @Path("id") int id,
            @Path("time") String time
    );

    /**
     * GET to a caller-supplied address whose body is parsed as a JsonObject; a body that is not a
     * JSON object makes the Observable emit an error instead of a value.
     */
    @GET
    Observable<JsonObject> loadDataWithUrl(@Url String url);

    /**
     * POST overload of loadDataWithUrl, told apart by its map argument. It sends the map as
     * URL-encoded form fields in insertion order to the given address, and every key and value
     * must be non-null.
     */
    @FormUrlEncoded
    @POST
    Observable<JsonObject> loadDataWithUrl(
            @Url String url,
            @FieldMap LinkedHashMap<String, String> fields);

}
