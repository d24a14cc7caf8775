/*
 * Endpoints for feedback, error reports, user lookup and file uploads. Most calls build a service
 * call from getService and hand it to subscribeAndObserve with an IHttpResponse callback. The
 * upload methods instead enqueue a Retrofit Call directly, so their results arrive on a plain
 * Callback. Signing comes from two places: array-based SignedApi.buildAuthToken and the inherited
 * map-based buildAuthToken. Some uploads first record a field list in the shared Variable.paramMap
 * under the coach endpoint key.
 */
package com.garmetro.ybjk.api;

import com.google.gson.JsonObject;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.module.login.bean.UserInfoBean;
import com.garmetro.ybjk.module.setting.bean.UpdateVersionResult;
import com.garmetro.ybjk.module.tikusetting.bean.SubmitResultBean;

import java.io.File;
import java.util.LinkedHashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Callback;

public class AppApi extends ApiBase {
    /**
     * 上报
     */
    public static void submitReport(String type, String content, String contact, String imgs, IHttpResponse<SubmitResultBean> response) {
        // Plain reports carry an empty package version; use submitReportDetail to send one.
        submitReportDetail(type, content, contact, imgs, "", response);
    }

    public static void submitReportDetail(String type, String content, String contact, String imgs, String pkgVersion, IHttpResponse<SubmitResultBean> response) {
        subscribeAndObserve(((ApiService) getService()).submitFeedbackWithImages(type, content, contact, imgs, pkgVersion), response);
    }

    public static void reportError(String jsonArray) {
        // Error reports use fixed type "900" and contact "9" with no images. The result is only
        // logged, and failures are logged, never rethrown, so callers get no feedback.
        submitReport("900", jsonArray, "9", "", new IHttpResponse<SubmitResultBean>() {

            @Override
            public void onNext(SubmitResultBean result) {
                RLog.d("上报错误:" + result.getResult() + " " + result.getResume());
            }

            @Override
            public void onError(Throwable throwable) {
                RLog.e(throwable);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    public static void getUserInfo(String username, String userKey, IHttpResponse<UserInfoBean> callback) {
        // Both values are signed as an array in the same order they are sent, so reordering the
        // arguments on one side only changes the signature.
        String[] fields = new String[] {username, userKey};
        subscribeAndObserve(((ApiService) getService()).checkUsernameKey(SignedApi.buildAuthToken(fields), username, userKey), callback);
    }

    public static void getUpdateVersion(IHttpResponse<UpdateVersionResult> response) {
        subscribeAndObserve(((ApiService) getService()).getUpdateVersion(), response);
    }

    public static void uploadFile(String token, File file, Callback<SubmitResultBean> response) {
        // The file goes out as a multipart part named "file" under its own file name. The request
        // is enqueued asynchronously and the result reaches the Retrofit Callback.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The token is both signed and sent as a text/plain part, so the two must stay the same
        // string.
        String[] fields = new String[] {token};
        ((ApiService) getService()).uploadAvatar(
                SignedApi.buildAuthToken(fields),
                RequestBody.create(MediaType.parse("text/plain"), token),
                MultipartBody.Part.createFormData("file", file.getName(), requestFile)


        ).enqueue(response);
    }

    public static void uploadFileWithName(File file, String userInfo, Callback<JsonObject> response) {
        String url = "https://api.mnks.cn/v1/jiaxiao/coach_v1";
        String digest = "userRealName,userJiaXiaoCode,userJiaXiaoName,userSex,userPCA,userPhoto,userMobileTel,os,appVersion,userDrive,lon,lat,userNickName";
        // The field list is stored under the endpoint key before the request is enqueued. It is
        // the same comma-separated list the CoachApi methods store under that key.
        Variable.paramMap.put(url, digest);

        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        ((ApiService) getService()).uploadLogFile(
                RequestBody.create(MediaType.parse("text/plain"), "filetest"),
                RequestBody.create(MediaType.parse("text/plain"), userInfo),
                MultipartBody.Part.createFormData("file", file.getName(), requestFile)


        ).enqueue(response);
    }

    /**
     * Like uploadFileWithName but without the user info part, through a different service method.
     */
    public static void uploadFileSimple(File file, Callback<JsonObject> response) {
        String url = "https://api.mnks.cn/v1/jiaxiao/coach_v1";
        String digest = "userRealName,userJiaXiaoCode,userJiaXiaoName,userSex,userPCA,userPhoto,userMobileTel,os,appVersion,userDrive,lon,lat,userNickName";
        Variable.paramMap.put(url, digest);

        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        ((ApiService) getService()).uploadCoachFile(
                RequestBody.create(MediaType.parse("text/plain"), "filetest"),
                MultipartBody.Part.createFormData("file", file.getName(), requestFile)


        ).enqueue(response);
    }

    public static void getUserInfoByMap(LinkedHashMap<String, String> params, IHttpResponse<JsonObject> response) {
        // The map is signed and then sent, so the signed order is the order the fields are sent
        // in.
        subscribeAndObserve(((ApiService) getService()).changeUserInfoForm(buildAuthToken(params), params), response);
    }
}
