package com.garmetro.mylibrary.cache;

/**
 * 缓存读取结果回调
 */
public interface YBImageCacheComplete {
    void callBack(Object obj);
}
