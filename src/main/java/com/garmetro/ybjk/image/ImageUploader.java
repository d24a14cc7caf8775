/*
 * Uploads local images to a BOS bucket and later moves or removes them, with each job wrapped in
 * an RxJava Observable whose work runs only when AsyncUtils.subscribeAndObserve subscribes it with
 * the caller's IHttpResponse. uploadImages puts each file under a tmp/ key and reports it as an
 * ImgsBean holding its name, extension, byte size and pixel bounds. finalizeImages takes that list
 * back as JSON and, for each entry, copies the tmp/ object to its final key and deletes the tmp/
 * copy, or only deletes it. Both loops retry an entry after client-side errors with a 5-second
 * pause and stop after 5 consecutive failures.
 */
package com.garmetro.ybjk.image;

import android.graphics.BitmapFactory;

import com.baidubce.BceClientException;
import com.baidubce.BceServiceException;
import com.baidubce.services.bos.BosClient;
import com.baidubce.services.bos.model.ObjectMetadata;
import com.google.gson.reflect.TypeToken;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.utils.AsyncUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.api.AccountApi;
import com.garmetro.ybjk.api2.BosClientHolder;
import com.garmetro.ybjk.config.AppControlHolder;
import com.garmetro.ybjk.module.community.bean.ImgsBean;
import com.garmetro.ybjk.utils.AppDirUtils;
import com.garmetro.ybjk.utils.BosPathBuilder;
import com.garmetro.ybjk.utils.DeviceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class ImageUploader {
    /**
     * Called before each put in uploadImages. The settings request it may fire has empty
     * callbacks, so its reply is ignored, and the loop keeps using the client it fetched at the
     * start.
     */
    static void ensureBosReady(){

        checkBosConfig();
    }

    private static void checkBosConfig() {
        String baiduBos = "";
        if (AppControlHolder.AppConfig != null && AppControlHolder.AppConfig.getData() != null)
            baiduBos = AppControlHolder.AppConfig.getData().getBaidubos();

        // "".equalsIgnoreCase matches only the empty string. When AppConfig or its data is null,
        // the default "" triggers a request, but a null baidubos value does not, because
        // equalsIgnoreCase(null) is false.
        if ("".equalsIgnoreCase(baiduBos)){
            requestBosConfig();
        }

    }

    /**
     * Same check as checkBosConfig, but it fires AccountApi.discardResponse instead of
     * ignoreResponse; it is used from the failure paths.
     */
    private static void checkBosConfigRetry() {
        String baiduBos ="";
        if(AppControlHolder.AppConfig!=null&&AppControlHolder.AppConfig.getData()!=null)
            baiduBos = AppControlHolder.AppConfig.getData().getBaidubos();

        if ("".equalsIgnoreCase(baiduBos)){
            requestBosConfigRetry();
        }

    }

    private static void requestBosConfigRetry() {
        AccountApi.discardResponse(new IHttpResponse() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {

            }
        });
    }

    private static void requestBosConfig() {
        AccountApi.ignoreResponse(new IHttpResponse() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {

            }
        });
    }

    /**
     * Second attempt used after a failed put. It sets the same content type, requests settings
     * unconditionally, then puts again, and any BOS exception propagates to the caller's catch.
     */
    private static void putImageObject(BosClient client, File file, String fileType, String destName) {
        ObjectMetadata objectMetadata = new ObjectMetadata();
        objectMetadata.setContentType("image/" + fileType);
        requestBosConfig();
        client.putObject(BosClientHolder.bucketName, destName, file, objectMetadata);
    }

    /**
     * Entries without an extension are skipped, so the emitted list can be shorter than
     * originPaths; it keeps the input order of the files that were recorded.
     */
    public static void uploadImages(String prefix, List<String> originPaths, IHttpResponse<List<ImgsBean>> response){
        Observable<List<ImgsBean>> observable= Observable.create(new Observable.OnSubscribe<List<ImgsBean>>() {
            @Override
            public void call(Subscriber<? super List<ImgsBean>> subscriber) {
                BosClient client=BosClientHolder.getClient();
                List<ImgsBean> list=new ArrayList<>();
                int reTryCnt=0;
                // reTryCnt counts consecutive client-error passes and is reset after each recorded
                // file. For example, with paths A, B and C where B's first put throws a client
                // error on two passes, i runs 0,1,1,1,2 and reTryCnt goes 0,1,2,0.
                for(int i=0;reTryCnt<5&&i<originPaths.size();i++) {
                    String originPath=originPaths.get(i);
                    File file = new File(originPath);
                    String type=AppDirUtils.getFileExtension(originPath);
                    if(StringUtils.isEmpty(type)) {
                        continue;
                    }
                    // The tmp/ prefix is removed from the name reported back, and finalizeImages
                    // adds it again to find the object.
                    String destName="tmp/";
                    destName+= BosPathBuilder.buildUploadPath(prefix,originPath);
                    try {
                        ObjectMetadata objectMetadata = new ObjectMetadata();
                        objectMetadata.setContentType("image/" + type);
                        ImageUploader.ensureBosReady();
                        client.putObject(BosClientHolder.bucketName, destName, file, objectMetadata);
                        RLog.d("putObject destName:" + destName + " file:" + file.getAbsolutePath() + " file type:" + type);
                    } catch (BceServiceException e) {
                        checkBosConfigRetry();//获取bos信息
                        try {
                            //重新传入信息
                            ImageUploader.putImageObject(client,file,type,destName);
                        } catch (Exception ex) {
                            checkBosConfigRetry();//获取bos信息
                            ex.printStackTrace();
                            subscriber.onError(ex);
                            return;
                        }
                        RLog.e(e);
                    } catch (BceClientException e) {
                        checkBosConfigRetry();//获取bos信息
                        RLog.e(e);
                        try {
                            //重新传入信息
                            ImageUploader.putImageObject(client,file, type, destName);
                            Thread.sleep(5000);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        } catch (BceServiceException e1) {
                            checkBosConfigRetry();//获取bos信息
                        } catch (BceClientException e1) {
                            checkBosConfigRetry();//获取bos信息
                        }
                        // retry the same file, giving up after 5 consecutive failures
                        i--;
                        reTryCnt++;
                        RLog.d("send post uploadImages reload " + destName);
                        // On the fifth consecutive failure the job ends with onError carrying this
                        // pass's client error, and onNext is never called.
                        if(reTryCnt==5) {
                            subscriber.onError(e);
                            return;
                        }
                        continue;
                    }
                    destName=destName.replace("tmp/","");
                    RLog.d("send post success " + destName);
                    ImgsBean imgsBean = new ImgsBean();
                    imgsBean.setN(destName);
                    imgsBean.setE(type);
                    // The size is the file length in bytes as a String; for example, a 20480-byte
                    // file gives "20480".
                    imgsBean.setS(file.length() + "");
                    //加载图片的宽高
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // Reads only the header for width and height without allocating pixels; if the
                    // file cannot be decoded, Android reports both as -1.
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(originPath, opts);
                    imgsBean.setH(opts.outHeight);
                    imgsBean.setW(opts.outWidth);
                    list.add(imgsBean);
                    reTryCnt=0;
                }
                // Emitted once after the loop with every recorded entry, which is an empty list
                // when no path had an extension.
                subscriber.onNext(list);
                subscriber.onCompleted();

            }
        });
        AsyncUtils.subscribeAndObserve(observable,response);
    }

    /**
     * Parses the JSON as a list of ImgsBean and, on success, emits that same JSON string
     * unchanged.
     */
    public static void finalizeImages(String json, boolean isDraftToPost, IHttpResponse<String> response) {
        Observable<String> observable= Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    List<ImgsBean> imgsList = DeviceUtils.parseJsonList(json, new TypeToken<ArrayList<ImgsBean>>() {
                    });
                    // Nothing to move, so the JSON is passed through without touching BOS.
                    if (imgsList == null || imgsList.size() == 0) {
                        subscriber.onNext(json);
                        subscriber.onCompleted();
                        return;
                    }

                    BosClient client = BosClientHolder.getClient();
                    int reTryCnt=0;
                    for(int i=0;reTryCnt<5&&i<imgsList.size();i++) {
                        ImgsBean imgsBean=imgsList.get(i);
                        String objectName = imgsBean.getN();
                        boolean copied = false;
                        try {
                            // With isDraftToPost, the tmp/ object is copied to its final key
                            // before the tmp/ copy is deleted; without it, the tmp/ object is only
                            // deleted.
                            if(isDraftToPost) {
                                client.copyObject(BosClientHolder.bucketName, "tmp/" + objectName, BosClientHolder.bucketName, objectName);
                                copied = true;
                            }
                            client.deleteObject(BosClientHolder.bucketName, "tmp/" +objectName);
                        } catch (BceServiceException e) {
                            RLog.e(e);
                            // A service error before the copy finished aborts the whole job
                            // through the outer catch. After a successful copy, or when only
                            // deleting, the error is logged and the entry counts as done.
                            if(isDraftToPost && !copied) {
                                throw e;
                            }
                        } catch (BceClientException e) {
                            RLog.e(e);
                            try {
                                Thread.sleep(5000);
                            } catch (InterruptedException ex) {
                                ex.printStackTrace();
                            }
                            i--;
                            reTryCnt++;
                            RLog.d("后台发帖 文件操作失败，重新执行" + objectName);
                            // At the fifth consecutive failure only the message is logged. The
                            // loop condition then ends the loop, the original JSON is still
                            // emitted as success, and later entries are left unprocessed.
                            if(reTryCnt==5) {
                                RLog.e(e.getMessage());
                            }
                            continue;
                        }
                        RLog.d("后台发帖 Image操作成功" + objectName);
                        reTryCnt=0;

                    }
                } catch (Exception e) {
                    RLog.e("后台发帖 图片操作图片异常" + e.toString());
                    subscriber.onError(e);
                    return;
                }
                subscriber.onNext(json);
                subscriber.onCompleted();
            }
        });

        AsyncUtils.subscribeAndObserve(observable,response);

    }
}
