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
import android.graphics.BitmapFactory;
import android.webkit.WebSettings;
import android.webkit.WebView;
import com.baidu.mobstat.StatService;
import com.bytedance.embedapplog.AppLog;
import com.garmetro.mylibrary.file.SharedUtil;
import com.garmetro.mylibrary.utils.JsonUtils;
import com.garmetro.ybjk.api.AppApi;
import com.garmetro.ybjk.api.VipApi;
import com.garmetro.ybjk.config.AppControlHolder;
import com.garmetro.ybjk.bean.community.PlateBaseData;
import com.garmetro.ybjk.http.bean.AppControlBeanNew;
import com.garmetro.ybjk.http.bean.TaskSubmitResult;
import com.garmetro.ybjk.module.setting.bean.RxLoginOutInfo;
import com.garmetro.ybjk.module.vip.model.bean.DownloadVipCommonBean;
import com.tencent.bugly.crashreport.CrashReport;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Calendar;
import java.util.Random;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.bean.NewsNavBean;
import com.garmetro.ybjk.type.UpdateChannel;
import com.garmetro.ybjk.web.LinkWebActivity;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import android.graphics.Point;
import android.util.Xml;
import android.view.Display;
import android.view.WindowManager;
import com.garmetro.mylibrary.cache.YBNetCacheComplete;
import com.garmetro.mylibrary.cache.YBNetCacheHandler;
import com.garmetro.ybjk.bean.AreaBean;
import com.garmetro.ybjk.bean.ExamAlbumBean;
import com.garmetro.ybjk.bean.YBVIPMoudleAuthModel;
import com.garmetro.ybjk.image.activity.ImagePagerActivity;
import com.garmetro.ybjk.module.license.activity.AlbumActivity;
import com.garmetro.ybjk.module.license.activity.AlbumDetailActivity;
import com.garmetro.ybjk.module.msg.bean.MsgBean;
import java.io.IOException;
import java.io.InputStream;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import android.os.Bundle;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.garmetro.mylibrary.widget.YBNoticeView;
import com.garmetro.ybdownloadnotificationutil.Downloader;
import com.garmetro.ybjk.api.CoachApi;
import com.garmetro.ybjk.bean.OrderInfo;
import com.garmetro.ybjk.bean.SignSkillsBean;
import com.garmetro.ybjk.city.select.SelectCityDialog;
import com.garmetro.ybjk.greendao.AppExamBase;
import com.garmetro.ybjk.module.applyinquiry.activity.CoachClassificationActivity;
import com.garmetro.ybjk.module.applyinquiry.activity.CoachQuoteActivity;
import com.garmetro.ybjk.module.applyinquiry.activity.InquiryCoachInfoActivity;
import com.garmetro.ybjk.module.applyinquiry.activity.StudentCommentListActivity;
import com.garmetro.ybjk.module.applyinquiry.bean.InquiryCoachInfoBean;
import com.garmetro.ybjk.module.appointment.activity.AppointmentRecordActivity;
import com.garmetro.ybjk.module.appointment.activity.CoachListActivity;
import com.garmetro.ybjk.module.appointment.activity.PracticeTimeListActivity;
import com.garmetro.ybjk.module.collection.activity.MyCollectionActivity;
import com.garmetro.ybjk.module.community.activity.NewPostTypeActivity;
import com.garmetro.ybjk.module.community.activity.PostDetailActivity;
import com.garmetro.ybjk.module.community.activity.PostTopicActivity;
import com.garmetro.ybjk.module.community.bean.CommunityBean;
import com.garmetro.ybjk.module.drivingring.activity.MyDrivingRingActivity;
import com.garmetro.ybjk.module.drivingring.activity.OtherDrivingRingActivity;
import com.garmetro.ybjk.module.exam.activity.ExamActivity;
import com.garmetro.ybjk.module.exam.bean.ExamType;
import com.garmetro.ybjk.module.license.activity.ChapterSelectActivity;
import com.garmetro.ybjk.module.license.activity.NewSignsDataDetailActivity;
import com.garmetro.ybjk.module.license.activity.NewSignsDataDetailIndexActivity;
import com.garmetro.ybjk.module.license.activity.NewSignsDetailActivity;
import com.garmetro.ybjk.module.license.activity.NewSignsDetailIndexActivity;
import com.garmetro.ybjk.module.license.activity.NewSignsSkillsActivity;
import com.garmetro.ybjk.module.license.activity.NewTrafficSignsActivity;
import com.garmetro.ybjk.module.license.activity.PracticeTestIndexActivity;
import com.garmetro.ybjk.module.license.activity.ProblemConquerActivity;
import com.garmetro.ybjk.module.license.activity.SpecialTestIndexActivity;
import com.garmetro.ybjk.module.license.activity.StatisticsActivity;
import com.garmetro.ybjk.module.license.activity.StrengthenIndexActivity;
import com.garmetro.ybjk.module.license.activity.VideoAlbumDetailActivity;
import com.garmetro.ybjk.module.license.activity.VideoAlbumNewActivity;
import com.garmetro.ybjk.module.license.bean.VideoBean;
import com.garmetro.ybjk.module.login.activity.FillInPhoneNumActivity;
import com.garmetro.ybjk.module.login.activity.LoginActivity;
import com.garmetro.ybjk.module.msg.activity.MessageActivity;
import com.garmetro.ybjk.module.mycoach.activity.AttentionCoachActivity;
import com.garmetro.ybjk.module.mycoach.activity.MyCoachActivity;
import com.garmetro.ybjk.module.mycoach.activity.MyCoachDetailActivity;
import com.garmetro.ybjk.module.mycoach.bean.CoachBean;
import com.garmetro.ybjk.module.myschool.activity.CourseActivity;
import com.garmetro.ybjk.module.myschool.activity.SchoolDpInfoActivity;
import com.garmetro.ybjk.module.myschool.activity.SchoolInfoActivity;
import com.garmetro.ybjk.module.myschool.activity.SchoolQAInfoActivity;
import com.garmetro.ybjk.module.remind.activity.RemindActivity;
import com.garmetro.ybjk.module.school.DirSchoolActivity;
import com.garmetro.ybjk.module.searchquestion.activity.SearchQuestionActivity;
import com.garmetro.ybjk.module.setting.activity.FeedBackActivity;
import com.garmetro.ybjk.module.setting.activity.PersonalInfoActivity;
import com.garmetro.ybjk.module.setting.activity.SettingActivity;
import com.garmetro.ybjk.module.setting.activity.ShareToFriendActivity;
import com.garmetro.ybjk.module.setting.bean.UpdateVersionResult;
import com.garmetro.ybjk.module.shuttlebus.activity.DrivePlanActivity;
import com.garmetro.ybjk.module.shuttlebus.activity.ShuttleBusAppointListActivity;
import com.garmetro.ybjk.module.shuttlebus.activity.ShuttleBusListActivity;
import com.garmetro.ybjk.module.tikusetting.activity.InitSelectSchoolActivity;
import com.garmetro.ybjk.module.tikusetting.activity.InitSetTiKuActivity;
import com.garmetro.ybjk.module.tikusetting.activity.SelectCityActivity;
import com.garmetro.ybjk.module.tikusetting.bean.SchoolInfo;
import com.garmetro.ybjk.module.video.activity.VideoPlayActivity;
import com.garmetro.ybjk.type.SubjectType;
import com.garmetro.ybjk.widget.zxing.MipcaActivityCapture;
import com.garmetro.ybjkxc.wxapi.WXEntryActivity;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import java.io.File;
import java.io.Serializable;
import java.net.URLDecoder;
import java.util.Set;
import android.content.pm.PackageInfo;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import com.garmetro.lib_base.miPayCallBack;
import com.garmetro.ybjk.image.ImageUtils;
import com.garmetro.mylibrary.utils.RomUtils;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.Utils;
import com.garmetro.ybjk.api.DataApi;
import com.garmetro.ybjk.bean.VipProductInfoBean;
import com.garmetro.ybjk.bean.VipVerifyBean;
import com.garmetro.ybjk.bean.YbSpan;
import com.garmetro.ybjk.config.AppConfig;
import com.garmetro.ybjk.exam.dao.ExamDao;
import com.garmetro.ybjk.module.collection.bean.CollectionBean;
import com.garmetro.ybjk.module.exam.bean.ExamRecord;
import com.garmetro.ybjk.module.exam.bean.ExamTikuType;
import com.garmetro.ybjk.module.license.bean.CustomDialogBean;
import com.garmetro.ybjk.module.vip.model.bean.UploadVipCommonBean;
import java.util.Collections;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.alipay.sdk.app.PayTask;
import com.garmetro.mylibrary.http.BaseHttpMgr;
import com.garmetro.ybjk.module.exam.bean.ExamData;
import com.garmetro.ybjk.type.ADType;
import com.garmetro.ybjk.type.ThemeType;
import com.garmetro.ybjk.widget.CustomTagHandler;
import com.garmetro.ybjkxc.wxapi.WXPayEntryActivity;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import rx.Observable;
import rx.Subscriber;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import com.garmetro.lib_base.miLoginCallBack;
import com.garmetro.ybjk.bean.VipProductModelInfoBean;
import com.garmetro.ybjk.type.ADsType;
import java.util.Comparator;
import java.util.HashSet;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.provider.MediaStore;
import com.baidu.location.BDLocation;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.elsavan.mediaplayer.widgets.MediaPlayerFrame;
import com.garmetro.ybalert.AlertView;
import com.garmetro.ybjk.bean.HotUpdateData;
import com.garmetro.ybjk.common.ResCheckResultActivity;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.util.TreeMap;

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
            Variable.configJson = DeviceUtils.parseJson(content, JsonObject.class);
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
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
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
            public void onError(Throwable e) {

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
            Variable.LAST_SQH = Variable.recordSqh = Variable.lastSqhCode = Integer.valueOf(lastSqh);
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
                UserInfoBean bean = DeviceUtils.parseJson(userJson, UserInfoBean.class);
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
        Variable.LAST_SQH = Variable.recordSqh = Variable.lastSqhCode = Integer.valueOf(currentUser);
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
        String syncData = DeviceUtils.toJson3(listBeans);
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
        String imei = DeviceUtils.getDeviceId(BaseApplication.getApplication());
        String model = Build.MODEL;

        TelephonyManager telephonyManager = (TelephonyManager) BaseApplication.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        String IMSI = "";
        // Without READ_PHONE_STATE, IMSI stays "", which matches no prefix, so the operator
        // becomes "0", as it does for a null IMSI.
        if (PermissionUtils.hasPermissions(Manifest.permission.READ_PHONE_STATE)) {
            try {
                IMSI = telephonyManager.getSubscriberId();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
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
        String deviceID = !StringUtils.isEmpty(UserInfoHelper.getMobileTelOrEmpty()) ? SecretUtils.MD5("ybjl" + UserInfoHelper.getMobileTelOrEmpty() + "ybjlmb" + UserInfoHelper.getMobileTelOrEmpty() + UserInfoHelper.getMobileTelOrEmpty()) : "";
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
        return encodeAppInfo("", value);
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
            deleteUserData(sqh);
            resetCurrentUser();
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
                    Object obj = DeviceUtils.parseJson(jsonObject.get("data").toString(),TaskSubmitResult.class);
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
                        // If parsing fails, the intent stays null and no scheme is handled.
                        intent = Intent.parseUri(schemeUrl, Intent.URI_INTENT_SCHEME);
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

    public static String encodeAppInfo(String appCode, String url) {
        String[] easyArray = {"appCode","appVersion","os","imei","userPCA","userTiku","userDrive","userJiaXiaoCode","type"};
        String[] baseArray = {"appCode","appName","appVersion","os","osVersion","imei","screenScale","screenWidth","screenHeight","wlan","lat","lon","userNickName","userPhoto","userSex","userPCA","userTiku","userDrive","userJiaXiaoCode","type"};
        String[] advArray = {"appCode","appName","appVersion","channelName","brand","model","deviceName","os","osVersion","imei","macAddress","screenScale","screenWidth","screenHeight","operator","wlan","lat","lon","getpostime","userSQH","userSQHKEY","userUserName","userUserNameKEY","userNickName","userRealName","userPhoto","userSex","userAge","userMobileTel","userPCA","userPCAName","userPCAURL","userPCACityName","userTiku","userDrive","userJiaXiaoCode","userJiaXiaoName","type"};

        Intent intent = null;
        try {
            // A malformed URL leaves intent null, so only appCode or the header map can choose the
            // keys.
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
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
            if (isValidUserParam(key, defaultMap.get(key))&&!infoMap.containsKey(key)) {
                infoMap.put(key, defaultMap.get(key));
            }
        }
        // Added last so that "type" always carries the resolved type string. If "type" was already
        // present, it keeps its earlier position but the value is replaced.
        infoMap.put("type", typeStr);

        // The JSON is Base64-encoded from its UTF-8 bytes. The empty result on encoding failure is
        // unreachable in practice, since UTF-8 is a required charset.
        String defaultInfo = DeviceUtils.toJson3((Map) infoMap);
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
        Set<String> seen = new HashSet<>();
        for (String item : orderIds) {
            // Output keeps the caller's order and drops empty entries, ids unknown to the
            // database, and ids already in the output. Example: "3,,5,3", with
            // both ids known, gives "3,5".
            if (!TextUtils.isEmpty(item) && validIds.contains(item) && seen.add(item)) {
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
                            NewsNavBean testBean = DeviceUtils.parseJson(data,NewsNavBean.class);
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
        if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(host)) {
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


    /**
     * 保存推送消息
     */
    public static void savePushMessage(String json) {
        // Any parse or database failure is caught by the outer handler and only logged, so a bad
        // payload never reaches the caller.
        try {
            if (TextUtils.isEmpty(json)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(json);
            String url = JsonUtils2.optString(jsonObject, "runmsgurl");
            // Pushes that carry runmsgurl are never stored; only payloads without it go on to be
            // saved.
            if (!StringUtils.isEmpty(url)) {
                return;
            }
            String img = JsonUtils2.optString(jsonObject, "img");
            String content = JsonUtils2.optString(jsonObject, "content");
            String type = JsonUtils2.optString(jsonObject, "type");
            String webUrl = JsonUtils2.optString(jsonObject, "weburl");
            String webTitle = JsonUtils2.optString(jsonObject, "webtitle");
            String time = JsonUtils2.optString(jsonObject, "pushdt");
            // A missing type defaults to "1" before hashing, so the code below is built from "1"
            // and not from an empty string.
            if (StringUtils.isEmpty(type)) {
                type = "1";
            }
            int t = StringUtils.toInt(type);
            // Only types 0 to 100 inclusive are stored; anything outside is dropped quietly.
            if (t > 100 || t < 0) {
                return;
            }
            StringBuilder sb = new StringBuilder();
            // The code is MD5 over sqh code, type, title, image and url only. Two pushes that
            // differ only in content or pushdt get the same code.
            sb.append(Variable.sqhCode).append(type).append(webTitle).append(img).append(webUrl);
            String code = SecretUtils.MD5(sb.toString());

            MsgBean bean = new MsgBean();
            // The default is the current time in seconds since the epoch. It is kept when pushdt
            // is missing or fails to parse.
            long cCurrentTime = Calendar.getInstance().getTimeInMillis() / 1000;
            if (!StringUtils.isEmpty(time)) {
                try {
                    cCurrentTime = TimeUtils.string2Timestamp(time, "yyyy-MM-dd HH:mm:ss");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            bean.setContent(content);
            bean.setImage(img);
            bean.setTitle(webTitle);
            bean.setType(Integer.valueOf(type));
            bean.setUrl(webUrl);
            bean.setSqh(Variable.sqhCode);
            bean.setStatus(0);
            // Create and edit times both get the same value; a new message starts with status 0.
            bean.setCdt("" + cCurrentTime);
            bean.setEdt("" + cCurrentTime);
            bean.setCode(code);
            ExamDatabase.getInstance().saveMessage(bean);

            // The events are posted on the main thread so subscribers can touch the UI. They are
            // sent only after the message has been saved.
            ThreadUtils.postToMain(new Runnable() {
                @Override
                public void run() {
                    RxBus.getDefault().post(RxBean.instance(10022, "msg_new"));
                    RxBus.getDefault().post(RxBean.instance(10023));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否在活动时间段内
     */
    public static boolean isInPromoPeriod() {
        String beginDateStr = "2017-09-09 00:00:00";
        String endDateStr = "2017-10-10 00:00:00";
        String formatStr = "yyyy-MM-dd HH:mm:ss";
        Date beginDate = TimeUtils.stringToDateObject(beginDateStr, formatStr);
        Date endDate = TimeUtils.stringToDateObject(endDateStr, formatStr);
        Date currentTime = new Date();
        // The window bounds are parsed again on every call with the same format string.
        if (TimeUtils.betweenDate(currentTime, beginDate, endDate)) {
            return true;
        }
        return false;
    }


    /**
     * 获取vip模块权限信息
     */
    public static YBVIPMoudleAuthModel getVipAuthModel(String moudleCode) {
        return getVipAuthModel(moudleCode, null);
    }


    /**
     * 根据地区CODE或URL获取地区
     */
    public static AreaBean getAreaBean(String regionCodeOrUrl) {
        if (StringUtils.isEmpty(regionCodeOrUrl)) {
            return null;
        }
        PCA pcaBean;
        // An all-digit argument is looked up as a region code; anything else is looked up as a
        // URL.
        if (StringUtils.isInt(regionCodeOrUrl)) {
            pcaBean = ExamDatabase.getInstance().getPcaByCode(regionCodeOrUrl);
        } else {
            pcaBean = ExamDatabase.getInstance().getPcaByUrl(regionCodeOrUrl);
        }
        if (pcaBean == null) {
            return null;
        }
        if (StringUtils.isEmpty(pcaBean.getPCAs())) {
            return null;
        }
        AreaBean areaBean = new AreaBean();
        // PCAs lists the codes from province down, for example "P-C-A". The number of parts gives
        // the level: 1 is province, 2 is city, 3 is district.
        String[] codes = pcaBean.getPCAs().split("-");
        // For a province-level entry in the listed regions, the same entry also fills the city
        // fields.
        if (codes.length == 1) { // 地区层级, 0-1-2 ,省-市-区
            areaBean.setProvinceName(pcaBean.getDiquName());
            areaBean.setProvinceCode(StringUtils.toStr(pcaBean.getPCA()));
            areaBean.setProvinceUrl(pcaBean.getURL());
            // 直辖市及港澳
            if (codes[0].equals("11") || codes[0].equals("12") || codes[0].equals("31")
                    || codes[0].equals("50") || codes[0].equals("81") || codes[0].equals("82")) {
                areaBean.setCityName(pcaBean.getDiquName());
                areaBean.setCityCode(StringUtils.toStr(pcaBean.getPCA()));
                areaBean.setCityUrl(pcaBean.getURL());
            }
        } else if (codes.length == 2) {
            // In the listed regions a two-part entry is a district under the region itself.
            // Elsewhere it is a city.
            PCA province = ExamDatabase.getInstance().getPcaByCode(codes[0]);
            if (province != null) {
                areaBean.setProvinceName(province.getDiquName());
                areaBean.setProvinceCode(StringUtils.toStr(province.getPCA()));
                areaBean.setProvinceUrl(province.getURL());
            }
            if (codes[0].equals("11") || codes[0].equals("12") || codes[0].equals("31")
                    || codes[0].equals("50") || codes[0].equals("81") || codes[0].equals("82")) { // 直辖市及港澳
                if (province != null) {
                    areaBean.setCityName(province.getDiquName());
                    areaBean.setCityCode(StringUtils.toStr(province.getPCA()));
                    areaBean.setCityUrl(province.getURL());
                }
                areaBean.setAreaName(pcaBean.getDiquName());
                areaBean.setAreaCode(StringUtils.toStr(pcaBean.getPCA()));
                areaBean.setAreaUrl(pcaBean.getURL());
            } else {
                areaBean.setCityName(pcaBean.getDiquName());
                areaBean.setCityCode(StringUtils.toStr(pcaBean.getPCA()));
                areaBean.setCityUrl(pcaBean.getURL());
            }
        } else if (codes.length == 3) {
            // A missing province or city row leaves those fields unset, but the rest of the bean
            // is still filled.
            PCA province = ExamDatabase.getInstance().getPcaByCode(codes[0]);
            if (province != null) {
                areaBean.setProvinceName(province.getDiquName());
                areaBean.setProvinceCode(StringUtils.toStr(province.getPCA()));
                areaBean.setProvinceUrl(province.getURL());
            }
            if (codes[0].equals("11") || codes[0].equals("12") || codes[0].equals("31")
                    || codes[0].equals("50") || codes[0].equals("81") || codes[0].equals("82")) { // 直辖市及港澳
                if (province != null) {
                    areaBean.setCityName(province.getDiquName());
                    areaBean.setCityCode(StringUtils.toStr(province.getPCA()));
                    areaBean.setCityUrl(province.getURL());
                }
                // For the listed regions the second code is stored as the area. The entry itself
                // is not used for any field.
                PCA area = ExamDatabase.getInstance().getPcaByCode(codes[1]);
                if (area != null) {
                    areaBean.setAreaName(area.getDiquName());
                    areaBean.setAreaCode(StringUtils.toStr(area.getPCA()));
                    areaBean.setAreaUrl(area.getURL());
                }
            } else {
                PCA city = ExamDatabase.getInstance().getPcaByCode(codes[1]);
                if (city != null) {
                    areaBean.setCityName(city.getDiquName());
                    areaBean.setCityCode(StringUtils.toStr(city.getPCA()));
                    areaBean.setCityUrl(city.getURL());
                }
                areaBean.setAreaName(pcaBean.getDiquName());
                areaBean.setAreaCode(StringUtils.toStr(pcaBean.getPCA()));
                areaBean.setAreaUrl(pcaBean.getURL());
            }
        }
        // A PCAs with more than three parts returns a bean with no fields set, not null.
        return areaBean;
    }


    /**
     * 查看大图
     *
     * @param position 初始显示的图片下标
     * @param imgUrls  图片地址
     */
    public static void openImagePager(Context context, int position, String[] imgUrls) {
        // The context must be an Activity. The cast after startActivity throws ClassCastException
        // for any other context.
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", imgUrls);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }


    /**
     * 请求指定url，忽略返回结果
     */
    public static void requestUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        // This is fire-and-forget: every callback is empty, so errors and responses are dropped
        // without notice.
        AccountApi.fetchObjectByName(url, new IHttpResponse<Object>() {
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
     * 是否长屏手机（长宽比不小于1.97），结果只计算一次
     */
    public static boolean isTallScreen(Context context) {
        // The first call sets busy, and later calls return the stored result without measuring
        // again.
        if (busy) {
            return initialized;
        }
        busy = true;
        initialized = false;
        // Below API 21 the cached answer stays false for the rest of the process.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        WindowManager windowManager;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            Point outPoint = new Point();
            // getRealSize includes the system bar areas, so the ratio uses the full panel size.
            display.getRealSize(outPoint);
            int x = outPoint.x;
            int y = outPoint.y;
            int w, h;
            // The shorter side is taken as width, so the result does not depend on orientation.
            if (x < y) {
                w = x;
                h = y;
            } else {
                w = y;
                h = x;
            }
            // For example, 1080x2160 gives 2.0 and counts as tall, while 1080x1920 gives about
            // 1.78 and does not.
            if ((float) h / (float) w >= 1.97f) {
                initialized = true;
            }
        }
        return initialized;
    }


    /**
     * 打开专辑
     *
     * @param albumCode Album Code
     */
    public static void openAlbum(final Context context, final String albumCode) {
        if (StringUtils.isEmpty(albumCode)) {
            Intent intent = new Intent(context, AlbumActivity.class);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        } else {
            // The cached album list is checked first. The code match ignores case.
            YBNetCacheHandler.fetchData("exam_album", new YBNetCacheComplete() {
                @Override
                public void callBack(Object object) {
                    ExamAlbumBean examAlbumBean = JsonUtils2.fromJsonObject(object, ExamAlbumBean.class);
                    if (examAlbumBean != null) {
                        List<ExamAlbumBean.DataBean> examAlbums = examAlbumBean.getData();
                        if (examAlbums != null) {
                            for (ExamAlbumBean.DataBean dataBean : examAlbums) {
                                if (albumCode.equalsIgnoreCase(dataBean.getAlbumCode())) {
                                    Intent intent = new Intent(context, AlbumDetailActivity.class);
                                    intent.putExtra("code", albumCode);
                                    context.startActivity(intent);
                                    ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                                    return;
                                }
                            }
                        }
                    }
                    // 缓存中未找到，重新拉取专辑列表
                    VipApi.fetchExamAlbum(new YBNetCacheComplete() {
                        @Override
                        public void callBack(Object object) {
                            // If the fresh list also lacks the code, the user lands on the album
                            // list instead of seeing nothing.
                            ExamAlbumBean examAlbumBean1 = JsonUtils2.fromJsonObject(object, ExamAlbumBean.class);
                            if (examAlbumBean1 != null) {
                                List<ExamAlbumBean.DataBean> examAlbums1 = examAlbumBean1.getData();
                                if (examAlbums1 != null) {
                                    for (ExamAlbumBean.DataBean dataBean : examAlbums1) {
                                        if (albumCode.equalsIgnoreCase(dataBean.getAlbumCode())) {
                                            Intent intent = new Intent(context, AlbumDetailActivity.class);
                                            intent.putExtra("code", albumCode);
                                            context.startActivity(intent);
                                            ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                                            return;
                                        }
                                    }
                                }
                            }
                            Intent intent = new Intent(context, AlbumActivity.class);
                            context.startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                        }
                    });
                }
            });
        }
    }


    /**
     * 获取xml map
     *
     * @param fileName assets中的文件名
     * @return item的key与文本组成的map
     */
    public static Map<String, String> loadXmlMap(Context context, String fileName) {
        // The result is never null. A missing file name, missing asset or bad XML gives an empty
        // or partial map.
        Map<String, String> map = new HashMap<>();
        if (StringUtils.isEmpty(fileName)) {
            return map;
        }
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (inputStream != null) {
            XmlPullParser xmlPullParser = Xml.newPullParser();
            try {
                xmlPullParser.setInput(inputStream, "utf-8");
                int eventType = xmlPullParser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        // Only item elements are read. A repeated key keeps the last text, and an
                        // item without a key attribute is stored under a null key.
                        if (xmlPullParser.getName().equals("item")) {
                            String key = xmlPullParser.getAttributeValue(null, "key");
                            // nextText leaves the parser on the item's end tag, so the following
                            // next() moves past it and skips nothing.
                            String v = xmlPullParser.nextText();
                            map.put(key, v);
                        }
                    }
                    xmlPullParser.next();
                    eventType = xmlPullParser.getEventType();
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                Utils.closeStream(inputStream);
            }
        }
        return map;
    }
    private static volatile boolean running;
    private static NewCustomDialog secondDialog;
    private static AlertBuilder alertBuilder;

    // Routes an incoming deep-link URI by its host to the matching screen, web page, dialog or action.
    public static void handleScheme(final Context context, final Intent intent) {
        if (intent.getData() == null) { return; }
        String uriString = intent.getDataString();
        String scheme = intent.getScheme();
        String host = intent.getData().getHost();
        if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(host)) { return; }
        scheme.toLowerCase();
        String hostSub = host.toLowerCase();
        Intent toIntent;
        if ("login".equals(hostSub)) {
            //免费登录
            toIntent = new Intent(context, LoginActivity.class);
            Variable.shareText = getQueryParamV(uriString, Variable.xcScheme + "login/", intent);
            String title = intent.getData().getQueryParameter("title");
            if (!TextUtils.isEmpty(title)) {
                Variable.shareUrl = title;
            }
            toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            toIntent.putExtra("tittle", title);
            context.startActivity(toIntent);
        } else if ("feedback".equals(hostSub)) {
            //意见反馈(关闭反馈)
            String extra = intent.getData().getQueryParameter("extra");
            toIntent = new Intent(context, FeedBackActivity.class);
            toIntent.putExtra(FeedBackActivity.EXTRA, extra);
            context.startActivity(toIntent);
        } else if ("vip".equals(hostSub)) {
            //会员
            DeepLinkRouter.dispatch(context, intent);
        } else if ("url".equals(hostSub)) {
            //web页面
            String url = getQueryParamV(uriString, Variable.xcScheme + "url/", intent);
            String title = intent.getData().getQueryParameter("title");
            String model = intent.getData().getQueryParameter("model");
            String bgcoloc = intent.getData().getQueryParameter("bgcolor");
            if (!StringUtils.isEmpty(url) && url.contains("api.exam.example/v1/integral/?act=login")) {
                toIntent = new Intent(context, LinkWebActivity.class);
                toIntent.putExtra("_URL", url);
                if (!StringUtils.isEmpty(title)) { toIntent.putExtra("_TITLE", title); }
            } else {
                toIntent = new Intent(context, LinkWebActivity.class);
                toIntent.putExtra("_URL", url);
                toIntent.putExtra("model", model);
                toIntent.putExtra("bgColor", bgcoloc);
                if (!StringUtils.isEmpty(title)) { toIntent.putExtra("_TITLE", title); }
            }
            context.startActivity(toIntent);
        } else if ("fsurl".equals(hostSub)) {
            //web页面
            String url = getQueryParamV(uriString, Variable.xcScheme + "fsurl/", intent);
            String title = intent.getData().getQueryParameter("title");
            String model = intent.getData().getQueryParameter("model");
            String bgcoloc = intent.getData().getQueryParameter("bgcolor");
            if (StringUtils.isEmpty(model)) { model = "d"; }
            if (!StringUtils.isEmpty(url) && url.contains("api.exam.example/v1/integral/?act=login")) {
                toIntent = new Intent(context, LinkWebActivity.class);
                toIntent.putExtra("_URL", url);
                if (!StringUtils.isEmpty(title)) { toIntent.putExtra("_TITLE", title); }
            } else {
                toIntent = new Intent(context, LinkWebActivity.class);
                toIntent.putExtra("_URL", url);
                toIntent.putExtra("model", model);
                toIntent.putExtra("bgColor", bgcoloc);
                if (!StringUtils.isEmpty(title)) { toIntent.putExtra("_TITLE", title); }
            }
            context.startActivity(toIntent);
        } else if ("share".equals(hostSub)) {
            //分享
            String model = intent.getData().getQueryParameter("model");
            String item = intent.getData().getQueryParameter("item");
            final String image = intent.getData().getQueryParameter("img");
            String intro = intent.getData().getQueryParameter("intro");
            final String url = intent.getData().getQueryParameter("url");
            String title = intent.getData().getQueryParameter("title");
            String stitle = intent.getData().getQueryParameter("stitle");
            String sintro = intent.getData().getQueryParameter("sintro");
            String shareType = intent.getData().getQueryParameter("shareType");
            String shareDataUrl = intent.getData().getQueryParameter("shareDataUrl");
            Map<String, String> shareMap = new HashMap<String, String>();
            shareMap.put("share_text", intro);
            shareMap.put("share_title", title);
            shareMap.put("share_url", url);
            shareMap.put("share_image_url", image);
            shareMap.put("dialog_stitle", stitle);
            shareMap.put("dialog_sintro", sintro);
            shareMap.put("share_type", shareType);
            shareMap.put("SHARE_TYPE_URL", shareDataUrl);
            if (moreDialog != null && moreDialog.isShowing()) { moreDialog.dismiss(); }
            if (!StringUtils.isEmpty(model) && "url".equals(model)) {
                item = "copyurl|refresh|browser";
            }
            if (!StringUtils.isEmpty(model) && ("adv".equals(model) || "url".equals(model))) {
                if (!StringUtils.isEmpty(item)) {
                    List<Integer> itemPicList = new ArrayList<Integer>();
                    List<String> itemTxtList = new ArrayList<String>();
                    if (item.contains("|")) {
                        String[] itemArray = item.split("\\|");
                        if (itemArray != null && itemArray.length > 0) {
                            for (String arrayItem : itemArray) {
                                if ("copyurl".equals(arrayItem)) {
                                    itemPicList.add(R.drawable.share_o_copy);
                                    itemTxtList.add("复制");
                                } else if ("refresh".equals(arrayItem)) {
                                    itemPicList.add(R.drawable.share_o_refresh);
                                    itemTxtList.add("刷新");
                                } else if ("browser".equals(arrayItem)) {
                                    itemPicList.add(R.drawable.share_o_ie_a);
                                    itemTxtList.add("浏览器中打开");
                                }
                            }
                        }
                    } else {
                        if ("copyurl".equals(item)) {
                            itemPicList.add(R.drawable.share_o_copy);
                            itemTxtList.add("复制");
                        } else if ("refresh".equals(item)) {
                            itemPicList.add(R.drawable.share_o_refresh);
                            itemTxtList.add("刷新");
                        } else if ("browser".equals(item)) {
                            itemPicList.add(R.drawable.share_o_ie_a);
                            itemTxtList.add("浏览器中打开");
                        }
                    }
                    List<Map<String, Object>> itemList = new ArrayList<Map<String, Object>>();
                    for (int i = 0; i < itemPicList.size(); i++) {
                        Map<String, Object> itemListMap = new HashMap<String, Object>();
                        itemListMap.put("buttonName", itemTxtList.get(i));
                        itemListMap.put("buttonDrawable", itemPicList.get(i));
                        final String buttonName = itemTxtList.get(i);
                        itemListMap.put("onClickListener", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if ("复制".equals(buttonName)) {
                                    if (!StringUtils.isEmpty(url)) {
                                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                        ClipData clip = ClipData.newPlainText(null, url);
                                        clipboard.setPrimaryClip(clip);
                                        CustomToast.getInstance(context).showToast(getPresetText("Sidebar_Success_Copy"));
                                    }
                                } else if ("刷新".equals(buttonName)) {
                                    RxBus.getDefault().post(RxBean.instance(30001, null));
                                } else if ("浏览器中打开".equals(buttonName)) {
                                    if (!StringUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
                                        Intent intent = new Intent();
                                        intent.setAction("android.intent.action.VIEW");
                                        Uri content_url = Uri.parse(url);
                                        intent.setData(content_url);
                                        context.startActivity(intent);
                                    }
                                }
                                moreDialog.dismiss();
                            }
                        });
                        itemList.add(itemListMap);
                    }
                    moreDialog = new MoreDialog(context, shareMap, itemList);
                } else {
                    moreDialog = new MoreDialog(context, shareMap, null);
                }
            } else {
                moreDialog = new MoreDialog(context, shareMap, null);
            }
            moreDialog.show();
        } else if ("exam".equals(hostSub)) {
            //做题
            String mk = intent.getData().getQueryParameter("mk");
            String km = intent.getData().getQueryParameter("km");
            String cx = intent.getData().getQueryParameter("cx");
            String baseId = intent.getData().getQueryParameter("baseid");
            String title = intent.getData().getQueryParameter("title");
            String zid = intent.getData().getQueryParameter("zid");
            mk = StringUtils.toLowerCase(mk);
            km = StringUtils.toLowerCase(km);
            cx = StringUtils.toLowerCase(cx);
            baseId = StringUtils.toLowerCase(baseId);
            title = StringUtils.toLowerCase(title);
            zid = StringUtils.toLowerCase(zid);
            if (StringUtils.isEmpty(mk) && !StringUtils.isEmpty(baseId)) {
                toIntent = new Intent(context, ExamActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("exam_type", ExamType.EXAM_TYPE_STXQ);
                bundle.putSerializable("driver_type", cx);
                bundle.putSerializable("tiku_id", km);
                bundle.putString("base_id", baseId);
                bundle.putBoolean("is_base_id", true);
                bundle.putString("exam_title", title);
                bundle.putBoolean("skip_exercise_result", true);
                toIntent.putExtras(bundle);
                context.startActivity(toIntent);
            } else if ("km2".equals(km)) {
                toIntent = new Intent(context, MainActivity.class);
                toIntent.putExtra("currentItemIndex", 1);
                toIntent.putExtra("kjzItem", 1);
                toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(toIntent);
            } else if ("km3".equals(km)) {
                toIntent = new Intent(context, MainActivity.class);
                toIntent.putExtra("currentItemIndex", 1);
                toIntent.putExtra("kjzItem", 2);
                toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(toIntent);
            } else if ("nz".equals(km)) {
                toIntent = new Intent(context, MainActivity.class);
                toIntent.putExtra("currentItemIndex", 1);
                toIntent.putExtra("kjzItem", 4);
                toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(toIntent);
            } else if (!StringUtils.isEmpty(mk)) {
                SubjectType subject = null;
                if (!StringUtils.isEmpty(km)) {
                    switch (km) {
                        case "km1":
                            subject = SubjectType.ONE;
                            break;
                        case "kmy":
                            subject = SubjectType.ONE;
                            break;
                        case "km4":
                            subject = SubjectType.FOUR;
                            break;
                        case "kms":
                            subject = SubjectType.FOUR;
                            break;
                        case "jly":
                            subject = SubjectType.COACH;
                            break;
                        case "ky":
                            subject = SubjectType.PASSENGER_TRANSPORT;
                            break;
                        case "hy":
                            subject = SubjectType.FREIGHT_TRANSPORT;
                            break;
                        case "wxp":
                            subject = SubjectType.DANGEROUS_GOODS;
                            break;
                        case "czc":
                            subject = SubjectType.TAXI;
                            break;
                        case "wyc":
                            subject = SubjectType.CAR_HAILING;
                            break;
                        default:
                            subject = SubjectType.ONE;
                            break;
                    }
                } else {
                    subject = SubjectType.ONE;
                }
                CarType car = null;
                if (!StringUtils.isEmpty(cx)) {
                    switch (cx) {
                        case "xc":
                            car = CarType.CAR;
                            break;
                        case "hc":
                            car = CarType.TRUCK;
                            break;
                        case "kc":
                            car = CarType.BUS;
                            break;
                        case "mtc":
                            car = CarType.MOTOR;
                            break;
                        case "zgz":
                            car = CarType.CERTIFICATE;
                            break;
                        default:
                            car = CarType.CAR;
                            break;
                    }
                } else {
                    car = CarType.CAR;
                }
                switch (mk) {
                    case "mnks":
                        toIntent = new Intent(context, PracticeTestIndexActivity.class);
                        toIntent.putExtra("km", subject.name);
                        break;
                    case "lxtj":
                        toIntent = new Intent(context, StatisticsActivity.class);
                        break;
                    case "sxlx":
                        toIntent = new Intent(context, ExamActivity.class);
                        Bundle sxlxBundle = new Bundle();
                        sxlxBundle.putSerializable("exam_type", ExamType.EXAM_TYPE_SXLX);
                        sxlxBundle.putString("tiku_id", subject.name);
                        toIntent.putExtras(sxlxBundle);
                        break;
                    case "zjlx":
                        if (StringUtils.isEmpty(zid)) {
                            toIntent = new Intent(context, ChapterSelectActivity.class);
                            toIntent.putExtra("exam_type", 3);
                        } else {
                            if (!StringUtils.isEmpty(zid) && zid.length() > 2) {
                                String key = zid.substring(0, 2);
                                String value = zid.substring(2);
                                if ("zj".equals(key)) {
                                    toIntent = new Intent(context, ExamActivity.class);
                                    Bundle zjlxBundle = new Bundle();
                                    zjlxBundle.putSerializable("exam_type", ExamType.EXAM_TYPE_ZJLX);
                                    toIntent.putExtra("key_group_position", 2);
                                    zjlxBundle.putString("tiku_id", subject.name);
                                    toIntent.putExtra("sort_id", value);
                                    toIntent.putExtra("sort_type", false);
                                    toIntent.putExtras(zjlxBundle);
                                } else {
                                    toIntent = null;
                                }
                            } else {
                                toIntent = null;
                            }
                        }
                        break;
                    case "zxlx":
                        if (subject == SubjectType.ONE || subject == SubjectType.FOUR) {
                            if (StringUtils.isEmpty(zid)) {
                                toIntent = new Intent(context, SpecialTestIndexActivity.class);
                                toIntent.putExtra("exam_type", 4);
                            } else {
                                if (!StringUtils.isEmpty(zid) && zid.length() > 2) {
                                    String key = zid.substring(0, 2);
                                    String value = zid.substring(2);
                                    if ("zx".equals(key)) {
                                        toIntent = new Intent(context, ExamActivity.class);
                                        Bundle zxlxBundle = new Bundle();
                                        zxlxBundle.putSerializable("exam_type", ExamType.EXAM_TYPE_ZXLX);
                                        zxlxBundle.putString("tiku_id", subject.name);
                                        zxlxBundle.putString("exam_title", title);
                                        zxlxBundle.putInt("special_id", StringUtils.toInt(value));
                                        toIntent.putExtras(zxlxBundle);
                                    } else {
                                        toIntent = null;
                                    }
                                } else {
                                    toIntent = null;
                                }
                            }
                        } else {
                            toIntent = new Intent(context, ExamActivity.class);
                            Bundle zxlxBundle = new Bundle();
                            zxlxBundle.putSerializable("exam_type", ExamType.EXAM_TYPE_WZTLX);
                            zxlxBundle.putString("tiku_id", subject.name);
                            toIntent.putExtra("key_group_position", 4);
                            toIntent.putExtras(zxlxBundle);
                        }
                        break;
                    case "sjlx":
                        toIntent = new Intent(context, ExamActivity.class);
                        Bundle sjlxBundle = new Bundle();
                        sjlxBundle.putSerializable("exam_type", ExamType.EXAM_TYPE_SJLX);
                        sjlxBundle.putString("tiku_id", subject.name);
                        toIntent.putExtra("key_group_position", 1);
                        toIntent.putExtras(sjlxBundle);
                        break;
                    case "qhlx":
                        if (subject == SubjectType.ONE || subject == SubjectType.FOUR) {
                            if (StringUtils.isEmpty(zid)) {
                                toIntent = new Intent(context, StrengthenIndexActivity.class);
                                toIntent.putExtra("exam_type", 6);
                            } else {
                                if (!StringUtils.isEmpty(zid) && zid.length() > 2) {
                                    String key = zid.substring(0, 2);
                                    String value = zid.substring(2);
                                    if ("qh".equals(key)) {
                                        int qhlxCount = StringUtils.toInt(value);
                                        toIntent = new Intent(context, ExamActivity.class);
                                        Bundle qhlxBundle = new Bundle();
                                        qhlxBundle.putSerializable("exam_type", ExamType.EXAM_TYPE_QHLX);
                                        qhlxBundle.putString("tiku_id", subject.name);
                                        qhlxBundle.putInt("strength_num", qhlxCount);
                                        toIntent.putExtra("key_group_position", 5);
                                        toIntent.putExtra("key_child_position", qhlxCount / 100 - 1);
                                        toIntent.putExtras(qhlxBundle);
                                    } else {
                                        toIntent = null;
                                    }
                                } else {
                                    toIntent = null;
                                }
                            }
                        } else {
                            toIntent = new Intent(context, ProblemConquerActivity.class);
                        }
                        break;
                    case "ctj":
                        if (StringUtils.isEmpty(zid)) {
                            toIntent = new Intent(context, ChapterSelectActivity.class);
                            toIntent.putExtra("exam_type", 7);
                        } else {
                            if (!StringUtils.isEmpty(zid) && zid.length() > 2) {
                                String key = zid.substring(0, 2);
                                String value = zid.substring(2);
                                if ("ct".equals(key)) {
                                    toIntent = new Intent(context, ExamActivity.class);
                                    Bundle ctjBundle = new Bundle();
                                    ctjBundle.putSerializable("exam_type", ExamType.EXAM_TYPE_CTJ);
                                    toIntent.putExtra("key_group_position", 6);
                                    ctjBundle.putString("tiku_id", subject.name);
                                    toIntent.putExtra("sort_id", value);
                                    toIntent.putExtra("sort_type", false);
                                    toIntent.putExtras(ctjBundle);
                                } else {
                                    toIntent = null;
                                }
                            } else {
                                toIntent = null;
                            }
                        }
                        break;
                    case "ksjl":
                        toIntent = new Intent(context, StatisticsActivity.class);
                        toIntent.putExtra("statistics_type", 1);
                        break;
                    default:
                        toIntent = null;
                        break;
                }
                if (null != toIntent) {
                    // the certificate car type only goes with the non-ONE/FOUR subjects, the others only with ONE/FOUR
                    if (car == CarType.CERTIFICATE) {
                        if (subject == SubjectType.ONE || subject == SubjectType.FOUR) {
                            return;
                        }
                    } else {
                        if (subject != SubjectType.ONE && subject != SubjectType.FOUR) {
                            return;
                        }
                    }
                    toIntent.putExtra("car", car);
                    toIntent.putExtra("driver_type", car.name);
                    toIntent.putExtra("subject", subject);
                    context.startActivity(toIntent);
                } else {
                    int kmItem = 4;
                    if (!StringUtils.isEmpty(km)) {
                        switch (km) {
                            case "km1":
                                kmItem = 0;
                                break;
                            case "kmy":
                                kmItem = 0;
                                break;
                            case "km2":
                                kmItem = 1;
                                break;
                            case "km3":
                                kmItem = 2;
                                break;
                            case "km4":
                                kmItem = 3;
                                break;
                            case "kms":
                                kmItem = 3;
                                break;
                            case "nz":
                                break;
                            default:
                                kmItem = 0;
                                break;
                        }
                    } else {
                        kmItem = 0;
                    }
                    toIntent = new Intent(context, MainActivity.class);
                    toIntent.putExtra("currentItemIndex", 1);
                    toIntent.putExtra("kjzItem", kmItem);
                    toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(toIntent);
                }
            } else {
                int kmItem = 4;
                if (!StringUtils.isEmpty(km)) {
                    switch (km) {
                        case "km1":
                            kmItem = 0;
                            break;
                        case "kmy":
                            kmItem = 0;
                            break;
                        case "km2":
                            kmItem = 1;
                            break;
                        case "km3":
                            kmItem = 2;
                            break;
                        case "km4":
                            kmItem = 3;
                            break;
                        case "kms":
                            kmItem = 3;
                            break;
                        case "nz":
                            break;
                        default:
                            kmItem = 0;
                            break;
                    }
                } else {
                    kmItem = 0;
                }
                toIntent = new Intent(context, MainActivity.class);
                toIntent.putExtra("currentItemIndex", 1);
                toIntent.putExtra("kjzItem", kmItem);
                toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(toIntent);
            }
        } else if ("jiaxiao".equals(hostSub)) {
            //驾校
            String pca = intent.getData().getQueryParameter("pca");
            String ord = intent.getData().getQueryParameter("ord");
            String code = intent.getData().getQueryParameter("code");
            String act = intent.getData().getQueryParameter("act");
            String bcode = intent.getData().getQueryParameter("bcode");
            String pcode = intent.getData().getQueryParameter("pcode");
            if (StringUtils.isEmpty(code)) {
                //驾校列表
                if (StringUtils.isEmpty(pca)) {
                    toIntent = new Intent(context, MainActivity.class);
                    toIntent.putExtra("currentItemIndex", 0);
                    toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(toIntent);
                } else {
                    toIntent = new Intent(context, DirSchoolActivity.class);
                    toIntent.putExtra("pca", pca);
                    if (!StringUtils.isEmpty(ord)) {
                        int item;
                        switch (ord) {
                            case "kb1":
                                item = 1;
                                break;
                            case "kb":
                                item = 1;
                                break;
                            case "rq1":
                                item = 4;
                                break;
                            case "rq":
                                item = 3;
                                break;
                            case "jg2":
                                item = 8;
                                break;
                            case "jg":
                                item = 6;
                                break;
                            case "kb2":
                                item = 2;
                                break;
                            case "rq2":
                                item = 5;
                                break;
                            case "jg1":
                                item = 7;
                                break;
                            default:
                                item = -1;
                                break;
                        }
                        switch (item) {
                            case 1:
                                toIntent.putExtra("item", 0);
                                toIntent.putExtra("ord", "desc");
                                break;
                            case 2:
                                toIntent.putExtra("item", 0);
                                toIntent.putExtra("ord", "asc");
                                break;
                            case 3:
                                toIntent.putExtra("item", 1);
                                toIntent.putExtra("ord", "desc");
                                break;
                            case 4:
                                toIntent.putExtra("item", 1);
                                toIntent.putExtra("ord", "desc");
                                break;
                            case 5:
                                toIntent.putExtra("item", 1);
                                toIntent.putExtra("ord", "asc");
                                break;
                            case 6:
                                toIntent.putExtra("item", 2);
                                toIntent.putExtra("ord", "asc");
                                break;
                            case 7:
                                toIntent.putExtra("item", 2);
                                toIntent.putExtra("ord", "asc");
                                break;
                            case 8:
                                toIntent.putExtra("item", 2);
                                toIntent.putExtra("ord", "desc");
                                break;
                            default:
                                toIntent.putExtra("item", 0);
                                toIntent.putExtra("ord", "desc");
                                break;
                        }
                    } else {
                        //默认
                        toIntent.putExtra("item", 0);
                        toIntent.putExtra("ord", "desc");
                    }
                    toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(toIntent);
                }
            } else {
                //详情界面
                if (StringUtils.isEmpty(act)) {
                    toIntent = new Intent(context, SchoolInfoActivity.class);
                    toIntent.putExtra("code", code);
                } else {
                    switch (act) {
                        case "kc":
                            toIntent = new Intent(context, CourseActivity.class);
                            toIntent.putExtra("schoolCode", code);
                            break;
                        case "bm":
                            toIntent = new Intent(context, CourseActivity.class);
                            toIntent.putExtra("schoolCode", code);
                            break;
                        case "dp":
                            toIntent = new Intent(context, SchoolDpInfoActivity.class);
                            SchoolInfo schoolInfo = new SchoolInfo();
                            schoolInfo.setCode(code);
                            toIntent.putExtra("schoolInfo", schoolInfo);
                            break;
                        case "wd":
                            toIntent = new Intent(context, SchoolQAInfoActivity.class);
                            SchoolInfo schoolInfo1 = new SchoolInfo();
                            schoolInfo1.setCode(code);
                            toIntent.putExtra("schoolInfo", schoolInfo1);
                            break;
                        case "bcxl":
                            if (!StringUtils.isEmpty(bcode)) {
                                toIntent = new Intent(context, DrivePlanActivity.class);
                                toIntent.putExtra("code", code);
                                toIntent.putExtra("bcode", bcode);
                                toIntent.putExtra("pcode", pcode);
                            } else {
                                toIntent = new Intent(context, ShuttleBusListActivity.class);
                                toIntent.putExtra("code", code);
                            }
                            break;
                        case "bcyy":
                            toIntent = new Intent(context, ShuttleBusAppointListActivity.class);
                            toIntent.putExtra("code", code);
                            break;
                        default:
                            toIntent = new Intent(context, SchoolInfoActivity.class);
                            toIntent.putExtra("code", code);
                            break;
                    }
                }
                toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(toIntent);
            }
        } else if ("sq".equals(hostSub)) {
            Uri uri = intent.getData();
            String patch = uri.getPath();
            String act = intent.getData().getQueryParameter("act");
            Set<String> keySet = uri.getQueryParameterNames();
            if (StringUtils.isEmpty(act)) {
                try {
                    patch = patch.replace("/", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (TextUtils.equals(patch, "list")) {
                    //论坛列表页
                    toIntent = new Intent(context, NewPostTypeActivity.class);
                    for (String key : keySet) {
                        toIntent.putExtra(key, uri.getQueryParameter(key));
                    }
                    toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(toIntent);
                } else if (TextUtils.equals(patch, "theme")) {
                    //主题帖详情页
                    toIntent = new Intent(context, PostDetailActivity.class);
                    for (String key : keySet) {
                        toIntent.putExtra(key, uri.getQueryParameter(key));
                    }
                    toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(toIntent);
                } else if (TextUtils.equals(patch, "send")) {
                    //发帖界面
                    toIntent = new Intent(context, PostTopicActivity.class);
                    for (String key : keySet) {
                        toIntent.putExtra(key, uri.getQueryParameter(key));
                    }
                    toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(toIntent);
                } else if (TextUtils.equals(patch, "jkq")) {
                    //我的驾考圈
                    String sqh = intent.getData().getQueryParameter("sqh");
                    String sub = intent.getData().getQueryParameter("sub");
                    if (!StringUtils.isEmpty(sqh) && StringUtils.isInt(sqh)) {
                        if (UserInfoHelper.isLoggedIn()) {
                            if (sqh.equals(UserInfoHelper.getUserSqh())) {
                                toIntent = new Intent(context, MyDrivingRingActivity.class);
                                if (!StringUtils.isEmpty(sub) && StringUtils.isInt(sub)) {
                                    int subInt = Integer.parseInt(sub);
                                    if (subInt == 1) {
                                        toIntent.putExtra("init_index", 0);
                                    } else if (subInt == 2) {
                                        toIntent.putExtra("init_index", 1);
                                    } else if (subInt == 3) {
                                        toIntent.putExtra("init_index", 2);
                                    }
                                }
                            } else {
                                int oSqh;
                                try {
                                    oSqh = StringUtils.toInt(sqh);
                                } catch (Exception e) {
                                    return;
                                }
                                if (oSqh <= 0) {
                                    return;
                                }
                                CommunityBean.DataBean.UserBean OUSerInfo = new CommunityBean.DataBean.UserBean();
                                OUSerInfo.setSqh(oSqh);
                                OUSerInfo.setSex("scheme");
                                toIntent = new Intent(context, OtherDrivingRingActivity.class);
                                toIntent.putExtra("user_info", OUSerInfo);
                            }
                        } else {
                            int oSqh;
                            try {
                                oSqh = StringUtils.toInt(sqh);
                            } catch (Exception e) {
                                return;
                            }
                            if (oSqh <= 0) {
                                return;
                            }
                            CommunityBean.DataBean.UserBean OUSerInfo = new CommunityBean.DataBean.UserBean();
                            OUSerInfo.setSqh(oSqh);
                            OUSerInfo.setSex("scheme");
                            toIntent = new Intent(context, OtherDrivingRingActivity.class);
                            toIntent.putExtra("user_info", OUSerInfo);
                        }
                        toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(toIntent);
                    }
                } else {
                    String postCode = intent.getData().getQueryParameter("post");
                    String code = intent.getData().getQueryParameter("board");
                    String ord = intent.getData().getQueryParameter("ord");
                    String springUrl = intent.getData().getQueryParameter("url");
                    if (!StringUtils.isEmpty(springUrl)) {
                        springUrl = URLDecoder.decode(springUrl);
                    }
                    if (TextUtils.isEmpty(postCode)) {
                        if (TextUtils.isEmpty(code)) {
                            //到论坛主界面
                            toIntent = new Intent(context, MainActivity.class);
                            toIntent.putExtra("currentItemIndex", 2);
                            toIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(toIntent);
                            return;
                        } else {
                            if (!TextUtils.isEmpty(ord)) {   //到规定跳转主题帖list
                                toIntent = new Intent(context, NewPostTypeActivity.class);
                                toIntent.putExtra("code", code);
                                toIntent.putExtra("ord", ord);
                                toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(toIntent);
                            } else {
                                toIntent = new Intent(context, NewPostTypeActivity.class);
                                toIntent.putExtra("code", code);
                                toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(toIntent);
                            }
                        }
                    } else {
                        //跳转PostDetailActivity
                        toIntent = new Intent(context, PostDetailActivity.class);
                        for (String key : keySet) {
                            toIntent.putExtra(key, uri.getQueryParameter(key));
                        }
                        toIntent.putExtra("url", springUrl);
                        toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(toIntent);
                    }
                }
            } else {
                if ("list".equals(act)) {
                    long time = System.currentTimeMillis() / 1000L;
                    String postCode = intent.getData().getQueryParameter("post");
                    String code = intent.getData().getQueryParameter("board");
                    String ord = intent.getData().getQueryParameter("ord");
                    String springUrl = intent.getData().getQueryParameter("url");
                    String vdt = intent.getData().getQueryParameter("vdt");
                    if (!StringUtils.isEmpty(springUrl)) {
                        springUrl = URLDecoder.decode(springUrl);
                    }
                    if (TextUtils.isEmpty(postCode)) {
                        if (TextUtils.isEmpty(code)) {
                            //到论坛主界面
                            toIntent = new Intent(context, MainActivity.class);
                            toIntent.putExtra("currentItemIndex", 2);
                            toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(toIntent);
                            return;
                        } else {
                            if (!TextUtils.isEmpty(ord)) {   //到规定跳转主题帖list
                                toIntent = new Intent(context, NewPostTypeActivity.class);
                                toIntent.putExtra("code", code);
                                toIntent.putExtra("ord", ord);
                                toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(toIntent);
                            } else {
                                toIntent = new Intent(context, NewPostTypeActivity.class);
                                toIntent.putExtra("code", code);
                                toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(toIntent);
                            }
                        }
                    } else {
                        //跳转PostDetailActivity
                        toIntent = new Intent(context, PostDetailActivity.class);
                        toIntent.putExtra("pid", postCode);
                        toIntent.putExtra("time", time);
                        toIntent.putExtra("url", springUrl);
                        toIntent.putExtra("vdt", vdt);
                        toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(toIntent);
                    }
                } else if ("jkq".equals(act)) {
                    //我的驾考圈
                    String sqh = intent.getData().getQueryParameter("sqh");
                    String sub = intent.getData().getQueryParameter("sub");
                    if (!StringUtils.isEmpty(sqh) && StringUtils.isInt(sqh)) {
                        if (UserInfoHelper.isLoggedIn()) {
                            if (sqh.equals(UserInfoHelper.getUserSqh())) {
                                toIntent = new Intent(context, MyDrivingRingActivity.class);
                                if (!StringUtils.isEmpty(sub) && StringUtils.isInt(sub)) {
                                    int subInt = Integer.parseInt(sub);
                                    if (subInt == 1) {
                                        toIntent.putExtra("init_index", 0);
                                    } else if (subInt == 2) {
                                        toIntent.putExtra("init_index", 1);
                                    } else if (subInt == 3) {
                                        toIntent.putExtra("init_index", 2);
                                    }
                                }
                            } else {
                                int oSqh;
                                try {
                                    oSqh = StringUtils.toInt(sqh);
                                } catch (Exception e) {
                                    return;
                                }
                                if (oSqh <= 0) {
                                    return;
                                }
                                CommunityBean.DataBean.UserBean OUSerInfo = new CommunityBean.DataBean.UserBean();
                                OUSerInfo.setSqh(oSqh);
                                OUSerInfo.setSex("scheme");
                                toIntent = new Intent(context, OtherDrivingRingActivity.class);
                                toIntent.putExtra("user_info", OUSerInfo);
                            }
                        } else {
                            int oSqh;
                            try {
                                oSqh = StringUtils.toInt(sqh);
                            } catch (Exception e) {
                                return;
                            }
                            if (oSqh <= 0) {
                                return;
                            }
                            CommunityBean.DataBean.UserBean OUSerInfo = new CommunityBean.DataBean.UserBean();
                            OUSerInfo.setSqh(oSqh);
                            OUSerInfo.setSex("scheme");
                            toIntent = new Intent(context, OtherDrivingRingActivity.class);
                            toIntent.putExtra("user_info", OUSerInfo);
                        }
                        toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(toIntent);
                    }
                }
            }
        } else if ("jiaolian".equals(hostSub)) {
            //教练
            String act = intent.getData().getQueryParameter("act");
            String pca = intent.getData().getQueryParameter("pca");
            String schoolCode = intent.getData().getQueryParameter("xcode");
            String sqh = intent.getData().getQueryParameter("sqh");
            if (StringUtils.isEmpty(act)) {
                if (StringUtils.isEmpty(sqh)) {
                    toIntent = new Intent(context, CoachClassificationActivity.class);
                    toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    toIntent.putExtra("coach_pca", pca);
                    context.startActivity(toIntent);
                } else {
                    //具体教练的信息
                    toIntent = new Intent(context, InquiryCoachInfoActivity.class);
                    InquiryCoachInfoBean coachInfoBean = new InquiryCoachInfoBean();
                    coachInfoBean.setSqh(sqh);
                    toIntent.putExtra("coach_info", coachInfoBean);
                    toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(toIntent);
                }
            } else {
                switch (act) {
                    case "jlbj":
                        if (!UserInfoHelper.isLoggedIn()) {
                            toIntent = new Intent(context, LoginActivity.class);
                            context.startActivity(toIntent);
                            ((Activity) context).overridePendingTransition(R.anim.bottom_in, 0);
                            return;
                        }
                        toIntent = new Intent(context, CoachQuoteActivity.class);
                        toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(toIntent);
                        break;
                    case "dp":
                        if (!StringUtils.isEmpty(sqh) && !StringUtils.isEmpty(schoolCode)) {
                            toIntent = new Intent(context, StudentCommentListActivity.class);
                            toIntent.putExtra("coach_sqh", sqh);
                            toIntent.putExtra("coach_code", schoolCode);
                            toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(toIntent);
                        } else if (!StringUtils.isEmpty(sqh) && StringUtils.isEmpty(schoolCode)) {
                            //具体教练的信息
                            toIntent = new Intent(context, InquiryCoachInfoActivity.class);
                            InquiryCoachInfoBean coachInfoBean = new InquiryCoachInfoBean();
                            coachInfoBean.setSqh(sqh);
                            toIntent.putExtra("coach_info", coachInfoBean);
                            toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(toIntent);
                        } else {
                            toIntent = new Intent(context, CoachClassificationActivity.class);
                            toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            toIntent.putExtra("coach_pca", pca);
                            context.startActivity(toIntent);
                        }
                        break;
                    case "coachDetail":
                        if (StringUtils.isEmpty(sqh)) {
                            return;
                        }
                        LinkedHashMap<String, String> params = new LinkedHashMap<>();
                        params.put("act", "stu_coach_relation");
                        params.put("coachSQH", sqh);
                        CoachApi.getCoachList(params, new IHttpResponse<JsonObject>() {
                            @Override
                            public void onNext(JsonObject responseJSONObject) {
                                if (responseJSONObject == null) { return; }
                                Intent toIntent;
                                Object listObj = DeviceUtils.parseJson(responseJSONObject.toString(), CoachBean.class);
                                CoachBean coachBean = (CoachBean) listObj;
                                CoachBean.Coach coach = null;
                                if (coachBean != null) {
                                    List<CoachBean.Coach> list = coachBean.getData();
                                    if (list != null && list.size() > 0) {
                                        coach = list.get(0);
                                    }
                                }
                                toIntent = new Intent(context, MyCoachDetailActivity.class);
                                toIntent.putExtra("coach", coach);
                                context.startActivity(toIntent);
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onCompleted() {
                            }
                        });
                        return;
                    case "gzjl":
                        if (UserInfoHelper.isLoggedIn()) {
                            toIntent = new Intent(context, AttentionCoachActivity.class);
                        } else {
                            toIntent = new Intent(context, LoginActivity.class);
                        }
                        context.startActivity(toIntent);
                        break;
                    default:
                        if (!StringUtils.isEmpty(sqh)) {
                            //具体教练的信息
                            toIntent = new Intent(context, InquiryCoachInfoActivity.class);
                            InquiryCoachInfoBean coachInfoBean = new InquiryCoachInfoBean();
                            coachInfoBean.setSqh(sqh);
                            toIntent.putExtra("coach_info", coachInfoBean);
                            toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(toIntent);
                        } else {
                            toIntent = new Intent(context, CoachClassificationActivity.class);
                            toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            toIntent.putExtra("coach_pca", pca);
                            context.startActivity(toIntent);
                        }
                        break;
                }
            }
        } else if ("uc".equals(hostSub)) {
            //android:host="uc"
            String model = intent.getData().getQueryParameter("model");
            if ("improveucdata".equals(model)) {
                //完善个人信息
                toIntent = new Intent(context, PersonalInfoActivity.class);
                toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(toIntent);
                return;
            } else if ("sign".equals(model)) {
                //签到
                String lastSignDateString = ExamDatabase.getInstance().getAppValue("task_sign_lastdate_" + UserInfoHelper.getUserSqh(), (Date) null);
                if (StringUtils.isEmpty(lastSignDateString) || !lastSignDateString.equals(TimeUtils.dataObjectToString(new Date(), "yyyy-MM-dd"))) {
                    submitTaskSign(context);
                }
            } else if ("ucdata".equals(model)) {
                //个人信息
                if (!UserInfoHelper.isLoggedIn()) {
                    toIntent = new Intent(context, LoginActivity.class);
                    context.startActivity(toIntent);
                    ((Activity) context).overridePendingTransition(R.anim.bottom_in, 0);
                    return;
                }
                toIntent = new Intent(context, PersonalInfoActivity.class);
                toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(toIntent);
            } else if ("msg".equals(model)) {
                //消息中心
                toIntent = new Intent(context, MessageActivity.class);
                toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(toIntent);
            } else if ("collect".equals(model)) {
                //我的收藏
                if (!UserInfoHelper.isLoggedIn()) {
                    toIntent = new Intent(context, LoginActivity.class);
                    context.startActivity(toIntent);
                    ((Activity) context).overridePendingTransition(R.anim.bottom_in, 0);
                    return;
                }
                toIntent = new Intent(context, MyCollectionActivity.class);
                toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(toIntent);
            } else if ("wdtk".equals(model)) {
                //我的题库
                toIntent = new Intent(context, InitSetTiKuActivity.class);
                toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(toIntent);
            } else if ("wdjx".equals(model)) {
                //我的驾校
                AppKv appKv = ExamDatabase.getInstance().getAppKv("user_jx_jsonInfo", (Date) null);
                if (appKv != null) {
                    DrivingSchool drivingSchoolInfo = DeviceUtils.parseJson(appKv.getAppVal(), DrivingSchool.class);
                    if (drivingSchoolInfo != null && !"N".equals(drivingSchoolInfo.getCode())) {
                        toIntent = new Intent(context, SchoolInfoActivity.class);
                        toIntent.putExtra("code", drivingSchoolInfo.getCode());
                        toIntent.putExtra("brf_activity", "myschool");
                        toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(toIntent);
                    } else {
                        toIntent = new Intent(context, InitSelectSchoolActivity.class);
                        toIntent.putExtra("selectSchoolFrom", "mySchool");
                        toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(toIntent);
                    }
                }
            } else if ("wdjl".equals(model)) {
                if (!UserInfoHelper.isLoggedIn()) {
                    toIntent = new Intent(context, LoginActivity.class);
                    context.startActivity(toIntent);
                    ((Activity) context).overridePendingTransition(R.anim.bottom_in, 0);
                    return;
                }
                toIntent = new Intent(context, MyCoachActivity.class);
                toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(toIntent);
            } else if ("mrtx".equals(model)) {
                //每日提醒
                toIntent = new Intent(context, RemindActivity.class);
                toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(toIntent);
            } else if ("tjhy".equals(model)) {
                //推荐好友
                toIntent = new Intent(context, ShareToFriendActivity.class);
                toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(toIntent);
            } else if ("setting".equals(model)) {
                //设置界面
                toIntent = new Intent(context, SettingActivity.class);
                toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(toIntent);
            }
        } else if (TextUtils.equals("tip", hostSub)) {
            //提示框
            intent.getData().getQueryParameter("type");
            String skin = intent.getData().getQueryParameter("skin");
            String data = intent.getData().getQueryParameter("data");

            if (context != null && context instanceof BaseActivity) {
                ((BaseActivity) context).showTip(context, skin, data);
            }
            return;
        } else if ("duiba".equals(hostSub)) {
            String url = getQueryParamV(uriString, Variable.xcScheme + "duiba/", intent);
            toIntent = new Intent();
            toIntent.setClass(context, LinkWebActivity.class);
            toIntent.putExtra("_URL", url);
            context.startActivity(toIntent);
        } else if ("exurl".equals(hostSub)) {
            final String url = getQueryParamV(uriString, Variable.xcScheme + "exurl/", intent);
            AccountApi.fetchString(url, new IHttpResponse<String>() {
                @Override
                public void onNext(String string) {
                    RLog.d("requestApi:" + url + " response:" + string);
                }

                @Override
                public void onError(Throwable e) {
                    RLog.e(e);
                }

                @Override
                public void onCompleted() {
                }
            });
            return;
        } else if ("pay".equals(hostSub)) {
            String type = intent.getData().getQueryParameter("type");
            String successUrl = intent.getData().getQueryParameter("successUrl");
            String failUrl = intent.getData().getQueryParameter("failUrl");
            Variable.lastImageUrl = successUrl;
            Variable.lastTitle = failUrl;
            if ("wx".equals(type)) {
                OrderInfo info = (OrderInfo) DeviceUtils.parseJson(intent.getData().getQueryParameter("orderinfo"), OrderInfo.class);
                if (info == null) { return; }
                startWxPay(context, info);
            } else if ("alipay".equals(type)) {
                String infoStr = intent.getData().getQueryParameter("orderinfo");
                if (StringUtils.isEmpty(infoStr)) { return; }
                startAlipay(context, infoStr);
            } else if ("vivo".equals(type)) {
                startVivoPay(context, intent.getData().getQueryParameter("orderinfo"));
            } else if ("mipay".equals(type)) {
                startMiPay(context, intent.getData().getQueryParameter("orderinfo"));
            }
            return;
        } else if ("weixin".equals(hostSub)) {
            //微信
            String act = intent.getData().getQueryParameter("act");
            String callBack = intent.getData().getQueryParameter("wxh");
            if (StringUtils.isEmpty(callBack)) {
                callBack = "YOUR_WECHAT_ACCOUNT_ID";
            }
            if (StringUtils.isEmpty(act) || "follow".equals(act)) {
                // 关注公众号
                Intent intentToWX = new Intent(context, WXEntryActivity.class);
                intentToWX.putExtra("sentType", "jumpToPublicCode");
                intentToWX.putExtra("publicCode", callBack);
                context.startActivity(intentToWX);
            }
        } else if ("avc".equals(hostSub)) {
            Uri uri = intent.getData();
            Set<String> keySet = uri.getQueryParameterNames();
            String path = uri.getPath();
            try {
                path = path.replace("/", "");
                // 只打开应用自己的页面
                if (!path.startsWith("com.garmetro.ybjk.")) {
                    return;
                }
                Class clazz = Class.forName(path);
                toIntent = new Intent(context, clazz);
                for (String key : keySet) {
                    toIntent.putExtra(key, uri.getQueryParameter(key));
                }
                context.startActivity(toIntent);
            } catch (Exception ex) {
                RLog.e(ex);
                return;
            }
        } else if ("freegroup".equals(hostSub)) {
            // nothing to open for this host
        } else if ("stfx".equals(hostSub)) {
            String title = intent.getData().getQueryParameter("code");
            AppExamBase appExamBase = ExamDatabase.getInstance().getAppExamBase(title);
            if (appExamBase != null && appExamBase.getThemeId() != 0) {
                String springUrl = "ybjk://sq/theme/?post=" + appExamBase.getThemeId() + "&title=N&authorA=N&authorB=N&zanA=N&zanB=Y&ctitle=试题分析";
                try {
                    Intent jumpIntent = Intent.parseUri(springUrl, Intent.URI_INTENT_SCHEME);
                    handleScheme(context, jumpIntent);
                    return;
                } catch (URISyntaxException e) {
                }
            }
        } else if ("signs".equals(hostSub)) {
            //交通标志 signs
            String m_code = intent.getData().getQueryParameter("m");
            String sort_code = intent.getData().getQueryParameter("s");
            String detailTitle = intent.getData().getQueryParameter("title");
            String sign_id = intent.getData().getQueryParameter("signId");
            if (StringUtils.isEmpty(m_code) || sign_id == null) {
                if (!StringUtils.isEmpty(m_code)) {
                    //二级列表
                    if ("jtbz".equals(m_code)) {
                        if (sort_code != null && !"".equals(sort_code)) {
                            List<SignSkillsBean> signSkillsBeanList = JsonUtils2.fromJsonList(FileHelper.getTextFromAsset(context, "signs/json/ybjk_sign.json"), new TypeToken<ArrayList<SignSkillsBean>>() {
                            });
                            List<SignSkillsBean.SortSonBean> sortSonBeanList = null;
                            if (signSkillsBeanList.get(0).getSortSon() != null) {
                                sortSonBeanList = signSkillsBeanList.get(0).getSortSon();
                            }
                            List<SignSkillsBean.SortSonBean.SignDataBean> signDataList = null;

                            if (null != sortSonBeanList) {
                                for (int j = 0; j < sortSonBeanList.size(); j++) {
                                    if (sortSonBeanList.get(j).getSortCode().equals(sort_code)) {
                                        signDataList = sortSonBeanList.get(j).getSignData();
                                        if (StringUtils.isEmpty(detailTitle)) {
                                            detailTitle = sortSonBeanList.get(j).getSortName();
                                        }
                                    }
                                }
                            }
                            if (signDataList != null && signDataList.size() > 0) {
                                //有二级子目录
                                toIntent = new Intent(context, NewSignsDetailIndexActivity.class);
                                Bundle bundle = new Bundle();
                                toIntent.putExtra("m_code", m_code);
                                toIntent.putExtra("title", detailTitle);
                                toIntent.putExtra("sort_code", sort_code);
                                toIntent.putExtra("false", true);
                                bundle.putSerializable("sign_detail_list", (Serializable) signDataList);
                                toIntent.putExtras(bundle);
                            } else {
                                //在下一级
                                toIntent = new Intent(context, NewTrafficSignsActivity.class);
                                toIntent.putExtra("is_from_scheme", true);
                            }
                        } else {
                            if ("".equals(sort_code) || sort_code == null) {
                                toIntent = new Intent(context, NewTrafficSignsActivity.class);
                                toIntent.putExtra("is_from_scheme", true);
                            } else {
                                toIntent = null;
                            }
                        }
                    } else if ("jjss".equals(m_code)) {
                        List<SignSkillsBean> signSkillsBeanList = JsonUtils2.fromJsonList(FileHelper.getTextFromAsset(context, "signs/json/ybjk_sign.json"), new TypeToken<ArrayList<SignSkillsBean>>() {
                        });
                        if (null != signSkillsBeanList) {
                            List<SignSkillsBean.SignDataBean> signDataList = null;
                            for (int j = 0; j < signSkillsBeanList.size(); j++) {
                                if (signSkillsBeanList.get(j).getSortCode().equals(m_code)) {
                                    signDataList = signSkillsBeanList.get(j).getSignData();
                                    if (signDataList != null
                                            && StringUtils.isEmpty(detailTitle)) {
                                        detailTitle = signSkillsBeanList.get(j).getSortName();
                                    }
                                }
                            }
                            if (signDataList != null) {
                                toIntent = new Intent(context, NewSignsDataDetailIndexActivity.class);
                                Bundle bundle = new Bundle();
                                toIntent.putExtra("title", detailTitle);
                                toIntent.putExtra("sort_code", m_code);
                                toIntent.putExtra("false", true);
                                bundle.putSerializable("sign_detail_list", (Serializable) signDataList);
                                toIntent.putExtras(bundle);
                            } else {
                                toIntent = new Intent(context, NewSignsSkillsActivity.class);
                            }
                        } else {
                            toIntent = new Intent(context, NewSignsSkillsActivity.class);
                        }
                    } else if ("ybpzsd".equals(m_code)) {
                        List<SignSkillsBean> signSkillsBeanList = JsonUtils2.fromJsonList(FileHelper.getTextFromAsset(context, "signs/json/ybjk_sign.json"), new TypeToken<ArrayList<SignSkillsBean>>() {
                        });
                        if (null != signSkillsBeanList) {
                            List<SignSkillsBean.SignDataBean> signDataList = null;
                            for (int j = 0; j < signSkillsBeanList.size(); j++) {
                                if (signSkillsBeanList.get(j).getSortCode().equals(m_code)) {
                                    signDataList = signSkillsBeanList.get(j).getSignData();
                                    if (signDataList != null
                                            && StringUtils.isEmpty(detailTitle)) {
                                        detailTitle = signSkillsBeanList.get(j).getSortName();
                                    }
                                }
                            }
                            if (signDataList != null) {
                                toIntent = new Intent(context, NewSignsDataDetailIndexActivity.class);
                                Bundle bundle = new Bundle();
                                toIntent.putExtra("title", detailTitle);
                                toIntent.putExtra("sort_code", m_code);
                                toIntent.putExtra("false", true);
                                bundle.putSerializable("sign_detail_list", (Serializable) signDataList);
                                toIntent.putExtras(bundle);
                            } else {
                                toIntent = new Intent(context, NewSignsSkillsActivity.class);
                            }
                        } else {
                            toIntent = new Intent(context, NewSignsSkillsActivity.class);
                        }
                    } else if ("clgnaj".equals(m_code)) {

                        List<SignSkillsBean> signSkillsBeanList = JsonUtils2.fromJsonList(FileHelper.getTextFromAsset(context, "signs/json/ybjk_sign.json"), new TypeToken<ArrayList<SignSkillsBean>>() {
                        });
                        if (null != signSkillsBeanList) {
                            List<SignSkillsBean.SignDataBean> signDataList = null;
                            for (int j = 0; j < signSkillsBeanList.size(); j++) {
                                if (signSkillsBeanList.get(j).getSortCode().equals(m_code)) {
                                    signDataList = signSkillsBeanList.get(j).getSignData();
                                    if (signDataList != null
                                            && StringUtils.isEmpty(detailTitle)) {
                                        detailTitle = signSkillsBeanList.get(j).getSortName();
                                    }
                                }
                            }
                            if (signDataList != null) {
                                toIntent = new Intent(context, NewSignsDataDetailIndexActivity.class);
                                Bundle bundle = new Bundle();
                                toIntent.putExtra("title", detailTitle);
                                toIntent.putExtra("sort_code", m_code);
                                toIntent.putExtra("false", true);
                                bundle.putSerializable("sign_detail_list", (Serializable) signDataList);
                                toIntent.putExtras(bundle);
                            } else {
                                toIntent = new Intent(context, NewSignsSkillsActivity.class);
                            }
                        } else {
                            toIntent = new Intent(context, NewSignsSkillsActivity.class);

                        }
                    } else if ("jtsgtj".equals(m_code)) {
                        List<SignSkillsBean> signSkillsBeanList = JsonUtils2.fromJsonList(FileHelper.getTextFromAsset(context, "signs/json/ybjk_sign.json"), new TypeToken<ArrayList<SignSkillsBean>>() {
                        });
                        if (null != signSkillsBeanList) {
                            List<SignSkillsBean.SignDataBean> signDataList = null;
                            for (int j = 0; j < signSkillsBeanList.size(); j++) {
                                if (signSkillsBeanList.get(j).getSortCode().equals(m_code)) {
                                    signDataList = signSkillsBeanList.get(j).getSignData();
                                    if (signDataList != null
                                            && StringUtils.isEmpty(detailTitle)) {
                                        detailTitle = signSkillsBeanList.get(j).getSortName();
                                    }
                                }
                            }
                            if (signDataList != null) {
                                toIntent = new Intent(context, NewSignsDataDetailIndexActivity.class);
                                Bundle bundle = new Bundle();
                                toIntent.putExtra("title", detailTitle);
                                toIntent.putExtra("sort_code", m_code);
                                toIntent.putExtra("false", true);
                                bundle.putSerializable("sign_detail_list", (Serializable) signDataList);
                                toIntent.putExtras(bundle);
                            } else {
                                toIntent = new Intent(context, NewSignsSkillsActivity.class);
                            }
                        } else {
                            toIntent = new Intent(context, NewSignsSkillsActivity.class);

                        }
                    } else if ("smcs".equals(m_code)) {
                        List<SignSkillsBean> signSkillsBeanList = JsonUtils2.fromJsonList(FileHelper.getTextFromAsset(context, "signs/json/ybjk_sign.json"), new TypeToken<ArrayList<SignSkillsBean>>() {
                        });
                        if (null != signSkillsBeanList) {
                            List<SignSkillsBean.SignDataBean> signDataList = null;
                            for (int j = 0; j < signSkillsBeanList.size(); j++) {
                                if (signSkillsBeanList.get(j).getSortCode().equals(m_code)) {
                                    signDataList = signSkillsBeanList.get(j).getSignData();
                                    if (signDataList != null
                                            && StringUtils.isEmpty(detailTitle)) {
                                        detailTitle = signSkillsBeanList.get(j).getSortName();
                                    }
                                }
                            }
                            if (signDataList != null) {
                                toIntent = new Intent(context, NewSignsDataDetailIndexActivity.class);
                                Bundle bundle = new Bundle();
                                toIntent.putExtra("title", detailTitle);
                                toIntent.putExtra("sort_code", m_code);
                                toIntent.putExtra("false", true);
                                bundle.putSerializable("sign_detail_list", (Serializable) signDataList);
                                toIntent.putExtras(bundle);
                            } else {
                                toIntent = new Intent(context, NewSignsSkillsActivity.class);
                            }
                        } else {
                            toIntent = new Intent(context, NewSignsSkillsActivity.class);

                        }
                    } else {
                        toIntent = new Intent(context, NewSignsSkillsActivity.class);
                    }
                } else {
                    //首页
                    toIntent = new Intent(context, NewSignsSkillsActivity.class);
                }
            } else {
                if ("jtbz".equals(m_code)) {
                    if (sort_code != null && !"".equals(sort_code)) {
                        List<SignSkillsBean> signSkillsBeanList = JsonUtils2.fromJsonList(FileHelper.getTextFromAsset(context, "signs/json/ybjk_sign.json"), new TypeToken<ArrayList<SignSkillsBean>>() {
                        });
                        if (null != signSkillsBeanList) {
                            List<SignSkillsBean.SortSonBean> sortSonBeanList = null;
                            if (signSkillsBeanList.get(0).getSortSon() != null) {
                                sortSonBeanList = signSkillsBeanList.get(0).getSortSon();
                            }
                            List<SignSkillsBean.SortSonBean.SignDataBean> signDataList = null;
                            if (null != sortSonBeanList) {
                                for (int i = 0; i < sortSonBeanList.size(); i++) {
                                    if (sortSonBeanList.get(i).getSortCode().equals(sort_code)) {
                                        signDataList = sortSonBeanList.get(i).getSignData();
                                        break;
                                    }
                                }
                                if (signDataList != null && signDataList.size() > 0) {
                                    int position = 0;
                                    if (sign_id.equals("")) {
                                        sign_id = String.valueOf(signDataList.get(0).getSignId());
                                    }
                                    for (int j = 0; j < signDataList.size(); j++) {
                                        if (String.valueOf(signDataList.get(j).getSignId()).equals(sign_id)) {
                                            position = j;
                                            break;
                                        }
                                    }
                                    String sign_name = signDataList.get(position).getSignName();
                                    sign_id = String.valueOf(signDataList.get(position).getSignId());
                                    toIntent = new Intent(context, NewSignsDataDetailActivity.class);
                                    Bundle bundle = new Bundle();
                                    toIntent.putExtra("is_from_scheme", true);
                                    toIntent.putExtra("sort_code", sort_code);
                                    toIntent.putExtra("sign_id", sign_id);
                                    bundle.putSerializable("sign_list", (Serializable) signDataList);
                                    bundle.putInt("sign_item", position);
                                    bundle.putString("sign_name", sign_name);
                                    toIntent.putExtras(bundle);

                                } else {
                                    //在下一级
                                    toIntent = new Intent(context, NewTrafficSignsActivity.class);
                                    toIntent.putExtra("is_from_scheme", true);
                                }
                            } else {
                                toIntent = null;
                            }
                        } else {
                            toIntent = null;
                        }

                    } else {
                        if ("".equals(sort_code) || sort_code == null) {
                            toIntent = new Intent(context, NewTrafficSignsActivity.class);
                            toIntent.putExtra("is_from_scheme", true);
                        } else {
                            toIntent = null;
                        }
                    }
                } else if ("jjss".equals(m_code)) {
                    List<SignSkillsBean> signSkillsBeanList = JsonUtils2.fromJsonList(FileHelper.getTextFromAsset(context, "signs/json/ybjk_sign.json"), new TypeToken<ArrayList<SignSkillsBean>>() {
                    });
                    if (null != signSkillsBeanList) {
                        List<SignSkillsBean.SignDataBean> sortSonBeanList = null;
                        for (int i = 0; i < signSkillsBeanList.size(); i++) {
                            if (signSkillsBeanList.get(i).getSortCode().equals(m_code)) {
                                sortSonBeanList = signSkillsBeanList.get(i).getSignData();
                            }
                        }
                        if (null != sortSonBeanList && sortSonBeanList.size() > 0) {
                            int position = 0;
                            if (sign_id.equals("")) {
                                sign_id = String.valueOf(sortSonBeanList.get(0).getSignId());
                            }
                            for (int j = 0; j < sortSonBeanList.size(); j++) {
                                if (String.valueOf(sortSonBeanList.get(j).getSignId()).equals(sign_id)) {
                                    position = j;
                                    break;
                                }
                            }
                            String sign_name = sortSonBeanList.get(position).getSignName();
                            sign_id = String.valueOf(sortSonBeanList.get(position).getSignId());
                            String exam_base_code = sortSonBeanList.get(position).getExamBaseCode();
                            toIntent = new Intent(context, NewSignsDetailActivity.class);
                            Bundle bundle = new Bundle();
                            toIntent.putExtra("is_from_scheme", true);
                            toIntent.putExtra("title", detailTitle);
                            toIntent.putExtra("sort_code", m_code);
                            toIntent.putExtra("sign_id", sign_id);
                            bundle.putInt("sign_item", position);
                            bundle.putString("sign_name", sign_name);
                            bundle.putString("exam_base_code", exam_base_code);
                            bundle.putSerializable("sign_list", (Serializable) sortSonBeanList);
                            toIntent.putExtras(bundle);
                        } else {
                            toIntent = null;
                        }
                    } else {
                        toIntent = null;
                    }

                } else if ("ybpzsd".equals(m_code)) {
                    List<SignSkillsBean> signSkillsBeanList = JsonUtils2.fromJsonList(FileHelper.getTextFromAsset(context, "signs/json/ybjk_sign.json"), new TypeToken<ArrayList<SignSkillsBean>>() {
                    });
                    if (null != signSkillsBeanList) {
                        List<SignSkillsBean.SignDataBean> sortSonBeanList = null;
                        for (int i = 0; i < signSkillsBeanList.size(); i++) {
                            if (signSkillsBeanList.get(i).getSortCode().equals(m_code)) {
                                sortSonBeanList = signSkillsBeanList.get(i).getSignData();
                            }
                        }
                        if (null != sortSonBeanList && sortSonBeanList.size() > 0) {
                            int position = 0;
                            if (sign_id.equals("")) {
                                sign_id = String.valueOf(sortSonBeanList.get(0).getSignId());
                            }
                            for (int j = 0; j < sortSonBeanList.size(); j++) {
                                if (String.valueOf(sortSonBeanList.get(j).getSignId()).equals(sign_id)) {
                                    position = j;
                                    break;
                                }
                            }
                            String sign_name = sortSonBeanList.get(position).getSignName();
                            sign_id = String.valueOf(sortSonBeanList.get(position).getSignId());
                            toIntent = new Intent(context, NewSignsDetailActivity.class);
                            Bundle bundle = new Bundle();
                            toIntent.putExtra("is_from_scheme", true);
                            toIntent.putExtra("title", detailTitle);
                            toIntent.putExtra("sort_code", m_code);

                            toIntent.putExtra("sign_id", sign_id);
                            bundle.putInt("sign_item", position);
                            bundle.putString("sign_name", sign_name);
                            bundle.putSerializable("sign_list", (Serializable) sortSonBeanList);
                            toIntent.putExtras(bundle);
                        } else {
                            toIntent = null;
                        }
                    } else {
                        toIntent = null;
                    }
                } else if ("clgnaj".equals(m_code)) {
                    List<SignSkillsBean> signSkillsBeanList = JsonUtils2.fromJsonList(FileHelper.getTextFromAsset(context, "signs/json/ybjk_sign.json"), new TypeToken<ArrayList<SignSkillsBean>>() {
                    });
                    if (null != signSkillsBeanList) {
                        List<SignSkillsBean.SignDataBean> sortSonBeanList = null;
                        for (int i = 0; i < signSkillsBeanList.size(); i++) {
                            if (signSkillsBeanList.get(i).getSortCode().equals(m_code)) {
                                sortSonBeanList = signSkillsBeanList.get(i).getSignData();
                            }
                        }
                        if (null != sortSonBeanList && sortSonBeanList.size() > 0) {
                            int position = 0;
                            if (sign_id.equals("")) {
                                sign_id = String.valueOf(sortSonBeanList.get(0).getSignId());
                            }
                            for (int j = 0; j < sortSonBeanList.size(); j++) {
                                if (String.valueOf(sortSonBeanList.get(j).getSignId()).equals(sign_id)) {
                                    position = j;
                                    break;
                                }
                            }
                            String sign_name = sortSonBeanList.get(position).getSignName();
                            sign_id = String.valueOf(sortSonBeanList.get(position).getSignId());
                            toIntent = new Intent(context, NewSignsDetailActivity.class);
                            Bundle bundle = new Bundle();
                            toIntent.putExtra("is_from_scheme", true);
                            toIntent.putExtra("title", detailTitle);
                            toIntent.putExtra("sort_code", m_code);
                            toIntent.putExtra("sign_id", sign_id);
                            bundle.putInt("sign_item", position);
                            bundle.putString("sign_name", sign_name);
                            bundle.putSerializable("sign_list", (Serializable) sortSonBeanList);
                            toIntent.putExtras(bundle);
                        } else {
                            toIntent = null;
                        }
                    } else {
                        toIntent = null;
                    }
                } else if ("jtsgtj".equals(m_code)) {
                    List<SignSkillsBean> signSkillsBeanList = JsonUtils2.fromJsonList(FileHelper.getTextFromAsset(context, "signs/json/ybjk_sign.json"), new TypeToken<ArrayList<SignSkillsBean>>() {
                    });
                    if (null != signSkillsBeanList) {
                        List<SignSkillsBean.SignDataBean> sortSonBeanList = null;
                        for (int i = 0; i < signSkillsBeanList.size(); i++) {
                            if (signSkillsBeanList.get(i).getSortCode().equals(m_code)) {
                                sortSonBeanList = signSkillsBeanList.get(i).getSignData();
                            }
                        }
                        if (null != sortSonBeanList && sortSonBeanList.size() > 0) {
                            int position = 0;
                            if (sign_id.equals("")) {
                                sign_id = String.valueOf(sortSonBeanList.get(0).getSignId());
                            }
                            for (int j = 0; j < sortSonBeanList.size(); j++) {
                                if (String.valueOf(sortSonBeanList.get(j).getSignId()).equals(sign_id)) {
                                    position = j;
                                    break;
                                }
                            }
                            String sign_name = sortSonBeanList.get(position).getSignName();
                            sign_id = String.valueOf(sortSonBeanList.get(position).getSignId());
                            toIntent = new Intent(context, NewSignsDetailActivity.class);
                            Bundle bundle = new Bundle();
                            toIntent.putExtra("is_from_scheme", true);
                            toIntent.putExtra("title", detailTitle);
                            toIntent.putExtra("sort_code", m_code);
                            toIntent.putExtra("sign_id", sign_id);
                            bundle.putInt("sign_item", position);
                            bundle.putString("sign_name", sign_name);
                            bundle.putSerializable("sign_list", (Serializable) sortSonBeanList);
                            toIntent.putExtras(bundle);
                        } else {
                            toIntent = null;
                        }

                    } else {
                        toIntent = null;
                    }

                } else if ("smcs".equals(m_code)) {
                    List<SignSkillsBean> signSkillsBeanList = JsonUtils2.fromJsonList(FileHelper.getTextFromAsset(context, "signs/json/ybjk_sign.json"), new TypeToken<ArrayList<SignSkillsBean>>() {
                    });
                    if (null != signSkillsBeanList) {
                        List<SignSkillsBean.SignDataBean> sortSonBeanList = null;
                        for (int i = 0; i < signSkillsBeanList.size(); i++) {
                            if (signSkillsBeanList.get(i).getSortCode().equals(m_code)) {
                                sortSonBeanList = signSkillsBeanList.get(i).getSignData();
                            }
                        }
                        if (null != sortSonBeanList && sortSonBeanList.size() > 0) {
                            int position = 0;
                            if (sign_id.equals("")) {
                                sign_id = String.valueOf(sortSonBeanList.get(0).getSignId());
                            }
                            for (int j = 0; j < sortSonBeanList.size(); j++) {
                                if (String.valueOf(sortSonBeanList.get(j).getSignId()).equals(sign_id)) {
                                    position = j;
                                    break;
                                }
                            }
                            String sign_name = sortSonBeanList.get(position).getSignName();
                            sign_id = String.valueOf(sortSonBeanList.get(position).getSignId());
                            toIntent = new Intent(context, NewSignsDetailActivity.class);
                            Bundle bundle = new Bundle();
                            toIntent.putExtra("is_from_scheme", true);
                            toIntent.putExtra("title", detailTitle);
                            toIntent.putExtra("sort_code", m_code);
                            toIntent.putExtra("sign_id", sign_id);
                            bundle.putInt("sign_item", position);
                            bundle.putString("sign_name", sign_name);
                            bundle.putSerializable("sign_list", (Serializable) sortSonBeanList);
                            toIntent.putExtras(bundle);
                        } else {
                            toIntent = null;
                        }
                    } else {
                        toIntent = null;
                    }
                } else {
                    toIntent = new Intent(context, NewSignsSkillsActivity.class);
                }
            }
            if (toIntent != null) {
                context.startActivity(toIntent);
            }
        } else if ("examalbum".equals(hostSub)) {
            String code = intent.getData().getQueryParameter("code");
            openAlbum(context, code);
            return;
        } else if ("reg".equals(hostSub)) {
            //快速注册页面
            if (!UserInfoHelper.isLoggedIn()) {
                String referrer = getQueryParamV(uriString, Variable.xcScheme + "reg/", intent);
                Variable.shareText = referrer;
                String title = intent.getData().getQueryParameter("title");
                if (!TextUtils.isEmpty(title)) {
                    Variable.shareUrl = title;
                }
                toIntent = new Intent(context, FillInPhoneNumActivity.class);
                toIntent.putExtra("operation_flg", "fast_register");
                toIntent.putExtra("tittle", title);
                toIntent.putExtra("scheme_for_reg", referrer);
                context.startActivity(toIntent);
            }
        } else if ("scan".equals(hostSub)) {
            //扫一扫
            toIntent = new Intent(context, MipcaActivityCapture.class);
            ((BaseActivity) context).startActivityForResult(toIntent, 10003);
        } else if ("push".equals(hostSub)) {
            String path = intent.getData().getPath();
            if (!StringUtils.isEmpty(path)) {
                path = path.replace("/", "");
            }
            if ("dbcondition".equalsIgnoreCase(path)) {
                String v = intent.getData().getQueryParameter("v");
                List<File> fileList = new ArrayList<>();
                if ("user".equalsIgnoreCase(v)) {
                    fileList.add(new File("/data/data/" + context.getPackageName() + "/databases/" + BaseVariable.DATABASE_NAME_USER));
                } else if ("base".equalsIgnoreCase(v)) {
                    fileList.add(new File("/data/data/" + context.getPackageName() + "/databases/" + BaseVariable.DATABASE_NAME_BASE));
                } else if ("all".equalsIgnoreCase(v)) {
                    fileList.add(new File("/data/data/" + context.getPackageName() + "/databases/" + BaseVariable.DATABASE_NAME_USER));
                    fileList.add(new File("/data/data/" + context.getPackageName() + "/databases/" + BaseVariable.DATABASE_NAME_BASE));
                }
                if (fileList.size() > 0) {
                    for (final File file : fileList) {
                        AppApi.uploadFileSimple(file, new Callback<JsonObject>() {
                            @Override
                            public void onResponse(Call<JsonObject> call, Response<JsonObject> resultEntity) {
                                RLog.i("上传数据库成功 " + (null != file ? file.getAbsolutePath() : ""));
                            }

                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable tr) {
                            }
                        });
                    }
                }
            } else if ("runmsgurl".equalsIgnoreCase(path)) {
                String msgUrl = intent.getData().getQueryParameter("v");
                Variable.headerMap.put(msgUrl, "nothing");
                AccountApi.fetchJson(msgUrl, new IHttpResponse<JsonObject>() {
                    @Override
                    public void onNext(JsonObject responseJSONObject) {
                        RLog.d(responseJSONObject);
                        JsonArray array = JsonUtils2.optJsonArray(responseJSONObject, "data");
                        if (null != array) {
                            for (JsonElement o : array) {
                                JsonObject msgObject = o.getAsJsonObject();
                                String tag = JsonUtils2.optJsonString(msgObject, "tag");
                                String title = JsonUtils2.optJsonString(msgObject, "title");
                                String img = JsonUtils2.optJsonString(msgObject, "img");
                                String url = JsonUtils2.optJsonString(msgObject, "url");
                                String pdt = JsonUtils2.optJsonString(msgObject, "pdt");
                                String dt = JsonUtils2.optJsonString(msgObject, "timestamp");
                                int msgType = 1;
                                if ("1".equals(tag)) {
                                    msgType = 5;
                                } else if ("2".equals(tag)) {
                                    msgType = 2;
                                }
                                String msgCode = SecretUtils.MD5(Variable.sqhCode + msgType + title + img + url + dt);
                                MsgBean bean = new MsgBean();
                                bean.setImage(img);
                                bean.setTitle(title);
                                bean.setType(msgType);
                                bean.setUrl(url);
                                bean.setSqh(Variable.sqhCode);
                                bean.setStatus(0);
                                bean.setCdt(pdt);
                                bean.setCode(msgCode);
                                ExamDatabase.getInstance().saveMsgBean(bean, false);
                            }
                            RxBus.getDefault().post(RxBean.instance(10022, "msg_new"));
                            //通知消息更新服务
                            RxBus.getDefault().post(RxBean.instance(10023));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        RLog.e(e);
                    }

                    @Override
                    public void onCompleted() {
                    }
                });

            } else if ("syncoachdata".equalsIgnoreCase(path)) {
                LinkedHashMap<String, String> params = new LinkedHashMap<>();
                params.put("act", "list");
                CoachApi.getCoachWithSqh(params, new IHttpResponse<JsonObject>() {
                    @Override
                    public void onNext(JsonObject responseJSONObject) {
                        if (responseJSONObject == null) { return; }
                        String result = responseJSONObject.get("result").getAsString();
                        if ("success".equals(result)) {
                            CacheUtils.putAppValue("mycoachlist_all_" + UserInfoHelper.getUserSqh(), responseJSONObject.toString());
                            RxBus.getDefault().post(RxBean.instance(40006));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        RLog.e(e);
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
            }
            return;
        } else if ("yuyue".equals(hostSub)) {
            //预约
            String model = intent.getData().getQueryParameter("model");
            String km = intent.getData().getQueryParameter("subject");
            String index = intent.getData().getQueryParameter("index");
            String coachSqh = intent.getData().getQueryParameter("coachSqh");
            if (!StringUtils.isEmpty(model)) {
                if ("yyjl".equals(model)) {
                    if (StringUtils.isEmpty(km)) { return; }
                    toIntent = new Intent(context, AppointmentRecordActivity.class);
                    toIntent.putExtra("km", km);
                    toIntent.putExtra("index", index);
                    toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(toIntent);
                } else if ("yylc".equals(model)) {
                    if (StringUtils.isEmpty(km)) { return; }
                    boolean allowYY = false;
                    DrivingSchool drivingSchool = CacheUtils.getAppObjectOfClass("user_jx_jsonInfo", null, DrivingSchool.class);
                    if (null != drivingSchool) {
                        String code = drivingSchool.getCode();
                        allowYY = "b6666".equals(code);
                        if (!"N".equals(code)) {
                            SchoolInfo schoolInfo = CacheUtils.getAppObjectOfClass("jx_detail_info_vip" + code, null, SchoolInfo.class);
                            if (null != schoolInfo && null != schoolInfo.getJxConfig() && "Y".equals(schoolInfo.getJxConfig().getAllowYY())) {
                                allowYY = true;
                            }
                        }
                    }
                    if (allowYY) {
                        toIntent = new Intent(context, PracticeTimeListActivity.class);
                        if (!StringUtils.isEmpty(coachSqh)) {
                            toIntent.putExtra("km", km);
                            toIntent.putExtra("brf_activity", "AppointmentRecordActivity");
                            toIntent.putExtra("coach_sqh", coachSqh);
                            toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(toIntent);
                        } else {
                            toIntent.putExtra("km", km);
                            toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(toIntent);
                        }
                    } else {
                        toIntent = new Intent(context, CoachListActivity.class);
                        toIntent.putExtra("km", km);
                        toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(toIntent);
                    }
                } else if ("lcjl".equals(model)) {
                    toIntent = new Intent(context, LinkWebActivity.class);
                    toIntent.putExtra("_URL", "https://api.exam.example/v1/yuyue/qrcode?act=stuhistorylist");
                    toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(toIntent);
                }
            }
        } else if ("choosecity".equals(hostSub)) {
            String model = intent.getData().getQueryParameter("model");
            if (!"1".equals(model)) {
                if (getCurrentActivity() == null) { return; }
                String code = intent.getData().getQueryParameter("pca");
                String callBack = intent.getData().getQueryParameter("save");//储存区域标记
                String isSchool = intent.getData().getQueryParameter("showSchool");//是否展示驾校
                String jxCode = intent.getData().getQueryParameter("jxCode");//当前驾校
                SelectCityDialog dialog = new SelectCityDialog(getCurrentActivity());
                if ("y".equalsIgnoreCase(isSchool)) {
                    dialog.setSchoolMode(true);
                    dialog.selectSchool(jxCode);
                } else {
                    dialog.setSchoolMode(false);
                    dialog.selectByCode(code);
                }
                dialog.setSaveFlag(callBack);
                dialog.show();
                return;
            } else {
                String code = intent.getData().getQueryParameter("pca");
                String callBack = intent.getData().getQueryParameter("save");//储存区域标记
                String needClose = intent.getData().getQueryParameter("close");//是否需要关闭
                String showDistrict = intent.getData().getQueryParameter("showDistrict");//是否显示区
                toIntent = new Intent(context, SelectCityActivity.class);
                toIntent.putExtra(SelectCityActivity.EXTRA_PCA, code);
                toIntent.putExtra(SelectCityActivity.EXTRA_SAVE, callBack);
                toIntent.putExtra(SelectCityActivity.EXTRA_CLOSE, needClose);
                toIntent.putExtra(SelectCityActivity.EXTRA_SHOW_DISTRICT, showDistrict);
                context.startActivity(toIntent);
            }
        } else if ("choosejx".equals(hostSub)) {
            String code = intent.getData().getQueryParameter("pca");
            String callBack = intent.getData().getQueryParameter("save");//储存区域标记
            String needClose = intent.getData().getQueryParameter("close");//是否需要关闭
            toIntent = new Intent(context, InitSelectSchoolActivity.class);
            toIntent.putExtra(InitSelectSchoolActivity.pcaExtraKey, code);
            toIntent.putExtra(InitSelectSchoolActivity.saveFlagKey, callBack);
            toIntent.putExtra(InitSelectSchoolActivity.closeFlagKey, needClose);
            toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(toIntent);
        } else if ("hud".equals(hostSub)) {
            String text = intent.getData().getQueryParameter("text");
            String time = intent.getData().getQueryParameter("time");
            if (StringUtils.isEmpty(time)) {
                CustomToast.getInstance(context).showToast(StringUtils.toStr(text), 2000L);
            } else {
                try {
                    long dt = Long.parseLong(time);
                    CustomToast.getInstance(context).showToast(StringUtils.toStr(text), dt * 1000L);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }
        } else if ("stss".equals(hostSub)) {
            //搜索
            String firstLetter = intent.getData().getQueryParameter("cx");
            String stkm = intent.getData().getQueryParameter("km");
            String key = intent.getData().getQueryParameter("key");
            SubjectType subjectType = null;
            if (!StringUtils.isEmpty(stkm)) {
                switch (stkm) {
                    case "km1":
                        subjectType = SubjectType.ONE;
                        break;
                    case "kmy":
                        subjectType = SubjectType.ONE;
                        break;
                    case "km4":
                        subjectType = SubjectType.FOUR;
                        break;
                    case "kms":
                        subjectType = SubjectType.FOUR;
                        break;
                    case "jly":
                        subjectType = SubjectType.COACH;
                        break;
                    case "ky":
                        subjectType = SubjectType.PASSENGER_TRANSPORT;
                        break;
                    case "hy":
                        subjectType = SubjectType.FREIGHT_TRANSPORT;
                        break;
                    case "wxp":
                        subjectType = SubjectType.DANGEROUS_GOODS;
                        break;
                    case "czc":
                        subjectType = SubjectType.TAXI;
                        break;
                    case "wyc":
                        subjectType = SubjectType.CAR_HAILING;
                        break;
                    default:
                        subjectType = SubjectType.ONE;
                        break;
                }
            }
            CarType carType = null;
            if (!StringUtils.isEmpty(firstLetter)) {
                switch (firstLetter) {
                    case "xc":
                        carType = CarType.CAR;
                        break;
                    case "hc":
                        carType = CarType.TRUCK;
                        break;
                    case "kc":
                        carType = CarType.BUS;
                        break;
                    case "mtc":
                        carType = CarType.MOTOR;
                        break;
                    case "zgz":
                        carType = CarType.CERTIFICATE;
                        break;
                    default:
                        carType = CarType.CAR;
                        break;
                }
            }
            toIntent = new Intent(context, SearchQuestionActivity.class);
            Bundle bundle = new Bundle();
            LinkedHashMap<String, Object> data = new LinkedHashMap<>();
            data.put("carType", carType);
            data.put("subjectType", subjectType);
            data.put("key", key);
            bundle.putSerializable(SearchQuestionActivity.bundleParamKey, data);
            toIntent.putExtra(SearchQuestionActivity.intentParamKey, bundle);
            context.startActivity(toIntent);
        } else if ("notice".equals(hostSub)) {
            String content = intent.getData().getQueryParameter("content");
            String time = intent.getData().getQueryParameter("time");
            String icon = intent.getData().getQueryParameter("icon");
            String bgColor = intent.getData().getQueryParameter("bgColor");
            String contentColor = intent.getData().getQueryParameter("contentColor");
            String font = intent.getData().getQueryParameter("font");
            final String url = intent.getData().getQueryParameter("url");
            final YBNoticeView notice = new YBNoticeView(context);
            notice.setText(StringUtils.isEmpty(content) ? "" : content);
            if (!StringUtils.isEmpty(time)) {
                try {
                    notice.setDismissTime(Long.parseLong(time) * 1000L);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            if (!StringUtils.isEmpty(icon)) {
                if (StringUtils.isInt(icon)) {
                    try {
                        notice.setMessageType(Integer.parseInt(icon));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (icon.startsWith("http://") || icon.startsWith("https://")) {
                        notice.setImageUrl(icon);
                    } else {
                        try {
                            // look the icon up by name among the drawable resources
                            Field field = com.garmetro.ybjk.R.drawable.class.getDeclaredField(icon);
                            int resId = field.getInt(null);
                            notice.setImageResource(resId);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (NoSuchFieldException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if (!StringUtils.isEmpty(bgColor)) {
                notice.setBackGroundColor(bgColor);
            }
            if (!StringUtils.isEmpty(contentColor)) {
                notice.setTextColor(contentColor);
            }
            if (!StringUtils.isEmpty(font)) {
                try {
                    notice.setTextSize(Integer.parseInt(font));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            if (!StringUtils.isEmpty(url)) {
                notice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        notice.dismiss();
                        if (url.startsWith("http://") || url.startsWith("https://")) {
                            Intent intent = new Intent(context, LinkWebActivity.class);
                            intent.putExtra("_URL", url);
                            ((BaseActivity) context).startAnimActivity(intent);
                        } else if (url.startsWith("ybjk://")) {
                            try {
                                Intent schemeIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                                handleScheme(context, schemeIntent);
                            } catch (URISyntaxException e) {
                                RLog.e(e);
                            }
                        }
                    }
                });
            }
            notice.show();
        } else if ("version".equals(hostSub)) {
            AppKv appKv = ExamDatabase.getInstance().getAppKv("app_check_update_jsonInfo", (Date) null);
            UpdateVersionResult updateInfo = null;
            if (appKv != null) {
                updateInfo = DeviceUtils.parseJson(appKv.getAppVal(), UpdateVersionResult.class);
            }
            String content = intent.getData().getQueryParameter("content");
            if (StringUtils.isEmpty(content) && updateInfo != null) {
                content = updateInfo.getUpdateInfo();
            }
            String url = intent.getData().getQueryParameter("url");
            if (StringUtils.isEmpty(url) && updateInfo != null) {
                url = updateInfo.getUrl();
            }
            String version = intent.getData().getQueryParameter("version");
            if (StringUtils.isEmpty(version) && updateInfo != null) {
                version = updateInfo.getVersionName();
            }
            String build = intent.getData().getQueryParameter("build");
            if (StringUtils.isEmpty(build) && updateInfo != null) {
                build = StringUtils.toStr(updateInfo.getVersionCode());
            }
            if (StringUtils.toInt(build) <= StringUtils.toInt(BaseVariable.APP_VERSION_CODE)) {
                CustomToast.getInstance(BaseApplication.getApplication()).showToast(getPresetText("Sidebar_Update_NoNeed"));
            } else {
                ((BaseActivity) context).resUpdate(2, url, content, version, build);
            }
        } else if ("video".equals(hostSub)) {
            //视频播放
            if (null == intent || intent.getData() == null) { return; }
            String code = intent.getData().getQueryParameter("code");
            String km = intent.getData().getQueryParameter("km");
            String cx = intent.getData().getQueryParameter("cx");
            String module = intent.getData().getQueryParameter("module");
            if (!StringUtils.isEmpty(module)) {
                module = module.replace(" ", "");
            }
            String[] carFullScreenFilters = {"xc", "hc", "kc", "mtc"};
            String[] moudleFilters = VideoPlayActivity.TAB_TITLES;
            String json = "";
            String spjpkey = "";
            VideoBean videoBean = new VideoBean();
            if (!StringUtils.isEmpty(code) && !StringUtils.isEmpty(km) && !StringUtils.isEmpty(cx) && Arrays.asList(carFullScreenFilters).contains(cx)) {
                if (km.equalsIgnoreCase("km2")) {
                    json = FileHelper.getTextFromAsset(context, "km23/json/video_km2_xc.json");
                    spjpkey = "km2_sp";
                } else if (km.equalsIgnoreCase("km3")) {
                    json = FileHelper.getTextFromAsset(context, "km23/json/video_km3_xc.json");
                    spjpkey = "km3_sp";
                }
                if (km.equalsIgnoreCase("km2") || km.equalsIgnoreCase("km3")) {
                    List<VideoBean> videoList = DeviceUtils.parseJsonList(json, new TypeToken<ArrayList<VideoBean>>() {
                    });
                    for (VideoBean videoBeanDetail : videoList) {
                        if (code.equalsIgnoreCase(videoBeanDetail.getCode())) {
                            videoBean = videoBeanDetail;
                        }
                    }
                    if (videoBean.getCode() != null) {
                        if (km.equalsIgnoreCase("km2")) {
                            Intent intentToPlay = new Intent(context, VideoPlayActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("video_info", videoBean);
                            bundle.putSerializable("video_list", (Serializable) videoList);
                            bundle.putString("SPJPKEY", spjpkey);
                            bundle.putBoolean("isfromscheme", true);
                            if (StringUtils.isEmpty(module)) {
                                bundle.putString("video_module", "课程详情");
                            } else if (Arrays.asList(moudleFilters).contains(module)) {
                                bundle.putString("video_module", module);
                            }
                            intentToPlay.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intentToPlay.putExtras(bundle);
                            context.startActivity(intentToPlay);
                            ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                        } else if (km.equalsIgnoreCase("km3")) {
                            Intent intentToPlay = new Intent(context, VideoPlayActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("video_info", videoBean);
                            bundle.putSerializable("video_list", (Serializable) videoList);
                            bundle.putString("SPJPKEY", spjpkey);
                            bundle.putBoolean("isfromscheme", true);
                            if (StringUtils.isEmpty(module)) {
                                bundle.putString("video_module", "介绍");
                            } else if (Arrays.asList(moudleFilters).contains(module)) {
                                bundle.putString("video_module", module);
                            }
                            intentToPlay.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intentToPlay.putExtras(bundle);
                            context.startActivity(intentToPlay);
                            ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                        }
                    }
                }
            }
        } else if ("download".equals(hostSub)) {  //ybjk://download
            Uri uri = Uri.parse("https://download.app.example/app");
            Intent intentWX = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intentWX);
        } else if ("ybvideo".equals(hostSub)) {
            YBVIPMoudleAuthModel authModel = AppUtils.checkModuleAuth("ycsp", Variable.carType.name, true);
            if (!authModel.allowUse) {
                AppUtils.handleAuthModel(authModel);
                return;
            }
            String code = intent.getData().getQueryParameter("code");
            if (!StringUtils.isEmpty(code)) {
                toIntent = new Intent(context, VideoAlbumDetailActivity.class);
                toIntent.putExtra("album_code", code);
                context.startActivity(toIntent);
            } else {
                String sort = intent.getData().getQueryParameter("sort");
                String title = intent.getData().getQueryParameter("title");
                String freeZone = intent.getData().getQueryParameter("free");
                toIntent = new Intent(context, VideoAlbumNewActivity.class);
                if (!StringUtils.isEmpty(sort)) {
                    toIntent.putExtra("sort", sort);
                }
                if (!StringUtils.isEmpty(title)) {
                    toIntent.putExtra("title", title);
                }
                if (!StringUtils.isEmpty(freeZone)) {
                    toIntent.putExtra("free", freeZone);
                }
                context.startActivity(toIntent);
            }
        } else if ("cksource".equals(hostSub)) {
            DeepLinkRouter.dispatch(context, intent);
        } else if ("apk".equals(hostSub)) {
            if (null == intent || intent.getData() == null) { return; }
            String url = intent.getData().getQueryParameter("url");
            String downloadDir = AppDirUtils.getApkDir(context).getAbsolutePath();// 待存放的已下载文件的目录
            int icon = R.mipmap.ic_launcher;//显示在状态栏的提示图标
            new Downloader(context, downloadDir, url, icon, null)
                    .startDownload();
        }
        if ("login".equals(hostSub)) {
            ((Activity) context).overridePendingTransition(R.anim.bottom_in, 0);
        } else {
            ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        }
    }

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
        String sql = "delete from app_kv where app_key glob ? or app_key glob ? or app_key glob ? or app_key glob ?;";
        Object[] likeArgs = new Object[]{sqh, "*[^0-9]" + sqh, sqh + "[^0-9]*", "*[^0-9]" + sqh + "[^0-9]*"};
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
                    List<CollectionBean.DataBean> list = DeviceUtils.parseJsonList(jo.get("data").toString(), new TypeToken<ArrayList<CollectionBean.DataBean>>() {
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
        if (RomUtils.isMiui() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && Settings.Global.getInt(ctx.getContentResolver(), "force_fsg_nav_bar", 0) != 0) {
            params.height = BaseVariable.HEIGHT;
        } else {
            params.height = BaseVariable.HEIGHT - ScreenUtils.getNavigationBarHeight(ctx);
        }
        return params;
    }

    public static void showMessage(Context context, String linkUrl) {
        openLink(context, linkUrl, "");
    }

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
    private static volatile boolean requesting;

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
            List<VideoBean> videoBeenList = DeviceUtils.parseJsonList(videoUrlListStr,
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
                                                            logError("图片内存溢出："+DeviceUtils.getDeviceId(BaseApplication.getApplication()) + error.getMessage());
                                                            BitmapFactory.Options options = new BitmapFactory.Options();
                                                            // On OutOfMemoryError the decode is retried at half
                                                            // width and half height, which is a quarter of the
                                                            // pixels.
                                                            options.inSampleSize = 2;
                                                            videoBitmap = BitmapFactory.decodeStream(inputStream, null, options);
                                                        } finally {
                                                            inputStream.close();
                                                        }
                                                    } else if (source.startsWith("http")) {//网络图片
                                                        InputStream urlStream = new URL(source).openStream();
                                                        try {
                                                            drawable = Drawable.createFromStream(urlStream, "");
                                                        } finally {
                                                            urlStream.close();
                                                        }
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
                                    logError("图片内存溢出："+DeviceUtils.getDeviceId(BaseApplication.getApplication())+error.getMessage());
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    options.inSampleSize = 2;
                                    videoBitmap = BitmapFactory.decodeStream(inputStream, null, options);
                                } finally {
                                    inputStream.close();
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
        if (subjectType.index == SubjectType.ONE.index){//科一
            subjectName = "科目一";
        }else if (subjectType.index == SubjectType.FOUR.index){//科四
            subjectName = "科目四";
        }else if (subjectType.index == SubjectType.COACH.index){//教练员
            subjectName = "教练员";
        }else if (subjectType.index == SubjectType.PASSENGER_TRANSPORT.index){//客运
            subjectName = "客运";
        }else if (subjectType.index == SubjectType.FREIGHT_TRANSPORT.index){//货运
            subjectName = "货运";
        }else if (subjectType.index == SubjectType.DANGEROUS_GOODS.index){//危运
            subjectName = "危险品";
        }else if (subjectType.index == SubjectType.TAXI.index){//出租车
            subjectName = "出租车";
        }else if (subjectType.index == SubjectType.CAR_HAILING.index){//网约车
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
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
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

    /**
     * 获取截图
     * */
    public static String captureScreen(Activity activity, Dialog need2Dialog) {
        // Declared outside the try so the finally block can recycle it. The bitmap is recycled on
        // every exit, so callers only ever get the saved file path, or null if any step throws.
        Bitmap bitmap = null;
        FileOutputStream fos;
        try {
            //拿到Activity的Decor View，用于将view转为bitmap获取图像
            View rootView = activity.getWindow().getDecorView();
            //启用view的cache功能
            rootView.setDrawingCacheEnabled(true);
            //把view生成的buildcache转成bitmap
            rootView.buildDrawingCache();
            // Copies the drawing cache, because the cache is destroyed further down and the copy
            // must outlive it.
            bitmap = Bitmap.createBitmap(rootView.getDrawingCache());

            //通过dialog实现的弹出框需要单另添加进去
            if (need2Dialog != null && need2Dialog.getWindow() != null) {
                //拿到dialog的根视图，也是DecorView
                View dialogView = need2Dialog.getWindow().getDecorView();
                //拿到它的xy坐标
                int[] location0 = new int[2];
                // The dialog is drawn at its screen position minus the decor view's screen
                // position. For example, decor at (0,50) and dialog at (40,300) puts the dialog at
                // (40,250) in the bitmap.
                rootView.getLocationOnScreen(location0);
                int[] location1 = new int[2];
                dialogView.getLocationOnScreen(location1);

                //dialog也需要同样进行一次生成bitmap的操作
                dialogView.setDrawingCacheEnabled(true);
                dialogView.buildDrawingCache();
                Bitmap dialogBmp = Bitmap.createBitmap(dialogView.getDrawingCache(), 0, 0, dialogView.getWidth(), dialogView.getHeight());

                //新建Canvas，把bitmap传递到canvas上并把dialog的图像画上去，至此截图完成
                Canvas bitmapCanvas = new Canvas(bitmap);
                bitmapCanvas.drawBitmap(dialogBmp, location1[0] - location0[0], location1[1] - location0[1], new Paint());

                //回收带有cache管理的缓存
                dialogView.destroyDrawingCache();
            }
            //回收带有cache管理的缓存
            rootView.destroyDrawingCache();
            if (bitmap == null) {
                return null;
            }
            //截图保存目录
            String screenShotBasePath = BaseVariable.IMAGE_PATH + File.separator + "screenshot";
            File file = new File(screenShotBasePath);
            //目录不存在就创建目录
            if (!file.exists()) {
                file.mkdirs();
            }
            //图片加时间戳唯一标记，保证不提示文件已存在
            String capturePath = SecretUtils.MD5("screenshot_" + System.currentTimeMillis()) + ".png";
            //截图文件
            File frameFile = new File(file, capturePath);

            fos = new FileOutputStream(frameFile);
            // 将图片压缩到流中
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            // 输出
            fos.flush();
            fos.close();

            //保存图片后发送广播通知更新数据库
            ContentValues contentValues = new ContentValues();
            // Registers the file with MediaStore and then sends a scan broadcast for the same
            // path, so it shows up in the gallery.
            contentValues.put(MediaStore.Images.Media.DATA, frameFile.getPath());
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            Uri uri = Uri.parse("file://" + frameFile.getPath());
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            activity.sendBroadcast(intent);
            return frameFile.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (bitmap != null) {
                // 回收资源
                bitmap.recycle();
            }
        }
    }

    /**
     * 请求用户VIP信息
     *
     * @param explicit 为true时，已是VIP则不请求，请求后是VIP则发送通知
     */
    public static void requestVipInfo(final boolean explicit, final boolean fromTiku) {
        // Does nothing when offline or logged out. With explicit false it always requests. With
        // explicit true it requests only when VIP is not already enabled.
        if (!AppToolUtils.isNetworkAvailable()) return;
        if (UserInfoHelper.isLoggedIn() && (!explicit || !isVipEnabled())) {
            AccountApi.fetchVipAuth(new IHttpResponse<JsonObject>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(JsonObject jsonObject) {
                    if (jsonObject != null) {
                        VipVerifyBean vipVerifyBean = JsonUtils2.fromJson2(jsonObject.toString(), VipVerifyBean.class);
                        if (vipVerifyBean != null) {
                            // The raw JSON is cached under a per-user key. The parsed bean is only
                            // used to check that the body parses.
                            CacheUtils.putAppObject("yb_vip_info_" + UserInfoHelper.getSqh(), jsonObject);
                        }
                    }
                    // Runs even when the body is null or did not parse, so event 50012 depends
                    // only on the VIP state at this moment.
                    if (explicit && isVipEnabled()) {
                        RxBus.getDefault().post(RxBean.instance(50012));
                    }
                }
            });
        }
    }

    /**
     * 上传VIP进度，成功后关闭上传VIP进度的开关
     *
     * @param km     科目
     * @param cx     车型
     * @param mode   上传模式
     * @param type   上传类型
     * @param dataKv 需要上传的数据
     */
    public static void uploadVipProgress(String km, String cx, String mode, final String type, final String dataKv) {
        // The key is built before the request and captures the user's sqh at call time. The flag
        // cleared on success therefore belongs to the user who started the upload.
        final String progressKey = "need_upload_vip_progress_{mode}_{km}_{cx}_{sqh}".replace("{mode}", mode).replace("{km}", km)
                .replace("{cx}", cx).replace("{sqh}", UserInfoHelper.getSqh());
        String kmv;
        // Maps the subject-four and subject-one names to "km4" and "km1". Any other value is
        // passed through unchanged to both the database lookup and the request.
        if (km.equals(ExamTikuType.EXAM_TIKU_TYPE_FOUR.name)) {
            kmv = "km4";
        } else if (km.equals(ExamTikuType.EXAM_TIKU_TYPE_ONE.name)) {
            kmv = "km1";
        } else {
            kmv = km;
        }
        List<UploadVipCommonBean> list = ExamDao.getInstance().getVipKvList(kmv, dataKv);
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("act", "updata");
        params.put("type", type);
        params.put("km", kmv);
        params.put("content", JsonUtils2.toJson2(list));
        VipApi.fetchVipMain(params, new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                // The flag is written as "false" only on a successful result. On an error or a
                // failed result it stays as it was.
                if (isSuccessResult(jsonObject)) {
                    CacheUtils.saveAppValue(progressKey, "false", true);
                }
            }
        });
    }

    /**
     * 地址不是内部API时，移除请求头中的用户信息
     *
     * @param headers The request headers
     * @param url     The request url
     * @return The headers
     */
    public static HashMap<String, String> removeAppInfoHeaders(HashMap<String, String> headers, String url) {
        // Changes the passed map in place and returns the same instance. Headers are removed only
        // for hosts that fail the whitelist check.
        if (!isWhitelistedHost(url)) {
            if (headers.containsKey("Garmetro-Appinfo-SQH")) {
                headers.remove("Garmetro-Appinfo-SQH");
            }
            if (headers.containsKey("Garmetro-Appinfo-SQHKEY")) {
                headers.remove("Garmetro-Appinfo-SQHKEY");
            }
            if (headers.containsKey("Garmetro-Appinfo")) {
                headers.remove("Garmetro-Appinfo");
            }
        }
        return headers;
    }

    /**
     * 保存地址
     */
    public static boolean savePca(PCA pca) {
        // Writes only when at least one of the three stored values is empty. If all three are
        // present they are kept, and the method returns false, as it does for a null pca.
        if (pca != null) {
            String pcaStr = ExamDatabase.getInstance().getKvValue("user_pca", null);
            String names = ExamDatabase.getInstance().getKvValue("user_pcaName", null);
            String url = ExamDatabase.getInstance().getKvValue("user_pcaUrl", null);
            if (TextUtils.isEmpty(pcaStr) || TextUtils.isEmpty(names) || TextUtils.isEmpty(url)) {
                CacheUtils.putAppValue("user_pca", pca.getPCA());
                CacheUtils.putAppValue("user_pcaName", pca.getNames());
                CacheUtils.putAppValue("user_pcaUrl", pca.getURL());
                return true;
            }
        }
        return false;
    }

    /**
     * 保存最新定位信息
     *
     * @param bdLocation
     */
    public static void saveLocation(BDLocation bdLocation) {
        if (bdLocation != null) {
            Variable.lastLocation = bdLocation;
            LocationInfo info = new LocationInfo();
            info.setLatitude(bdLocation.getLatitude());
            info.setLongitude(bdLocation.getLongitude());
            info.setTime(new Date().getTime());
            // A longitude of exactly 0 is treated as no fix, and the built info is dropped.
            // Latitude is not checked.
            if (bdLocation.getLongitude() != 0) {
                CacheUtils.putAppObject("location_info", info);
            }
        }
    }

    /**
     * 检查题库图片资源与数据库记录的差异
     * @param context
     */
    public static void checkExamResources(Context context) {
        // The context must be an Activity because of the casts below. Any exception still opens
        // the result screen, showing the exception message instead of the report.
        try {
            /**
             * 1、所有的都填入map
             * 2、遍历数据库的map，没有在项目map中的，就是少图片的
             * 3、遍历项目的map，没有在数据库map中的，就是多的图片
             */
            StringBuilder result = new StringBuilder();

            StringBuilder map1Str = new StringBuilder();
            StringBuilder map2Str = new StringBuilder();

            TreeMap<String, String> map1 = new TreeMap<>();
            TreeMap<String, String> map2 = new TreeMap<>();
            TreeMap<String, String> baseMap = new TreeMap<>();

            int count1 = 1;
            int size = 0;
            //查询EXAM的所有数据
            String sql = "select BaseID, tp from app_exam_base";
            Cursor cursor = null;
            try {
                cursor = ExamDatabase.getInstance().getBaseDb().rawQuery(sql, null);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        String imgName = cursor.getString(cursor.getColumnIndex("tp"));
                        String baseID = cursor.getString(cursor.getColumnIndex("BaseID"));
                        // Video entries are skipped. Entries are keyed by stripExtension of the
                        // name, so database and asset files are compared on that key rather than
                        // the full name.
                        if (!StringUtils.isEmpty(imgName) && !imgName.toLowerCase().endsWith("mp4")) {
                            map1.put(stripExtension(imgName), imgName);
                            // Several questions sharing one key get their BaseIDs joined, e.g.
                            // "12,57", while map1 keeps only the last name seen.
                            if (baseMap.containsKey(stripExtension(imgName))) {
                                baseMap.put(stripExtension(imgName), baseMap.get(stripExtension(imgName)) + "," + baseID);
                            } else {
                                baseMap.put(stripExtension(imgName), baseID);
                            }
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            String[] files = null;
            try {
                files = context.getAssets().list("images/exam");
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (files != null) {
                for (String filename : files) {
                    if (!StringUtils.isEmpty(filename)) {
                        map2.put(stripExtension(filename), filename);
                    }
                }
            }

            boolean noT1 = true;
            size = map1.size();
            if (size > 0) {
                for (String key : map1.keySet()) {
                    if (!map2.containsKey(key)) {
                        noT1 = false;
                        map1Str.append(count1).append(".");
                        // Padding keeps the columns aligned for indexes of up to three digits.
                        // Counters start at 1, so count1 - 1 is the number of entries listed.
                        if (count1 < 10) {
                            map1Str.append("     ");
                        } else if (count1 < 100) {
                            map1Str.append("   ");
                        } else {
                            map1Str.append(" ");
                        }
                        map1Str.append(baseMap.get(key) + "   " + map1.get(key)).append("\n");
                        count1++;
                    }
                }
                if (noT1) {
                    map1Str.append("无\n");
                }
            } else {
                map1Str.append("无\n");
            }

            boolean noT2 = true;
            long fileSize = 0;
            int count2 = 1;
            if (map2.size() > 0) {
                for (String key : map2.keySet()) {
                    if (!map1.containsKey(key)) {
                        noT2 = false;
                        map2Str.append(count2).append(".");
                        if (count2 < 10) {
                            map2Str.append("      ");
                        } else if (count2 < 100) {
                            map2Str.append("    ");
                        } else {
                            map2Str.append("  ");
                        }
                        map2Str.append(map2.get(key)).append("\n");
                        count2++;

                        //处理大小
                        InputStream inputStream = null;
                        try {
                            Resources resources = context.getResources();
                            AssetManager assetManager = resources.getAssets();
                            inputStream = assetManager.open("images/exam/" + map2.get(key));
                            // Adds available() for each extra asset. The total is shown in MB,
                            // e.g. 3145728 bytes / 1024 / 1024 gives "3.00".
                            fileSize += inputStream.available();   // 在InputStream中获取文件大小
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (inputStream != null) {
                                try {
                                    inputStream.close();  // 关闭输入流
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }


                    }
                }
                if (noT2) {
                    map2Str.append("无\n");
                }
            } else {
                map2Str.append("无\n");
            }

            StringBuilder dbDiff = new StringBuilder();
            String dbDiffHint = "存在数据库中但不存在项目中的文件(";
            dbDiff.append(dbDiffHint).append((count1 - 1)).append("个)\n");
            StringBuilder prjDiff = new StringBuilder();
            String prjDiffHint = "\n存在项目中但不存在数据库中的文件(";
            prjDiff.append(prjDiffHint).append((count2 - 1)).append("个，");
            prjDiff.append(String.format("%.2f", fileSize / 1024.00 / 1024.00)).append("mb)\n");
            StringBuilder hint = new StringBuilder();
            // Both counters start at 1, so subtracting 2 gives the total number of differing
            // files.
            hint.append("\n总计：").append(count1 + count2 - 2).append("个差异文件，").append("文件大小 ")
                    .append(String.format("%.2f", fileSize / 1024.00 / 1024.00)).append("mb\n");

            result.append(dbDiff).append(map1Str).append(prjDiff).append(map2Str).append(hint);

            Intent intent = new Intent(context, ResCheckResultActivity.class);
            intent.putExtra("EXTRA_RESULT", result.toString());
            context.startActivity(intent);
            Activity activity = (Activity) context;
            activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent(context, ResCheckResultActivity.class);
            intent.putExtra("EXTRA_RESULT", e.getMessage());
            context.startActivity(intent);
            Activity activity = (Activity) context;
            activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        }

    }

    /**
     * Report exo player playback error.
     *
     * @param videoView MediaPlayerFrame
     * @param e         Throwable
     */
    public static void reportPlaybackError(MediaPlayerFrame videoView, ExoPlaybackException e) {
        try {
            // A null view reports "无" for the video info and "0" for the position.
            String videoMsg = "视频信息：" + ((videoView != null && videoView.getVideoInfo() != null) ? JsonUtils2.toJson2(videoView.getVideoInfo()) : "无") + "，当前进度：" + (videoView == null ? "0" : videoView.getCurrentPosition() + "");
            reportException("视频播放失败，" + videoMsg, e);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * 去掉字符串首尾的指定字符
     **/
    public static String trimChar(String src, char toTrim) {
        // Strips leading matches, then trailing ones. For example, trimChar("//a/b//", '/')
        // returns "a/b", and a string made only of toTrim returns "". Input with nothing to strip
        // is returned as the same instance. A null src throws inside the try and ends up returning
        // "".
        String result = "";
        try {
            int st = 0;
            int len = src.length();
            while ((st < len) && (src.charAt(st) == toTrim)) {
                st++;
            }
            while ((st < len) && (src.charAt(len - 1) == toTrim)) {
                len--;
            }
            result = ((st > 0) || (len < src.length())) ? src.substring(st, len) : src;
        } catch (Exception e) {
            if (!TextUtils.isEmpty(src)) {
                result = src.replace(Character.toString(toTrim), "");
            }
        }
        return result;
    }

    /**
     * 单按钮提示框
     *
     * @param activity
     * @param content
     */
    public static void showTipDialog(final Activity activity, String content) {
        if (activity == null) return;
        try {
            // Dismisses the previously built tip dialog so only one is held in the static field.
            if (alertDialog2 != null && alertDialog2.getAlertView() != null) {
                alertDialog2.getAlertView().dismissAllowingStateLoss();
            }
            AlertBuilder.AlertConfig config = new AlertBuilder.AlertConfig();
            config.setListener(new AlertBuilder.AlertCallback() {
                @Override
                public void onShow(AlertView alertView) {
                    alertView.dismiss();
                }

                @Override
                public void onDismiss(AlertView alertView) {
                }
            });
            config.setCancelable(false);
            alertDialog2 = config.buildWithTexts(activity, "温馨提示", content, "我知道了");
            // The dialog is built and stored before this check, so a finishing activity leaves it
            // stored but never shown.
            if (activity.isFinishing()) {
                return;
            }
            if (!alertDialog2.getAlertView().isAdded()) {
                alertDialog2.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除文件夹下所有包含部分string的文件
     *
     * @param path
     * @param preStr
     */
    public static void deleteFilesContaining(String path, final String preStr) {
        try {
            // An empty preStr is rejected because contains("") is true for every name, which would
            // delete everything in the folder.
            if (TextUtils.isEmpty(path) || TextUtils.isEmpty(preStr)) return;
            File file = new File(path);
            if (!file.exists()) return;
            if (file.isDirectory()) {
                // Matches the substring anywhere in the name, not only as a prefix. Only direct
                // children are listed, and subfolders are not descended into.
                File files[] = file.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        return name != null && name.contains(preStr);
                    }
                });
                if (files != null && files.length > 0) {
                    for (File f : files) {
                        //删除文件
                        if (f != null) f.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检测热更新
     *
     * @param showToast 显示提示
     * @param ctx       上下文
     */
    public static void checkHotUpdate(boolean showToast, Context ctx) {
        // The stored question-bank version is sent so the server can decide whether newer data
        // exists.
        String versionNo = ExamDatabase.getInstance().getKvValue("TKDBV");
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("act", "getdata");
        params.put("version", versionNo);
        params.put("tikuId", Variable.getSubjectType().name);
        params.put("driveType", Variable.getCarType().name);
        params.put("pca", UserInfoHelper.getPca());

        // Final copies are needed so the anonymous callback can read them.
        final boolean finalShowToast = showToast;
        final Context finalCtx = ctx;
        AccountApi.postMap(params, new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                HotUpdateUtils.notifyNoUpdate(finalShowToast, finalCtx);
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                String result = jsonObject.get("result").getAsString();
                if ("success".equals(result)) {
                    // The state is set to success before the dialog is shown. Non-success results
                    // and errors both go to notifyNoUpdate.
                    HotUpdateUtils.updateState = HotUpdateUtils.YBTiKuUpdateType.YB_TIKU_UPDATE_TYPE_SUCCESS;
                    String data = jsonObject.get("data").toString();
                    HotUpdateData hotUpdateData = JsonUtils2.fromJson2(data, HotUpdateData.class);
                    HotUpdateUtils.showUpdateDialog(hotUpdateData, finalShowToast, finalCtx);
                } else {
                    HotUpdateUtils.notifyNoUpdate(finalShowToast, finalCtx);
                }
            }
        });
    }

    /**
     * These hooks have empty bodies, so calling them has no effect.
     */
    public static void stub(String tag){}
    public static void onAdShow(int position, ADType adType){}
    public static void onAdClick(int position, ADType adType){}
    public static void onEvent(String id, String type){}
    public static void onAdClose(int position, ADType adType){}


    // ---------------- 调用方使用的其他名字（与上面的方法相同）以及其余成员 ----------------

    public static boolean isSuccessResult(JsonObject jsonObject) {
        return isSuccess(jsonObject);
    }

    /**
     * 文案（assets msg/appTipMsg.xml）
     */
    public static String getConfigText(String key) {
        return getPresetText(key);
    }

    public static String getStringByName(String key) {
        return getPresetText(key);
    }

    public static String getLocalString(String key) {
        return getPresetText(key);
    }

    public static String getStringByKey(String key) {
        return getPresetText(key);
    }

    public static String getText(String key) {
        return getPresetText(key);
    }

    public static String getString(String key) {
        return getPresetText(key);
    }

    /**
     * 统计事件
     */
    public static void logEvent(String eventId) {
        StatService.onEvent(BaseApplication.getApplication(), eventId, eventId, 1);
    }

    public static void recordEvent(String eventId) {
        logEvent(eventId);
    }

    public static void trackEvent(String eventId) {
        logEvent(eventId);
    }

    public static void logEvent(String pageName, String funName, String type, String msg) {
        uploadLog(pageName, funName, type, msg);
    }

    public static void postEvent(int event) {
        postRxEvent(event);
    }

    public static void postEvent(int event, Object data) {
        postRxEventWithData(event, data);
    }

    public static void postEventWithData(int event, Object data) {
        postRxEventWithData(event, data);
    }

    public static void openUrl(Context context, String url) {
        openLink(context, url, "");
    }

    /**
     * ybjkxc:// 链接
     */
    public static void openYbjkxcScheme(Context context, Intent intent) {
        handleScheme(context, intent);
    }

    public static void startSchemeIntent(Context context, Intent intent) {
        handleScheme(context, intent);
    }

    public static void startActivity(Context context, Intent intent) {
        handleScheme(context, intent);
    }

    /**
     * 把字符串按 intent: URI 解析后打开，格式不对时不处理
     */
    public static void openScheme(Context context, String scheme) {
        try {
            handleScheme(context, Intent.parseUri(scheme, Intent.URI_INTENT_SCHEME));
        } catch (URISyntaxException e) {
            RLog.e(e);
        }
    }

    /**
     * appshare:// 链接
     */
    public static void openAppShareScheme(Context context, Intent intent) {
        handleSchemeIntent(context, intent);
    }

    public static void handleShareIntent(Context context, Intent intent) {
        handleSchemeIntent(context, intent);
    }

    public static String normalizeUrl(String url) {
        return replaceChannelKey(url);
    }

    public static String resolveUrl(String url) {
        return replaceChannelKey(url);
    }

    public static String parseSchemeUrl(String openUrl, String baseUrl, Intent data) {
        return getQueryParamV(openUrl, baseUrl, data);
    }

    public static String getAppInfoHeader(String type, String url) {
        return encodeAppInfo(type, url);
    }

    /**
     * 加上用户请求头，再按url去掉不需要的
     */
    public static void addAppHeaders(HashMap<String, String> headers, String url) {
        headers.put("Garmetro-Appinfo-SQH", StringUtils.toStr(UserInfoHelper.getSqh()));
        headers.put("Garmetro-Appinfo-SQHKEY", StringUtils.toStr(UserInfoHelper.getSqhKey()));
        removeAppInfoHeaders(headers, url);
    }

    public static void reportUrl(String url) {
        submitData(url);
    }

    public static void syncLoginState(Activity activity, miLoginCallBack callBack) {
        autoXiaomiLogin(activity, callBack);
    }

    public static void refreshUserState(boolean needUpdateVipStatus) {
        refreshVipInfo(needUpdateVipStatus);
    }

    public static void loadPhotoPendant(ImageView imageView, String sqh) {
        setCampaignIcon(imageView, sqh);
    }

    public static String getImagePath(Context context, String signName, String assetsSignName) {
        return saveSignImage(context, signName, assetsSignName);
    }

    public static SpannableStringBuilder buildTagSpannable(Context context, String content, TextView tagTV, String code, String tagName) {
        return applyTagSpan(context, content, tagTV, code, tagName);
    }

    public static Spanned fromHtml(Context context, String content, int imageWidth, TextView tv) {
        return htmlToSpannedWithView(context, content, imageWidth, tv);
    }

    public static void applyThemeFilter(View view) {
        applyThemeAlpha(view);
    }

    public static void setBold(TextView textView, boolean bold) {
        textView.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    public static String getImageUrl(String src) {
        return toFullImageUrl(src);
    }

    public static String formatTag(String imei) {
        return sanitizeImei(imei);
    }

    public static String getTagTitle(String code) {
        return getCommunityTagName(code);
    }

    public static PlateBaseData.DataBean getBoard(String code) {
        return findPlateByCode(code);
    }

    /**
     * 含该话题标签的版块
     */
    public static List<PlateBaseData.DataBean> getParentBoards(String tagCode) {
        return getPlatesByTag(tagCode);
    }

    public static AreaBean parseAreaCode(String code) {
        return getAreaBean(code);
    }

    public static AreaBean getAreaByPca(String pca) {
        return getAreaBean(pca);
    }

    public static String parseCity(String city) {
        return stripRegionSuffix(city);
    }

    public static void updateLocation(BDLocation location) {
        saveLocation(location);
    }

    public static boolean isNetworkAvailable(Context context) {
        return AppToolUtils.isNetworkAvailable();
    }

    public static PackageInfo getPackageInfo(Context context) {
        return AppToolUtils.getPackageInfo(context);
    }

    public static boolean isFastClick(int interval) {
        return AppToolUtils.isFastClick(interval);
    }

    public static boolean isChannel(String channel) {
        return StringUtils.equalsForNoLowerUpper(channel, Variable.channel);
    }

    public static boolean isAnzhiChannel() {
        return "dev.anzhi.com".equals(Variable.channel);
    }

    public static boolean isXccvEnabled() {
        return isXccvControlled();
    }

    public static boolean isPromoEnabled() {
        return isInPromoPeriod();
    }

    public static boolean isTreasureHeaderHidden() {
        return !isNewsNavEnabled();
    }

    /**
     * 所选驾校没有开通App内的驾校主页
     */
    public static boolean isSchoolDisabled() {
        DrivingSchool school = CacheUtils.get("user_jx_jsonInfo", null, DrivingSchool.class);
        if (school == null || StringUtils.isEmpty(school.getCode())) return true;
        SchoolInfo info = CacheUtils.get("jx_detail_info_vip" + school.getCode(), null, SchoolInfo.class);
        return info == null || info.getJxConfig() == null || !"Y".equals(info.getJxConfig().getAppMain());
    }

    // ---------------- 广告 ----------------

    public static boolean isAdEnabled(Context context) {
        return needsRefresh();
    }

    public static boolean isScrollAdEnabled() {
        return GarmeTroUtils.isFloatAd();
    }

    public static boolean isGdtPreferred() {
        return getAdType(BaseApplication.getApplication(), 2) == ADType.GDT_AD;
    }

    public static void reportAdShow(int adArea, ADType adType) {
        GarmeTroUtils.doAdShowCount(adArea, adType);
    }

    public static void reportAdClick(int adArea, ADType adType) {
        GarmeTroUtils.doAdClickCount(adArea, adType);
    }

    public static void reportAdError(int adArea, ADType adType) {
        GarmeTroUtils.doAdError(adArea, adType);
    }

    public static void reportAdEvent(String ccId, String ccType) {
        GarmeTroUtils.doCCCount(ccId, ccType);
    }

    public static void setPayFlag(boolean paid) {
        Variable.vip = paid;
    }

    // ---------------- 社区图片 ----------------

    public static void initCommunityPhoto(Context context, ImageView imageView) {
        GarmeTroUtils.setCommunityPhotoSize(context, imageView);
    }

    public static List<String> getCommunityPhotoUrls(Context context, int size) {
        return GarmeTroUtils.getCommunityPhotos(context, size);
    }

    public static String getCommunityExplain(int controlType) {
        return GarmeTroUtils.getCommunityPeopleNum(controlType);
    }

    // ---------------- 启动 ----------------

    /**
     * 首页初始化：UA、上次登录的用户
     */
    public static void initMainConfig() {
        initUserAgent();
        loadLastLoginUser();
    }

    /**
     * 版本检查后：同步用户地区（题库热更新由 MainActivity 经 HotUpdateUtils.checkUpdate 检查）
     */
    public static void initAfterVersionCheck() {
        syncUserPca();
    }

    // ---------------- 其他名字（续） ----------------

    /**
     * 写入应用日志
     */
    public static void writeLog(String msg) {
        RLog.i(msg);
    }

    public static PlateBaseData.DataBean findPlate(String code) {
        return findFilteredPlate(code);
    }

    public static SpannableStringBuilder getLinkText(Context context, String content, TextView textView) {
        return buildLinkText(context, content, textView);
    }
}
