/*
 * Caches text responses of GET and POST requests as files under BaseVariable.CACHE_PATH. Each file
 * is named either by a key the caller gives, which may include folders, or by an MD5 of the URL
 * and its parameters. Every other fetchData overload calls the eight-argument fetchData, which
 * finds the file through getCacheHandlerFile. By YBNetCacheOperation it then returns the file, its
 * modification time or its contents, or it calls BaseHttpMgr.cacheNetRequest and writes the JSON
 * reply back to the file. The completion callback receives a File, a Long, a String or a
 * JsonObject, depending on the operation and the outcome, and the remove methods delete a file
 * located the same way.
 */
package com.garmetro.mylibrary.cache;

import com.google.gson.JsonObject;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.http.BaseHttpMgr;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.utils.AppToolUtils;
import com.garmetro.mylibrary.utils.SecretUtils;
import com.garmetro.mylibrary.utils.StringUtils;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The cache windows below are int products widened to long; one week is 604,800,000 ms, and the
 * default is 5 × 60,000 = 300,000 ms.
 */
public class YBNetCacheHandler {

    //缓存时间(毫秒)-----一分钟
    public static final long YB_NET_CACHE_ONE_MINUTE = 1 * 60 * 1000;
    //缓存时间(毫秒)-----15分钟
    public static final long YB_NET_CACHE_QUARTER_HOUR = 15 * 60 * 1000;
    //缓存时间(毫秒)-----半小时
    public static final long YB_NET_CACHE_HALF_HOUR = 30 * 60 * 1000;
    //缓存时间(毫秒)-----一小时
    public static final long YB_NET_CACHE_ONE_HOUR = 60 * 60 * 1000;
    //缓存时间(毫秒)-----半天
    public static final long YB_NET_CACHE_HALF_DAY = 12 * 60 * 60 * 1000;
    //缓存时间(毫秒)-----一天
    public static final long YB_NET_CACHE_ONE_DAY = 24 * 60 * 60 * 1000;
    //缓存时间(毫秒)-----一周
    public static final long YB_NET_CACHE_ONE_WEEK = 7 * 24 * 60 * 60 * 1000;
    //默认缓存时间(毫秒)-----5分钟
    public static final long YB_NET_CACHE_DEFAULT_TIME = YB_NET_CACHE_ONE_MINUTE * 5;


    /**
     * 根据缓存key 删除缓存文件
     *
     * @param cacheKey 缓存key
     */
    public static boolean removeLocalDataWithKey(String cacheKey) {
        if (StringUtils.isEmpty(cacheKey)) {
            return false;
        }
        // An empty urlStr means the file name comes from the key alone, following
        // getCacheHandlerFile's key rules.
        File file = getCacheHandlerFile(cacheKey, "", null);
        if (null != file) {
            try {
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
                RLog.e(e);
            }
        }
        // Returns the negation of FileHelper.isFileExist, so it is also true when there was
        // nothing to delete.
        return !FileHelper.isFileExist(file);
    }

    /**
     * 根据url删除缓存文件
     *
     * @param urlStr url
     * @param params 后缀的参数
     */
    public static boolean removeLocalDataWithUrl(String urlStr, LinkedHashMap<String, String> params) {
        // The name is derived from urlStr and params exactly as in fetchData, so params must hold
        // the same entries, in the same insertion order, that were used when the data was cached.
        File file = getCacheHandlerFile("", urlStr, params);
        if (null != file) {
            try {
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
                RLog.e(e);
            }
        }
        return !FileHelper.isFileExist(file);
    }


    /**
     * 读取本地数据
     *
     * @param urlKey
     * @param completion
     */
    public static void fetchData(String urlKey, YBNetCacheComplete completion) {
        // Reads only the file named by urlKey; the ReadLocalData path returns before the method or
        // the cache time is used.
        fetchData(urlKey, YBNetCacheMethod.YBNetCacheMethodGet, "", null, false, YB_NET_CACHE_DEFAULT_TIME,
                YBNetCacheOperation.YBNetCacheReadLocalData, completion);
    }

    /**
     * 读取本地数据
     *
     * @param urlStr
     * @param params
     * @param completion
     */
    public static void fetchData(String urlStr, LinkedHashMap<String, String> params, YBNetCacheComplete completion) {
        fetchData(null, YBNetCacheMethod.YBNetCacheMethodGet, urlStr, params, false, YB_NET_CACHE_DEFAULT_TIME,
                YBNetCacheOperation.YBNetCacheReadLocalData, completion);
    }

    /**
     * 读取数据
     *
     * @param urlStr
     * @param operation
     * @param completion
     */
    public static void fetchData(String urlStr, YBNetCacheOperation operation, YBNetCacheComplete completion) {
        fetchData(null, YBNetCacheMethod.YBNetCacheMethodGet, urlStr, null, false, YB_NET_CACHE_DEFAULT_TIME, operation, completion);
    }

    /**
     * 读取数据
     *
     * @param urlStr
     * @param cacheTime
     * @param completion
     */
    public static void fetchData(String urlStr, long cacheTime, YBNetCacheComplete completion) {
        // Passes an empty map rather than null; both give the same file name, because neither adds
        // any parameter text.
        fetchData(null, YBNetCacheMethod.YBNetCacheMethodGet, urlStr, new LinkedHashMap<String, String>(), false, cacheTime,
                YBNetCacheOperation.YBNetCacheFetchData, completion);
    }

    /**
     * @param method
     * @param urlStr
     * @param completion
     */
    public static void fetchData(YBNetCacheMethod method, String urlStr, YBNetCacheComplete completion) {
        fetchData(null, method, urlStr, new LinkedHashMap<String, String>(), false, YB_NET_CACHE_DEFAULT_TIME,
                YBNetCacheOperation.YBNetCacheFetchData, completion);
    }

    /**
     * @param urlKey
     * @param urlStr
     * @param cacheTime
     * @param completion
     */
    public static void fetchData(String urlKey, String urlStr, long cacheTime, YBNetCacheComplete completion) {
        fetchData(urlKey, YBNetCacheMethod.YBNetCacheMethodGet, urlStr, new LinkedHashMap<String, String>(), false, cacheTime,
                YBNetCacheOperation.YBNetCacheFetchData, completion);
    }

    /**
     * @param method
     * @param urlStr
     * @param params
     * @param cacheTime
     * @param completion
     */
    public static void fetchData(YBNetCacheMethod method, String urlStr, LinkedHashMap<String, String> params, long cacheTime, YBNetCacheComplete completion) {
        fetchData(null, method, urlStr, params, false, cacheTime, YBNetCacheOperation.YBNetCacheFetchData, completion);
    }

    /**
     * @param method
     * @param urlStr
     * @param params
     * @param operation
     * @param completion
     */
    public static void fetchData(YBNetCacheMethod method, String urlStr, LinkedHashMap<String, String> params, YBNetCacheOperation operation, YBNetCacheComplete completion) {
        fetchData(null, method, urlStr, params, false, YB_NET_CACHE_DEFAULT_TIME, operation, completion);
    }

    /**
     * @param urlKey
     * @param method
     * @param urlStr
     * @param params
     * @param isFrom
     * @param cacheTime     数据缓存时间
     * @param operation
     * @param completion
     */
    public static void fetchData(String urlKey, YBNetCacheMethod method, String urlStr, LinkedHashMap<String, String> params, boolean isFrom, long cacheTime, YBNetCacheOperation operation, YBNetCacheComplete completion) {
        // Returns without a callback when neither a key nor a URL is given.
        if (StringUtils.isEmpty(urlKey) && StringUtils.isEmpty(urlStr)) {
            return;
        }
        final File file = getCacheHandlerFile(urlKey, urlStr, params);
        // FilePath and FileModTime answer from the file alone (File or null, lastModified or -1L)
        // and never touch the network.
        if (YBNetCacheOperation.YBNetCacheFilePath == operation) {
            if (completion != null) {
                if (file.exists()) {
                    completion.callBack(file);
                } else {
                    completion.callBack(null);
                }
            }
            return;
        }
        if (YBNetCacheOperation.YBNetCacheFileModTime == operation) {
            if (completion != null) {
                if (file.exists()) {
                    completion.callBack(file.lastModified());
                } else {
                    completion.callBack(-1L);
                }
            }
            return;
        }
        boolean isLocalDataExist = false;
        String localData = "";
        long lastModifyTime = -1;
        if (file.exists()) {
            localData = FileHelper.getFileContents(file);
            lastModifyTime = file.lastModified();
        }
        // An empty file counts as absent: its age is reset to -1 below, which makes sub equal to
        // now + 1, so it is never fresh.
        if (!StringUtils.isEmpty(localData)) {
            isLocalDataExist = true;
        }
        // ReadLocalData returns the file contents, or an empty string when there is no file.
        if (YBNetCacheOperation.YBNetCacheReadLocalData == operation) {
            if (completion != null) {
                completion.callBack(localData);
            }
            return;
        }
        if (!isLocalDataExist) {
            lastModifyTime = -1;
        }
        long currentTime = System.currentTimeMillis();
        long sub = Math.abs(currentTime - lastModifyTime);
        // Local data, possibly empty, is returned when it is inside the window and the operation
        // does not ignore local data, or whenever the network is unavailable. Example: with
        // cacheTime 60,000, a file written 30,000 ms ago is returned, while one written 90,000 ms
        // ago goes to the network.
        if (((sub <= (cacheTime < 0 ? YB_NET_CACHE_DEFAULT_TIME : cacheTime) && YBNetCacheOperation.YBNetCacheIgnoreLocalData != operation &&
                YBNetCacheOperation.YBNetCacheIgnoreLocalDataAndSave != operation) ||
                !AppToolUtils.isNetworkAvailable())) {
            if (completion != null) {
                completion.callBack(localData);
            }
            return;
        }
        // Null params become an empty map before they are passed to the request.
        if (params == null) {
            params = new LinkedHashMap<>();
        }
        final String finalUrlStr = urlStr;
        final LinkedHashMap<String, String> finalParams = params;
        final YBNetCacheOperation finalOperation = operation;
        // completion may be null, yet a successful reply is still saved, so a call without a
        // completion refreshes the cache.
        final IHttpResponse callback = new IHttpResponse<JsonObject>() {
            @Override
            public void onError(Throwable e) {
                RLog.e(e);
                String localData = "";
                // On failure the two Ignore operations get an empty string; the others fall back
                // to the file and reset its modification time to now, so the next call within the
                // window reads the file without retrying.
                if ((YBNetCacheOperation.YBNetCacheIgnoreLocalData != finalOperation &&
                        YBNetCacheOperation.YBNetCacheIgnoreLocalDataAndSave != finalOperation) &&
                        file.exists()) {
                    localData = FileHelper.getFileContents(file);
                    //重新定义缓存的最后修改时间
                    file.setLastModified(System.currentTimeMillis());
                }
                if (completion != null) {
                    completion.callBack(localData);
                }
            }

            @Override
            public void onNext(JsonObject data) {
                // The caller gets the JsonObject before it is written; only IgnoreLocalData skips
                // the save, while IgnoreLocalDataAndSave does write it.
                if (completion != null) {
                    completion.callBack(data);
                }
                if (YBNetCacheOperation.YBNetCacheIgnoreLocalData == finalOperation) {
                    return;
                }
                // The write runs on a new Thread, so a read straight after this callback may still
                // see the old contents.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        FileHelper.saveContent2File(data.toString(), file);
                    }
                }).start();
            }

            @Override
            public void onCompleted() {

            }
        };
        // Any method other than YBNetCacheMethodGet is sent as POST.
        if (YBNetCacheMethod.YBNetCacheMethodGet == method) {
            BaseHttpMgr.cacheNetRequest.loadUrlWithGet(finalUrlStr, finalParams, isFrom, callback);
            return;
        }
        BaseHttpMgr.cacheNetRequest.loadUrlWithPost(finalUrlStr, finalParams, isFrom, callback);
    }

    /**
     * 获取缓存
     *
     * @param urlKey
     * @param urlStr
     * @param params
     * @return
     */
    public static File getCacheHandlerFile(String urlKey, String urlStr, LinkedHashMap<String, String> params) {
        String child;
        String parent = null;
        //自定义的key不为空时,以自定义的key做文件的命名空间
        if (!StringUtils.isEmpty(urlKey)) {
            //统一用/做分隔符并去除重复的/
            urlKey = StringUtils.removeRepeatStr(urlKey.replace("\\", "/"),"/");
            // A key that is only '/' after normalisation falls back to the name derived from the
            // URL.
            if ("/".equals(urlKey)) { //防止去除之后为空
                child = getCacheHandlerKey(urlStr, params);
            } else {
                int len = urlKey.length();
                if (urlKey.endsWith("/")) {
                    child = urlKey.substring(0, len - 1);
                } else {
                    child = urlKey;
                }
                //如果是一个路径使用路径做文件夹的命名空间
                if (child.contains("/")) {
                    // Example: the key 'user/list/' loses its trailing slash, then splits into
                    // parent 'user' and child '/list', which keeps its leading slash. When the
                    // part before the last '/' is exactly 'http:', parent is cleared and the whole
                    // string stays the child.
                    parent = child.substring(0, child.lastIndexOf("/"));
                    //防止http://1234.html类似这样的链接被截取成http:
                    if ("http:".equals(parent)) {
                        parent = "";
                    } else {
                        child = child.substring(child.lastIndexOf("/"));
                    }
                }
            }
        } else {
            //其他情况使用链接或者MD5值做命名空间
            child = getCacheHandlerKey(urlStr, params);
        }

        File file;
        if (StringUtils.isEmpty(parent)) {
            file = new File(BaseVariable.CACHE_PATH, child);
        } else {
            // parent is appended to CACHE_PATH by plain string concatenation, with no separator
            // added.
            file = new File(BaseVariable.CACHE_PATH + parent, child);
        }
        return file;
    }

    /**
     * 获取数据命名空间的Key
     *
     * @param urlStr
     * @param params
     * @return
     */
    public static String getCacheHandlerKey(String urlStr, Map<String, String> params) {
        // An empty URL yields an empty key.
        String child = "";
        if (!StringUtils.isEmpty(urlStr)) {
            StringBuilder paramsStr = new StringBuilder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Parameters are joined in the map's iteration order as 'k=v&', so the same
                    // entries in a different order give a different key.
                    paramsStr.append(entry.getKey() + "=" + entry.getValue() + "&");
                }
            }
            if (paramsStr.length() > 0) {
                String urlKey = urlStr + paramsStr.deleteCharAt(paramsStr.length() - 1);
                //使用32位MD5加密压缩算法加密
                String key = SecretUtils.MD5(urlKey);
                if (StringUtils.isEmpty(key)) {
                    key = urlKey.replace("://", "").replace(".", "");
                }
                child = key;
            } else {
                //使用32位MD5加密压缩算法加密
                String key = SecretUtils.MD5(urlStr);
                if (StringUtils.isEmpty(key)) {
                    // paramsStr is empty in this branch, so the fallback is just the URL with
                    // '://' and '.' removed.
                    key = (urlStr + paramsStr.toString()).replace("://", "").replace(".", "");
                }
                child = key;
            }
        }
        return child;
    }
}
