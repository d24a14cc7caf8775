package com.garmetro.mylibrary.http;

/**
 * 网络请求回调
 */
public interface IHttpResponse<T> {

    void onCompleted();

    void onError(Throwable e);

    void onNext(T t);
}
