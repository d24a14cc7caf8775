package com.garmetro.ybjk.api;

import com.google.gson.JsonObject;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.ybjk.module.tikusetting.bean.SchoolInfoResult;
import com.garmetro.ybjk.module.tikusetting.bean.SubmitResultBean;

public class SchoolApi2 extends ApiBase {

    public static void submitSchoolInfo(String t, String s, String id, IHttpResponse<SubmitResultBean> response) {
        subscribeAndObserve(((ApiService) getService()).submitFeedback(t, s, id), response);
    }

    public static void getSchoolInfo(String id, IHttpResponse<SchoolInfoResult> response) {
        subscribeAndObserve(((ApiService) getService()).getSchoolInfo(id), response);
    }

    public static void getSchoolInfoList(String id, String type, String distance, String userLng, String userLat, String time, IHttpResponse<JsonObject> response) {
        String[] value = new String[]{id, type, distance, userLng, userLat, time};
        subscribeAndObserve(((ApiService) getService()).changeSchoolInfo(SignedApi.buildAuthToken(value), id, type, distance, userLng, userLat, time), response);
    }
}
