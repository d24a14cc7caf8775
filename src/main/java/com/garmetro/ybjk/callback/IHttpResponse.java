package com.garmetro.ybjk.callback;

/**
 * 网络请求回调（与 mylibrary.http.IHttpResponse 同形，可互相传递给接收后者的方法）
 */
public interface IHttpResponse<T> extends com.garmetro.mylibrary.http.IHttpResponse<T> {
}
