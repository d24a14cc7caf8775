package com.garmetro.ybjk.api2;

import com.google.gson.JsonObject;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.ybjk.api.ApiBase;
import com.garmetro.ybjk.api.ApiService;
import com.garmetro.ybjk.api.SignedApi;

import java.util.LinkedHashMap;

/**
 * 教练、询价、报名相关请求
 */
public class CoachApi extends ApiBase {

    /**
     * 按经纬度等查询地区，返回原始文本
     */
    public static void fetchRawText(LinkedHashMap<String, String> params, IHttpResponse<String> response) {
        subscribeAndObserve(((ApiService) getService()).getRegionList(buildAuthToken(params), params), response);
    }

    /**
     * 报名 / 询价提交
     */
    public static void getCoachProfile(LinkedHashMap<String, String> params, IHttpResponse<JsonObject> response) {
        subscribeAndObserve(((ApiService) getService()).submitEnrollment(buildAuthToken(params), params), response);
    }

    /**
     * 教练列表（按条件）
     */
    public static void fetchOrderList(LinkedHashMap<String, String> params, IHttpResponse<JsonObject> response) {
        subscribeAndObserve(((ApiService) getService()).getCoachFilter(buildAuthToken(params), params), response);
    }

    /**
     * 教练报价列表
     */
    public static void getCoachInfo(LinkedHashMap<String, String> params, IHttpResponse<JsonObject> response) {
        subscribeAndObserve(((ApiService) getService()).getCoachV3(buildAuthToken(params), params), response);
    }

    /**
     * 按SQH查询教练
     */
    public static void fetchStatus(String sqh, IHttpResponse<JsonObject> response) {
        subscribeAndObserve(((ApiService) getService()).getCoachBySqh(SignedApi.buildAuthToken(new String[]{sqh}), sqh), response);
    }

    /**
     * 点评列表（分页）
     */
    public static void fetchByFiveParams(String xCode, String code, String type, String pageSize, String pageNum, IHttpResponse<JsonObject> response) {
        subscribeAndObserve(((ApiService) getService()).getReviewPage(xCode, code, type, pageSize, pageNum), response);
    }

    /**
     * 学员对教练的点评（分页）
     */
    public static void getCoachComments(String xCode, String code, String type, String pageSize, String pageNum, IHttpResponse<JsonObject> response) {
        fetchByFiveParams(xCode, code, type, pageSize, pageNum, response);
    }

    /**
     * 教练列表：地区、排序、关键字、驾校、分页
     */
    public static void submitCoachInfo(String pca, String sortField, String sortBy, String key, String xCode, String pageSize, String pageNum, IHttpResponse<JsonObject> response) {
        String[] values = new String[]{pca, sortField, sortBy, key, xCode, pageSize, pageNum};
        subscribeAndObserve(((ApiService) getService()).getCoachList(SignedApi.buildAuthToken(values), pca, sortField, sortBy, key, xCode, pageSize, pageNum), response);
    }
}
