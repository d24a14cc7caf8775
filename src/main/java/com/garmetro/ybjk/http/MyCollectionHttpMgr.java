package com.garmetro.ybjk.http;

import com.google.gson.JsonObject;
import com.garmetro.mylibrary.http.IHttpResponse;

import rx.Observable;

/**
 * 收藏同步http请求
 */
public class MyCollectionHttpMgr extends BaseHttpMgr {

    /**
     * 上传收藏
     *
     * @param data 收藏数据（JSON）
     */
    public static void upload(String data, IHttpResponse<JsonObject> response) {
        HttpService service = HttpLoader.getInstance().getService();
        Observable<JsonObject> observable = service.collectionUpload("synchronization", data);
        subscribeAndObserve(observable, response);
    }

    /**
     * 下载收藏
     *
     * @param dwdate 上次下载的时间
     */
    public static void download(String dwdate, IHttpResponse<JsonObject> response) {
        HttpService service = HttpLoader.getInstance().getService();
        Observable<JsonObject> observable = service.collectionDownload("synchronizationlist", dwdate);
        subscribeAndObserve(observable, response);
    }
}
