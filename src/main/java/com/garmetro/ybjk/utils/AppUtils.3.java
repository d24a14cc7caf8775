package com.garmetro.ybjk.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.SecretUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybalert.AlertBuilder;
import com.garmetro.ybjk.app.AppControlHolder;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.bean.ExamAdBean;
import com.garmetro.ybjk.bean.NewsNavBean;
import com.garmetro.ybjk.bean.community.PlateBaseData;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.http.bean.AppControlBeanNew;
import com.garmetro.ybjk.image.activity.ImageDetailActivity;
import com.garmetro.ybjk.type.CarType;
import com.garmetro.ybjk.type.UpdateChannel;
import com.garmetro.ybjk.web.LinkWebActivity;
import com.garmetro.ybjk.widget.MoreDialog;
import com.garmetro.ybjk.widget.dialog.NewCustomDialog;
import com.garmetro.ybjkxc.R;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {
    private static volatile boolean busy = false;
    private static ExamAdBean examAdBean;
    private static MoreDialog moreDialog;
    private static NewCustomDialog customDialog;
    private static AlertBuilder alertDialog2;

    public static String encodeAppInfo(String appCode, String url) {
        String[] easyArray = {"appCode","appVersion","os","imei","userPCA","userTiku","userDrive","userJiaXiaoCode","type"};
        String[] baseArray = {"appCode","appName","appVersion","os","osVersion","imei","screenScale","screenWidth","screenHeight","wlan","lat","lon","userNickName","userPhoto","userSex","userPCA","userTiku","userDrive","userJiaXiaoCode","type"};
        String[] advArray = {"appCode","appName","appVersion","channelName","brand","model","deviceName","os","osVersion","imei","macAddress","screenScale","screenWidth","screenHeight","operator","wlan","lat","lon","getpostime","userSQH","userSQHKEY","userUserName","userUserNameKEY","userNickName","userRealName","userPhoto","userSex","userAge","userMobileTel","userPCA","userPCAName","userPCAURL","userPCACityName","userTiku","userDrive","userJiaXiaoCode","userJiaXiaoName","type"};

        Intent intent = null;
        try {
            // Flag 1 is Intent.URI_INTENT_SCHEME. A malformed URL leaves intent null, so only
            // appCode or the header map can choose the keys.
            intent = Intent.parseUri(url, 1);
        } catch (URISyntaxException e) {

        }
        List<String> infoList = new ArrayList<>();
        // Keys from the URL's _ait parameter take priority. The _ait tokens are added as keys
        // themselves, followed by the largest preset they name. For example, "_ait=easy,lat" adds
        // "easy", "lat", then easyArray.
        if (intent != null && intent.getData() != null && !StringUtils.isEmpty(intent.getData().getQueryParameter("_ait"))) {
            List<String> list = StringUtils.str2List(StringUtils.toStr(intent.getData().getQueryParameter("_ait")), ",");
            infoList.addAll(list);
            if (list.contains("adv")) {
                infoList.addAll(Arrays.asList(advArray));
            } else if (list.contains("base")) {
                infoList.addAll(Arrays.asList(baseArray));
            } else if (list.contains("easy")) {
                infoList.addAll(Arrays.asList(easyArray));
            }
        }

        String typeStr = "";
        if (StringUtils.isEmpty(appCode)) {
            typeStr = Variable.headerMap.get(url);
        } else {
            typeStr = appCode;
        }
        // appCode, or the URL's header entry, is consulted only when _ait produced no keys.
        if (!StringUtils.isEmpty(typeStr) && infoList.size() == 0) {
            if ("easy".equalsIgnoreCase(typeStr)) {
                infoList.addAll(Arrays.asList(easyArray));
            } else if ("base".equalsIgnoreCase(typeStr)) {
                infoList.addAll(Arrays.asList(baseArray));
            } else if ("adv".equalsIgnoreCase(typeStr)) {
                infoList.addAll(Arrays.asList(advArray));
            } else if ("free".equalsIgnoreCase(typeStr) && Variable.paramMap.get(url) != null) {

                // A "free" list may be separated by ',' or '|'. idfa, idfv and userToken are never
                // sent, even if listed.
                String[] baseInfo = Variable.paramMap.get(url).replace(",", "|").split("\\|");
                for (String s : Arrays.asList(baseInfo)) {
                    if (!"idfa".equals(s) && !"idfv".equals(s) && !"userToken".equals(s)) {
                        infoList.add(s);
                    }

                }
            }
        }

        // If nothing selected any keys, the full adv set is sent and the type is forced to "adv".
        if (infoList.size() == 0) {
            infoList.addAll(Arrays.asList(advArray));
            typeStr = "adv";
        }
        Map<String, String> infoMap = new LinkedHashMap<>();
        Map<String, String> defaultMap = buildRequestParams();
        // LinkedHashMap keeps the first-seen key order. The containsKey check drops repeats, such
        // as a key named both in _ait and in the preset.
        for (String key : infoList) {
            if (isValidUserParam(key, (String) defaultMap.get(key))&&!infoMap.containsKey(key)) {
                infoMap.put(key, defaultMap.get(key));
            }
        }
        // Added last so that "type" always carries the resolved type string. If "type" was already
        // present, it keeps its earlier position but the value is replaced.
        infoMap.put("type", typeStr);

        // The JSON is Base64-encoded from its UTF-8 bytes. The empty result on encoding failure is
        // unreachable in practice, since UTF-8 is a required charset.
        String defaultInfo = DeviceUtils2.toJson3((Map) infoMap);
        String result = "";
        try {
            result = SecretUtils.encodeBase64(defaultInfo.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String stripRegionSuffix(String raw) {
        // "rb" marks the end of the string so only a trailing suffix is removed
        raw+= "rb";
        // Order matters: "区rb" would also match "自治区rb" and "地区rb", leaving "自治" or "地", so longer
        // suffixes come first. "rb" always matches last, so the marker is removed even when no
        // suffix does. Example: "朝阳区" becomes "朝阳".
        String[] shims = new String[]{"市rb","特别行政区rb", "自治区rb", "地区rb", "区rb", "rb"};

        for (int i = 0; i < shims.length; i++) {
            String shim = shims[i];
            if (raw.contains(shim)) {
                raw = raw.replace(shim, "");
                break;
            }
        }

        return raw;
    }

    public static String filterValidIds(String rawIds) {
        if (StringUtils.isEmpty(rawIds)) {
            return "";
        }
        List<String> ids = new ArrayList<>(Arrays.asList(rawIds.split(",")));
        List<String> validIds = ExamDatabase.getInstance().queryBaseIds(ids);
        String[] orderIds = rawIds.split(",");
        StringBuffer sb = new StringBuffer();
        for (String item : orderIds) {
            // Output keeps the caller's order and drops empty entries, ids unknown to the
            // database, and ids whose text already appears in the output. Example: "3,,5,3", with
            // both ids known, gives "3,5".
            if (!TextUtils.isEmpty(item) && validIds.contains(item) && !sb.toString().contains(item)) {
                sb.append(item).append(",");
            }
        }
        // Removes the trailing comma. Empty input and no matches both yield "".
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    public static void openLinkWeb(Context context, String url, String title) {
        Intent intent = null;
        if (!StringUtils.isEmpty(url) && url.contains("api.example/v1/integral/?act=login")){
            intent = new Intent(context, LinkWebActivity.class);
            intent.putExtra("_URL", url);
            intent.putExtra("_TITLE", title);
        }else {
            intent = new Intent(context, LinkWebActivity.class);
            intent.putExtra("_URL", url);
            intent.putExtra("_TITLE", title);
        }

        // The context must be a BaseActivity, otherwise the cast throws ClassCastException.
        BaseActivity.class.cast(context).startAnimActivity(intent);
    }
    public static HashMap<String, String> buildHeaders(String urlStr) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Garmetro-Appinfo", AppUtils.getKeyForValue(urlStr));

        headers.put("Garmetro-Appinfo-SQH", StringUtils.toStr(UserInfoHelper.getSqh()));
        headers.put("Garmetro-Appinfo-SQHKEY", StringUtils.toStr(UserInfoHelper.getSqhKey()));
        // Runs after every header is set, so it can act on all three.
        removeAppInfoHeaders(headers,urlStr);
        return headers;
    }

    public static String sanitizeImei(String imei) {
        if (!StringUtils.isEmpty(imei) && imei.startsWith("IMEI_")) {
            String pix = "IMEI_";
            // Only values with the "IMEI_" prefix change. Non-alphanumerics after the prefix are
            // removed, so "IMEI_12-34:56" becomes "IMEI_123456".
            String midx = imei.substring(pix.length()).replaceAll("[^a-zA-Z0-9]", "");
            imei = pix + midx;
            // The 40-character cap includes the 5-character prefix, which leaves at most 35
            // characters of body.
            if (imei.length() > 40) {
                imei = imei.substring(0, 40);
            }
        }
        return imei;
    }

    public static void openImageDetail(Context context, String photoUrl, int defaultPhoto, boolean isFromIconSkill) {
        Intent intent = new Intent(context, ImageDetailActivity.class);
        intent.putExtra("photo_url", photoUrl);
        intent.putExtra("default_photo", defaultPhoto);
        intent.putExtra("is_from_icon_skill", isFromIconSkill);
        context.startActivity(intent);

        ((Activity) context).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    public static String toFullImageUrl(String src){
        String result = "";
        if(!StringUtils.isEmpty(src)){
            // Any value starting with "http" is kept as is, which covers https. Null or empty
            // input returns "".
            if(src.startsWith("http")){
                result = src;
            }else {
                result = "https://images.example/" + src;
            }
        }
        return result;
    }

    public static void initShareDefaults() {
        // Each key is seeded only when its stored value is empty, so existing values are never
        // overwritten.
        String temp = ExamDatabase.getInstance().getKvValue("kShareToWXSession", (Date) null);
        if (StringUtils.isEmpty(temp)) {
            CacheUtils.putAppValue("kShareToWXSession", "6");
        }

        temp = ExamDatabase.getInstance().getKvValue("kShareToWXTimeline", (Date) null);
        if (StringUtils.isEmpty(temp)) {
            CacheUtils.putAppValue("kShareToWXTimeline", "5");
        }

        temp = ExamDatabase.getInstance().getKvValue("kShareToQQ", (Date) null);
        if (StringUtils.isEmpty(temp)) {
            CacheUtils.putAppValue("kShareToQQ", "4");
        }

        temp = ExamDatabase.getInstance().getKvValue("kShareToWeibo", (Date) null);
        if (StringUtils.isEmpty(temp)) {
            CacheUtils.putAppValue("kShareToWeibo", "3");
        }

        temp = ExamDatabase.getInstance().getKvValue("kShareToWXFav", (Date) null);
        if (StringUtils.isEmpty(temp)) {
            CacheUtils.putAppValue("kShareToWXFav", "2");
        }

        temp = ExamDatabase.getInstance().getKvValue("kShareToQzone", (Date) null);
        if (StringUtils.isEmpty(temp)) {
            CacheUtils.putAppValue("kShareToQzone", "1");
        }
    }

    public static boolean isYcsp() {
        return hasVipProduct("ycsp");
    }


    /**
     * Collects across both subjects and all four vehicle types. The stored value is replaced as a
     * whole on each call.
     */
    public static void saveDownloadedUrls(Context context) {
        String newUrls = "";
        newUrls = collectCachedVideoUrls(context, newUrls, "km2", CarType.CAR.name);
        newUrls = collectCachedVideoUrls(context, newUrls, "km2", CarType.TRUCK.name);
        newUrls = collectCachedVideoUrls(context, newUrls, "km2", CarType.BUS.name);
        newUrls = collectCachedVideoUrls(context, newUrls, "km2", CarType.MOTOR.name);

        newUrls = collectCachedVideoUrls(context, newUrls, "km3", CarType.CAR.name);
        newUrls = collectCachedVideoUrls(context, newUrls, "km3", CarType.TRUCK.name);
        newUrls = collectCachedVideoUrls(context, newUrls, "km3", CarType.BUS.name);
        newUrls = collectCachedVideoUrls(context, newUrls, "km3", CarType.MOTOR.name);

        CacheUtils.putAppValue("video_downloaded_urls", newUrls);
    }

    public static boolean isShoppingMallHidden() {
        if (AppControlHolder.appControl == null) {
            return true;
        } else {
            // With no app control loaded, the mall is treated as hidden. Once data is loaded, it
            // is hidden only if the channel list contains the channel name followed directly by
            // the version code, for example "abc" and 123 as "abc123".
            return AppControlHolder.appControl.getData() != null && !StringUtils.isEmpty(AppControlHolder.appControl.getData().getHideShoppingMallChannel()) && AppControlHolder.appControl.getData().getHideShoppingMallChannel().contains(Variable.channel + BaseVariable.APP_VERSION_CODE);
        }
    }


    public static List<PlateBaseData.DataBean> getVotePlates(){
        List<PlateBaseData.DataBean> list = new ArrayList<>();
        List<PlateBaseData.DataBean> plates = AppUtils.getFilteredPlates();
        if(plates != null){
            for(PlateBaseData.DataBean plate : plates){
                String plugin = plate.getPlugin();
                // Case-insensitive match on "VOTE" anywhere in the plugin name. Returns an empty
                // list, never null.
                if(!StringUtils.isEmpty(plugin) && plugin.toUpperCase().contains("VOTE")){
                    list.add(plate);
                }
            }
        }

        return list;
    }
    // Returns the first non-paused activity found in ActivityThread's records
    public static Activity getCurrentActivity(){
        Activity activity=null;
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread")
                    .invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities = (Map) activitiesField.get(activityThread);
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    activity = (Activity) activityField.get(activityRecord);
                    break;
                }
            }

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return activity;
    }

    public static String extractVersion(String oldVersionName) {
        String pattern = "[0-9\\.]+";
        Matcher matcher = Pattern.compile(pattern).matcher(oldVersionName);
        String versionName = "";
        // Keeps the last run of digits and dots that is exactly 4 characters long. "app 7.12 build
        // 9801" gives "9801", and "5.2.1" alone gives "". Input must not be null.
        while (matcher.find()) {
            if (matcher.group().length() == 4) {
                versionName = matcher.group();
            }
        }

        return versionName;
    }

    public static String getPresetText(String entry) {
        String text = "";
        if (Variable.requestHeaders != null && Variable.requestHeaders.containsKey(entry)) {
            // Turns literal backslash-n sequences from the stored text into real newlines. A
            // missing key gives "".
            text = Variable.requestHeaders.get(entry).replace("\\n", "\n");
        }
        return text;
    }


    public static String stripExtension(String input) {

        if (input != null && input.length() > 0) {
            // Cuts at the last dot: "a.b.txt" gives "a.b", and ".bashrc" gives "". Null, empty and
            // dot-free input is returned unchanged.
            int pos = input.lastIndexOf('.');

            if (pos > -1 && pos < input.length()) {
                return input.substring(0, pos);
            }
        }
        return input;
    }

    public static UpdateChannel getUpdateChannel() {
        // Self-update is the default for any unlisted or null channel.
        UpdateChannel updateChannel = UpdateChannel.Update_Self;

        if ("dev.360.cn".equals(Variable.channel)) {
            updateChannel = UpdateChannel.Update_360;
        } else if ("app.mi.com".equals(Variable.channel)) {
            updateChannel = UpdateChannel.Update_Xiaomi;
        }else if ("developer.baidu.com".equals(Variable.channel)) {
            updateChannel = UpdateChannel.Update_Baidu;
        }

        return updateChannel;
    }

    public static boolean isNewsNavEnabled(){


        if (AppControlHolder.appControl != null){
            AppControlBeanNew.DataBean dataBean = AppControlHolder.appControl.getData();
            if (dataBean != null){
                AppControlBeanNew.DataBean.NewsUnionBean nb = dataBean.getNewsUnion();
                if (nb != null){
                    String open = nb.getOpen();
                    // Both flags must be exactly "Y" (case-sensitive), and the cached nav must
                    // hold at least one entry.
                    if (!StringUtils.isEmpty(open) && "Y".equals(open)){
                        String xgbshow = nb.getXgbshow();
                        if (!StringUtils.isEmpty(xgbshow) && "Y".equals(xgbshow)){
                            String data = ExamDatabase.getInstance().getKvValue("xbg_news_nav", (Date) null);
                            if (StringUtils.isEmpty(data)){
                                return false;
                            }
                            NewsNavBean testBean = (NewsNavBean)DeviceUtils2.parseJson(data,NewsNavBean.class);
                            if(testBean == null || testBean.getNavConfig() == null || testBean.getNavConfig().size() == 0){
                                return false;
                            }
                            return true;
                        }else {
                            return false;
                        }
                    }else {
                        return false;
                    }
                }else {
                    return false;
                }
            }else {
                return false;
            }
        }else {
            return false;
        }
    }

    public static void handleSchemeIntent(final Context context, Intent intent) {
        if (intent.getData() == null) {
            return;
        }
        String scheme = intent.getScheme();
        String host = intent.getData().getHost();
        String dataString = intent.getDataString();
        if (TextUtils.isEmpty(scheme) && TextUtils.isEmpty(host)) {
            return;
        }
        scheme = scheme.toLowerCase();
        host = host.toLowerCase();
        if (!TextUtils.isEmpty(dataString)) {
            dataString = dataString.toLowerCase();
        }
        Log.d("scheme", "host:" + host);
        // "share" is the only host acted on. Other hosts return without effect.
        if ("share".equals(host)) {
            Variable.deviceToken = "1010";
            String model = intent.getData().getQueryParameter("model");
            final String item = intent.getData().getQueryParameter("item");
            final String imgUrl = intent.getData().getQueryParameter("img");
            final String intro = intent.getData().getQueryParameter("intro");
            final String shareUrl = intent.getData().getQueryParameter("url");
            final String stitle = intent.getData().getQueryParameter("stitle");
            final String sintro = intent.getData().getQueryParameter("sintro");

            final Map<String, String> dialogData = new HashMap<>();
            dialogData.put("share_text", intro);
            dialogData.put("share_url", shareUrl);
            dialogData.put("share_image_url", imgUrl);
            dialogData.put("dialog_stitle", stitle);
            dialogData.put("dialog_sintro", sintro);
            dialogData.put("share_is_task", "1");

            List<Map<String, Object>> buttonItems = null;
            // Only one share dialog is tracked. An open one is closed before the field is
            // replaced.
            if (moreDialog != null && moreDialog.isShowing()) {
                moreDialog.dismiss();
            }
            // Custom buttons are built only when model is exactly "adv" and item is non-empty.
            // Otherwise the dialog gets a null button list.
            if (!StringUtils.isEmpty(model) && "adv".equals(model)) {
                if (!StringUtils.isEmpty(item)) {
                    List<Integer> CbuttonIDs = new ArrayList<>();
                    List<String> CbuttonNames = new ArrayList<>();
                    // Tokens are '|'-separated and shown in the given order. Unknown tokens are
                    // ignored, so "copyurl|x|browser" gives two buttons.
                    if (item.contains("|")) {
                        String[] items = item.split("\\|");
                        if (items != null && items.length > 0) {
                            for (String tempStr : items) {
                                if ("copyurl".equals(tempStr)) {
                                    CbuttonIDs.add(R.drawable.share_o_copy);
                                    CbuttonNames.add("复制");
                                } else if ("refresh".equals(tempStr)) {
                                    CbuttonIDs.add(R.drawable.share_o_refresh);
                                    CbuttonNames.add("刷新");
                                } else if ("browser".equals(tempStr)) {
                                    CbuttonIDs.add(R.drawable.share_o_ie_a);
                                    CbuttonNames.add("浏览器中打开");
                                }
                            }
                        }
                    } else {
                        if ("copyurl".equals(item)) {
                            CbuttonIDs.add(R.drawable.share_o_copy);
                            CbuttonNames.add("复制");
                        } else if ("refresh".equals(item)) {
                            CbuttonIDs.add(R.drawable.share_o_refresh);
                            CbuttonNames.add("刷新");
                        } else if ("browser".equals(item)) {
                            CbuttonIDs.add(R.drawable.share_o_ie_a);
                            CbuttonNames.add("浏览器中打开");
                        }

                    }
                    buttonItems = new ArrayList<>();
                    for (int index = 0; index < CbuttonIDs.size(); index++) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("buttonName", CbuttonNames.get(index));
                        map.put("buttonDrawable", CbuttonIDs.get(index));
                        final String label = CbuttonNames.get(index);
                        // Buttons are matched back to actions by label text. Changing a label here
                        // without changing the same label in onClick silently disables that
                        // button.
                        map.put("onClickListener", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if ("复制".equals(label)) {
                                    if (!StringUtils.isEmpty(shareUrl)) {
                                        CharSequence copyText = shareUrl;
                                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                        ClipData data = ClipData.newPlainText(null, copyText);
                                        clipboard.setPrimaryClip(data);

                                        CustomToast.getInstance(context).showToast(AppUtils.getPresetText("Sidebar_Success_Copy"));

                                        CustomToast.getInstance(context).showToast(AppUtils.getPresetText("Sidebar_Success_Copy"));
                                    }
                                } else if ("刷新".equals(label)) {
                                    RxBus.getDefault().post(RxBean.instance(30001, null));
                                } else if ("浏览器中打开".equals(label)) {
                                    // Only http and https links are handed to an external viewer.
                                    if (!StringUtils.isEmpty(shareUrl) && (shareUrl.startsWith("http://") || shareUrl.startsWith("https://"))) {
                                        Intent it = new Intent();
                                        it.setAction(Intent.ACTION_VIEW);
                                        it.setData(Uri.parse(shareUrl));
                                        context.startActivity(it);
                                    }
                                }

                                // Dismisses whichever dialog the static field holds when the click
                                // happens.
                                moreDialog.dismiss();
                            }
                        });
                        buttonItems.add(map);
                    }
                    moreDialog = new MoreDialog(context, dialogData, buttonItems);
                } else {
                    moreDialog = new MoreDialog(context, dialogData, buttonItems);
                }
            } else {
                moreDialog = new MoreDialog(context, dialogData, buttonItems);
            }
            moreDialog.show();
        }
    }

}
