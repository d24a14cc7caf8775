package com.garmetro.ybjk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.garmetro.lib_base.miLoginCallBack;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.AppToolUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.ybjk.api.AccountApi;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.bean.ExamAdBean;
import com.garmetro.ybjk.bean.VipProductModelInfoBean;
import com.garmetro.ybjk.bean.VipVerifyBean;
import com.garmetro.ybjk.bean.YBVIPMoudleAuthModel;
import com.garmetro.ybjk.bean.YbSpan;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.module.community.activity.NewPostTypeActivity;
import com.garmetro.ybjk.module.license.bean.CustomDialogBean;
import com.garmetro.ybjk.type.ADType;
import com.garmetro.ybjk.type.ADsType;
import com.garmetro.ybjk.web.LinkWebActivity;
import com.garmetro.ybjk.widget.MoreDialog;
import com.garmetro.ybjk.widget.dialog.NewCustomDialog;
import com.garmetro.ybjkxc.R;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Link and URL span handling, campaign icon and image URL sizing, file clean-up,
// Xiaomi auto login, logging upload and VIP module authorization.
public class AppUtils {

    private static MoreDialog moreDialog;
    private static ExamAdBean examAdBean;
    private static volatile boolean busy;

    /**
     * Always returns a new list, never null. It is empty for null or empty input, or when the
     * offset is -1. Elements are copied out of the subList view.
     */
    public static <T> List<T> pageOf(List<T> pageS, int pageN, int pageIndex) {
        final List<T> erpV = new ArrayList<>();
        if (pageS == null || pageS.size() <= 0) {
            return erpV;
        }
        final int getP = getPageOffset(pageS.size(), pageN, pageIndex);
        if (getP == -1) {
            return erpV;
        }
        // The last page can be shorter. For example, with size 25, pageN 10 and offset 20, items
        // 20 to 25 are copied, which is 5 items.
        if (getP + pageN < pageS.size()) {
            erpV.addAll(pageS.subList(getP, getP + pageN));
        } else {
            erpV.addAll(pageS.subList(getP, pageS.size()));
        }
        return erpV;
    }

    /**
     * With an empty msg nothing is reported, even when e is set.
     */
    public static void reportException(String msg, Throwable e) {
        if (StringUtils.isEmpty(msg)) {
            return;
        }
        if (e != null) {
            CrashReport.postCatchedException(new Exception(msg, e));
        } else {
            CrashReport.postCatchedException(new Exception(msg));
        }
    }

    public static void setCampaignIcon(ImageView campaignIcon, String sqh) {
        if (campaignIcon != null) {
            int iconType;
            if ("0".equals(sqh)) {
                iconType = -1;
            } else {
                // Any sqh other than "0" picks one of five icons by remainder. For example, "17"
                // gives 2, which is ic_middle_class. A negative value keeps its sign under %, so
                // the icon is hidden.
                iconType = StringUtils.toInt(sqh) % 5;
            }
            // The icon is shown only inside this fixed window. Outside it, the view is always
            // hidden whatever the sqh.
            Date momentStart = TimeUtils.stringToDateObject("2017-05-30 00:00:00", "yyyy-MM-dd HH:mm:ss");
            Date momentEnd = TimeUtils.stringToDateObject("2017-06-03 00:00:00", "yyyy-MM-dd HH:mm:ss");
            if (TimeUtils.betweenDate(new Date(), momentStart, momentEnd)) {
                if (iconType == 0) {
                    campaignIcon.setVisibility(View.VISIBLE);
                    campaignIcon.setImageResource(R.drawable.ic_nursery);
                } else if (iconType == 1) {
                    campaignIcon.setVisibility(View.VISIBLE);
                    campaignIcon.setImageResource(R.drawable.ic_bottom_class);
                } else if (iconType == 2) {
                    campaignIcon.setVisibility(View.VISIBLE);
                    campaignIcon.setImageResource(R.drawable.ic_middle_class);
                } else if (iconType == 3) {
                    campaignIcon.setVisibility(View.VISIBLE);
                    campaignIcon.setImageResource(R.drawable.ic_top_class);
                } else if (iconType == 4) {
                    campaignIcon.setVisibility(View.VISIBLE);
                    campaignIcon.setImageResource(R.drawable.ic_primary_school_students);
                } else {
                    campaignIcon.setVisibility(View.GONE);
                }
            } else {
                campaignIcon.setVisibility(View.GONE);
            }
        }
    }

    public static SpannableStringBuilder applyTagSpan(final Context context, String content, TextView tagTV, final String code, final String tagName) {
        SpannableStringBuilder spanTN = buildLinkText(context, content, tagTV);
        if (StringUtils.isEmpty(code) || StringUtils.isEmpty(tagName) || spanTN == null) {
            return spanTN;
        }
        final String title = "#" + tagName + "#";
        // Quoting makes characters in the tag name match literally.
        Pattern compile = Pattern.compile(Pattern.quote(title));
        // Offsets come from the raw content, not from spanTN. Only the first occurrence of the tag
        // gets a span, and errors from setSpan are swallowed below.
        Matcher matcher = compile.matcher(content);
        if (matcher.find()) {
            final int start = matcher.start();
            final int end = matcher.end();

            ClickableSpan tagCS = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    // The context must be a BaseActivity, or the click throws ClassCastException.
                    Intent intent = new Intent(context, NewPostTypeActivity.class);
                    intent.putExtra("code", code);
                    intent.putExtra("title", title);
                    intent.putExtra("tagName", tagName);
                    intent.putExtra("model", "tag");
                    ((BaseActivity) context).startAnimActivity(intent);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            };

            try {
                spanTN.setSpan(tagCS, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanTN.setSpan(new ForegroundColorSpan(StringUtils.getColorId("FE5C43")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception ignored) {
                //ignored
            }
        }
        return spanTN;
    }

    /**
     * Returns null for empty content, and callers then get null back.
     */
    public static SpannableStringBuilder buildLinkText(final Context context, String content, TextView textView) {
        if (!StringUtils.isEmpty(content)) {
            Matcher matcher = Pattern.compile("\\[url\\]\\s*(.+?)\\[\\/url\\]").matcher(content);
            // A set makes each distinct link prefixed only once. String.replace already covers
            // every occurrence, so replacing a duplicate a second time would add a second image.
            Set<String> links = new HashSet<>();
            while (matcher.find()) {
                links.add(matcher.group());
            }

            Matcher matcherRL = Pattern.compile("\\[url=\\\"?(\\S+?)\\s*\\\"?\\](.*?)\\[\\/url\\]").matcher(content);
            while (matcherRL.find()) {
                links.add(matcherRL.group());
            }

            // Prefix every link with an inline image
            for (String item : links) {
                content = content.replace(item, "<img src=\"2131231505\" />" + item);
            }
            Spanned orgSpan = Html.fromHtml(content, new HtmlImageGetter(context, textView), null);
            SpannableStringBuilder builder = new SpannableStringBuilder(orgSpan);

            List<YbSpan> total = new ArrayList<>();
            // Spans are searched after HTML parsing, so their offsets are positions in the
            // builder, not in content.
            List<YbSpan> defUrl = findUrlSpans(builder);
            total.addAll(defUrl);
            List<YbSpan> extUrl = parseUrlSpans(builder);
            total.addAll(extUrl);

            // Replace from the end so earlier offsets stay valid
            Collections.sort(total, new Comparator<YbSpan>() {
                @Override
                public int compare(YbSpan o1, YbSpan o2) {
                    // Sorts descending by start. Offsets are non-negative text positions, so the
                    // subtraction cannot overflow.
                    return o2.getStart() - o1.getStart();
                }
            });

            for (YbSpan span : total) {
                // A failed replacement is logged and the remaining spans are still processed.
                try {
                    replaceYbSpan(context, builder, span);
                } catch (Exception e) {
                    RLog.e(e);
                }
            }

            // URLSpans come from HTML anchors. Each gets a clickable span with the same range and
            // flags, and the URLSpan itself is left in place.
            URLSpan[] urlSpans = builder.getSpans(0, builder.length(), URLSpan.class);
            if (urlSpans.length != 0) {
                for (URLSpan span : urlSpans) {
                    applyUrlSpan(context, builder, span);
                }
            }

            return builder;
        }
        return null;
    }

    static void replaceYbSpan(final Context context, SpannableStringBuilder builder, final YbSpan span) {
        builder.replace(span.getStart(), span.getEnd(), span.getContent());
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The channel key is substituted at click time. An empty result means the click
                // does nothing.
                String url = replaceChannelKey(span.getUrl());
                if (TextUtils.isEmpty(url)) {
                    return;
                }

                if (isOwnDomainUrl(url)) {
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        handleScheme(context, intent);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Other URLs open in the in-app web page. The context must be an Activity for
                    // the transition cast.
                    Intent intent = new Intent(context, LinkWebActivity.class);
                    intent.putExtra("_URL", url);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                }
            }
        };

        // The span covers only the replacement text. For example, a 21-character "[url]…[/url]" at
        // start 4 becomes "查看详情" and is spanned over 4 to 8.
        builder.setSpan(clickSpan, span.getStart(), span.getStart() + span.getContent().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    static List<YbSpan> findUrlSpans(SpannableStringBuilder builder) {
        Matcher matcher = Pattern.compile("\\[url\\]\\s*(.+?)\\[\\/url\\]").matcher(builder);
        List<YbSpan> spans = new ArrayList<>();

        while (matcher.find()) {
            YbSpan span = new YbSpan();
            span.setStart(matcher.start());
            span.setEnd(matcher.end());
            span.setUrl(matcher.group(1));
            span.setContent("查看详情");
            spans.add(span);
        }

        return spans;
    }

    static void applyUrlSpan(final Context context, SpannableStringBuilder spannableStringBuilder, final URLSpan span) {
        int start = spannableStringBuilder.getSpanStart(span);
        int end = spannableStringBuilder.getSpanEnd(span);
        int flags = spannableStringBuilder.getSpanFlags(span);

        ClickableSpan clickable = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url = replaceChannelKey(span.getURL());
                if (TextUtils.isEmpty(url)) {
                    return;
                }

                if (isOwnDomainUrl(url)) {
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        handleScheme(context, intent);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                } else {
                    Intent intent = new Intent(context, LinkWebActivity.class);
                    intent.putExtra("_URL", url);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                }
            }
        };
        spannableStringBuilder.setSpan(clickable, start, end, flags);
    }

    public static void openLink(final Context context, String link, String title) {
        String url = replaceChannelKey(link);
        if (StringUtils.isEmpty(url)) {
            return;
        }

        if (url.startsWith("http://") || url.startsWith("https://")) {
            openLinkWeb(context, link, title);
        } else {
            if (isOwnDomainUrl(url)) {
                Intent intent = null;
                try {
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                } catch (URISyntaxException ignore) {
                }
                handleScheme(context, intent);
            } else {
                // Any other scheme goes to the system viewer. Failures such as having no handling
                // activity are ignored.
                try {
                    Uri uri = Uri.parse(link);
                    context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception ignore) {
                }
            }
        }
    }

    /**
     * Fire and forget: the callbacks are empty, so upload failures go unnoticed. LinkedHashMap
     * keeps the parameter order.
     */
    public static void uploadLog(String pageName, String funName, String type, String msg) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("pageName", pageName);
        params.put("funName", funName);
        params.put("type", type);
        params.put("msg", msg);
        AccountApi.postConditional("https://ac.exam-site.example/logFiles/upinfo.php?_ait=base", params, true, new IHttpResponse<JsonObject>() {
            @Override
            public void onNext(JsonObject jsonElement) {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * The order of checks decides the result. No network, today's banner removal and VIP each give
     * NONE before any channel rule applies. An unlisted type gives null.
     */
    public static ADType getAdType(ADsType type) {
        if (!AppToolUtils.isNetworkAvailable()) {
            return ADType.NONE;
        }
        if (type == ADsType.BANNER) {
            String result = ExamDatabase.getInstance().getKvValue("free_remove_banner_ad", new Date());
            // The stored value must equal today's "yyyy-MM-dd" string, so banner removal lasts
            // only for the day it was recorded.
            if (result != null && result.equals(TimeUtils.dataObjectToString(new Date(), "yyyy-MM-dd"))) {
                return ADType.NONE;
            }
        }
        if (isVipEnabled()) {
            return ADType.NONE;
        }
        if (type == ADsType.REWARDVIDEO && "dev.vivo.com.cn".equalsIgnoreCase(Variable.channel)) {
            return ADType.VIVO_AD;
        }
        if (type == ADsType.BANNER && "dev.vivo.com.cn".equalsIgnoreCase(Variable.channel)) {
            return ADType.VIVO_AD;
        }
        if (type == ADsType.OPENSCREEN) {
            return ADType.CSJ_AD;
        } else if (type == ADsType.REWARDVIDEO) {
            return ADType.CSJ_AD;
        } else if (type == ADsType.BANNER) {
            return ADType.CSJ_AD;
        } else if (type == ADsType.FEED) {
            return ADType.CSJ_AD;
        }
        return null;
    }

    public static String resizePhotoUrl(String url, int resize) {
        if (resize == 0) {
            resize = 120;
        }
        String photoUrl;
        if (StringUtils.toStr(url).contains("/hpic.community-site.example/photo/") || StringUtils.toStr(url).contains("/hpic.exam-site.example/photo/")) {
            if (StringUtils.isEmpty(url)) {
                return "https://hpic.exam-site.example/photo/" + resize;
            } else {
                photoUrl = url.replace("http://", "https://");
                if (photoUrl.endsWith("/60") || photoUrl.endsWith("/120") || photoUrl.endsWith("/160")) {
                    return photoUrl;
                } else {
                    if (photoUrl.endsWith("/")) {
                        return photoUrl + resize;
                    } else {
                        return photoUrl + "/" + resize;
                    }
                }
            }
        }
        return url;

    }

    /**
     * Children are deleted before their directory, because a non-empty directory cannot be
     * deleted. Results of delete are not checked.
     */
    public static void deleteRecursively(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (File file1 : files) {
                    deleteRecursively(file1);
                }
                file.delete();
            }
        }
    }

    public static void autoXiaomiLogin(Activity activity, miLoginCallBack callBack) {
        // Runs only on the Xiaomi channel and only when sqh is not "0".
        if ("dev.xiaomi.com".equals(Variable.channel) && !"0".equals(UserInfoHelper.getSqh())) {
            try {
                Class<?> cls = Class.forName("com.view.lib_xiaomi.MiLib");
                Method method = cls.getMethod("xiaoMiAutoLogin", Activity.class, String.class, miLoginCallBack.class);
                // The receiver argument is ignored only for a static method, so xiaoMiAutoLogin
                // must be static. Through reflection, a missing class or method is only printed
                // and login is skipped.
                method.invoke(cls, activity, UserInfoHelper.getSqh(), null);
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
    }

    public static void refreshVipInfo(final boolean needUpdateVipStatus) {
        if (!AppToolUtils.isNetworkAvailable()) {
            return;
        }
        if (!UserInfoHelper.isLoggedIn()) {
            return;
        }
        AccountApi.fetchVipAuth(new IHttpResponse<JsonObject>() {
            @Override
            public void onNext(JsonObject jsonElement) {
                if (jsonElement != null) {
                    String vipContent = jsonElement.toString();
                    VipVerifyBean vipVerifyBean = (VipVerifyBean) JsonUtils2.fromJson2(vipContent, VipVerifyBean.class);
                    if (vipVerifyBean != null) {
                        // The raw JSON is cached, under a key per sqh, only when it parses as
                        // VipVerifyBean. The VIP check below runs after this write.
                        CacheUtils.putAppObject("yb_vip_info_" + UserInfoHelper.getSqh(), jsonElement);
                        if (AppUtils.isVipEnabled() && needUpdateVipStatus) {
                            loadVipDownloadList();
                        }
                    }
                }
                // Posted on every response, even a null or unparsable one. An error posts nothing.
                RxBus.getDefault().post(RxBean.instance(50012));
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    public static void handleAuthModel(YBVIPMoudleAuthModel model) {
        // The model must not be null. Over the limit, the custom dialog is used; otherwise the
        // resume dialog is used.
        if (model.overLimit) {
            showCustomDialog(model.notAllowUseResume);
        } else {
            showResumeDialog(model.notAllowUseResume);
        }
    }

    private static NewCustomDialog customDialog;

    private static void showResumeDialog(final String msg) {
        if (StringUtils.isEmpty(msg)) {
            return;
        }
        Activity currentActivity = getCurrentActivity();
        // Needs a live current activity to show the dialog on. Otherwise the message is dropped.
        if (currentActivity == null || currentActivity.isFinishing()) {
            return;
        }
        CustomDialogBean dialogBean = new CustomDialogBean();
        dialogBean.setTitle("温馨提示");
        dialogBean.setContent(msg);
        dialogBean.setRightButton("我知道了");
        // Only one dialog is shown at a time, and a visible one is dismissed first.
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
            customDialog = null;
        }
        customDialog = new NewCustomDialog(currentActivity, dialogBean);
        customDialog.setIgnoreBackKey(false);
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.show();
        customDialog.setRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialog.dismiss();
            }
        });
        customDialog.setContentGravity(Gravity.CENTER);
    }

    /**
     * Builds the authorization result for one module. For an empty module name, an sqh of "0" or
     * no cached VIP data, it returns early with allowUse as passed and every other field left at
     * its initial value.
     */
    public static YBVIPMoudleAuthModel checkModuleAuth(String moduleName, String cxid, boolean allowUse) {
        YBVIPMoudleAuthModel result = new YBVIPMoudleAuthModel();
        result.allowUse = allowUse;
        result.moduleName = moduleName;
        if (StringUtils.isEmpty(moduleName)) {
            return result;
        }
        if ("0".equals(UserInfoHelper.getSqh())) {
            return result;
        }
        VipVerifyBean vipVerifyBean = (VipVerifyBean) CacheUtils.getAppObjectOfClass("yb_vip_info_" + UserInfoHelper.getSqh(), null, VipVerifyBean.class);
        if (vipVerifyBean == null || vipVerifyBean.getData() == null) {
            return result;
        }
        if (vipVerifyBean.getData().getProductModelInfo() != null) {
            String jsonStr = JsonUtils2.toJson2(vipVerifyBean.getData().getProductModelInfo());
            // The product model info goes through JSON into a Map so the module can be looked up
            // by name. It is converted back into a bean only for that one entry.
            Map<String, Object> productModelInfoMap = (Map<String, Object>) JsonUtils2.fromJson2(jsonStr, Map.class);
            if (productModelInfoMap != null && productModelInfoMap.containsKey(moduleName)) {
                jsonStr = JsonUtils2.toJson2(productModelInfoMap.get(moduleName));
                VipProductModelInfoBean productModelInfoBean = (VipProductModelInfoBean) JsonUtils2.fromJson2(jsonStr, VipProductModelInfoBean.class);
                if (productModelInfoBean != null && !StringUtils.isEmpty(productModelInfoBean.getCx())) {
                    //校验车型权限
                    if (StringUtils.isEmpty(cxid)) {
                        // An empty cxid falls back to the current car type name.
                        cxid = Variable.carType.name;
                    }
                    // This is a substring match on the cx string. For example, a cx of "xc,hc"
                    // accepts a cxid of "xc". cx_allow is only set here; when there is no model
                    // entry or its cx is empty, it keeps the model's initial value.
                    boolean cx_allow = productModelInfoBean.getCx().contains(cxid);
                    if (!cx_allow) {
                        result.notAllowUseResume = "当前车型不支持该功能。";
                    }
                    result.cx_allow = cx_allow;
                    result.support_cx = productModelInfoBean.getCx();
                }
            }
        }
        String resume = "";
        // The module check comes before the generic "vip" check, so a package that names the
        // module never gets the upgrade message. This is also a substring match on the product
        // string.
        if (vipVerifyBean.getData().getProduct() != null && vipVerifyBean.getData().getProduct().contains(moduleName)) {
            //当前套餐有该权限
            result.productPower = true;
            //校验超限,若超限直接替换提示内容
            VipVerifyBean.DeviceLimit deviceLimit = vipVerifyBean.getData().getDeviceLimit();
            if (deviceLimit != null && "y".equalsIgnoreCase(deviceLimit.getStatus())) {
                result.overLimit = true;
                resume = deviceLimit.getResume();
            }
        } else if (vipVerifyBean.getData().getProduct() != null && vipVerifyBean.getData().getProduct().contains("vip")) {
            //当前为VIP，但套餐不支持，需要升级套餐
            resume = "当前套餐不支持，请升级套餐。";
            result.upgradePackage = true;
        } else {
            //未开通VIP
            resume = "该功能只对VIP用户开放，请先开通VIP。";
        }
        // If the car type is not allowed, the car-type message set above is kept. Otherwise the
        // product message replaces it, even when that message is empty.
        if (result.cx_allow) {
            result.notAllowUseResume = resume;
        }

        boolean allowed;
        if (allowUse) {
            // When allowUse is passed as true, the product check is skipped, but the car type,
            // upgrade and device-limit checks still apply. Otherwise the product must also grant
            // the module.
            allowed = result.cx_allow && !result.upgradePackage && !result.overLimit;
        } else {
            allowed = result.productPower && result.cx_allow && !result.upgradePackage && !result.overLimit;
        }
        result.allowUse = allowed;
        return result;
    }
}
