/*
 * Uploads local image files to a BOS bucket under a "tmp/" key prefix, and later either copies
 * those temporary objects to their final keys or only deletes them. Both methods wrap blocking
 * client calls in an RxJava Observable and pass it, with the caller's response, to
 * AsyncUtils.subscribeAndObserve. uploadImages emits one record per uploaded file: its key without
 * "tmp/", file type, byte size and pixel size. doImageHandler reads such records from JSON and
 * puts "tmp/" back in front of each name to find the temporary object.
 */
package com.garmetro.ybjk.image;

import android.graphics.BitmapFactory;

import com.baidubce.BceClientException;
import com.baidubce.BceServiceException;
import com.baidubce.services.bos.BosClient;
import com.baidubce.services.bos.model.ObjectMetadata;
import com.google.gson.reflect.TypeToken;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.ybjk.callback.IHttpResponse;
import com.garmetro.ybjk.api2.BosClientHolder;
import com.garmetro.ybjk.module.community.bean.ImgsBean;
import com.garmetro.mylibrary.utils.AsyncUtils;
import com.garmetro.ybjk.utils.BosPathBuilder;
import com.garmetro.ybjk.utils.FileUtils;
import com.garmetro.ybjk.utils.NewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class BosImageUtils {
    /**
     * 多图上传
     */
    public static void uploadImages(String rule, final List<String> list, final IHttpResponse<List<ImgsBean>> response) {
        Observable observable = Observable.create(new Observable.OnSubscribe<List<ImgsBean>>() {
            @Override
            public void call(Subscriber<? super List<ImgsBean>> subscriber) {
                BosClient client = BosClientHolder.getClient();
                List<ImgsBean> images = new ArrayList<>();
                //最多尝试5遍
                for (int i = 0, j = 0; j < 5 && i < list.size(); i++) {
                    String path = list.get(i);
                    File file = new File(path);
                    String type = FileUtils.getFileType(path);
                    String destName = "tmp/" + BosPathBuilder.buildUploadPath(rule, path);
                    try {
                        // 定义metadata对象
                        ObjectMetadata metadata = new ObjectMetadata();
                        // 定义文件类型
                        metadata.setContentType("image/" + type);
                        // 上传对象
                        client.putObject(BosClientHolder.bucketName, destName, file, metadata);
                        RLog.d("putObject destName:" + destName + " file:" + file.getAbsolutePath() + " file " + "type:" + type);
                    } catch (BceServiceException e) {
                        RLog.e(e);
                        continue;
                    } catch (BceClientException e) {
                        RLog.e(e);
                        try {
                            // Waits five seconds before the retry; if the wait is interrupted the
                            // retry still happens.
                            Thread.sleep(5 * 1000);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                        i--;
                        j++;
                        RLog.d("send post uploadImages reload " + destName);
                        continue;
                    }
                    //上传成功
                    // 去掉临时目录 tmp/
                    destName = destName.replace("tmp/", "");
                    j = 0;
                    RLog.d("send post success " + destName);
                    ImgsBean img = new ImgsBean();
                    img.setN(destName);
                    img.setE(type);
                    // Size is the file length in bytes, kept as a string.
                    img.setS(file.length() + "");
                    BitmapFactory.Options bitmapOption = new BitmapFactory.Options();
                    // Only the image header is read, so no pixel memory is allocated; if decoding
                    // fails BitmapFactory sets the width and height to -1.
                    bitmapOption.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, bitmapOption);
                    img.setH(bitmapOption.outHeight);
                    img.setW(bitmapOption.outWidth);
                    images.add(img);
                }
                subscriber.onNext(images);
                subscriber.onCompleted();
            }
        });

        AsyncUtils.subscribeAndObserve(observable, response);
    }

    /**
     * 图片操作 copy= false 为删除
     */
    public static void doImageHandler(final String images, final boolean copy, final IHttpResponse<String> response) {
        Observable observable = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    List<ImgsBean> imgs = (List<ImgsBean>) NewUtils.fromJson(images, new TypeToken<ArrayList<ImgsBean>>() {
                    });
                    // An empty or unparsable list needs no BOS work, so the input string is
                    // emitted as it is.
                    if (imgs == null || imgs.size() == 0) {
                        subscriber.onNext(images);
                        subscriber.onCompleted();
                        return;
                    }
                    BosClient client = BosClientHolder.getClient();
                    //最多尝试5遍
                    for (int i = 0, j = 0; j < 5 && i < imgs.size(); i++) {
                        String filePath = imgs.get(i).getN();
                        boolean copied = false;
                        try {
                            // With copy set, the temporary object is copied to the final key and
                            // then deleted; without it, only the deletion runs.
                            if (copy) {
                                //BOS拷贝
                                client.copyObject(BosClientHolder.bucketName, "tmp/" + filePath, BosClientHolder.bucketName, filePath);
                                copied = true;
                            }
                            //删除BOS临时目录资源
                            client.deleteObject(BosClientHolder.bucketName, "tmp/" + filePath);
                        } catch (BceServiceException e) {
                            RLog.e(e);
                            // A service error during the copy is rethrown to the outer catch and
                            // ends the whole operation with onError. A service error during
                            // deletion only is logged and the loop moves on.
                            if (copy && !copied) {
                                throw e;
                            }
                        } catch (BceClientException e) {
                            RLog.e(e);
                            try {
                                Thread.sleep(5 * 1000);
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            }
                            i--;
                            j++;
                            RLog.d("后台发帖 文件操作失败，重新执行" + filePath);
                            // After the fifth failure the loop ends, but the subscriber still
                            // receives onNext, so unprocessed items do not show up as an error.
                            if (j == 5) {
                                RLog.e(e.getMessage());
                            }
                            continue;
                        }
                        j = 0;
                        RLog.d("后台发帖 Image操作成功" + filePath);
                    }
                } catch (Exception e1) {
                    RLog.e("后台发帖 图片操作图片异常" + e1.toString());
                    subscriber.onError(e1);
                    return;
                }
                // Success returns the input JSON unchanged, not an updated list.
                subscriber.onNext(images);
                subscriber.onCompleted();
            }
        });

        AsyncUtils.subscribeAndObserve(observable, response);
    }
}
