package com.garmetro.ybjk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import com.baidu.mobstat.StatService;
import com.bytedance.embedapplog.AppLog;
import com.google.gson.JsonObject;
import com.garmetro.mylibrary.BaseApplication;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.file.SharedUtil;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.AppToolUtils;
import com.garmetro.mylibrary.utils.JsonUtils;
import com.garmetro.mylibrary.utils.SecretUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.ybjk.api.AccountApi;
import com.garmetro.ybjk.api.AppApi;
import com.garmetro.ybjk.api.VipApi;
import com.garmetro.ybjk.app.AppControlHolder;
import com.garmetro.ybjk.bean.ExamAdBean;
import com.garmetro.ybjk.bean.community.PlateBaseData;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.greendao.AppKv;
import com.garmetro.ybjk.greendao.PCA;
import com.garmetro.ybjk.http.bean.AppControlBeanNew;
import com.garmetro.ybjk.http.bean.TaskSubmitResult;
import com.garmetro.ybjk.image.activity.ImageDetailActivity;
import com.garmetro.ybjk.module.setting.bean.RxLoginOutInfo;
import com.garmetro.ybjk.module.vip.model.bean.DownloadVipCommonBean;
import com.garmetro.ybjk.widget.MoreDialog;
import com.garmetro.ybjk.widget.dialog.NewCustomDialog;
import com.garmetro.ybjkxc.R;
import com.tencent.bugly.crashreport.CrashReport;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;

/**
 * PackageName: com.garmetro.ybjk.utils
 */
public class AppUtils {

    private static MoreDialog moreDialog;
    private static NewCustomDialog customDialog;
    private static volatile boolean busy;
    private static ExamAdBean examAdBean;

    /**
     * 获取默认key
     */
    public static String getDefaultKey() {
        return getKeyForValue("");
    }

    /**
     * 获取所有权限过滤后的版块集合
     *
     * @return 版块集合
     */
    public static List<PlateBaseData.DataBean> getFilteredPlates() {
        // The filtered list is built once and cached in Variable.plateBeans. logout() sets it to
        // null so the next call rebuilds it for the new user.
        if (Variable.plateBeans != null) {
            return Variable.plateBeans;
        }
        List<PlateBaseData.DataBean> allPlates = getAllPlates();
        // Returns null without caching when plate data or allowed numbers are missing, so a later
        // call tries again once they arrive.
        if (allPlates == null || Variable.plateNumbers == null) {
            return null;
        }
        List<PlateBaseData.DataBean> filteredPlates = new ArrayList<>();
        if(hasPermission("sq")){
            // Runs only while the cached list is empty, and adds "dddd" into the shared
            // Variable.plateNumbers collection itself, so the test board stays visible until that
            // collection is replaced. getBoardName maps "dddd" to the test board name.
            Variable.plateNumbers.add("dddd");
        }
        for (PlateBaseData.DataBean plateBaseData : allPlates) {
            if (Variable.plateNumbers.contains(plateBaseData.getBCode())) {
                filteredPlates.add(plateBaseData);
            }
        }
        // The cache is written only after the loop, so a partly built list is never visible to
        // other callers.
        Variable.plateBeans = filteredPlates;
        return filteredPlates;
    }

    /**
     * 获得所有的plate
     */
    public static List<PlateBaseData.DataBean> getAllPlates() {
        if (Variable.plateData != null) {
            return Variable.plateData.getData();
        }
        return null;
    }

    /**
     * @param query 用plateNumber来找
     */
    public static PlateBaseData.DataBean findFilteredPlate(String query) {
        List<PlateBaseData.DataBean> filteredPlates = getFilteredPlates();
        if (null != filteredPlates) {
            for (PlateBaseData.DataBean plate : filteredPlates) {
                if (TextUtils.equals(query, plate.getBCode())) {
                    return plate;
                }
            }
        }
        return null;
    }

    public static String getBoardName(String num){
        if(!StringUtils.isEmpty(num)) {
            if("dddd".equalsIgnoreCase(num)){
                return "测试板块";
            }
            if(Variable.userJson == null) {
                Variable.userJson = CacheUtils.getAppObjectOfClass("community_boards",null, JsonObject.class);
            }
            if(Variable.userJson != null && Variable.userJson.has(num)) {
                return Variable.userJson.get(num).getAsString();
            }
        }
        return "";
    }

    public static List<PlateBaseData.DataBean> getPlatesByTag(String tag) {
        List<PlateBaseData.DataBean> ret = new ArrayList<>();
        List<PlateBaseData.DataBean> beans = getFilteredPlates();
        if (beans != null) {
            for (PlateBaseData.DataBean bean : beans) {
                // A plate is added once for every tag that matches, so one plate can appear more
                // than once in the result.
                if (bean.getBTags() != null) {
                    for (PlateBaseData.DataBean.BTagsBean b : bean.getBTags()) {
                        if (TextUtils.equals(tag, b.getC())) {
                            ret.add(bean);
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * 保存高手帖icon图片
     */
    public static String saveExpertIcon() {
        String fileName = BaseVariable.FILE_PATH + "ic_exam_expert.png";
        // An existing file is deleted and rewritten so it always matches the bundled drawable.
        // Both branches return the same path, written at quality 70.
        if (FileHelper.isFileExist(BaseVariable.FILE_PATH, "ic_exam_expert.png")) {
            FileHelper.deleteFile(BaseVariable.FILE_PATH, "ic_exam_expert.png");
            FileHelper.writeBitmapToSDWithCompress(fileName, BitmapFactory.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.ic_exam_expert_share), true, 70);
            return fileName;
        } else {
            FileHelper.writeBitmapToSDWithCompress(fileName, BitmapFactory.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.ic_exam_expert_share), true, 70);
            return fileName;
        }
    }

    /**
     * 保存大神icon图片
     */
    public static String saveGodIcon() {
        String fileName = BaseVariable.FILE_PATH + "ic_exam_god.png";
        if (FileHelper.isFileExist(BaseVariable.FILE_PATH, "ic_exam_god.png")) {
            FileHelper.deleteFile(BaseVariable.FILE_PATH, "ic_exam_god.png");
            FileHelper.writeBitmapToSDWithCompress(fileName, BitmapFactory.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.ic_exam_god_share), true, 70);
            return fileName;
        } else {
            FileHelper.writeBitmapToSDWithCompress(fileName, BitmapFactory.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.ic_exam_god_share), true, 70);
            return fileName;
        }
    }

    /**
     * 保存杀手icon图片
     */
    public static String saveKillerIcon() {
        String fileName = BaseVariable.FILE_PATH + "ic_exam_killer.png";
        if (FileHelper.isFileExist(BaseVariable.FILE_PATH, "ic_exam_killer.png")) {
            FileHelper.deleteFile(BaseVariable.FILE_PATH, "ic_exam_killer.png");
            FileHelper.writeBitmapToSDWithCompress(fileName, BitmapFactory.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.ic_exam_killer_share), true, 70);
            return fileName;
        } else {
            FileHelper.writeBitmapToSDWithCompress(fileName, BitmapFactory.decodeResource(BaseApplication.getApplication().getResources(), R.drawable.ic_exam_killer_share), true, 70);
            return fileName;
        }
    }

    /**
     * 获取图片服务器地址
     *
     * @return String
     */
    public static String getImageServerPath() {
        String path = SharedUtil.getString(BaseApplication.getApplication(), "image_server_path");
        if (TextUtils.isEmpty(path)) {
            //可能从1-4中得 一个数字
            int i = new Random().nextInt(4) + 1;
            //得到一个从1到4的随机整数
            String endis = "ww" + i;
            // Swaps "ww1" for the drawn suffix. For example, i = 3 turns "ww1" into "ww3".
            path = Variable.refreshToken.replace("ww1", endis);
            // Stored so the server is drawn once and reused until the stored value is cleared.
            SharedUtil.putString(BaseApplication.getApplication(), "image_server_path", path);
        }
        return path;
    }

    /**
     * 从PCA名称中取出城市名，直辖市取第一段，其余取第二段
     * @param pcaName 本地化之后的PCA名称,应该是这种样子的安徽-芜湖
     * @return 芜湖
     */
    private static String parseRegionPrefix(String pcaName){
        if (TextUtils.isEmpty(pcaName)) {
            return "";
        }
        String[] pcaNamePrefix = pcaName.split("-");
        // Guards the [1] index below when the name has no "-".
        if (pcaNamePrefix.length < 2) {
            return pcaName;
        }
        String[] mainCity = {"上海","北京","重庆","天津"};
        for (String s : mainCity) {
            // Tests the whole name, not the first segment. "上海-徐汇" returns "上海", while "安徽-芜湖"
            // returns "芜湖". A name without "-" is returned unchanged.
            if (pcaName.startsWith(s)) {
                return pcaNamePrefix[0];
            }
        }
        return pcaNamePrefix[1];
    }
    /**
     * 根据手机号生成签名key
     *
     * @return 签名
     */
    public static String getSignKey() {
        // MD5 over the fixed prefixes and the phone number, which appears three times, then
        // lowercased. With no phone number the key is "".
        String deviceID = !StringUtils.isEmpty(UserInfoHelper.getMobileTel2()) ? SecretUtils.MD5("ybjl" + UserInfoHelper.getMobileTel2() + "ybjlmb" + UserInfoHelper.getMobileTel2() + UserInfoHelper.getMobileTel2()) : "";
        return StringUtils.toLowerCase(deviceID);
    }

    /**
     * 获取交流区标签名
     */
    public static String getCommunityTagName(String code) {
        if(!StringUtils.isEmpty(code)) {
            if(Variable.schoolJson == null) {
                Variable.schoolJson = CacheUtils.getAppObjectOfClass("community_tags",null, JsonObject.class);
            }
            if(Variable.schoolJson != null && Variable.schoolJson.has(code)) {
                return Variable.schoolJson.get(code).getAsString();
            }
        }
        return "";
    }

    /**
     * 初始化UA
     */
    public static void initUserAgent() {
        try {
            WebView webView = new WebView(BaseApplication.getApplication());
            // Any exception while creating the WebView is swallowed, and Variable.userAgent keeps
            // its previous value.
            webView.layout(0, 0, 0, 0);
            WebSettings settings = webView.getSettings();
            Variable.userAgent = settings.getUserAgentString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 指定渠道下，距startDate已超过设定的小时数才返回true，其余渠道直接返回true
     */
    public static Boolean needsRefresh() {
        // Only these channels are held back by cacheDuration; every other channel always
        // refreshes.
        if ("dev.anzhi.com".equals(Variable.channel) ||
            "open.oppomobile.com".equals(Variable.channel) || "tq.pp.cn".equals(Variable.channel) || "tq.360.cn".equals(Variable.channel) || "dev.xiaomi.com".equals(Variable.channel)) {
            // Adds the hour difference to the day difference times 24 and compares the sum with
            // Variable.cacheDuration. For example, 5 hours and 2 days give 5 + 48 = 53.
            long timeDifference = TimeUtils.getTimeDifference(TimeUtils.stringToDateObject(Variable.startDate, "yyyy-MM-dd HH:mm"), new Date(), "hh");
            long timeDifference1 = TimeUtils.getTimeDifference(TimeUtils.stringToDateObject(Variable.startDate, "yyyy-MM-dd HH:mm"), new Date(), "dd");
            return (timeDifference + (timeDifference1 * 24)) >= Variable.cacheDuration;
        }
        return true;
    }
    /**
     * 将url中的appScheme替换为xcScheme
     */
    public static String replaceChannelKey(String url) {
        if (!StringUtils.isEmpty(url)) {
            // When the two schemes are equal the URL is returned as is; otherwise String.replace
            // swaps every occurrence, not just the first.
            if(!TextUtils.equals(Variable.appScheme, Variable.xcScheme)) {
                if(url.contains(Variable.appScheme)) {
                    return url.replace(Variable.appScheme,Variable.xcScheme);
                }
            }
        }
        return url;
    }

    /**
     * 域名白名单
     */
    public static boolean isWhitelistedHost(String url) {
        try{
            URL u = new URL(url);
            String host = u.getHost();
            if (TextUtils.isEmpty(host)) {
                return false;
            }
            String[] arr = host.split("\\.");
            if (arr.length < 2) {
                return false;
            }
            // Keeps only the last two host labels with a leading dot. For example,
            // "m.a.example.com" gives ".example.com". A host with one label, an empty host or a
            // malformed URL returns false.
            String domain = "." + arr[arr.length - 2] + "." + arr[arr.length - 1];
            return Variable.trustedDomains.contains(domain);
        }catch (Exception ignored){}
        return false;
    }

    /**
     * 是否打开VIP视频
     * @return 是否打开
     */
    public static boolean isOpenVideoEnabled() {
        return hasVipProduct("openvideo");
    }

    /**
     * 是否开启VIP
     * @return 是否打开
     */
    public static boolean isVipEnabled() {
        return hasVipProduct("vip");
    }

    public static void reportInfo(String message) {
        if (StringUtils.isEmpty(message)) {
            return;
        }
        // Messages are dropped, not queued, when empty or when the network is unavailable.
        if (!AppToolUtils.isNetworkAvailable()) {
            return;
        }
        AppApi.reportError("上报信息：" + message + "\n渠道信息：" + Variable.channel);
    }

    public static String getRankingIconPath(int ranking) {
        int imageId;
        String fileName;
        if (ranking == 1) {
            imageId = R.drawable.ic_ranking_1st;
            fileName ="ic_ranking_1st.png";
        } else if (ranking == 2) {
            imageId = R.drawable.ic_ranking_2nd;
            fileName ="ic_ranking_2nd.png";
        } else if (ranking == 3) {
            imageId = R.drawable.ic_ranking_3rd;
            fileName ="ic_ranking_3rd.png";
        } else if (ranking == 4) {
            fileName ="ic_ranking_4th.png";
            imageId = R.drawable.ic_ranking_4th;
        } else {
            return "";
        }
        String fileName1 = BaseVariable.FILE_PATH + fileName;
        // Same delete-and-rewrite rule as the icon savers; ranks outside 1–4 return "" and write
        // nothing.
        if (FileHelper.isFileExist(BaseVariable.FILE_PATH, fileName)) {
            FileHelper.deleteFile(BaseVariable.FILE_PATH, fileName);
            FileHelper.writeBitmapToSDWithCompress(fileName1, BitmapFactory.decodeResource(BaseApplication.getApplication().getResources(), imageId), true, 70);
            return fileName1;
        } else {
            FileHelper.writeBitmapToSDWithCompress(fileName1, BitmapFactory.decodeResource(BaseApplication.getApplication().getResources(), imageId), true, 70);
            return fileName1;
        }
    }

    /**
     * 发送不带数据的Rx事件
     */
    public static void postRxEvent(int event) {
        RxBus.getDefault().post(RxBean.instance(event));
    }

    /**
     * 拉取VIP下载资源列表并下载
     */
    public static void loadVipDownloadList() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("act", "list");
        VipApi.getVipCommonList(params, new IHttpResponse<JsonObject>() {
            @Override
            public void onNext(JsonObject jsonObject) {
                // The download starts only on a success response. Variable.vipListLoaded is set
                // before the download begins, and event 50011 is posted for each onNext from it.
                // Errors in both calls are ignored.
                if (AppUtils.isSuccess(jsonObject)) {
                    DownloadVipCommonBean bean = (DownloadVipCommonBean) JsonUtils.fromJson(jsonObject.get("data").toString(), DownloadVipCommonBean.class);
                    Variable.vipListLoaded = true;
                    VipApi.downloadVipCommon(bean, new IHttpResponse<String>() {
                        @Override
                        public void onNext(String s) {
                            RxBus.getDefault().post(RxBean.instance(50011));
                        }

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    });
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    public static String getKeyForValue(String value) {
        return getKey("", value);
    }

    public static boolean isQQChannel() {
        return "dev.anzhi.com".equals(Variable.channel)
        || "open.appgionee.com".equals(Variable.channel);
    }

    /**
     * 发送带数据的Rx事件
     */
    public static void postRxEventWithData(int event, Object data) {
        RxBus.getDefault().post(RxBean.instance(event, data));
    }

    /**
     * 打开图片详情页
     */
    public static void openImageDetail(Context context, String photoUrl, String defaultImage) {
        Intent intent = new Intent(context, ImageDetailActivity.class);
        intent.putExtra("photo_url", photoUrl);
        intent.putExtra("default_image", defaultImage);
        // The context must be an Activity; any other context throws ClassCastException after the
        // activity has already started.
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    /**
     * 从数据库读取用户所在地区并写入缓存
     */
    public static void syncUserPca() {
        // Does nothing if no region code is stored or the code has no PCA row.
        String pcaCode = ExamDatabase.getInstance().getAppKvValue("user_pca", (Date) null);
        if (!StringUtils.isEmpty(pcaCode)) {
            PCA pca = ExamDatabase.getInstance().getPcaByCode(pcaCode);
            if (pca != null) {
                CacheUtils.putAppValue("user_pcaName", pca.getNames());
                CacheUtils.putAppValue("user_pcaUrl", pca.getURL());
                // Reset before the new URL and name are set, so no earlier region value is left
                // behind.
                UserInfoHelper.resetPca();
                UserInfoHelper.setPcaUrl(pca.getURL());
                UserInfoHelper.setPcaName(pca.getNames());
            }
        }
    }

    /**
     * 在所有版块中按版块号查找
     */
    public static PlateBaseData.DataBean findPlateByCode(String code) {
        List<PlateBaseData.DataBean> allPlates = getAllPlates();
        if (allPlates != null) {
            for (PlateBaseData.DataBean plate : allPlates) {
                if (TextUtils.equals(code, plate.getBCode())) {
                    return plate;
                }
            }
        }
        return null;
    }

    /**
     * 注销当前账号并清除登录状态
     */
    public static void logout() {
        StatService.onEvent(BaseApplication.getApplication(), "complete_logoff_count", "注销账号成功次数", 1);
        String sqh = UserInfoHelper.getSqh();
        // An empty or "0" sqh means no one is logged in, so the whole logout is skipped. The
        // counter above still fires every time.
        if (!StringUtils.isEmpty(sqh) && !"0".equals(sqh)) {
            clearUserData(sqh);
            resetUserState();
            CacheUtils.putAppValue("user_last_login_sqh", "0");
            CacheUtils.putAppValue("user_last_login_sqhkey", "0");
            UserInfoHelper.setLogin(false);
            Variable.userStatus = 0;
            Variable.userType = 0;
            AppLog.setUserUniqueID("");
            CrashReport.setUserId(null);
            Variable.plateBeans = null;
            Variable.userStatus = 0;
            AppKv userKv = new AppKv();
            userKv.setAppKey("current_user");
            userKv.setAppVal("0");
            // Both stored keys use the same expiry, one hundred years from now, so the "0" marker
            // does not expire in practice.
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.YEAR, 100);
            userKv.setAppExp(calendar.getTime());
            ExamDatabase.getInstance().saveAppKv(userKv);
            AppKv sqhKeyKv = new AppKv();
            sqhKeyKv.setAppKey("current_user_sqhkey");
            sqhKeyKv.setAppVal("0");
            sqhKeyKv.setAppExp(calendar.getTime());
            ExamDatabase.getInstance().saveAppKv(sqhKeyKv);
            // The logout-time key is built from UserInfoHelper.getSqh() read at this point, not
            // from the sqh captured above.
            CacheUtils.putAppValue(UserInfoHelper.getSqh() + "_user_logout_time", Long.valueOf(System.currentTimeMillis()));
            CacheUtils.putAppValue("user_ctj_download_timestamp", Integer.valueOf(0));
            UserInfoHelper.setLogin(false);
            RxLoginOutInfo info = new RxLoginOutInfo();
            info.setAction("out");
            // The logout event and the numbered events are posted after all state is cleared, so
            // listeners see the logged-out state.
            RxBus.getDefault().post(info);
            RxBus.getDefault().post(RxBean.instance(20001, null));
            RxBus.getDefault().post(RxBean.instance(20002, null));
            RxBus.getDefault().post(RxBean.instance(40006));
            // Set last so the flag is only raised once the full logout has run.
            Variable.hasLoggedOut = true;
        }
    }

    /**
     * 接口返回的result是否为success
     */
    public static boolean isSuccess(JsonObject jsonObject) {
        // Returns false for a null object, a missing "result", or a JSON null "result" before
        // calling getAsString.
        return jsonObject != null && jsonObject.has("result") && !jsonObject.get("result").isJsonNull()
                && TextUtils.equals("success", jsonObject.get("result").getAsString());
    }

    /**
     * 获取带QA插件的版块
     */
    public static List<PlateBaseData.DataBean> getQaPlates() {
        List<PlateBaseData.DataBean> ret = new ArrayList<>();
        List<PlateBaseData.DataBean> beans = getFilteredPlates();
        if (beans != null) {
            for (PlateBaseData.DataBean bean : beans) {
                String plugin = bean.getPlugin();
                // Matches case-insensitively anywhere in the plugin string, so "qa" and "faq" both
                // count.
                if (!StringUtils.isEmpty(plugin) && plugin.toUpperCase().contains("QA")) {
                    ret.add(bean);
                }
            }
        }
        return ret;
    }

    /**
     * XCCVControl是否包含当前渠道和版本号
     */
    public static boolean isXccvControlled() {
        AppControlBeanNew appControl = AppControlHolder.AppConfig;
        // Plain substring match on channel followed by version code. For example, channel "abc"
        // with version 123 looks for "abc123", so it would also match inside "abc1234".
        return appControl != null && appControl.getData() != null
                && !StringUtils.isEmpty(AppControlHolder.AppConfig.getData().getXCCVControl())
                && AppControlHolder.AppConfig.getData().getXCCVControl()
                .contains(Variable.channel + BaseVariable.APP_VERSION_CODE);
    }

    /**
     * 该版块是否带QA插件
     */
    public static boolean isQaPlate(String code) {
        // Searches all plates, not the permission-filtered list that getQaPlates uses, so it can
        // return true for a plate the user cannot see.
        if (!StringUtils.isEmpty(code)) {
            PlateBaseData data = Variable.plateData;
            if (data != null && data.getData() != null) {
                PlateBaseData.DataBean found = null;
                for (PlateBaseData.DataBean plate : Variable.plateData.getData()) {
                    if (TextUtils.equals(code, plate.getBCode())) {
                        found = plate;
                        break;
                    }
                }
                if (found != null && !StringUtils.isEmpty(found.getPlugin())) {
                    return found.getPlugin().toUpperCase().contains("QA");
                }
                return false;
            }
        }
        return false;
    }

    /**
     * 提交签到任务
     */
    private static void submitTaskSign(final Context context){
        IHttpResponse<JsonObject> responseSignList = new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                if (jsonObject == null) {
                    return;
                }
                // "result" and "resume" are read before the success check.
                String result = jsonObject.get("result").getAsString();
                String resume = jsonObject.get("resume").getAsString();
                if ("success".equals(result)) {
                    Object obj = DeviceUtils2.parseJson(jsonObject.get("data").toString(),TaskSubmitResult.class);
                    if(obj == null) {
                        return;
                    }
                    TaskSubmitResult bean = (TaskSubmitResult)obj;

                    // The sign date is stored per user, keyed by sqh, in yyyy-MM-dd form.
                    CacheUtils.putAppValue("task_sign_lastdate_" +UserInfoHelper.getSqh(),TimeUtils.dataObjectToString(new Date(),"yyyy-MM-dd"));
                    RxBus.getDefault().post(RxBean.instance(30001,null));
                    RxBus.getDefault().post(RxBean.instance(30005, null));
                    String schemeUrl = bean.getScheme();
                    Intent intent =null;
                    try {
                        // Flag 1 is Intent.URI_INTENT_SCHEME. If parsing fails, the intent stays
                        // null and no scheme is handled.
                        intent = Intent.parseUri(schemeUrl, 1);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                    // Only an intent that carries data is passed to handleScheme.
                    if(intent != null && intent.getData()!=null){
                        AppUtils.handleScheme(context,intent);
                    }
                }
            }
        };
        // The result goes to responseSignList above; failures reach the empty onError and are
        // dropped.
        AccountApi.fetchSignedPair("accomplish", "1008",responseSignList);
    }
}
