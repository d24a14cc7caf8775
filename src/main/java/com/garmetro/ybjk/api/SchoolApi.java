/*
 * Thin static wrappers for driving school lookup and submission. Each method gets ApiService,
 * picks one endpoint and passes the resulting Observable and the typed IHttpResponse to
 * subscribeAndObserve, keeping no local state. The first three call BaseHttpMgr explicitly; the
 * last three call getService and subscribeAndObserve unqualified, reaching them through ApiBase.
 */
package com.garmetro.ybjk.api;

import com.google.gson.JsonObject;
import com.garmetro.mylibrary.http.BaseHttpMgr;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.ybjk.module.school.SchoolListBean;
import com.garmetro.ybjk.module.tikusetting.bean.SchoolInfoResult;
import com.garmetro.ybjk.module.tikusetting.bean.SubmitResultBean;

import java.util.LinkedHashMap;

public class SchoolApi extends ApiBase {

    /**
     * The map's entries go as a form to getSchoolListForm; a LinkedHashMap keeps them in insertion
     * order.
     */
    public static void fetchSchoolList(LinkedHashMap<String, String> map, IHttpResponse<SchoolListBean> httpResponse) {
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).getSchoolListForm(map), httpResponse);
    }

    public static void fetchSchoolsByRegion(String province, String city, String district, String canton, String text, IHttpResponse<SchoolListBean> httpResponse) {
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).getSchoolList(province, city, district, canton, text), httpResponse);
    }

    public static void fetchSchoolsByCode(String key, String text, String key_data, String district, IHttpResponse<SchoolListBean> httpResponse) {
        BaseHttpMgr.subscribeAndObserve(((ApiService) BaseHttpMgr.getService()).searchSchools(key, text, key_data, district), httpResponse);
    }

    public static void submitSchoolInfo(String t, String s, String id, IHttpResponse<SubmitResultBean> response) {
        subscribeAndObserve(((ApiService) getService()).submitFeedback(t, s, id), response);
    }

    public static void getSchoolInfo(String id, IHttpResponse<SchoolInfoResult> response) {
        subscribeAndObserve(((ApiService) getService()).getSchoolInfo(id), response);
    }

    public static void getSchoolInfoList(String id, String type, String distance, String userLng, String userLat, String time, IHttpResponse<JsonObject> response) {
        // The signing array lists all six values in exactly the order changeSchoolInfo receives
        // them, so reordering either side changes the token.
        String[] value = new String[]{id, type, distance, userLng, userLat, time};
        subscribeAndObserve(((ApiService) getService()).changeSchoolInfo(SignedApi.buildAuthToken(value), id, type, distance, userLng, userLat, time), response);
    }
}
