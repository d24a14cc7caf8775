package com.garmetro.ybjk.callback;

/**
 * 缓存读取回调：onLoaded 给出缓存内容（或文件路径），失败时 onError
 */
public interface CacheCallback {
    void onLoaded(String content);

    void onError(Throwable e);
}
