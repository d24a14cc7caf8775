package com.garmetro.mylibrary.cache;

/**
 * 网络缓存的操作:请求(缓存有效时读本地)、只读本地、取文件修改时间、取文件、忽略本地(可保存结果)
 */
public enum YBNetCacheOperation {
    YBNetCacheFetchData,
    YBNetCacheReadLocalData,
    YBNetCacheFileModTime,
    YBNetCacheFilePath,
    YBNetCacheIgnoreLocalData,
    YBNetCacheIgnoreLocalDataAndSave
}
