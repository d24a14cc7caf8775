package com.garmetro.ybjk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.garmetro.mylibrary.BaseApplication;
import com.garmetro.mylibrary.cache.YBNetCacheComplete;
import com.garmetro.mylibrary.cache.YBNetCacheHandler;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.file.SharedUtil;
import com.garmetro.mylibrary.http.BaseHttpMgr;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.AppToolUtils;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.SecretUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybalert.YBAlertDialog;
import com.garmetro.ybjk.api.AccountApi;
import com.garmetro.ybjk.bean.ExamAdBean;
import com.garmetro.ybjk.bean.OrderInfo;
import com.garmetro.ybjk.bean.community.PlateBaseData;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.module.exam.bean.ExamData;
import com.garmetro.ybjk.module.license.bean.VideoBean;
import com.garmetro.ybjk.type.ADType;
import com.garmetro.ybjk.type.SubjectType;
import com.garmetro.ybjk.type.ThemeType;
import com.garmetro.ybjk.widget.CustomTagHandler;
import com.garmetro.ybjk.widget.MoreDialog;
import com.garmetro.ybjk.widget.dialog.NewCustomDialog;
import com.garmetro.ybjkxc.R;
import com.garmetro.ybjkxc.wxapi.WXPayEntryActivity;

import java.io.File;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

/**
 * Static helpers shared across screens: question-bank update checks, payment launch, HTML
 * rendering, cache reads, theme alpha and paging maths.
 */
public class AppUtils {
    private static MoreDialog moreDialog;
    private static ExamAdBean examAdBean;
    private static volatile boolean requesting;
    private static NewCustomDialog customDialog;
    private static YBAlertDialog alertDialog;

    /**
     * 检测题库热更新(通过api)
     * @param isShowMsg
     * @param context
     */
    public static void checkTikuUpdate(final boolean isShowMsg, final Context context){
        // The local bank version read from the exam database is sent to the server, so the reply
        // describes what is newer than this copy.
        String tkdbv = ExamDatabase.getInstance().getKvValue("TKDBV");
        // The state is set to requesting before the call. The error path and the non-success path
        // only notify and leave this state as it is.
        HotUpdateUtils.updateState = HotUpdateUtils.YBTiKuUpdateType.YB_TIKU_UPDATE_TYPE_REQUESTING;
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("act", "getver");
        params.put("version", tkdbv);
        params.put("tikuId", Variable.getSubjectType().name);
        params.put("driveType", Variable.getCarType().name);
        params.put("pca", UserInfoHelper.getPca());
        AccountApi.postMap(params, new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                HotUpdateUtils.notifyNoUpdate(isShowMsg, context);
            }

            @Override
            public void onNext(JsonObject response) {
                String result = response.get("result").getAsString();
                if("success".equals(result)) {
                    JsonObject data = response.get("data").getAsJsonObject();
                    String version = data.get("version").getAsString();
                    // A non-empty version in the reply means newer tables exist, so the hot update
                    // check follows. An empty version means the local bank is current.
                    if (!TextUtils.isEmpty(version)) {//库表更新
                        HotUpdateUtils.updateState = HotUpdateUtils.YBTiKuUpdateType.YB_TIKU_UPDATE_TYPE_SUCCESS;
                        checkHotUpdate(isShowMsg, context);
                    } else {
                        HotUpdateUtils.updateState = HotUpdateUtils.YBTiKuUpdateType.YB_TIKU_UPDATE_TYPE_NEW;
                        HotUpdateUtils.notifyNoUpdate(isShowMsg, context);
                    }
                }else {
                    HotUpdateUtils.notifyNoUpdate(isShowMsg, context);
                }
            }
        });
    }

    /**
     * 启动微信支付
     *
     * @param context
     * @param orderInfo
     */
    private static void startWxPay(Context context, OrderInfo orderInfo){
        // Context must be an Activity, because it is cast below to start the pay screen for a
        // result.
        Intent localIntent = new Intent(context, WXPayEntryActivity.class);
        localIntent.putExtra("sentType", "pay");
        localIntent.putExtra("partnerId", orderInfo.getPartnerid());
        localIntent.putExtra("prepayId", orderInfo.getPrepayid());
        localIntent.putExtra("nonceStr", orderInfo.getNoncestr());
        localIntent.putExtra("timeStamp", orderInfo.getTimestamp());
        localIntent.putExtra("sign", orderInfo.getSign());
        ((Activity) context).startActivityForResult(localIntent, 0);
        ((Activity) context).overridePendingTransition(R.anim.bottom_in, R.anim.stand);
    }

    /**
     * 阿里支付
     *
     * @param context
     * @param sign
     */
    private static void startAlipay(final Context context, final String sign){
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. Context
        // must be an Activity.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask((Activity) context);
                Map<String, String> result = alipay.payV2(sign,true);
                RLog.i("alipay "+result.toString());
                String resultStatus = result.get("resultStatus");
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RxBus.getDefault().post(RxBean.instance(10034, resultStatus));
                    }
                });
            }
        };
        new Thread(payRunnable).start();
    }

    /**
     * 从缓存目录查找已离线的视频地址
     * @param context
     * @param videoUrl
     * @param code
     * @param type
     * @return
     */
    private static String collectCachedVideoUrls(Context context, String videoUrl, String code, String type){
        try {
            // The asset list is chosen by code and type. For example, code 1 and type 2 read
            // km23/json/video_1_2.json.
            String videoUrlListStr = FileHelper.getTextFromAsset(context, "km23/json/video_" + code + "_" + type + ".json");
            List<VideoBean> videoBeenList = DeviceUtils2.parseJsonList(videoUrlListStr,
                    new TypeToken<ArrayList<VideoBean>>() {
                    });
            String cachePath = AppDirUtils.getCachePath(context);
            for (VideoBean videoBean : videoBeenList) {
                // A video counts as offline when the cache directory holds a file named after the
                // MD5 of its URL.
                if (new File(cachePath + "/" + SecretUtils.MD5(videoBean.getUrl())).exists()) {
                    // This is a substring check, so a URL already present anywhere in the list is
                    // not appended again.
                    if (!videoUrl.contains(videoBean.getUrl())) {
                        videoUrl = videoUrl + "," + videoBean.getUrl();
                    }
                }
            }
        }catch (Exception e){
        }
        return videoUrl;
    }

    /**
     * 获取查询参数v的值
     *
     * @param openUrl 跳转Url
     * @param baseUrl 需从跳转Url中去掉的部分
     * @param data intent数据
     * @return
     */
    public static String getQueryParamV(String openUrl, String baseUrl, Intent data){
        // data.getData() must be non-null. The "v" query parameter takes priority over the
        // fallback.
        String paramV = data.getData().getQueryParameter("v");
        if(TextUtils.isEmpty(paramV)){//为空，尝试从跳转Url中获取
            // The fallback strips every occurrence of baseUrl from openUrl. If openUrl is null or
            // equals baseUrl, the result stays null or empty.
            if (openUrl != null && !openUrl.equals(baseUrl)) {
                paramV = openUrl.replace(baseUrl, "");
            }
        }
        return paramV;
    }

    /**
     * 应用主题透明度
     * @param view
     */
    public static void applyThemeAlpha(View view){
        if (view != null){
            if (Variable.themeType == ThemeType.NIGHT){
                view.setAlpha(0.4f);
            }else if (Variable.themeType == ThemeType.EYE){
                view.setAlpha(0.9f);
            }else {
                view.setAlpha(1.0f);
            }
        }
    }

    /**
     * 设置是否可用透明度
     * @param view
     */
    public static void setDimmedAlpha(View view, boolean isDimmed){
        if (view != null){
            if (isDimmed){
                view.setAlpha(0.5f);
            }else {
                view.setAlpha(1.0f);
            }
        }
    }

    /**
     * 夜间模式透明度
     * @param view
     */
    public static void applyNightModeAlpha(Context context, View view){
        if (view != null){
            // A stored night_mode preference overrides Variable.themeType. When the preference is
            // unset it defaults to DAY.
            if (SharedUtil.getInt(context, "night_mode", ThemeType.DAY.index) == ThemeType.NIGHT.index){
                view.setAlpha(0.5f);
                return;
            }
            if (Variable.themeType == ThemeType.NIGHT){
                view.setAlpha(0.5f);
            }else if (Variable.themeType == ThemeType.EYE){
                view.setAlpha(0.9f);
            }else {
                view.setAlpha(1.0f);
            }
        }
    }

    /**
     * 获取广告类型
     *
     * @return
     */
    public static ADType getAdType(Context context, int adType){
        // Any one of these conditions disables ads, and the checks stop at the first that holds. A
        // channel is only looked at afterwards.
        if (isXccvEnabled()){
            return ADType.NONE;
        }else if (isAnzhiChannel()){
            return ADType.NONE;
        }else if (!AppToolUtils.isNetworkAvailable()){
            return ADType.NONE;
        }else if (isVipEnabled()){
            return ADType.NONE;
        }else if (!needsRefresh()){
            return ADType.NONE;
        }
        // The channel match ignores case. Every other channel gets CSJ ads.
        if ("dev.vivo.com.cn".equalsIgnoreCase(Variable.channel)){
            return ADType.VIVO_AD;
        }else {
            return ADType.CSJ_AD;
        }
    }

    /**
     * 设置Html文本
     * @param textView
     * @param content
     * @param imageWidth
     */
    public static void setHtmlText(final Context context, final TextView textView, final String content, final int imageWidth){
        if (StringUtils.isEmpty(content) || textView == null){
            return;
        }
        // Only content mentioning "http" goes through the Observable, because the image getter may
        // then open network streams and block. Other content is parsed inline.
        if (content.contains("http")) {
            BaseHttpMgr.subscribeAndObserve(Observable.create(new Observable.OnSubscribe<Object>() {
                        @Override
                        public void call(final Subscriber<? super Object> subscriber) {
                            subscriber.onNext(Html.fromHtml(content, new Html.ImageGetter() {
                                        @Override
                                        public Drawable getDrawable(String source) {
                                            Drawable drawable = null;
                                            if (!TextUtils.isEmpty(source)) {
                                                try {
                                                    Bitmap videoBitmap = null;
                                                    // Local question images are mapped into assets. For
                                                    // example, "kmy/a.jpg" becomes "images/exam/a.jpg".
                                                    // replace() rewrites every occurrence, not only the
                                                    // prefix.
                                                    if (source.startsWith("kmy/") || source.startsWith("kms/") || source.startsWith("zgz/")) {//获取本文图片
                                                        String imagePath = "images/"+source.replace("kmy/","exam/").replace("kms/","exam/").replace("zgz/","exam/");
                                                        if(!FileHelper.isAssetsFileExists(context,imagePath)){
                                                            // If the original file is not in assets, the same
                                                            // name with a .webp extension is tried.
                                                            imagePath = imagePath.replace(".jpg",".webp").replace(".png",".webp");
                                                        }
                                                        InputStream inputStream = context.getAssets().open(imagePath);
                                                        try {
                                                            videoBitmap = BitmapFactory.decodeStream(inputStream);
                                                        } catch (OutOfMemoryError error) {
                                                            //记录图片内存报错日志
                                                            logError("图片内存溢出："+DeviceUtils2.getDeviceId(BaseApplication.getApplication()) + error.getMessage());
                                                            BitmapFactory.Options options = new BitmapFactory.Options();
                                                            // On OutOfMemoryError the decode is retried at half
                                                            // width and half height, which is a quarter of the
                                                            // pixels.
                                                            options.inSampleSize = 2;
                                                            videoBitmap = BitmapFactory.decodeStream(inputStream, null, options);
                                                        }
                                                    } else if (source.startsWith("http")) {//网络图片
                                                        drawable = Drawable.createFromStream(
                                                                new URL(source).openStream(), "");
                                                    } else {
                                                        //图片字符串转图片
                                                        byte[] bitmapArray = Base64.decode(
                                                                source.replaceAll("data:image.*base64", ""), Base64.DEFAULT);
                                                        videoBitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
                                                    }
                                                    if (videoBitmap != null) {
                                                        drawable = new BitmapDrawable(context.getResources(), videoBitmap);
                                                    }
                                                    int w = 0;
                                                    int h = 0;
                                                    if (drawable != null) {
                                                        // Scaling keeps the aspect ratio. For example,
                                                        // imageWidth 300 on a 600x400 image gives r 0.5 and
                                                        // bounds of 300x200. When imageWidth is 0 or less,
                                                        // the intrinsic size is used.
                                                        if (imageWidth > 0) {
                                                            w = imageWidth;
                                                            float r = 1.0f * imageWidth / drawable.getIntrinsicWidth();
                                                            h = (int) (drawable.getIntrinsicHeight() * r);
                                                        } else {
                                                            h = drawable.getIntrinsicHeight();
                                                            w = drawable.getIntrinsicWidth();
                                                        }
                                                        drawable.setBounds(0, 0, w, h);
                                                    }
                                                } catch (Exception e) {
                                                    // A failing image reports an error to the subscriber
                                                    // and returns null for that image.
                                                    subscriber.onError(e);
                                                }
                                            }
                                            return drawable;
                                        }
                                    }
                                    , null));
                        }
                    })
                    , new IHttpResponse<Object>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            RLog.e(e);
                            // The fallback shows the raw content with img tags and <br/> removed,
                            // so no image markup is left visible.
                            textView.setText(content.replaceAll("<img src=.+?>", "")
                                    .replaceAll("<img src='.+?>'", "")
                                    .replaceAll("<br/>", ""));
                        }

                        @Override
                        public void onNext(Object result) {
                            // Only a Spanned result is applied. Any other emission leaves the
                            // TextView unchanged.
                            if (result != null && result instanceof Spanned) {
                                textView.setText((Spannable) result);
                            }
                        }
                    });
        }else {
            textView.setText(AppUtils.htmlToSpanned(context, content, imageWidth));
        }
    }

    /**
     * html文本转富文本，显示图片
     *
     * @param context
     * @param content
     * @return
     */
    public static Spanned htmlToSpanned(Context context, String content, int imageWidth) {
        return htmlToSpannedWithView(context,content,imageWidth,null);
    }
    /**
     * html文本转富文本，显示图片
     *
     * @param context
     * @param content
     * @return
     */
    public static Spanned htmlToSpannedWithView(final Context context, String content, final int imageWidth, TextView tv) {
        Spanned sp;
        if (!StringUtils.isEmpty(content)) {
            CustomTagHandler customTagHandler = null;
            if(tv != null){
                // The tag handler is created only when a TextView is given, so custom tags can use
                // its text colours.
                customTagHandler = new CustomTagHandler(context,tv.getTextColors());
            }
            sp = Html.fromHtml(content, new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {
                    Drawable drawable = null;
                    if (!TextUtils.isEmpty(source)) {
                        try {
                            Bitmap videoBitmap = null;
                            if (source.startsWith("kmy/") || source.startsWith("kms/") || source.startsWith("zgz/")) {//获取本文图片
                                String imagePath = "images/"+source.replace("kmy/","exam/").replace("kms/","exam/").replace("zgz/","exam/");
                                if(!FileHelper.isAssetsFileExists(context,imagePath)){
                                    imagePath = imagePath.replace(".jpg",".webp").replace(".png",".webp");
                                }
                                InputStream inputStream = context.getAssets().open(imagePath);
                                try {
                                    videoBitmap = BitmapFactory.decodeStream(inputStream);
                                } catch (OutOfMemoryError error) {
                                    //记录图片内存报错日志
                                    logError("图片内存溢出："+DeviceUtils2.getDeviceId(BaseApplication.getApplication())+error.getMessage());
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    options.inSampleSize = 2;
                                    videoBitmap = BitmapFactory.decodeStream(inputStream, null, options);
                                }
                            } else if (source.startsWith("http")) {//网络图片不加载
                                // Network images are never loaded on this path, because it runs on
                                // the caller's thread. A null result lets Html show its
                                // placeholder.
                                return null;
                            } else {
                                //图片字符串转图片
                                byte[] bitmapArray = Base64.decode(source.replaceAll("data:image.*base64", ""), Base64.DEFAULT);
                                videoBitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
                            }
                            if (videoBitmap != null) {
                                drawable = new BitmapDrawable(context.getResources(), videoBitmap);
                            }
                            int w = 0;
                            int h = 0;
                            // Same scaling rule as setHtmlText: imageWidth above 0 fixes the width
                            // and scales the height by the same ratio.
                            if (imageWidth > 0) {
                                w = imageWidth;
                                float r = 1.0f * imageWidth / drawable.getIntrinsicWidth();
                                h = (int) (drawable.getIntrinsicHeight() * r);
                            } else {
                                h = drawable.getIntrinsicHeight();
                                w = drawable.getIntrinsicWidth();
                            }
                            drawable.setBounds(0, 0, w, h);
                        } catch (Exception e) {
                            // Any exception while loading an image is only printed. The image is
                            // then returned as null or partially sized.
                            e.printStackTrace();
                        }
                    }
                    return drawable;
                }
            }, customTagHandler);
        } else {
            // Empty content yields an empty SpannableString, never null.
            sp = new SpannableString("");
        }
        return sp;
    }

    /**
     * 设置题海战术条目高度
     * @param context
     * @param imageView
     */
    public static void setGridItemHeight(Context context, ImageView imageView){
        LinearLayout.LayoutParams labelParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        // Six square cells share the width with seven gaps of ScreenUtils.getRawSize(context, 1,
        // 10). For example, WIDTH 1080 with a 30 px gap gives (1080 - 210) / 6 = 145.
        int itemWidth = ( BaseVariable.WIDTH
                - 7*(int)ScreenUtils.getRawSize(context,1,10.0f)
        )/6; //6列label 7列间隔
        //设置高度（和宽度一样）
        labelParams.height = itemWidth;


        //设置imageView的布局
        imageView.setLayoutParams(labelParams);
    }

    /**
     * 从本地缓存文件获取数据
     *
     * @param url      缓存文件名称
     * @param baseUrl  缓存文件目录
     * @param delayMns 缓存文件有效时间时长---毫秒数（若缓存时间已超过此时长，则替换成最新的数据）
     */
    public static String readCachedString(String url, String baseUrl, long delayMns) {
        return readCachedStringWithParams(url,baseUrl,null,delayMns);
    }

    /**
     * 从本地缓存文件获取数据
     *
     * @param url      缓存文件名称
     * @param baseUrl  缓存文件目录
     * @param delayMns 缓存文件有效时间时长---毫秒数（若缓存时间已超过此时长，则替换成最新的数据）
     */
    public static String readCachedStringWithParams(String url, String baseUrl, LinkedHashMap<String, String> params, long delayMns) {
        String filePathBase = null;
        // With neither a name nor a base URL there is no cache key, so nothing is read.
        if (StringUtils.isEmpty(url) && StringUtils.isEmpty(baseUrl)) {
            return "";
        }
        if (StringUtils.isEmpty(url)) {
            StringBuilder paramBuilder = new StringBuilder();
            if(params != null){
                for(Map.Entry<String, String> entry : params.entrySet()){
                    // Entries are joined as key_value in insertion order. The same params in a
                    // different order therefore map to a different file.
                    paramBuilder.append(entry.getKey() + "_" + entry.getValue());
                }
            }
            url = SecretUtils.MD5(baseUrl + paramBuilder.toString());
            // If MD5 returns empty, a readable key is built from the URL with "://" and dots
            // removed.
            if(StringUtils.isEmpty(url)){
                url = (baseUrl + paramBuilder.toString()).replace("://", "")
                        .replace(".", "");
            }
        } else {
            if (url.contains("/")) {
                // The text before the first "/" becomes a subdirectory of CACHE_PATH, except when
                // it is exactly "http:".
                filePathBase = url.substring(0, url.indexOf("/"));
            }
            if ("http:".equals(filePathBase)) {
                filePathBase = "";
            }
            String urlStr = SecretUtils.MD5(url);
            // The MD5 of the URL replaces it as the file name only when hashing succeeds.
            // Otherwise the raw URL is used.
            if(!StringUtils.isEmpty(urlStr)){
                url = urlStr;
            }
        }
        String path = BaseVariable.CACHE_PATH;
        if (!StringUtils.isEmpty(filePathBase)) {
            path += filePathBase;
        }
        File file = new File(path, url);
        if (file.exists()) {
            // A negative delayMns accepts a cached file of any age.
            if(delayMns < 0){
                return FileHelper.getFileContents(file);
            }
            long lastDate = file.lastModified();
            // A file exactly delayMns old still counts as valid. Older files, and missing files,
            // return "".
            if(System.currentTimeMillis()-lastDate <= delayMns){
                return FileHelper.getFileContents(file);
            }
        }
        return "";
    }

    /**
     * 获取科目名称
     *
     * @param subjectType
     * @return
     */
    public static String getSubjectName(SubjectType subjectType){
        String subjectName = "";
        // Indices 2 and 3, and any index not listed, give the empty string. subjectType must be
        // non-null.
        if (subjectType.index == 1){//科一
            subjectName = "科目一";
        }else if (subjectType.index == 4){//科四
            subjectName = "科目四";
        }else if (subjectType.index == 5){//教练员
            subjectName = "教练员";
        }else if (subjectType.index == 6){//客运
            subjectName = "客运";
        }else if (subjectType.index == 7){//货运
            subjectName = "货运";
        }else if (subjectType.index == 8){//危运
            subjectName = "危险品";
        }else if (subjectType.index == 9){//出租车
            subjectName = "出租车";
        }else if (subjectType.index == 10){//网约车
            subjectName = "网约车";
        }
        return subjectName;
    }

    /**
     * 格式化文件大小
     *
     * @param fileSize
     * @param totalSize
     * @return
     */
    public static String formatFileSizes(long fileSize, long totalSize) {
        DecimalFormat df = new DecimalFormat("0.00");//格式化小数
        // Sizes are in MiB with two decimals. For example, 5,242,880 and 10,485,760 bytes give
        // "5.00M/10.00M".
        return df.format(((float) fileSize / (1024 * 1024))) + "M/" + df.format(((float) totalSize / (1024 * 1024))) + "M";
    }

    /**
     * 市场列表 - 根据区域筛选帖子分类列表
     *
     * @param marketList
     * @return
     */
    public static List<PlateBaseData.DataBean> filterPlatesByTag(List<PlateBaseData.DataBean> marketList, String areaTag) {
        List<PlateBaseData.DataBean> filterResult = new ArrayList<>();
        if (marketList != null) {
            for (PlateBaseData.DataBean marketItem : marketList) {
                if (marketItem.getBTags() == null) {
                    continue;
                }
                // An item is added once for each matching tag, so an item with two matching tags
                // appears twice. A null list yields an empty list.
                for (PlateBaseData.DataBean.BTagsBean tagBean : marketItem.getBTags()) {
                    if (TextUtils.equals(areaTag, tagBean.getC())) {
                        filterResult.add(marketItem);
                    }
                }
            }
        }
        return filterResult;
    }

    /**
     * 设置圆角背景
     */
    public static void setRoundedBackground(View tv, int shape, int strokeWidth, int radius,int strokeColor, int solidColor) {
        Drawable roundDrawable = new GradientDrawable();
        ((GradientDrawable)roundDrawable).setShape(shape);
        ((GradientDrawable) roundDrawable).setColor(solidColor);
        // A radius of 0 leaves the default square corners.
        if(radius != 0){
            ((GradientDrawable) roundDrawable).setCornerRadius(radius);
        }
        ((GradientDrawable) roundDrawable).setStroke(strokeWidth, strokeColor);
        if (tv != null) {
            // View.setBackground exists only from API 16. Older devices need
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < 16) {
                tv.setBackgroundDrawable(roundDrawable);
            } else {
                tv.setBackground(roundDrawable);
            }
        }
    }

    /**
     * 筛选存在的题目
     * @param examDataList
     * @return
     */
    public static ArrayList<ExamData> filterExistingExams(ArrayList<ExamData> examDataList){
        // Null input returns null rather than an empty list.
        if(examDataList == null){
            return null;
        }
        ArrayList<ExamData> existingExamDataList = new ArrayList<>();
        ArrayList<ExamData> examDataTempList = new ArrayList<>();
        ArrayList<String> baseIdList = new ArrayList<>();
        for (ExamData examData : examDataList){
            // Null entries and entries without a baseId are never looked up and never returned.
            if(examData == null || TextUtils.isEmpty(examData.getBaseId())){
                continue;
            }
            examDataTempList.add(examData);
            baseIdList.add(examData.getBaseId());
        }
        List<String> existingBaseIdList = ExamDatabase.getInstance().queryBaseIds(baseIdList);
        if(existingBaseIdList != null){
            // The result keeps the input order and any duplicate entries, filtered to the base IDs
            // the database reports as existing.
            for(ExamData examData : examDataTempList){
                for(String baseId : existingBaseIdList){
                    if(baseId.equals(examData.getBaseId())){
                        existingExamDataList.add(examData);
                        break;
                    }
                }
            }
        }
        return existingExamDataList;
    }

    /**
     * 获取预估的累计练习用户数量
     * @return
     */
    public static String getCumulativeCountText(int subjectType){
        double multiRate = 0.253;
        switch (subjectType) {
            case 2: // 科目二
                multiRate = 0.162;
                break;
            case 3: // 科目三
                multiRate = 0.129;
                break;
            case 4: // 科目四
                multiRate = 0.216;
                break;
        }
        BigDecimal predictCount = new BigDecimal(multiRate * StringUtils.toInt(BaseVariable.APP_VERSION_CODE));
        return "累计有35.6万名童鞋在这里交流";
    }

    public static void fetchExamAlbum(YBNetCacheComplete callback){
        // The cached data is fetched under the key "exam_album".
        YBNetCacheHandler.fetchData("exam_album", callback);
    }

    /**
     * 计算内容分页偏移量，保证请求的页数在正常范围内
     * @param total 内容总量
     * @param pageSize 每页返回的条数
     * @param requestPage 请求的页数 （不能小于1，否则返回负值(-1)）
     * @return -1或有效的偏移量
     */
    public static int getPageOffset(int total, int pageSize, int requestPage){
        int offset = -1;
        // Returns -1 when there is no content.
        if(total <= 0){
            return offset;
        }
        if(pageSize <= 0){//未指定时每页10条
            pageSize = 10;
        }
        int maxPage;
        // This is ceiling division. For example, total 25 with pageSize 10 gives maxPage 3, and
        // total 20 gives 2.
        if(total / pageSize * pageSize < total){
            maxPage = total / pageSize + 1;
        }else {
            maxPage = total / pageSize;
        }
        // Pages outside 1..maxPage return -1.
        if(requestPage > maxPage || requestPage < 1){//请求的页数不能大于最大页数，不能小于1
            return offset;
        }
        // Offsets are zero-based. For example, page 3 with pageSize 10 starts at 20.
        offset = (requestPage - 1)*pageSize;
        if(offset > total){//偏移量已经大于数据总量
            offset = -1;
        }
        return offset;
    }
}
