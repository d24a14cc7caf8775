package com.garmetro.ybjk.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.bumptech.glide.Glide;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.greendao.AppKv;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.Date;

/**
 * 本地键值缓存（app_kv 表）。字符串原样保存，其他对象存为 JSON，null 删除该键；
 * 读取时按类型解析，键不存在、已过期（validDate 晚于有效期）或解析失败时为 null。
 * 多个方法名是同一操作。
 */
public class CacheUtils {

    // ---------------- 写 ----------------

    public static void put(String key, Object value) {
        save(key, value, false);
    }

    public static void putCache(String key, Object value) {
        put(key, value);
    }

    public static void putAppValue(String key, Object value) {
        put(key, value);
    }

    public static void saveKvValue(String key, Object value) {
        put(key, value);
    }

    public static void saveCache(String key, Object value) {
        put(key, value);
    }

    public static void saveValue(String key, Object value) {
        put(key, value);
    }

    public static void putString(String key, Object value) {
        put(key, value);
    }

    public static void saveString(String key, Object value) {
        put(key, value);
    }

    public static void putValue(String key, Object value) {
        put(key, value);
    }

    public static void putObject(String key, Object value) {
        put(key, value);
    }

    public static void saveObject(String key, Object value) {
        put(key, value);
    }

    public static void putAppObject(String key, Object value) {
        put(key, value);
    }

    public static void saveData(String key, Object value) {
        put(key, value);
    }

    public static void saveAppValue(String key, Object value, boolean vip) {
        save(key, value, vip);
    }

    /**
     * @param vip true 时存入VIP库（随VIP记录同步）
     */
    public static void save(String key, Object value, boolean vip) {
        if (StringUtils.isEmpty(key)) return;
        if (value == null) {
            ExamDatabase.getInstance().deleteAppKv(key);
            return;
        }
        AppKv appKv = new AppKv();
        appKv.setAppKey(key);
        appKv.setAppVal(value instanceof String ? (String) value : JsonUtils2.toJson2(value));
        ExamDatabase.getInstance().saveAppKv(appKv, vip);
    }

    // ---------------- 读 ----------------

    @SuppressWarnings("unchecked")
    public static <T> T get(String key, Date validDate, Class<T> classOfT) {
        String value = ExamDatabase.getInstance().getKvValue(key, validDate);
        if (StringUtils.isEmpty(value)) return null;
        if (classOfT == String.class) return (T) value;
        return JsonUtils2.fromJson2(value, classOfT);
    }

    public static <T> T getCache(String key, Date validDate, Class<T> classOfT) {
        return get(key, validDate, classOfT);
    }

    public static <T> T getObject(String key, Date validDate, Class<T> classOfT) {
        return get(key, validDate, classOfT);
    }

    public static <T> T getAppObjectOfClass(String key, Date validDate, Class<T> classOfT) {
        return get(key, validDate, classOfT);
    }

    public static <T> T getCachedObject(String key, Date validDate, Class<T> classOfT) {
        return get(key, validDate, classOfT);
    }

    public static <T> T getCacheObject(String key, Date validDate, Class<T> classOfT) {
        return get(key, validDate, classOfT);
    }

    public static <T> T getCacheBean(String key, Date validDate, Class<T> classOfT) {
        return get(key, validDate, classOfT);
    }

    public static <T> T readObject(String key, Date validDate, Class<T> classOfT) {
        return get(key, validDate, classOfT);
    }

    public static <T> T read(String key, Date validDate, Class<T> classOfT) {
        return get(key, validDate, classOfT);
    }

    public static <T> T parseJson(String key, Date validDate, Class<T> classOfT) {
        return get(key, validDate, classOfT);
    }

    /**
     * 列表等泛型类型
     */
    @SuppressWarnings("unchecked")
    public static <T> T loadCache(String key, Date validDate, TypeToken<T> token) {
        String value = ExamDatabase.getInstance().getKvValue(key, validDate);
        if (StringUtils.isEmpty(value)) return null;
        return JsonUtils2.fromJsonList(value, token);
    }

    public static <T> T getAppObjectOfType(String key, Date validDate, TypeToken<T> token) {
        return loadCache(key, validDate, token);
    }

    // ---------------- 收藏、清理 ----------------

    /**
     * 新增或更新一条收藏（action 为 add / del）
     */
    public static void syncCollection(String type, String title, String url, String pic, String extInfo,
                                      int status, String action, int cdt, int ddt) {
        DBUtils.insertOrUpdateCollection(type, title, url, pic, extInfo, status, action, cdt, ddt);
    }

    public static void updateCollection(String type, String title, String url, String pic, String extInfo,
                                        int status, String action, int cdt, int ddt) {
        syncCollection(type, title, url, pic, extInfo, status, action, cdt, ddt);
    }

    /**
     * 删除缓存目录下保存的网络数据（换账号后重新获取）
     */
    public static void clearAll() {
        FileHelper.deleteFolder(BaseVariable.CACHE_PATH, false);
    }

    // ---------------- 清除缓存与计算大小 ----------------

    /**
     * 清除Glide的内存缓存（主线程）与磁盘缓存（后台线程）
     */
    public static void clearGlideCache(final Context context) {
        Glide.get(context).clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        }).start();
    }

    public static void clearInternalCache(Context context) {
        FileHelper.deleteFolder(context.getCacheDir().getPath(), false);
    }

    /**
     * 删除目录下的所有文件（保留目录本身）
     */
    public static void deleteDirectory(String path) {
        if (path != null) FileHelper.deleteFolder(path, false);
    }

    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) size += getFolderSize(child);
        }
        return size;
    }

    /**
     * 外部存储可用空间（字节）
     */
    public static long getAvailableSize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes();
    }
}
