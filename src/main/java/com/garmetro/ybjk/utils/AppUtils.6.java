package com.garmetro.ybjk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.garmetro.lib_base.miPayCallBack;
import com.garmetro.mylibrary.cache.YBNetCacheComplete;
import com.garmetro.mylibrary.cache.YBNetCacheHandler;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.image.ImageUtils;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.RomUtils;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.SecretUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.MainActivity;
import com.garmetro.ybjk.api.DataApi;
import com.garmetro.ybjk.api.SyncApi;
import com.garmetro.ybjk.api.VipApi;
import com.garmetro.ybjk.bean.ExamAdBean;
import com.garmetro.ybjk.bean.VipProductInfoBean;
import com.garmetro.ybjk.bean.VipVerifyBean;
import com.garmetro.ybjk.bean.YBVIPMoudleAuthModel;
import com.garmetro.ybjk.bean.YbSpan;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.config.AppConfig;
import com.garmetro.ybjk.exam.dao.ExamDao;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.greendao.AppKv;
import com.garmetro.ybjk.greendao.Collection;
import com.garmetro.ybjk.module.collection.bean.CollectionBean;
import com.garmetro.ybjk.module.exam.bean.ExamRecord;
import com.garmetro.ybjk.module.exam.bean.ExamTikuType;
import com.garmetro.ybjk.module.license.bean.CustomDialogBean;
import com.garmetro.ybjk.module.setting.activity.FeedBackActivity;
import com.garmetro.ybjk.module.vip.model.bean.UploadVipCommonBean;
import com.garmetro.ybjk.type.CarType;
import com.garmetro.ybjk.type.SubjectType;
import com.garmetro.ybjk.widget.MoreDialog;
import com.garmetro.ybjk.widget.dialog.NewCustomDialog;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {

    public static String doubleMd5Key(String keyStr) {
        if (StringUtils.isEmpty(keyStr)) return "";
        String doubleMd5Key1 = SecretUtils.MD5(keyStr);
        if (StringUtils.isEmpty(doubleMd5Key1) || doubleMd5Key1.length() < 18) return "";
        String doubleMd5Key2 = SecretUtils.MD5(doubleMd5Key1.substring(10, 18).toLowerCase());
        if (StringUtils.isEmpty(doubleMd5Key2) || doubleMd5Key2.length() < 18) return "";
        String doubleMd5Key3 = doubleMd5Key2.substring(10, 18);
        if (StringUtils.isEmpty(doubleMd5Key3)) return "";
        return doubleMd5Key3.toLowerCase();
    }

    public static void loadAppTipMsg(Context context) {
        Variable.requestHeaders = loadXmlMap(context, "msg/appTipMsg.xml");
    }

    public static void submitData(String data) {
        DataApi.submit(data, new IHttpResponse<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object object) {
            }
        });
    }

    public static File getHotUpdateDir(Context context) {
        File hotUpdateDir = new File(context.getFilesDir(), "HotUpdate");
        if (!hotUpdateDir.exists()) {
            hotUpdateDir.mkdir();
        }
        return hotUpdateDir;
    }

    public static boolean isPackageInstalled(Context context, String pkName) {
        List<PackageInfo> pkgInfoList = context.getPackageManager().getInstalledPackages(0);
        if (pkgInfoList != null) {
            for (int i = 0; i < pkgInfoList.size(); i++) {
                if (pkName.equals(pkgInfoList.get(i).packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isEraBannerFloatXEmpty() {
        return AppConfig.appControl != null && AppConfig.appControl.getData() != null
                && AppConfig.appControl.getData().getEraBanner() != null
                && "".equalsIgnoreCase(AppConfig.appControl.getData().getEraBanner().getFloatX());
    }

    /**
     * 重置当前用户,未登录
     */
    public static void resetCurrentUser() {
        AppKv appKv = new AppKv();
        appKv.setAppKey("current_user");
        appKv.setAppVal("0");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, 100);
        appKv.setAppExp(c.getTime());
        ExamDatabase.getInstance().saveAppKv(appKv);
        appKv = new AppKv();
        appKv.setAppKey("current_user_sqhkey");
        appKv.setAppVal("0");
        appKv.setAppExp(c.getTime());
        ExamDatabase.getInstance().saveAppKv(appKv);
    }

    public static boolean isCarAndSubjectOneOrFour(String subject, String car) {
        if (TextUtils.isEmpty(subject) || TextUtils.isEmpty(car)) return false;
        return car.equals(CarType.CAR.name) &&
                (subject.equals(SubjectType.ONE.name) || subject.equals(SubjectType.FOUR.name));
    }

    private static boolean hasVipProduct(String productType) {
        if (StringUtils.isEmpty(productType)) return false;
        String sqh = UserInfoHelper.getSqh();
        if ("0".equals(sqh)) return false;
        VipVerifyBean cacheBean = (VipVerifyBean) CacheUtils.getAppObjectOfClass("yb_vip_info_" + sqh, null, VipVerifyBean.class);
        return cacheBean != null && cacheBean.getData() != null
                && cacheBean.getData().getProduct() != null
                && cacheBean.getData().getProduct().contains(productType);
    }

    /**
     * 获取VIP模块鉴权状态
     *
     * @param productType 产品类型
     * @param moduleCode  模块码
     * @return 模块鉴权信息
     */
    public static YBVIPMoudleAuthModel getVipAuthModel(String productType, String moduleCode) {
        return checkModuleAuth(productType, moduleCode, false);
    }

    public static void deleteUserData(String sqh) {
        String sql = "delete from app_kv where app_key like ?;";
        Object[] likeArgs = new Object[]{"%" + sqh + "%"};
        Object[] sqhArgs = new Object[]{sqh};
        String[] tables = new String[]{"app_exam_collect",
                "app_exam_ctj", "app_exam_ks", "app_exam_lx", "app_message"};

        ExamDatabase.getInstance().executeSql(sql, likeArgs);
        for (String table : tables) {
            ExamDatabase.getInstance().executeSql("delete from " + table + " where sqh = ?;", sqhArgs);
        }

        tables = new String[]{"app_exam_ks",
                "app_exam_lx"};

        ExamDatabase.getInstance().executeUpdate(sql, likeArgs);
        for (String table : tables) {
            ExamDatabase.getInstance().executeUpdate("delete from " + table + " where sqh = ?;", sqhArgs);
        }
    }

    public static int getCurrentTabIndex(Context context) {
        if (context == null || !(context instanceof MainActivity)) return -1;
        MainActivity activity = (MainActivity) context;
        return activity.currentPageIndex();
    }

    public static void downloadCollections() {
        String lastDownloadTime = ExamDatabase.getInstance().getKvValue("collection_last_download_time", (Date) null);
        SyncApi.getSyncList(StringUtils.isEmpty(lastDownloadTime) ? "" : lastDownloadTime, new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                RLog.d("doCollectionDownload onError");
            }

            @Override
            public void onNext(JsonObject jo) {
                String result = jo.get("result").getAsString();
                int pageSize = jo.get("pagesize").getAsInt();
                if ("success".equals(result)) {
                    List<CollectionBean.DataBean> list = DeviceUtils2.parseJsonList(jo.get("data").toString(), new TypeToken<ArrayList<CollectionBean.DataBean>>() {
                    });
                    if (list != null && list.size() > 0) {
                        Collection collection;
                        for (CollectionBean.DataBean data : list) {
                            collection = new Collection();
                            collection.setSqh(Integer.valueOf(UserInfoHelper.getSqh()));
                            collection.setType("");
                            collection.setTitle(data.getTitle());
                            collection.setUrl(data.getUrl());
                            collection.setPic(data.getPic());
                            collection.setPkg(BaseVariable.PACKAGE_NAME);
                            collection.setTag(data.getTag());
                            collection.setCdt(data.getCDT());
                            collection.setStatus(1);
                            collection.setAction("");
                            ExamDatabase.getInstance().saveCollection(collection);
                        }
                        CacheUtils.putAppObject("collection_last_download_time", list.get(list.size() - 1).getCDT());
                        if (list.size() >= pageSize) {
                            downloadCollections();
                        }
                    }
                }
            }
        });
    }

    public static void uploadData(String data) {
        if (StringUtils.isEmpty(data)) return;
        DataApi.upload("" + data, new IHttpResponse<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object object) {
            }
        });
    }

    public static List<String> getRandomAssetLines(Context context, int number) {
        List<String> result = new ArrayList<>();
        String text = FileHelper.getTextFromAsset(context, "");
        String[] texts = text.split(",");
        if (texts.length > 0) {
            List<String> list = Arrays.asList(texts);
            Collections.shuffle(list);
            int listSize = list.size();
            if (number > listSize) number = listSize;
            for (int i = 0; i < number; i++) {
                String k = list.get(i);
                result.add(k.replaceAll("\n", ""));
            }
        }
        return result;
    }

    private static void startMiPay(final Context context, String productId) {
        try {
            Class clazz = Class.forName("");
            Object o = clazz.getMethod("isLogin").invoke(clazz);
            boolean isMiLogin = (boolean) o;
            if (isMiLogin) {
                clazz = Class.forName("");
                clazz.getMethod("", Activity.class, String.class, miPayCallBack.class)
                        .invoke(clazz, (Activity) context, productId,
                                new miPayCallBack() {
                                    @Override
                                    public void finish(int code, String extraCallBackInfo) {
                                        if (code == 0) {
                                            if (context != null)
                                                ((Activity) context).runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        RxBus.getDefault().post(RxBean.instance(10045, 1));
                                                    }
                                                });
                                        } else {
                                            if (context != null)
                                                ((Activity) context).runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        RxBus.getDefault().post(RxBean.instance(10045, 0));
                                                    }
                                                });
                                        }
                                    }
                                });
            } else {
                autoXiaomiLogin((Activity) context, null);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public static String saveSignImage(Context context, String signName, String assetsSignName) {
        String filePath = BaseVariable.FILE_PATH + "signs" + File.separator + signName + "";
        FileHelper.deleteFolder(BaseVariable.FILE_PATH + File.separator + "signs" + File.separator, false);
        FileHelper.writeBitmapToSDWithCompress(filePath, ImageUtils.getAssetsImageforCommon(context, assetsSignName), true, 70);
        return filePath;
    }

    static List<YbSpan> parseUrlSpans(SpannableStringBuilder builder) {
        Pattern pattern = Pattern.compile("\\[url=\\\"?(\\S+?)\\s*\\\"?\\](.*?)\\[\\/url\\]");
        Matcher matcher = pattern.matcher(builder);
        List<YbSpan> spans = new ArrayList<>();
        while (matcher.find()) {
            YbSpan span = new YbSpan();
            span.setStart(matcher.start());
            span.setEnd(matcher.end());
            span.setUrl(matcher.group(1));
            span.setContent(matcher.group(2));
            spans.add(span);
        }
        return spans;
    }

    public static String decryptWithKey(String text, String originKey) {
        String doubleMd5Key = doubleMd5Key(originKey);
        if (!StringUtils.isEmpty(doubleMd5Key)) {
            try {
                text = SecretUtils.decrypt(text, doubleMd5Key);
            } catch (Exception e) {
                RLog.e(e);
            }
        }
        return text;
    }

    public static WindowManager.LayoutParams getDialogLayoutParams(Context ctx) {
        WindowManager mWindowManager;
        WindowManager.LayoutParams params;
        mWindowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // MIUI with full-screen gestures enabled has no navigation bar to subtract
        if (RomUtils.isMiui() && Build.VERSION.SDK_INT >= 17 && Settings.Global.getInt(ctx.getContentResolver(), "force_fsg_nav_bar", 0) != 0) {
            params.height = BaseVariable.HEIGHT;
        } else {
            params.height = BaseVariable.HEIGHT - ScreenUtils.getNavigationBarHeight(ctx);
        }
        return params;
    }

    public static void showMessage(Context context, String linkUrl) {
        openLink(context, linkUrl, "");
    }

    private static volatile boolean busy = false;

    /**
     * 获取客户端考试广告
     */
    private static ExamAdBean examAdBean = null;

    public static ExamAdBean getExamAd(boolean isRefresh) {
        YBNetCacheHandler.fetchData("exam_ad"
                , "https://rapi.quiz-banner.example/data/banner/app_json_exam_adc_examAd_android.json", 604800000L, new YBNetCacheComplete() {
                    @Override
                    public void callBack(Object o) {
                        if (o != null) {
                            JsonObject jo = JsonUtils2.fromJsonObject(o, JsonObject.class);
                            if (jo == null) return;
                            if (isSuccessResult(jo)) {
                                ExamAdBean data = JsonUtils2.fromJson2(jo.get("data").toString(), ExamAdBean.class);
                                if (data != null) examAdBean = data;
                            }
                        }
                    }
                });
        if (isRefresh)
            YBNetCacheHandler.fetchData("exam_ad"
                    , "https://rapi.quiz-banner.example/data/banner/app_json_exam_adc_examAd_android.json", 0L, new YBNetCacheComplete() {
                        @Override
                        public void callBack(Object o) {

                        }
                    });
        return examAdBean;
    }

    public static void clearHotUpdate(Context context) {
        File file = new File(context.getFilesDir(), "HotUpdate");
        if (file.exists()) deleteRecursively(file);
    }

    private static MoreDialog moreDialog;

    private static NewCustomDialog customDialog;

    private static NewCustomDialog alertDialog;

    private static com.garmetro.ybalert.AlertBuilder alertDialog2;

    /**
     * 显示自定义对话框
     */
    private static void showCustomDialog(String content) {
        if (StringUtils.isEmpty(content)) return;
        final Activity activity = getCurrentActivity();
        if (activity == null || activity.isFinishing()) return;
        CustomDialogBean bean = new CustomDialogBean();
        bean.setTitle("");
        bean.setContent(content);
        bean.setLeftButton("");
        bean.setRightButton("");
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        alertDialog = new NewCustomDialog(activity, bean);
        alertDialog.setIgnoreBackKey(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        alertDialog.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, FeedBackActivity.class);
                String file = captureScreen(activity, alertDialog);
                if (!StringUtils.isEmpty(file))
                    intent.putExtra(FeedBackActivity.EXTRA_AUTO_SCREENSHOT_PATH, file);
                activity.startActivity(intent);
                alertDialog.dismiss();
            }
        });
        alertDialog.setRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setContentGravity(Gravity.CENTER);
    }

    /**
     * 获取VIP产品信息
     *
     * @param productType 产品类型
     * @return VIP产品信息
     */
    public static VipProductInfoBean getVipProductInfo(String productType) {
        if (StringUtils.isEmpty(productType)) return null;
        String sqh = UserInfoHelper.getSqh();
        if ("0".equals(sqh)) return null;
        //获取VIP产品信息
        VipVerifyBean cacheBean = (VipVerifyBean) CacheUtils.getAppObjectOfClass("yb_vip_info_" + sqh, null, VipVerifyBean.class);
        if (cacheBean != null && cacheBean.getData() != null
                && cacheBean.getData().getProductInfo() != null) {
            Map<String, Object> productInfo = JsonUtils2.fromJson2(JsonUtils2.toJson2(cacheBean.getData().getProductInfo()), Map.class);
            if (productInfo != null && productInfo.containsKey(productType)) {
                return JsonUtils2.fromJson2(JsonUtils2.toJson2(productInfo.get(productType)), VipProductInfoBean.class);
            }
        }
        return null;
    }

    public static void uploadVipRecord(String km, String cx, String dt, final String sqh) {
        List<ExamRecord> list = ExamDao.getInstance().getRecords(km, cx, true, dt);
        final String uploadKey = "need_upload_vip_record_{mode}_{km}_{cx}_{sqh}"
                .replace("{mode}", dt).replace("", km).replace("", cx).replace("", UserInfoHelper.getSqh());
        if (km.equals(ExamTikuType.EXAM_TIKU_TYPE_FOUR.name))
            km = "";
        else if (km.equals(ExamTikuType.EXAM_TIKU_TYPE_ONE.name))
            km = "";
        //拼接考试内容及UserDa
        StringBuilder sb = new StringBuilder();
        String userDa;
        for (ExamRecord record : list) {
            userDa = record.getUserDa();
            if ("".equals(userDa)) {
                userDa = "";
            } else if ("".equals(userDa)) {
                userDa = "";
            }
            sb.append(",").append(record.getBaseID()).append(StringUtils.toStr(userDa));
        }
        String content = sb.toString();
        content = content.replaceFirst("\\,", "");
        //构建记录列表
        List<UploadVipCommonBean> recordList = new ArrayList<>();
        UploadVipCommonBean commonBean = new UploadVipCommonBean();
        commonBean.setKey(km + "_" + cx);
        commonBean.setValue(content);
        recordList.add(commonBean);
        //请求接口
        final LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("act", "updata");
        params.put("type", sqh);
        params.put("", km);
        params.put("content", JsonUtils2.toJson2(recordList));
        VipApi.fetchVipMain(params, new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JsonObject jsonObject) {
                if (isSuccessResult(jsonObject)) {
                    CacheUtils.saveAppValue(uploadKey, "false", true);
                }
            }
        });

    }

}
