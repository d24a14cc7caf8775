/*
 * Starts the driving-license module's HTTP requests: headlines, banners, subject videos, exercise
 * analyses, wrong-question sync and practice-test upload. Every method gets the shared HttpService
 * from HttpLoader, builds one rx Observable for its endpoint and passes it to subscribeAndObserve
 * in BaseHttpMgr with the caller's IHttpResponse. Most arguments are passed straight through.
 * Methods add fixed flags, the current time, BaseHttpMgr values or Variable.CAR_TYPE.
 * downloadWrongSet switches between two endpoints depending on its tiku argument.
 * synPracticeTestDataNew writes an APP_INFO_FREE entry before its request starts.
 */
package com.garmetro.ybjk.http;

import com.google.gson.JsonObject;
import com.garmetro.ybjk.bean.BannerData;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.module.license.bean.HeadLinesData;
import com.garmetro.ybjk.module.license.bean.VideoBean;
import com.garmetro.ybjk.module.license.bean.WrongCollectionInfo;
import com.garmetro.mylibrary.utils.StringUtils;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import rx.Observable;

public class DriLicenseHttpMgr extends BaseHttpMgr {

    public static void getHeadLines(String location, IHttpResponse<HeadLinesData> listener) {
        HttpService httpService = HttpLoader.getInstance().getService();
        // Sends the app code, a fixed "Y" flag and the caller's location string.
        Observable<HeadLinesData> observable = httpService.getHeadLines(getAppCode(), "Y", location);
        subscribeAndObserve(observable, listener);
    }

    public static void getHeadLinesByFields(Map<String, String> map, IHttpResponse<HeadLinesData> listener) {
        HttpService httpService = HttpLoader.getInstance().getService();
        // The caller builds the field map, and this method forwards it unchanged.
        Observable<HeadLinesData> observable = httpService.getHeadLinesByFields(map);
        subscribeAndObserve(observable, listener);
    }

    public static void getHeadLineInfo(String model, String pageNum, IHttpResponse<JsonObject> listener) {
        HttpService httpService = HttpLoader.getInstance().getService();
        Observable<JsonObject> observable = httpService.getHeadLineInfo(model, pageNum);
        subscribeAndObserve(observable, listener);
    }

    public static void getBannerData(String name, IHttpResponse<BannerData> listener) {
        HttpService httpService = HttpLoader.getInstance().getService();
        // The time argument is the current epoch time in milliseconds, not seconds, so it differs
        // on every call.
        Observable<BannerData> observable = httpService.getBannerData(getCode(), name, new Date().getTime());
        subscribeAndObserve(observable, listener);
    }

    public static void getSubjectTwoVideoList(IHttpResponse<VideoBean> listener) {
        HttpService httpService = HttpLoader.getInstance().getService();
        // Uses the name of whichever car type is currently stored in Variable.CAR_TYPE, so the
        // result follows that shared setting at call time.
        Observable<VideoBean> observable = httpService.getSubjectTwoVideoList(Variable.CAR_TYPE.name);
        subscribeAndObserve(observable, listener);
    }

    public static void getSubjectThreeVideoList(IHttpResponse<VideoBean> listener) {
        HttpService httpService = HttpLoader.getInstance().getService();
        Observable<VideoBean> observable = httpService.getSubjectThreeVideoList();
        subscribeAndObserve(observable, listener);
    }

    public static void getExerciseAnalysisMain(int themeId, IHttpResponse<JsonObject> listener) {
        HttpService httpService = HttpLoader.getInstance().getService();
        // getTime() from BaseHttpMgr is added alongside the theme id; the list variant below adds
        // it after the page argument as well.
        Observable<JsonObject> observable = httpService.getExerciseAnalysisMain(themeId, getTime());
        subscribeAndObserve(observable, listener);
    }

    public static void getExerciseAnalysisList(int themeId, String p, IHttpResponse<JsonObject> listener) {
        HttpService httpService = HttpLoader.getInstance().getService();
        Observable<JsonObject> observable = httpService.getExerciseAnalysisList(themeId, p, getTime());
        subscribeAndObserve(observable, listener);
    }

    public static void sendExerciseAnalysis(LinkedHashMap<String, String> map, IHttpResponse<JsonObject> listener) {
        HttpService httpService = HttpLoader.getInstance().getService();
        // The caller's LinkedHashMap is sent as it is; its insertion order is the order the fields
        // are given.
        Observable<JsonObject> observable = httpService.sendExerciseAnalysis(map);
        subscribeAndObserve(observable, listener);
    }

    public static void sendExerciseAnalysisPraise(String baseId, String postid, IHttpResponse<JsonObject> listener) {
        HttpService httpService = HttpLoader.getInstance().getService();
        // The fixed "app2add" argument sits between the base id and the post id.
        Observable<JsonObject> observable = httpService.sendExerciseAnalysisPraise(baseId, "app2add", postid);
        subscribeAndObserve(observable, listener);
    }

    public static void synWrongCollection(String data, IHttpResponse<WrongCollectionInfo> listener) {
        HttpService httpService = HttpLoader.getInstance().getService();
        Observable<WrongCollectionInfo> observable = httpService.synWrongCollection(data);
        subscribeAndObserve(observable, listener);
    }

    public static void uploadWrongSet(String data, IHttpResponse<JsonObject> listener) {
        HttpService httpService = HttpLoader.getInstance().getService();
        Observable<JsonObject> observable = httpService.uploadWrongSet(data);
        subscribeAndObserve(observable, listener);
    }

    public static void downloadWrongSet(String tiku, IHttpResponse<JsonObject> listener) {
        HttpService httpService = HttpLoader.getInstance().getService();
        // An empty tiku selects the argument-free endpoint. Otherwise the tiku value is sent to
        // the other overload.
        if (StringUtils.isEmpty(tiku)) {
            Observable<JsonObject> observable = httpService.downloadWrongSet();
            subscribeAndObserve(observable, listener);
        } else {
            Observable<JsonObject> observable = httpService.downloadWrongSet(tiku);
            subscribeAndObserve(observable, listener);
        }
    }

    public static void synPracticeTestData(String km, String drive, String point, String beginTime, String endTime,
                                           String tag, String examId, String examIdErr, IHttpResponse<JsonObject> listener) {
        HttpService httpService = HttpLoader.getInstance().getService();
        Observable<JsonObject> observable = httpService.synPracticeTestData(km, drive, point, beginTime, endTime, tag, examId, examIdErr);
        subscribeAndObserve(observable, listener);
    }

    public static void synPracticeTestDataNew(String examData, String tag, String km,
                                              String drive, IHttpResponse<JsonObject> listener) {
        // Registers the save URL in APP_INFO_FREE together with a "|"-separated list of user and
        // device field names. This happens before the request is built and subscribed.
        Variable.APP_INFO_FREE.put("http://save.ybjk.com/save_v2017.php",
                "imei|idfa|idfv|os|osVersion|appCode|appVersion|userTiku|userDrive|userPCA|userJiaXiaoCode|userRealName|userNickName|userUserName|userMobileTel|userPhoto|userSex");
        HttpService httpService = HttpLoader.getInstance().getService();
        Observable<JsonObject> observable = httpService.synPracticeTestDataNew(examData, tag, km, drive);
        subscribeAndObserve(observable, listener);
    }

    public static void driverCompanion(String pca, IHttpResponse<JsonObject> listener) {
        // getParamsJson receives pca as a one-element key array, and its result is sent together
        // with the raw pca value.
        String[] keys = {pca};
        HttpService httpService = HttpLoader.getInstance().getService();
        Observable<JsonObject> observable = httpService.driverCompanion(LoginHttpMgr.getParamsJson(keys), pca);
        subscribeAndObserve(observable, listener);
    }

    public static void getExamLx(String km, String cx, IHttpResponse<JsonObject> listener) {
        HttpService httpService = HttpLoader.getInstance().getService();
        // Both arguments are forwarded as given, with no time or app values added.
        Observable<JsonObject> observable = httpService.getExamLx(km, cx);
        subscribeAndObserve(observable, listener);
    }

}
