/*
 * Coach lookups and updates for the user's driving school. Every method except getCoachByCode
 * signs its parameter map with the inherited buildAuthToken and sends the same map. Most of them
 * first store a comma-separated field list in the shared Variable.paramMap under the coach
 * endpoint key. That put always comes before subscribeAndObserve, so the entry is in place when
 * the request starts. Results come back as JsonObject except for the profile and detail calls,
 * which use CoachBean, and the grade call, which uses GradeBean.
 */
package com.garmetro.ybjk.api;

import com.google.gson.JsonObject;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.module.mycoach.bean.CoachBean;
import com.garmetro.ybjk.module.mycoach.bean.GradeBean;

import java.util.LinkedHashMap;

public class CoachApi extends ApiBase {
    /**
     * The only unsigned coach call; it sends just the code with no field list and no header.
     */
    public static void getCoachByCode(String id, IHttpResponse<JsonObject> response) {
        subscribeAndObserve(((ApiService) getService()).getCoachInfo(id), response);
    }

    public static void getCoachList(LinkedHashMap<String, String> params, IHttpResponse<JsonObject> response) {
        // Signed but records no field list, unlike the methods below.
        subscribeAndObserve(((ApiService) getService()).getCoachV4(buildAuthToken(params), params), response);
    }

    public static void getCoachDetail(LinkedHashMap<String, String> params, IHttpResponse<CoachBean> response) {
        // Thirteen field names, from userRealName to userNickName, are stored under the endpoint
        // key before the signed request goes out.
        String url = "https://api.mnks.cn/v1/jiaxiao/coach_v1";
        String digest = "userRealName,userJiaXiaoCode,userJiaXiaoName,userSex,userPCA,userPhoto,userMobileTel,os,appVersion,userDrive,lon,lat,userNickName";
        Variable.paramMap.put(url, digest);

        subscribeAndObserve(((ApiService) getService()).getCoachProfile(buildAuthToken(params), params), response);
    }

    public static void getCoachStatus(LinkedHashMap<String, String> params, IHttpResponse<JsonObject> response) {
        String url = "https://api.mnks.cn/v1/jiaxiao/coach_v1";
        String digest = "userRealName,userJiaXiaoCode,userJiaXiaoName,userSex,userPCA,userPhoto,userMobileTel,os,appVersion,userDrive,lon,lat,userNickName";
        Variable.paramMap.put(url, digest);

        subscribeAndObserve(((ApiService) getService()).getCoachMore(buildAuthToken(params), params), response);
    }

    public static void getCoachWithSqh(LinkedHashMap<String, String> params, IHttpResponse<JsonObject> response) {
        String url = "https://api.mnks.cn/v1/jiaxiao/coach_v1";
        // The SQH variants store a longer list under the same key, with userSQH and userSQHKEY
        // appended. The list left under the key therefore depends on which method ran last.
        String digest = "userRealName,userJiaXiaoCode,userJiaXiaoName,userSex,userPCA,userPhoto,userMobileTel,os,appVersion,userDrive,lon,lat,userNickName,userSQH,userSQHKEY";
        Variable.paramMap.put(url, digest);

        subscribeAndObserve(((ApiService) getService()).getCoachData(buildAuthToken(params), params), response);
    }

    public static void getCoachSqhDetail(LinkedHashMap<String, String> params, IHttpResponse<JsonObject> response) {
        String url = "https://api.mnks.cn/v1/jiaxiao/coach_v1";
        String digest = "userRealName,userJiaXiaoCode,userJiaXiaoName,userSex,userPCA,userPhoto,userMobileTel,os,appVersion,userDrive,lon,lat,userNickName,userSQH,userSQHKEY";
        Variable.paramMap.put(url, digest);

        // Same extended list and signing as getCoachWithSqh, sent through a different service
        // method.
        subscribeAndObserve(((ApiService) getService()).getCoachRecord(buildAuthToken(params), params), response);
    }

    public static void getCoachGrade(LinkedHashMap<String, String> params, IHttpResponse<GradeBean> response) {
        // Grade results are parsed into GradeBean rather than raw JSON.
        String url = "https://api.mnks.cn/v1/jiaxiao/coach_v1";
        String digest = "userRealName,userJiaXiaoCode,userJiaXiaoName,userSex,userPCA,userPhoto,userMobileTel,os,appVersion,userDrive,lon,lat,userNickName";
        Variable.paramMap.put(url, digest);

        subscribeAndObserve(((ApiService) getService()).getGradeData(buildAuthToken(params), params), response);
    }

    public static void getCoachProfile(LinkedHashMap<String, String> params, IHttpResponse<CoachBean> response) {
        // Returns a CoachBean like getCoachDetail, but through a different service method.
        String url = "https://api.mnks.cn/v1/jiaxiao/coach_v1";
        String digest = "userRealName,userJiaXiaoCode,userJiaXiaoName,userSex,userPCA,userPhoto,userMobileTel,os,appVersion,userDrive,lon,lat,userNickName";
        Variable.paramMap.put(url, digest);

        subscribeAndObserve(((ApiService) getService()).getCoachDetail(buildAuthToken(params), params), response);
    }

    public static void getCoachOrder(LinkedHashMap<String, String> params, IHttpResponse<JsonObject> response) {
        String url = "https://api.mnks.cn/v1/jiaxiao/coach_v1";
        String digest = "userRealName,userJiaXiaoCode,userJiaXiaoName,userSex,userPCA,userPhoto,userMobileTel,os,appVersion,userDrive,lon,lat,userNickName";
        Variable.paramMap.put(url, digest);

        subscribeAndObserve(((ApiService) getService()).getCoachInfoList(buildAuthToken(params), params), response);
    }

    public static void submitCoachInfo(LinkedHashMap<String, String> params, IHttpResponse<JsonObject> response) {
        String url = "https://api.mnks.cn/v1/jiaxiao/coach_v1";
        String values = "userRealName,userJiaXiaoCode,userJiaXiaoName,userSex,userPCA,userPhoto,userMobileTel,os,appVersion,userDrive,lon,lat,userNickName";
        // The same thirteen-field list as the lookups is stored before this write goes out.
        Variable.paramMap.put(url, values);

        subscribeAndObserve(((ApiService) getService()).getCoachOptions(buildAuthToken(params), params), response);
    }

    public static void updateCoachInfo(LinkedHashMap<String, String> params, IHttpResponse<JsonObject> response) {
        String url = "https://api.mnks.cn/v1/jiaxiao/coach_v1";
        String values = "userRealName,userJiaXiaoCode,userJiaXiaoName,userSex,userPCA,userPhoto,userMobileTel,os,appVersion,userDrive,lon,lat,userNickName";
        Variable.paramMap.put(url, values);

        // Same list and signing as submitCoachInfo, sent through a different service method.
        subscribeAndObserve(((ApiService) getService()).getCoachOverview(buildAuthToken(params), params), response);
    }

    /**
     * 我的教练列表
     */
    public static void getMyCoachList(LinkedHashMap<String, String> params, IHttpResponse<JsonObject> response) {
        // Signed, with no field list recorded, like getCoachList.
        subscribeAndObserve(((ApiService) getService()).getCoachPage(buildAuthToken(params), params), response);
    }
}
