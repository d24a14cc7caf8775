/*
 * Caches downloaded images as files under BaseVariable.IMAGE_PATH, each named by an MD5 of the
 * image URL, and hands each result back either as a decoded Bitmap or as the cached file's
 * absolute path, as chosen by YBImageCallBackType. fetchImageWithUrl uses the file's age and
 * whether the network is available to decide whether to download. Downloaded bytes are decoded and
 * then written through saveImageCache. Cached or fallback files are decoded by asyncGetBitmap
 * through GlideImageUtils, inside an Observable run by AsyncUtils. The two fetchLocalImageWithUrl
 * methods only read the cache and never download.
 */
package com.garmetro.mylibrary.cache;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.ContextCompat;

import com.garmetro.mylibrary.BaseApplication;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.http.BaseHttpMgr;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.image.GlideImageUtils;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.utils.AppToolUtils;
import com.garmetro.mylibrary.utils.AsyncUtils;
import com.garmetro.mylibrary.utils.SecretUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

/**
 * The cache windows below are int products widened to long; the largest, one week, is 604,800,000
 * ms, and the default is 5 × 60,000 = 300,000 ms.
 */
public class YBImageCacheHandler {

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
     * 异步获取bitmap
     *
     * @param obj
     */
    public static void asyncGetBitmap(final Object obj, final YBImageCallBackType type, final YBImageCacheComplete complete) {
        // With no source or no callback nothing is started, so a caller that passes a null
        // complete gets no work done at all.
        if (obj == null || complete == null) {
            return;
        }
        AsyncUtils.subscribeAndObserve(Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                // Only a String source (passed to Glide as a URL or path) or a File source emits;
                // any other type emits nothing, and complete is then never called.
                if (obj instanceof String) {
                    subscriber.onNext(GlideImageUtils.getBitmap(BaseApplication.getApplication().getApplicationContext(), (String) obj));
                } else if (obj instanceof File) {
                    subscriber.onNext(GlideImageUtils.getBitmap(BaseApplication.getApplication().getApplicationContext(), (File) obj));
                }
            }
        }), new IHttpResponse<Bitmap>() {
            @Override
            public void onError(Throwable e) {
                RLog.e(e);
                // Errors are reported as a null result, so the caller still hears back after a
                // failure.
                complete.callBack(null);
            }

            @Override
            public void onNext(Bitmap bitmap) {
                // With FilePathType only a File source has a path. The decoded bitmap is dropped and
                // only the path is reported, or null if there is no file or it has vanished.
                if (YBImageCallBackType.FilePathType == type) {
                    if (obj instanceof File && ((File) obj).exists()) {
                        File file = (File) obj;
                        complete.callBack(file.getAbsolutePath());
                    } else {
                        complete.callBack(null);
                    }
                } else {
                    complete.callBack(bitmap);
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * 从网络获取bitmap
     *
     * @param imagePath
     * @param cacheTime 缓存时间:长度小于0的时候使用默认的缓存时间
     * @param complete
     */
    public static void fetchImageWithUrl(String imagePath, long cacheTime, YBImageCacheComplete complete) {
        fetchImageWithUrl(imagePath, cacheTime, YBImageCallBackType.FilePathType, complete);
    }

    /**
     * 从本地获取bitmap
     *
     * @param imagePath
     * @param type
     * @param complete
     */
    public static void fetchLocalImageWithUrl(String imagePath, final YBImageCallBackType type, YBImageCacheComplete complete) {
        // Returns without calling complete when the path is empty, type is null or
        // write-external-storage permission is denied, so callers cannot rely on a callback here.
        if (StringUtils.isEmpty(imagePath) || type == null ||
                ContextCompat.checkSelfPermission(BaseApplication.getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            return;
        }
        //使用32位MD5加密压缩算法加密
        String md5 = SecretUtils.MD5(imagePath);
        if (StringUtils.isEmpty(md5)) {
            md5 = imagePath.replace("://", "").replace(".", "");
        }
        File file = new File(BaseVariable.IMAGE_PATH, md5);
        if (complete != null) {
            if (file.exists()) {
                asyncGetBitmap(file, type, complete);
            } else {
                // A cache miss is reported at once with null, and no download is attempted.
                complete.callBack(null);
            }
        }
    }

    /**
     * 保存图片
     *
     * @param bytes
     * @param file
     */
    private static void saveImageCache(final byte[] bytes, final File file, final YBImageCallBackType type, final YBImageCacheComplete complete) {
        // Writes the bytes inside the Observable and emits the absolute path, or null when
        // FileHelper.createFile fails or the write throws; the stream is closed and the sequence
        // completed in every branch.
        AsyncUtils.subscribeAndObserve(Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                FileOutputStream fos = null;
                try {
                    if (FileHelper.createFile(file)) {
                        fos = new FileOutputStream(file);
                        fos.write(bytes);
                        subscriber.onNext(file.getAbsolutePath());
                    } else {
                        subscriber.onNext(null);
                    }
                } catch (Exception e) {
                    RLog.e(e);
                    subscriber.onNext(null);
                } finally {
                    Utils.closeStream(fos);
                    subscriber.onCompleted();
                }
            }
        }), new Action1<String>() {
            @Override
            public void call(String path) {
                // Only FilePathType callers are notified here, because BitmapType callers already
                // got their bitmap in the download's onNext before saving began.
                if (YBImageCallBackType.FilePathType == type && complete != null) {
                    complete.callBack(path);
                }
            }
        });
    }

    /**
     * 从网络获取bitmap
     *
     * @param imagePath
     * @param cacheTime 缓存时间:长度小于0的时候使用默认的缓存时间
     * @param type
     * @param complete
     */
    public static void fetchImageWithUrl(final String imagePath, final long cacheTime, final YBImageCallBackType type, final YBImageCacheComplete complete) {
        // An empty URL returns without any callback.
        if (StringUtils.isEmpty(imagePath)) {
            return;
        }
        //使用32位MD5加密压缩算法加密
        String md5 = SecretUtils.MD5(imagePath);
        if (StringUtils.isEmpty(md5)) {
            md5 = imagePath.replace("://", "").replace(".", "");
        }
        // Without usable storage the URL itself goes to asyncGetBitmap, so the file cache is
        // bypassed entirely.
        if (FileHelper.isCanUseSD()) {
            final File file = new File(BaseVariable.IMAGE_PATH, md5);
            // A missing file leaves lastModifyTime at -1, so sub becomes now + 1 and always
            // exceeds the window, which forces a download when the network is up.
            long lastModifyTime = -1;
            boolean fileExist = false;
            if (file.exists()) {
                lastModifyTime = file.lastModified();
                fileExist = true;
            }
            long currentTime = System.currentTimeMillis();
            // Math.abs also counts a modification time in the future as age. Example: cacheTime -1
            // uses the 300,000 ms default, so a file written 200,000 ms ago is served from disk,
            // while one written 400,000 ms ago is fetched again.
            long sub = Math.abs(currentTime - lastModifyTime);
            if (sub > (cacheTime < 0 ? YB_NET_CACHE_DEFAULT_TIME : cacheTime) && AppToolUtils.isNetworkAvailable()) {
                //拉取网络数据
                BaseHttpMgr.cacheNetRequest.downloadFile(imagePath, new IHttpResponse<ResponseBody>() {
                    @Override
                    public void onError(Throwable e) {
                        RLog.e(e);
                        if (complete != null) {
                            // On download failure an existing file is served and its modification
                            // time is reset to now, so the next call inside the window uses the
                            // file instead of retrying.
                            if (file.exists()) {
                                asyncGetBitmap(file, type, complete);
                                file.setLastModified(System.currentTimeMillis());
                            } else {
                                complete.callBack(null);
                            }
                        }
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        byte[] bytes = null;
                        try {
                            bytes = responseBody.bytes();
                            // A BitmapType caller gets the decoded bitmap at once, before the file
                            // is written; it may be null if the bytes do not decode.
                            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                            if (complete != null && YBImageCallBackType.BitmapType == type) {
                                complete.callBack(bitmap);
                            }
                        } catch (IOException e) {
                            RLog.e(e);
                        }
                        // If reading the body threw, nothing is saved and a FilePathType caller
                        // receives no callback.
                        if (bytes == null) {
                            return;
                        }
                        //复制一份
                        byte[] properties = Arrays.copyOf(bytes, bytes.length);
                        // A copy of the bytes goes to saveImageCache, which writes it and, for
                        // FilePathType, reports the saved path.
                        saveImageCache(properties, file, type, complete);
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
            } else {
                if (complete != null) {
                    // Inside the window, or when offline, an existing file is decoded or its path
                    // is returned; otherwise the result is null.
                    if (fileExist) {
                        asyncGetBitmap(file, type, complete);
                    } else {
                        complete.callBack(null);
                    }
                }
            }
        } else {
            //带缓冲
            asyncGetBitmap(imagePath, type, complete);
        }
    }

    /**
     * 从本地获取bitmap
     *
     * @param imagePath
     * @param type
     */
    public static Object fetchLocalImageWithUrl(String imagePath, final YBImageCallBackType type) {
        // Synchronous counterpart without the permission check: returns the path or a
        // Glide-decoded bitmap directly to the caller, or null on a cache miss or bad arguments.
        if (StringUtils.isEmpty(imagePath) || type == null) {
            return null;
        }
        //使用32位MD5加密压缩算法加密
        String md5 = SecretUtils.MD5(imagePath);
        if (StringUtils.isEmpty(md5)) {
            md5 = imagePath.replace("://", "").replace(".", "");
        }
        File file = new File(BaseVariable.IMAGE_PATH, md5);
        if (file.exists()) {
            if (YBImageCallBackType.FilePathType == type) {
                return file.getAbsolutePath();
            }
            return GlideImageUtils.getBitmap(BaseApplication.getApplication().getApplicationContext(), file);
        }
        return null;
    }
}
