/*
 * Issues settings-area requests: feedback and error reports, version checks, push-click counting,
 * profile edits, auto login, personal-info sync and file uploads. Observable-based calls go
 * through subscribeAndObserve with an IHttpResponse. The upload methods instead build OkHttp
 * multipart parts and enqueue Retrofit Calls directly. Signed calls reuse
 * LoginHttpMgr.getParamsJson for their header. uploadImage keeps its progress in the static fields
 * sb, imgcount and realImgCount, resets them on every call, updates them from each callback and
 * reports the joined result through RxBus rather than a callback.
 */
package com.garmetro.ybjk.http;

import com.google.gson.JsonObject;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.ybjk.module.login.bean.UserInfoBean;
import com.garmetro.ybjk.module.setting.bean.RxUploadCompleteInfo;
import com.garmetro.ybjk.module.setting.bean.UpdateVersionResult;
import com.garmetro.ybjk.module.setting.bean.UploadImgBean;
import com.garmetro.ybjk.module.tikusetting.bean.SubmitResultBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.ybjk.utils.AbMd5;
import com.garmetro.mylibrary.utils.StringUtils;

import java.io.File;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;

public class SettingHttpMgr extends BaseHttpMgr {
    /**
     * Comma-separated URLs of the images stored so far in the current uploadImage batch.
     */
    private static StringBuilder sb;
    /**
     * Count of finished uploads in the batch, successful or not; reaching the list size or 3
     * triggers the RxBus post.
     */
    private static int imgcount = 0;
    /**
     * Count of successful uploads only, used to decide whether a comma goes before the next URL.
     */
    private static int realImgCount = 0;

    /**
     * 提交意见反馈
     */
    public static void submitFeedBackInfo(String sqh, String nr, String lx, String phone,
                                          IHttpResponse<SubmitResultBean> response) {
        // Delegates with an empty extend value.
        submitFeedBackInfo(sqh,nr,lx,phone,"",response);
    }

    public static void submitFeedBackInfo(String sqh, String nr, String lx, String phone,
                                          String extend,
                                          IHttpResponse<SubmitResultBean> response) {
        HttpService httpService = HttpLoader.getInstance().getService();
        Observable<SubmitResultBean> observable = httpService.submitFeedBackInfo(
                sqh,nr,lx,phone,extend);
        subscribeAndObserve(observable, response);
    }

    /**
     * 错误上报
     */
    public static void submitReport(String nr) {
        // Error reports use the fixed sqh "900", type "9" and an empty phone; the outcome is only
        // logged, never returned.
        SettingHttpMgr.submitFeedBackInfo(
                "900", nr, "9", "", new IHttpResponse<SubmitResultBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        RLog.e(e);
                    }

                    @Override
                    public void onNext(SubmitResultBean resultBean) {
                        RLog.d("上报错误:" + resultBean.getResult() + " " + resultBean.getResume());
                    }
                });
    }

    /**
     * 版本更新
     */
    public static void updateVersionInfo(IHttpResponse<UpdateVersionResult> response) {
        HttpService httpService = HttpLoader.getInstance().getService();
        // Takes no parameters and sends no signed header.
        Observable<UpdateVersionResult> observable = httpService.updateVersionInfo();
        subscribeAndObserve(observable, response);
    }

    public static void uploadJpushClickCount(IHttpResponse<SubmitResultBean> response) {
        HttpService httpService = HttpLoader.getInstance().getService();
        Observable<SubmitResultBean> observable = httpService.uploadJpushClickCount();
        subscribeAndObserve(observable, response);
    }

    /**
     * 上传最多3张图片,全部结束后通过RxBus发送结果地址
     */
    public static void uploadImage(final List<String> imagesList) {
        // State is reset before the empty check, so a null or empty list posts an empty path at
        // once and the subscriber is still notified.
        sb = new StringBuilder();

        imgcount = 0;
        realImgCount = 0;
        if (imagesList == null || imagesList.size() == 0) {
            RxUploadCompleteInfo info = new RxUploadCompleteInfo();
            info.setRetFilePath(sb.toString());
            RxBus.getDefault().post(info);
            return;
        }

        // At most the first three paths (indices 0 to 2) are uploaded; any later entries are
        // ignored.
        for (int i = 0; i < imagesList.size() && i <= 2; i++) {
            // createFileName returns "" for a name without an extension, and that empty name is
            // still signed and sent.
            String fileName = createFileName(imagesList.get(i));
            RequestBody image = createImage(imagesList.get(i));
            File file = new File(imagesList.get(i));

            final String[] params = {fileName};

            HttpService httpService = HttpLoader.getInstance().getService();
            MultipartBody.Part body =
                    MultipartBody.Part.createFormData("imagefile", file.getName(), image);
            // The generated fileName is signed in the header and also sent as a text/plain part;
            // the file itself goes in the "imagefile" part under its local name.
            Call<UploadImgBean> call = httpService.uploadImage(
                    LoginHttpMgr.getParamsJson(params),
                    RequestBody.create(MediaType.parse("text/plain"), fileName),body);
            call.enqueue(new Callback<UploadImgBean>() {
                @Override
                public void onResponse(Call<UploadImgBean> call, Response<UploadImgBean> response) {
                    // Every failure branch still counts the image as finished, so the completion
                    // post is not skipped. The size-or-3 check fires once, on the last callback;
                    // for example, with 5 paths only 3 requests exist, so imgcount == 3 posts.
                    if (response == null) {
                        imgcount++;
                        if (imgcount == imagesList.size() || imgcount == 3) {
                            RxUploadCompleteInfo info = new RxUploadCompleteInfo();
                            info.setRetFilePath(sb.toString());
                            RxBus.getDefault().post(info);
                        }
                        return;
                    }
                    UploadImgBean bean = response.body();
                    // A missing body, or any result other than "success", counts as a failed
                    // upload and adds no URL.
                    if (bean == null || !"success".equals(bean.getResult()))
                    {
                        imgcount++;
                        if (imgcount == imagesList.size() || imgcount == 3) {
                            RxUploadCompleteInfo info = new RxUploadCompleteInfo();
                            info.setRetFilePath(sb.toString());
                            RxBus.getDefault().post(info);
                        }
                        return;
                    }
                    UploadImgBean.DataBean dataBean = bean.getData();
                    if (dataBean == null) {
                        imgcount++;
                        if (imgcount == imagesList.size() || imgcount == 3) {
                            RxUploadCompleteInfo info = new RxUploadCompleteInfo();
                            info.setRetFilePath(sb.toString());
                            RxBus.getDefault().post(info);
                        }
                        return;
                    }

                    // The stored URL is built from the name the server returns, not from the
                    // locally generated fileName.
                    String retFileName = dataBean.getN();
                    if (StringUtils.isEmpty(retFileName)) {
                        imgcount++;
                        if (imgcount == imagesList.size() || imgcount == 3) {
                            RxUploadCompleteInfo info = new RxUploadCompleteInfo();
                            info.setRetFilePath(sb.toString());
                            RxBus.getDefault().post(info);
                        }
                        return;
                    }
                    realImgCount ++;
                    // A comma is added only from the second success on, so two successes give
                    // "<prefix>a.jpg,<prefix>b.jpg".
                    if (realImgCount > 1) {
                        sb.append(",");
                    }
                    // A fixed host prefix is joined with the returned name.
                    sb.append("http://images.example/");
                    sb.append(retFileName);
                    imgcount++;

                    if (imgcount == imagesList.size() || imgcount == 3) {
                        RxUploadCompleteInfo info = new RxUploadCompleteInfo();
                        info.setRetFilePath(sb.toString());
                        RxBus.getDefault().post(info);
                    }
                }

                @Override
                public void onFailure(Call<UploadImgBean> call, Throwable t) {
                    // A network failure counts toward completion just like an unsuccessful
                    // response.
                    imgcount++;
                    if (imgcount == imagesList.size() || imgcount == 3) {
                        RxUploadCompleteInfo info = new RxUploadCompleteInfo();
                        info.setRetFilePath(sb.toString());
                        RxBus.getDefault().post(info);
                    }
                }
            });
        }
    }

    /**
     * Builds "fb/<year>/<hash>.<ext>", where the hash is the lowercased MD5 of the file name plus
     * the current millis. Only the last dot segment is kept as the extension, so "a.b.png" gives
     * "png".
     */
    private static String createFileName(String path) {
        String fName = "fb/";
        int year = Calendar.getInstance().get(Calendar.YEAR);
        fName += Integer.toString(year) + "/";

        File file = new File(path);
        String[] tmp = file.getName().split("\\.");
        // With no dot, for example "photo", the whole result becomes "" and the year prefix is
        // discarded.
        if (tmp == null || tmp.length < 2) {
            fName = "";
        } else {
            fName += AbMd5.MD5(file.getName() + System.currentTimeMillis())
                    .toLowerCase(Locale.US) + "." + tmp[tmp.length - 1];
        }
        return fName;
    }

    /**
     * The media type comes from the extension, giving "image/png" for "x.png"; a name without an
     * extension keeps image/jpg.
     */
    private static RequestBody createImage(String path) {
        File file = new File(path);
        MediaType Image = MediaType.parse("image/jpg");
        String[] tmp = file.getName().split("\\.");
        if (tmp != null && tmp.length >= 2) {
            Image = MediaType.parse("image/" + tmp[tmp.length - 1]);
        }
        RequestBody image =
                RequestBody.create(Image, file);
        return image;
    }

    /**
     * The photo is sent as a "file" part typed multipart/form-data, and SQH is both signed and
     * sent as a text/plain part; the caller's Retrofit Callback receives the raw response.
     */
    public static void uploadUserPhoto(String SQH, File photoFile, Callback<SubmitResultBean> callback) {
        RequestBody body
                = RequestBody.create(MediaType.parse("multipart/form-data"), photoFile);

        final String[] params = {SQH};

        HttpService httpService = HttpLoader.getInstance().getService();
        MultipartBody.Part body1 =
                MultipartBody.Part.createFormData("file", photoFile.getName(), body);
        Call<SubmitResultBean> call = httpService.uploadUserPhoto(
                LoginHttpMgr.getParamsJson(params),
                RequestBody.create(MediaType.parse("text/plain"), SQH),body1);
        call.enqueue(callback);
    }


    /**
     * No signed header is built, and the text part is the fixed value "filetest"; the file goes in
     * the "file" part under its own name.
     */
    public static void uploadUserDB(File DBName, Callback<JsonObject> callback) {
        RequestBody body
                = RequestBody.create(MediaType.parse("multipart/form-data"), DBName);

        HttpService httpService = HttpLoader.getInstance().getService();
        MultipartBody.Part body1 =
                MultipartBody.Part.createFormData("file", DBName.getName(), body);
        Call<JsonObject> call = httpService.uploadUserDB(
                RequestBody.create(MediaType.parse("text/plain"), "filetest"),body1);
        call.enqueue(callback);
    }

    public static void submitUserInfoChange(String sqh, String nickname, String picurl,
                                            IHttpResponse<SubmitResultBean> response) {
        // One array supplies both the signature and the three request values, so their order
        // always matches.
        final String[] value = {sqh, nickname, picurl};

        HttpService httpService = HttpLoader.getInstance().getService();
        Observable<SubmitResultBean> observable = httpService.submitUserInfoChange(
                LoginHttpMgr.getParamsJson(value),
                value[0], value[1], value[2]);
        subscribeAndObserve(observable, response);
    }

    public static void doOnAutoLogin(String sqh, String ykey,IHttpResponse<UserInfoBean> response) {
        // Same request as LoginHttpMgr.doOnAutoLogin, built here from two separate strings.
        final String[] value = {sqh, ykey};

        HttpService httpService = HttpLoader.getInstance().getService();
        Observable<UserInfoBean> observable = httpService.doOnAutoLogin(
                LoginHttpMgr.getParamsJson(value),
                value[0], value[1]);
        subscribeAndObserve(observable, response);
    }

    public static void doOnSyncPersonalInfo(LinkedHashMap<String, String> qrypara,
                                            IHttpResponse<JsonObject> response) {

        HttpService httpService = HttpLoader.getInstance().getService();
        // Signed with getGarmetroSecinfo from BaseHttpMgr instead of getParamsJson, and the map
        // itself is passed unchanged alongside that header.
        Observable<JsonObject> observable = httpService.doOnSyncPersonalInfo(
                getGarmetroSecinfo(qrypara), qrypara);
        subscribeAndObserve(observable, response);
    }
}
