package com.garmetro.ybjk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import com.google.gson.JsonObject;
import com.garmetro.lib_base.VivoPayCallBack;
import com.garmetro.mylibrary.BaseApplication;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.AppToolUtils;
import com.garmetro.mylibrary.utils.SecretUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.ybalert.AlertBuilder;
import com.garmetro.ybjk.MainActivity;
import com.garmetro.ybjk.api.AccountApi;
import com.garmetro.ybjk.api.SyncApi;
import com.garmetro.ybjk.bean.ExamAdBean;
import com.garmetro.ybjk.bean.UserInfo;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.greendao.AppKv;
import com.garmetro.ybjk.greendao.Collection;
import com.garmetro.ybjk.greendao.DrivingSchool;
import com.garmetro.ybjk.greendao.PCA;
import com.garmetro.ybjk.image.activity.ImageDetailActivity;
import com.garmetro.ybjk.module.collection.bean.CollectionUpLoadBean;
import com.garmetro.ybjk.module.community.bean.BoardInfo;
import com.garmetro.ybjk.module.license.bean.VideoAlbumBean;
import com.garmetro.ybjk.module.login.bean.UserInfoBean;
import com.garmetro.ybjk.type.CarType;
import com.garmetro.ybjk.web.LocationInfo;
import com.garmetro.ybjk.widget.MoreDialog;
import com.garmetro.ybjk.widget.dialog.NewCustomDialog;
import com.garmetro.ybjkxc.R;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用工具类：集中了应用内通用的业务辅助方法（互动建圈、计数、路由、渠道判断等）。
 */
public class AppUtils {

    private static volatile boolean initialized;
    private static NewCustomDialog customDialog;

    private static NewCustomDialog alertDialog;
    private static AlertBuilder alertDialog2;

    private static volatile boolean busy;

    private static MoreDialog moreDialog;

    private static ExamAdBean examAdBean;

    /**
     * 测试渠道
     */
    public static boolean isTestMode() {
        if ("test".equals(Variable.channel)) return true;
        return false;
    }

    public static boolean isCarTypeUnset() {
        String ct = ExamDatabase.getInstance().getKvValue("user_choose_cartype", (Date) null);
        // Returns true for null or any value other than the four car type names.
        return !CarType.CAR.name.equals(ct) && !CarType.BUS.name.equals(ct) && !CarType.TRUCK.name.equals(ct) && !CarType.MOTOR.name.equals(ct);
    }

    /**
     * VIP用户权限校验
     */
    public static boolean hasPermission(String resources) {
        if (StringUtils.isEmpty(resources)) return false;
        if (!UserInfoHelper.isLoggedIn()) return false;
        String sqh = UserInfoHelper.getSqh();
        if (StringUtils.isEmpty(sqh) || TextUtils.equals(sqh, "0")) return false;
        String sqhMD5 = SecretUtils.MD5(sqh);
        if (StringUtils.isEmpty(sqhMD5)) return false;
        // Users are looked up by the lowercase MD5 of their SQH, so config keys must be lowercase
        // hex digests.
        String key = sqhMD5.toLowerCase();
        resources = resources.toLowerCase();
        resources = resources.trim();
        // Entries are not trimmed one by one, so "a, b" looks for " b" with its leading space.
        // Empty entries from ",," are skipped below.
        String[] resourceList = resources.split(",");

        // The permission config is parsed from the asset once and cached in Variable.configJson.
        // Later calls reuse it even if the asset changes.
        if (Variable.configJson == null) {
            String content = FileHelper.getTextFromAsset(BaseApplication.getApplication(), "power/AppPower.json");
            Variable.configJson = DeviceUtils2.parseJson(content, JsonObject.class);
        }
        JsonObject userObj = JsonUtils2.optJsonObject(Variable.configJson, key);
        if (userObj == null) return false;
        // "base" anywhere in the request grants access to any user listed in the config, whatever
        // their permission text says.
        if (resources.contains("base")) return true;
        String tmp = JsonUtils2.optJsonString(userObj, "permission");

        if (StringUtils.isEmpty(tmp)) return false;
        tmp = tmp.toLowerCase();
        if (tmp.contains("master")) return true; //master 拥有所有权限
        // Matching is by substring of the permission text, so a short resource name can match
        // inside a longer one.
        for (String resource : resourceList) {
            if (StringUtils.isEmpty(resource)) continue;
            if (tmp.contains(resource)) return true;
        }
        return false;
    }

    /**
     * 判断URL是否以应用自有协议开头
     *
     * @param url
     */
    public static boolean isOwnDomainUrl(String url) {
        if (StringUtils.isEmpty(url)) return false;
        // A prefix match against either scheme is enough.
        if (url.startsWith(com.garmetro.ybjk.common.Variable.appScheme) || url.startsWith(com.garmetro.ybjk.common.Variable.xcScheme)) {
            return true;
        }
        return false;
    }

    /**
     * 错误记录
     *
     * @param msg
     */
    public static void logError(String msg) {
        reportException(msg, (Throwable) null);
    }

    /**
     * 特殊用户
     */
    public static boolean isSpecialUser() {
        if (!UserInfoHelper.isLoggedIn()) return false;
        String sqh = UserInfoHelper.getSqh();
        if (StringUtils.isEmpty(sqh) || TextUtils.equals(sqh, "0")) return false;
        // These two SQH values are always special, whatever the range check below says.
        if ("9999".equals(sqh) || "1188618".equals(sqh)) return true;
        try {
            // The range 100001 to 100999 is inclusive. A non-numeric SQH is caught and yields
            // false.
            if (Integer.valueOf(sqh) >= 100001 && Integer.valueOf(sqh) <= 100999) return true;  //小号
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 生成同城圈
     *
     * @param pca 区号
     * @return 同城圈
     */
    public static BoardInfo.DataBean createCityBoard(String pca) {
        // An empty area code gives null, not a default board.
        if (StringUtils.isEmpty(pca)) return null;

        BoardInfo.DataBean boardInfo = new BoardInfo.DataBean();
        //同城圈
        boardInfo.setBCode("city");
        boardInfo.setBIco("");
        boardInfo.setBIntro("同城考友交流互助，有困难大家帮。");
        PCA pcaObj = ExamDatabase.getInstance().getPcaByCode(pca);
        if (pcaObj != null) {
            // The board name falls back to "同城圈" when the code is not in the area table.
            boardInfo.setBName(pcaObj.getDiquName() + "驾考圈");
        } else {
            boardInfo.setBName("同城圈");
        }
        return boardInfo;
    }

    public static BoardInfo.DataBean createDrivingSchoolBoard(String jxCode) {
        if (StringUtils.isEmpty(jxCode)) return null;
        // "N" is the code stored when no driving school is chosen, so no board is built for it.
        if ("N".equals(jxCode)) return null; //未报考驾校

        BoardInfo.DataBean boardInfo = new BoardInfo.DataBean();
        //驾校圈
        boardInfo.setBCode("jxbb");
        boardInfo.setBIco("");
        boardInfo.setBIntro("童鞋互帮互助，寻找有缘分的校友。");

        String value = ExamDatabase.getInstance().getJxWd(jxCode);
        if (StringUtils.isEmpty(value)) {
            boardInfo.setBName("驾校圈");
        } else {
            // The board name falls back to "驾校圈" when no school name is found for the code.
            boardInfo.setBName(value + "圈");
        }
        return boardInfo;
    }

    private static String getShareTypeCode(String eventKey) {
        // A switch on a null String throws NullPointerException, so the key must not be null.
        switch (eventKey) {
            case "kShareToWXSession"://微信好友
                return "7";
            case "kShareToWXTimeline"://微信朋友圈
                return "6";
            case "kShareToQQ"://QQ
                return "5";
            case "kShareToWeibo"://微博
                return "4";
            case "kShareToWXFav"://微信收藏
                return "3";
            case "kShareToQzone"://qq空间
                return "2";
            default:
                return "0";
        }
    }

    /**
     * 小米渠道
     */
    public static boolean isXiaomiChannel() {
        if ("dev.xiaomi.com".equalsIgnoreCase(Variable.channel)) return true;
        return false;
    }

    /**
     * 更新分享的计数器
     *
     * @param key 分享事件标识
     */
    public static void increaseCounter(final String key) {
        // On first use the counter is seeded with the share type code rather than 1, e.g.
        // kShareToQQ starts at "5". If the stored value cannot be parsed, it is written back
        // unchanged.
        String oldCount = ExamDatabase.getInstance().getKvValue(key, (Date) null);
        if (StringUtils.isEmpty(oldCount)) {
            oldCount = getShareTypeCode(key);
        } else {
            try {
                oldCount = StringUtils.toStr(StringUtils.toInt(oldCount) + 1);
            } catch (Exception e) {
                RLog.e(e);
            }
        }
        CacheUtils.putAppValue(key, oldCount);
    }

    /**
     * 上报视频观看信息
     *
     * @param videoCode 视频专辑code
     */
    public static void reportVideoHit(final String videoCode) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("code", videoCode);
        AccountApi.postConditional("https://api.drivingtest.example/v1/videoalbum/hit.php", params, true, new IHttpResponse<JsonObject>() {
            @Override
            public void onNext(JsonObject data) {
                // Event 20014 is posted only for a successful response; errors and completion are
                // ignored.
                if (!isSuccessResult(data)) {
                    return;
                }
                String hit = JsonUtils2.optJsonString(JsonUtils2.optJsonObject(data, "data"), "hit");
                VideoAlbumBean bean = new VideoAlbumBean();
                bean.setVideoCode(videoCode);
                bean.setHit(hit);
                RxBus.getDefault().post(RxBean.instance(20014, bean));
            }

            @Override
            public void onError(Throwable th) {

            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * 用户资料是否不完善
     */
    public static boolean isProfileIncomplete() {
        boolean hasCarType = false;
        boolean hasDrivingSchool = false;
        boolean hasStudyStep = false;
        String carType = ExamDatabase.getInstance().getKvValue("user_choose_cartype", (Date) null);
        // Any non-null car type counts as set, even an empty string, while the other two checks
        // reject empty values.
        if (carType != null) {
            hasCarType = true;
        }
        AppKv jxJsonInfo = ExamDatabase.getInstance().getAppKv("user_jx_jsonInfo", (Date) null);
        if (jxJsonInfo != null && !StringUtils.isEmpty(jxJsonInfo.getAppVal())) {
            hasDrivingSchool = true;
        }
        String studyStep = ExamDatabase.getInstance().getKvValue("user_study_step", (Date) null);
        if (!StringUtils.isEmpty(studyStep)) {
            hasStudyStep = true;
        }
        return !hasCarType || !hasDrivingSchool || !hasStudyStep;
    }

    /**
     * 加载最后登录的用户
     */
    public static void loadLastLoginUser() {
        // A stored last-login SQH takes precedence; the current_user keys are only consulted when
        // it is empty. Integer.valueOf throws on a non-numeric value here and at the end.
        String lastSqh = ExamDatabase.getInstance().getKvValue("user_last_login_sqh", (Date) null);
        if (!StringUtils.isEmpty(lastSqh)) {
            Variable.lastSqhCode = Integer.valueOf(lastSqh);
            return;
        }

        String currentUser = ExamDatabase.getInstance().getKvValue("current_user", (Date) null);
        String userSqhkey = ExamDatabase.getInstance().getKvValue("current_user_sqhkey", (Date) null);

        if (!StringUtils.isEmpty(currentUser)) {
            // "0" means no current user, so the cached last login info is tried before falling
            // back to "0".
            if ("0".equals(currentUser)) {
                //current_user为0，则读取缓存的最后一次用户
                String userJson = ExamDatabase.getInstance().getLastLoginInfo();
                UserInfoBean bean = DeviceUtils2.parseJson(userJson, UserInfoBean.class);
                if (bean != null && bean.getData() != null && !StringUtils.isEmpty(bean.getData().getSQH())) {
                    currentUser = bean.getData().getSQH();
                    userSqhkey = bean.getData().getSQHKEY();
                } else {
                    currentUser = "0";
                    userSqhkey = "0";
                }
            }
        } else {
            CacheUtils.putAppValue("current_user", "0");
            currentUser = "0";
            userSqhkey = "0";
        }
        // Both keys are persisted so the next call returns early at the first check.
        CacheUtils.putAppValue("user_last_login_sqh", currentUser);
        CacheUtils.putAppValue("user_last_login_sqhkey", userSqhkey);
        Variable.lastSqhCode = Integer.valueOf(currentUser);
    }

    private static boolean isValidUserParam(String key, String value) {
        // Placeholder values count as absent: SQH "0", age "-1", coordinates "0.0" and position
        // time "0".
        if (value == null || "".equals(value)) return false;

        if ("userSQH".equals(key) && "0".equals(value)) return false;
        if ("userAge".equals(key) && "-1".equals(value)) return false;
        if (("lat".equals(key) || "lon".equals(key)) && "0.0".equals(value)) return false;
        if ("getpostime".equals(key) && "0".equals(value)) return false;
        return true;
    }

    /**
     * 大图查看
     *
     * @param context
     * @param imgStr
     */
    public static void openImageDetail(Context context, String imgStr) {
        Intent intent = new Intent(context, ImageDetailActivity.class);
        intent.putExtra("photo_url", imgStr);
        // The context is cast to Activity after the activity starts, so a non-Activity context
        // throws after navigation.
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    /**
     * 上载收藏
     */
    public static void uploadCollections() {
        // With nothing pending, the upload is skipped and only the download runs.
        List<Collection> collections = ExamDatabase.getInstance().getCollections("syn");
        if (collections == null || collections.size() == 0) {
            downloadCollections();
            return;
        }
        List<CollectionUpLoadBean> listBeans = new ArrayList<>();
        for (Collection collection : collections) {
            CollectionUpLoadBean bean = new CollectionUpLoadBean();
            bean.setAct(collection.getAction());
            bean.setType(collection.getType());
            bean.setTitle(collection.getTitle());
            bean.setUrl(collection.getUrl());
            bean.setPic(collection.getPic());
            bean.setExtInfo(collection.getExtinfo());
            bean.setTag(collection.getTag());
            bean.setCDT(collection.getCdt());
            bean.setDDT(collection.getDdt());
            listBeans.add(bean);
        }
        String syncData = DeviceUtils2.toJson3(listBeans);
        SyncApi.getSync(syncData, new IHttpResponse<JsonObject>() {
            @Override
            public void onNext(JsonObject data) {
                // Only a "success" result clears the local pending rows. Any other result or an
                // error keeps them, so the next call uploads them again.
                if ("success".equals(data.get("result").getAsString())) {
                    downloadCollections();
                    ExamDatabase.getInstance().deleteCollections();
                }
            }

            @Override
            public void onError(Throwable e) {
                RLog.d("doCollectionUpload onError");
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * 获取公用的请求参数
     */
    private static Map<String, String> buildRequestParams() {
        String buildBrand = Build.BRAND;
        String osVersion = Build.VERSION.RELEASE;
        String imei = DeviceUtils2.getDeviceId(BaseApplication.getApplication());
        String model = Build.MODEL;

        TelephonyManager telephonyManager = (TelephonyManager) BaseApplication.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        String IMSI = "";
        // Without READ_PHONE_STATE, IMSI stays "", which matches no prefix, so the operator
        // becomes "0", as it does for a null IMSI.
        if (PermissionUtils.hasPermissions(Manifest.permission.READ_PHONE_STATE)) {
            IMSI = telephonyManager.getSubscriberId();
        }
        String operator = "46003";
        if (IMSI != null) {
            if (IMSI.startsWith("46000") || IMSI.startsWith("46002") || IMSI.startsWith("46007")) {
                operator = "46000";
            } else if (IMSI.startsWith("46001") || IMSI.startsWith("46006")) {
                operator = "46001";
            } else if (IMSI.startsWith("46003")) {
                operator = "46003";
            } else {
                operator = "0";
            }
        } else {
            operator = "0";
        }

        String appName = BaseApplication.getApplication().getString(in.srain.cube.R.string.app_name);
        String appCode = BaseVariable.APP_VERSION_CODE;
        String packageName = BaseVariable.PACKAGE_NAME;
        String userName = "", userNameKEY = "";

        String userNickName, userSex, userAge, userPhoto, userRealName, userMobileTel;
        String sqh = "", sqhkey = "";
        userNickName = userSex = userAge = userPhoto = userRealName = userMobileTel = "";

        if (UserInfoHelper.isLoggedIn()) {
            UserInfo userInfo = UserInfoHelper.getUserInfo();
            sqh = userInfo.getSQH();
            sqhkey = userInfo.getSQHKEY();
            userName = userInfo.getUserName();
            userNameKEY = userInfo.getUserNameKEY();
            userNickName = userInfo.getNickName();
            userSex = userInfo.getSex();
            userPhoto = userInfo.getPhoto();
            userRealName = userInfo.getRealName();
            userMobileTel = userInfo.getMobileTel();
            // Age is derived from a birthday stored as yyyy-MM-dd.
            userAge = TimeUtils.getAgeByBirthday(TimeUtils.stringToDateObject(userInfo.getBirthDay(), "yyyy-MM-dd")) + "";
        }

        String pca = ExamDatabase.getInstance().getKvValue("user_pca", (Date) null);
        String pcaUrl = ExamDatabase.getInstance().getKvValue("user_pcaUrl", (Date) null);
        String pcaName = ExamDatabase.getInstance().getKvValue("user_pcaName", (Date) null);
        String pcaCityName = parseRegionPrefix(pcaName);

        DrivingSchool drivingSchool = CacheUtils.getAppObjectOfClass("user_jx_jsonInfo", null, DrivingSchool.class);
        String jiaxiaoCode = "";
        if (drivingSchool != null) {
            jiaxiaoCode = drivingSchool.getCode();
        }

        String jiaxiaoName = "";
        if (drivingSchool != null) {
            jiaxiaoName = drivingSchool.getWd();
        }
        // The "N" code and the not-enrolled school name both mean no school, so the server
        // receives empty strings for both.
        if ("N".equals(jiaxiaoCode) || "未报考驾校".equals(jiaxiaoName)) {
            jiaxiaoCode = "";
            jiaxiaoName = "";
        }

        LocationInfo locationInfo = CacheUtils.getAppObjectOfClass("location_info", null, LocationInfo.class);
        // With no cached location, an empty LocationInfo supplies the longitude, latitude and
        // position time below.
        if (locationInfo == null) {
            locationInfo = new LocationInfo();
        }

        // Every call to this method resets shareEnabled as a side effect.
        Variable.shareEnabled = false;
        String networkType = AppToolUtils.GetNetworkType();

        Map<String, String> params = new HashMap<>();
        params.put("imei", imei);
        params.put("os", "android");
        params.put("appCode", packageName);
        params.put("appVersion", appCode);
        params.put("userPCA", StringUtils.toStr(pca));
        params.put("userJiaXiaoCode", StringUtils.toStr(jiaxiaoCode));
        params.put("userTiku", Variable.subjectType.name);
        params.put("userDrive", Variable.carType.name);
        params.put("wlan", networkType);
        params.put("lon", StringUtils.toStr(locationInfo.getLongitude()));
        params.put("lat", StringUtils.toStr(locationInfo.getLatitude()));
        params.put("screenHeight", BaseVariable.HEIGHT + "");
        params.put("screenWidth", BaseVariable.WIDTH + "");
        // Integer division truncates: 480 dpi gives "3", 420 dpi gives "2".
        params.put("screenScale", BaseApplication.getApplication().getResources().getDisplayMetrics().densityDpi / 160 + "");
        params.put("osVersion", osVersion);
        params.put("appName", appName);
        params.put("userNickName", StringUtils.toStr(userNickName));
        params.put("userSex", StringUtils.toStr(userSex));
        params.put("userAge", StringUtils.toStr(userAge));
        params.put("userPhoto", StringUtils.toStr(userPhoto));
        params.put("brand", buildBrand);
        params.put("deviceName", model);
        params.put("model", model);//手机型号
        params.put("channelName", Variable.channel);
        params.put("operator", operator);//运营商
        params.put("userSQH", StringUtils.toStr(sqh));
        params.put("userSQHKEY", StringUtils.toStr(sqhkey));
        params.put("userPCAURL", StringUtils.toStr(pcaUrl));
        params.put("userPCAName", StringUtils.toStr(pcaName));
        params.put("userUserName", StringUtils.toStr(userName));
        params.put("userUserNameKEY", StringUtils.toStr(userNameKEY));
        params.put("userJiaXiaoName", StringUtils.toStr(jiaxiaoName));
        params.put("userPCACityName", StringUtils.toStr(pcaCityName));
        params.put("userRealName", StringUtils.toStr(userRealName));
        params.put("userMobileTel", StringUtils.toStr(userMobileTel));
        // Milliseconds are sent as whole seconds, e.g. 1234567 becomes "1234".
        params.put("getpostime", StringUtils.toStr(locationInfo.getPositionTime() / 1000L));
        params.put("macAddress", AppToolUtils.getMac(BaseApplication.getApplication()));

        return params;
    }

    private static void startVivoPay(Context context, String orderNo) {
        Class cls = null;
        try {
            // The pay library is loaded by reflection so this class also links when it is absent.
            // Any reflection failure is only printed, and no result event is posted.
            cls = Class.forName("com.garmetro.lib_vivo.VivoLib");
            Method method = null;
            method = cls.getMethod("doVivoPay", new Class[]{Context.class, String.class, VivoPayCallBack.class});
            // The context is cast to Activity, so callers must pass one.
            method.invoke(cls, (Activity) context, orderNo, new VivoPayCallBack() {
                @Override
                public void onVivoPayResult(String transNo, boolean isSuccess, String errMsg) {
                    // The result is posted as event 10044 on the UI thread: 1 for success, -1 when
                    // errMsg is "-1", and 0 for any other failure.
                    if (isSuccess) {
                        // 成功
                        if (null != context) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    RxBus.getDefault().post(RxBean.instance(10044, 1));
                                }
                            });
                        }
                    } else {
                        // 失败
                        if (null != context) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if ("-1".equals(errMsg)) {
                                        RxBus.getDefault().post(RxBean.instance(10044, -1));
                                    } else {
                                        RxBus.getDefault().post(RxBean.instance(10044, 0));
                                    }
                                }
                            });
                        }
                    }
                }
            });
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

    public static boolean isHomeTabSelected(Context context) {
        // This is true only inside MainActivity while page index 1 is showing; a null context
        // gives false.
        return context != null && context instanceof MainActivity && ((MainActivity) context).currentPageIndex() == 1;
    }

}
