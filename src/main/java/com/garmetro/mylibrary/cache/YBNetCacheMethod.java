package com.garmetro.mylibrary.cache;

/**
 * 网络缓存的请求方式
 */
public enum YBNetCacheMethod {
    YBNetCacheMethodGet,
    YBNetCacheMethodPost
}
