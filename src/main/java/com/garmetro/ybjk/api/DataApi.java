package com.garmetro.ybjk.api;

import android.text.TextUtils;

import com.garmetro.mylibrary.http.IHttpResponse;

/**
 * 数据上报：访问给出的上报地址（GET），地址为空时不发请求
 */
public class DataApi extends ApiBase {

    public static void submit(String url, IHttpResponse<Object> response) {
        if (!TextUtils.isEmpty(url)) {
            subscribeAndObserve(((ApiService) getService()).getUrlObject(url), response);
        }
    }

    public static void upload(String url, IHttpResponse<Object> response) {
        submit(url, response);
    }
}
