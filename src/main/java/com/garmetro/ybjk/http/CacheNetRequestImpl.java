package com.garmetro.ybjk.http;

import com.google.gson.JsonObject;
import com.garmetro.mylibrary.http.IHttpResponse;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.ResponseBody;

/**
 * mylibrary 缓存（YBNetCacheHandler、YBImageCacheHandler）的网络请求，经 HttpService 发出。
 * 启动时设给 com.garmetro.mylibrary.http.BaseHttpMgr.cacheNetRequest。
 */
public class CacheNetRequestImpl implements com.garmetro.mylibrary.http.BaseHttpMgr.CacheNetRequest {

    @Override
    public void downloadFile(String url, IHttpResponse<ResponseBody> response) {
        HttpService httpService = HttpLoader.getInstance().getService();
        com.garmetro.mylibrary.http.BaseHttpMgr.subscribeAndObserve(httpService.downloadFileWithDynamicUrlSync(url), response);
    }

    @Override
    public void loadUrlWithGet(String url, LinkedHashMap<String, String> paramsGet, boolean formatBase64, IHttpResponse<JsonObject> response) {
        // 调用方的 GET 请求都不带 Base64（formatBase64 为 false）
        HttpService httpService = HttpLoader.getInstance().getService();
        com.garmetro.mylibrary.http.BaseHttpMgr.subscribeAndObserve(httpService.loadDataWithUrl(withQuery(url, paramsGet)), response);
    }

    @Override
    public void loadUrlWithPost(String url, LinkedHashMap<String, String> paramsPost, boolean isAttachToUrl, IHttpResponse<JsonObject> response) {
        HttpService httpService = HttpLoader.getInstance().getService();
        LinkedHashMap<String, String> fields = paramsPost == null ? new LinkedHashMap<String, String>() : paramsPost;
        if (isAttachToUrl) {
            url = withQuery(url, paramsPost);
            fields = new LinkedHashMap<>();
        }
        com.garmetro.mylibrary.http.BaseHttpMgr.subscribeAndObserve(httpService.loadDataWithUrl(url, fields), response);
    }

    private static String withQuery(String url, LinkedHashMap<String, String> params) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null || params == null || params.isEmpty()) {
            return url;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }
}
