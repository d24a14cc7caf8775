/*
 * Collects the static helpers the app's screens call for deep-link routing, server reply checks,
 * community permission lookups, ad source selection and counting, file caching of JSON and images,
 * HTML rendering with inline images, and key-value bookkeeping. Deep links enter through
 * schemeStartActivity, which lowercases scheme and host, reads query parameters from the original
 * URI and starts the matching activity; some branches loop back into it through a rebuilt link or
 * through the scheme returned by taskCompleteSubmit. State is shared through static fields of
 * Variable and AppConfig, several of them filled lazily on first use, and through the AppKv store
 * read with SQLiteManager and written with DBUtils. Methods that cast their Context to Activity or
 * BaseActivity need an activity context. The share dialog lives in one static field, so a new
 * share replaces a dialog that is still showing.
 */
package com.garmetro.ybjk.utils;

import com.garmetro.mylibrary.utils.AppToolUtils;
import com.garmetro.mylibrary.utils.AsyncUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Xml;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.file.SharedUtil;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.mylibrary.utils.Utils;
import com.garmetro.ybjk.MainActivity;
import com.garmetro.ybjk.R;
import com.garmetro.ybjk.GarmeTroApplication;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.bean.NewsNavBean;
import com.garmetro.ybjk.bean.OrderInfo;
import com.garmetro.ybjk.bean.UserInfo;
import com.garmetro.ybjk.bean.community.PlateBaseData;
import com.garmetro.ybjk.callback.CacheCallback;
import com.garmetro.ybjk.callback.IHttpResponse;
import com.garmetro.ybjk.common.UserInfoDefault;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.config.AppConfig;
import com.garmetro.ybjk.db.SQLiteManager;
import com.garmetro.ybjk.greendao.AppKv;
import com.garmetro.ybjk.greendao.BaseExam;
import com.garmetro.ybjk.greendao.Collection;
import com.garmetro.ybjk.greendao.DrivingSchool;
import com.garmetro.ybjk.greendao.PCA;
import com.garmetro.ybjk.http.AppHttpMgr;
import com.garmetro.ybjk.http.BaseHttpMgr;
import com.garmetro.ybjk.http.MyCollectionHttpMgr;
import com.garmetro.ybjk.http.SettingHttpMgr;
import com.garmetro.ybjk.http.bean.AppConfigBean;
import com.garmetro.ybjk.http.bean.AppControlBeanNew;
import com.garmetro.ybjk.http.bean.TaskSubmitResult;
import com.garmetro.ybjk.image.ImageUtils;
import com.garmetro.ybjk.image.activity.ImageDetailActivity;
import com.garmetro.ybjk.image.activity.ImagePagerActivity;
import com.garmetro.ybjk.module.applyinquiry.activity.CoachClassificationActivity;
import com.garmetro.ybjk.module.applyinquiry.activity.CoachQuoteActivity;
import com.garmetro.ybjk.module.applyinquiry.activity.InquiryCoachInfoActivity;
import com.garmetro.ybjk.module.applyinquiry.activity.StudentCommentListActivity;
import com.garmetro.ybjk.module.applyinquiry.bean.InquiryCoachInfoBean;
import com.garmetro.ybjk.module.collection.activity.MyCollectionActivity;
import com.garmetro.ybjk.module.collection.bean.CollectionBean;
import com.garmetro.ybjk.module.collection.bean.CollectionUpLoadBean;
import com.garmetro.ybjk.module.community.activity.NewPostTypeActivity;
import com.garmetro.ybjk.module.community.activity.PostDetailActivity;
import com.garmetro.ybjk.module.community.activity.PostTopicActivity;
import com.garmetro.ybjk.module.community.bean.BoardInfo;
import com.garmetro.ybjk.module.community.bean.CommunityBean;
import com.garmetro.ybjk.module.drivingring.activity.MyDrivingRingActivity;
import com.garmetro.ybjk.module.drivingring.activity.OtherDrivingRingActivity;
import com.garmetro.ybjk.module.license.activity.ChapterSelectActivity;
import com.garmetro.ybjk.module.license.activity.NewExerciseActivity;
import com.garmetro.ybjk.module.license.activity.PracticeTestIndexActivity;
import com.garmetro.ybjk.module.license.activity.ProblemConquerActivity;
import com.garmetro.ybjk.module.license.activity.QuestionActivity;
import com.garmetro.ybjk.module.license.activity.SignsActivity;
import com.garmetro.ybjk.module.license.activity.SignsDetailIndexActivity;
import com.garmetro.ybjk.module.license.activity.SpecialTestActivity;
import com.garmetro.ybjk.module.license.activity.StatisticsActivity;
import com.garmetro.ybjk.module.license.activity.StrengthenIndexActivity;
import com.garmetro.ybjk.module.license.activity.TrafficSignsActivity;
import com.garmetro.ybjk.module.license.bean.VideoBean;
import com.garmetro.ybjk.module.login.activity.FillInPhoneNumActivity;
import com.garmetro.ybjk.module.login.activity.LoginActivity;
import com.garmetro.ybjk.module.login.bean.UserInfoBean;
import com.garmetro.ybjk.module.msg.activity.MessageActivity;
import com.garmetro.ybjk.module.mycoach.activity.MyCoachActivity;
import com.garmetro.ybjk.module.myschool.activity.CourseActivity;
import com.garmetro.ybjk.module.myschool.activity.SchoolDpInfoActivity;
import com.garmetro.ybjk.module.myschool.activity.SchoolInfoActivity;
import com.garmetro.ybjk.module.myschool.activity.SchoolQAInfoActivity;
import com.garmetro.ybjk.module.remind.activity.RemindActivity;
import com.garmetro.ybjk.module.school.DirSchoolActivity;
import com.garmetro.ybjk.module.setting.activity.FeedBackActivity;
import com.garmetro.ybjk.module.setting.activity.PersonalInfoActivity;
import com.garmetro.ybjk.module.setting.activity.SettingActivity;
import com.garmetro.ybjk.module.setting.activity.ShareToFriendActivity;
import com.garmetro.ybjk.module.tikusetting.activity.InitSelectSchoolActivity;
import com.garmetro.ybjk.module.tikusetting.activity.InitSetTiKuActivity;
import com.garmetro.ybjk.module.tikusetting.bean.SchoolInfo;
import com.garmetro.ybjk.module.tikusetting.bean.SubmitResultBean;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.ybjk.type.ADType;
import com.garmetro.ybjk.type.CarType;
import com.garmetro.ybjk.type.StudyStep;
import com.garmetro.ybjk.type.SubjectType;
import com.garmetro.ybjk.type.ThemeType;
import com.garmetro.ybjk.type.UpdateChannel;
import com.garmetro.ybjk.web.DuiBaCreditActivity;
import com.garmetro.ybjk.web.FreeGroupActivity;
import com.garmetro.ybjk.web.LocationInfo;
import com.garmetro.ybjk.web.LinkWebActivity;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.widget.MoreDialog;
import com.garmetro.ybjkxc.wxapi.WXEntryActivity;
import com.garmetro.ybjkxc.wxapi.WXPayEntryActivity;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import okhttp3.ResponseBody;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

/**
 * Members are called without an instance; apart from the share dialog, the class keeps its state
 * in Variable, AppConfig and the AppKv store rather than in fields of its own.
 */
public class GarmeTroUtils {

    /**
     * Substring that marks a URL as one for DuiBaCreditActivity. Both the url scheme host and
     * startDuibaOrLinkwebActivity test it with contains, so it may sit anywhere in the URL; any
     * other URL goes to LinkWebActivity.
     */
    private static final String DUIBA_SCHEME_URL = "api.driving-app.example/v1/integral/?act=login";

    /**
     * Wraps the code and payload in an RxBean and posts it on the shared RxBus; subscribers filter
     * by code, so the code must match the one the receiving screen listens for.
     */
    public static void postRxBusEvent(int code,Object data){
        RxBus.getDefault().post(RxBean.instance(code, data));
    }

    /**
     * Same post with no payload, for events where the code alone carries the meaning.
     */
    public static void postRxBusEvent(int code){
        RxBus.getDefault().post(RxBean.instance(code));
    }

    /**
     * A reply counts as successful only when it has a non-null "result" member whose string form
     * is exactly "success"; a null object, a missing member or JSON null all give false.
     * TextUtils.equals is case-sensitive, so "SUCCESS" fails.
     */
    public static boolean isSuccessful(JsonObject jsonObject) {
        if (jsonObject != null && jsonObject.has("result") && !jsonObject.get("result").isJsonNull()) {
            String result = jsonObject.get("result").getAsString();
            if (TextUtils.equals("success", result)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the "ecode" member as a string, or an empty string for a null object, a missing key
     * or JSON null, so callers can compare without a null check.
     */
    public static String getECode(JsonObject jsonObject) {
        if (jsonObject != null && jsonObject.has("ecode") && !jsonObject.get("ecode").isJsonNull()) {
            return jsonObject.get("ecode").getAsString();
        }
        return "";
    }

    /**
     * 获取板块名称
     */
    public static String getBoardName(String bcode) {
        // Board code-to-name pairs are read once from the AppKv key "community_boards" into
        // Variable.COMMUNITY_BOARDS_JOBJ; if that read gives null the cache stays null and the
        // read is tried again on the next call. An empty code, or one not in the object, gives an
        // empty string.
        if (!StringUtils.isEmpty(bcode)) {
            if (Variable.COMMUNITY_BOARDS_JOBJ == null) {
                JsonObject boardJobj = (JsonObject) DBUtils.getAppKvDataValue("community_boards", null, JsonObject.class);
                Variable.COMMUNITY_BOARDS_JOBJ = boardJobj;
            }
            if (Variable.COMMUNITY_BOARDS_JOBJ != null && Variable.COMMUNITY_BOARDS_JOBJ.has(bcode)) {
                return Variable.COMMUNITY_BOARDS_JOBJ.get(bcode).getAsString();
            }
        }
        return "";
    }

    /**
     * 获取标签名称
     */
    public static String getTagName(String tcode) {
        // Same lazy cache for tags, kept in Variable.COMMUNITY_TAGS_JOBJ and read from the key
        // "community_tags"; an unknown or empty tag code gives an empty string.
        if (!StringUtils.isEmpty(tcode)) {
            if (Variable.COMMUNITY_TAGS_JOBJ == null) {
                JsonObject boardJobj = (JsonObject) DBUtils.getAppKvDataValue("community_tags", null, JsonObject.class);
                Variable.COMMUNITY_TAGS_JOBJ = boardJobj;
            }
            if (Variable.COMMUNITY_TAGS_JOBJ != null && Variable.COMMUNITY_TAGS_JOBJ.has(tcode)) {
                return Variable.COMMUNITY_TAGS_JOBJ.get(tcode).getAsString();
            }
        }
        return "";
    }

    /**
     * 判断是否为管理员
     */
    public static boolean isAdmin(String sqh) {
        // A user number of "0" stands for no user, so it is rejected before Variable.ADMIN_IDS is
        // consulted; that list is matched against the number as a string.
        if (StringUtils.isEmpty(sqh) || TextUtils.equals("0", sqh)) {
            return false;
        }
        return Variable.ADMIN_IDS.contains(sqh);
    }

    /**
     * 判断是否为管理员
     */
    public static boolean isAdmin() {
        // Checks the signed-in user held in Variable.USER_SQH, where zero means nobody is signed
        // in; the number is turned into a string because ADMIN_IDS holds strings.
        if (Variable.USER_SQH == 0) {
            return false;
        }
        return Variable.ADMIN_IDS.contains(String.valueOf(Variable.USER_SQH));
    }

    /**
     * 判断是否为 社区 管理员
     */
    public static boolean isCommunityAdmin() {
        // False unless a user is logged in, has a non-empty number, and
        // Variable.COMMUNITY_MANAGER_IDS has been filled; while the manager list is null nobody
        // counts as a community admin.
        if (UserInfoDefault.isLoginFlg()) {
            String sqh = UserInfoDefault.getSQH();
            if (!StringUtils.isEmpty(sqh)) {
                if (Variable.COMMUNITY_MANAGER_IDS != null) {
                    return Variable.COMMUNITY_MANAGER_IDS.contains(sqh);
                }
            }
        }
        return false;
    }

    /**
     * 判断是否为 社区 管理员
     */
    public static boolean isCommunityAdmin(String sqh) {
        // Same rule for any user number: empty or "0" is never a manager, and a null
        // COMMUNITY_MANAGER_IDS gives false.
        if (TextUtils.equals("0", sqh) || StringUtils.isEmpty(sqh)) {
            return false;
        }

        if (Variable.COMMUNITY_MANAGER_IDS != null) {
            return Variable.COMMUNITY_MANAGER_IDS.contains(sqh);
        }

        return false;
    }

    /**
     * 判断是否为官方人员
     */
    public static boolean isOfficial(String sqh) {
        // Membership test against Variable.GARMETRO_OFFICIAL_IDS, with the same rejection of empty
        // and "0" numbers and the same false result while the list is null.
        if (TextUtils.equals("0", sqh) || StringUtils.isEmpty(sqh)) {
            return false;
        }

        if (Variable.GARMETRO_OFFICIAL_IDS != null) {
            return Variable.GARMETRO_OFFICIAL_IDS.contains(sqh);
        }

        return false;
    }

    /**
     * 获取图片服务器地址
     */
    public static String getImageUrl() {
        // The image server base is chosen once and then reused: when nothing is stored under
        // "image_server_path", Variable.IMAGE_URL is taken, its "ww1" replaced by a randomly
        // numbered host, and the result stored so later calls read the same value.
        String imageUrl = SharedUtil.getString(GarmeTroApplication.getApplication(), "image_server_path");
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = Variable.IMAGE_URL;
            Random random = new Random();
            // nextInt(4) gives 0 to 3, so the host suffix is 1 to 4; a draw of 2 turns "ww1" into
            // "ww3". If IMAGE_URL holds no "ww1", the URL is stored unchanged.
            imageUrl = imageUrl.replace("ww1", "ww" + (random.nextInt(4) + 1));
            SharedUtil.putString(GarmeTroApplication.getApplication(), "image_server_path", imageUrl);
        }
        return imageUrl;
    }

    /**
     * 判断是否拥有权限
     */
    public static boolean isPower(String boards) {
        // Board permission comes from a bundled asset rather than the server: the logged-in user's
        // number is hashed, the hash is looked up in AppPower.json, and the comma-separated board
        // list is checked against that entry's "permission" text. No list, no login or a number of
        // "0" gives false.
        if (StringUtils.isEmpty(boards)) {
            return false;
        }

        if (!UserInfoDefault.isLoginFlg()) {
            return false;
        }
        String sqh = UserInfoDefault.getSQH();
        if (StringUtils.isEmpty(sqh) || TextUtils.equals(sqh, "0")) {
            return false;
        }

        // md5
        String sqhmd5 = AbMd5.MD5(sqh);
        // The hash is lowercased before lookup, so keys in AppPower.json have to be lowercase hex
        // to match.
        if (StringUtils.isEmpty(sqhmd5)) {
            return false;
        }
        sqhmd5 = sqhmd5.toLowerCase();

        // boards
        boards = boards.toLowerCase().trim();
        // Lowercasing and trimming apply to the whole string before the split, so "SQ,JX" becomes
        // the pieces "sq" and "jx".
        String[] bdarr = boards.split(",");

        // 读取AppPower.json
        if (Variable.USER_POWER_DATA == null) {
            // The asset is parsed once into Variable.USER_POWER_DATA and kept for the life of the
            // process; the file is not read again while that field is set.
            String text = FileHelper.getTextFromAsset(GarmeTroApplication.getApplication(), "power/AppPower.json");
            Variable.USER_POWER_DATA = (JsonObject) NewUtils.fromJson(text, JsonObject.class);
        }
        // A user with no entry in the file has no rights at all, not even the base level.
        JsonObject value = JsonUtils.getJsonObject(Variable.USER_POWER_DATA, sqhmd5);
        if (value == null) {
            return false;
        }

        // base 基本权限(查看和回复)
        if (boards.contains("base")) {
            return true;
        }

        // permission
        String permission = JsonUtils.getString(value, "permission");
        // An entry with an empty permission text grants only the base level checked above.
        if (StringUtils.isEmpty(permission)) {
            return false;
        }

        // master
        permission = permission.toLowerCase();
        // A permission containing "master" grants every board; otherwise each requested board is
        // matched by substring, so a permission of "sq|jx" with a request of "jx" returns true.
        if (permission.contains("master")) {
            return true;
        }
        for (String board : bdarr) {
            if (!StringUtils.isEmpty(board) && permission.contains(board)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 图片全屏显示
     */
    public static void imageBrowse(Context context, String url) {
        // Opens ImageDetailActivity for one URL with a fade; the context is cast to Activity for
        // overridePendingTransition, so an application context would throw ClassCastException.
        Intent intent = new Intent(context, ImageDetailActivity.class);
        intent.putExtra("photo_url", url);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    /**
     * 图片全屏显示
     */
    public static void imageBrowse(Context context, String url, String setDefaultImgName) {
        // Same single-image viewer, also passing setDefaultImgName under the "default_image"
        // extra; the same Activity cast applies.
        Intent intent = new Intent(context, ImageDetailActivity.class);
        intent.putExtra("photo_url", url);
        intent.putExtra("default_image", setDefaultImgName);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    /**
     * 图片全屏显示
     */
    public static void imageBrowse(Context context, int position, String[] urls) {
        // Multi-image pager: the array goes under "image_urls" and the starting index under
        // "image_index"; the index is not checked against the array length here.
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    /**
     * 获取考试之神海报（先删除本地文件，再重新生成）
     */
    public static String getExamGodPicPath() {
        // The poster is written again on every call: an existing file is deleted first, and on
        // both paths the drawable is decoded from resources and written with compression quality
        // 70 before the path is returned.
        String path;
        path = Variable.FILE_PATH + "ic_exam_god.png";
        if (FileHelper.fileExist(Variable.FILE_PATH, "ic_exam_god.png")) {
            FileHelper.deleteFile(Variable.FILE_PATH, "ic_exam_god.png");
            Bitmap bitmap = BitmapFactory.decodeResource(GarmeTroApplication.getApplication().getResources(), R.drawable.ic_exam_god_share);
            FileHelper.writeBitmapToSDWithCompress(path, bitmap, true, 70);
        } else {
            Bitmap bitmap = BitmapFactory.decodeResource(GarmeTroApplication.getApplication().getResources(), R.drawable.ic_exam_god_share);
            FileHelper.writeBitmapToSDWithCompress(path, bitmap, true, 70);
        }

        return path;
    }

    /**
     * 获取考试专家海报（先删除本地文件，再重新生成）
     */
    public static String getExamExpertPicPath() {
        // Same delete-then-rewrite pattern for the expert poster, also at quality 70.
        String path;
        path = Variable.FILE_PATH + "ic_exam_expert.png";
        if (FileHelper.fileExist(Variable.FILE_PATH, "ic_exam_expert.png")) {
            FileHelper.deleteFile(Variable.FILE_PATH, "ic_exam_expert.png");
            Bitmap bitmap = BitmapFactory.decodeResource(GarmeTroApplication.getApplication().getResources(), R.drawable.ic_exam_expert_share);
            FileHelper.writeBitmapToSDWithCompress(path, bitmap, true, 70);
        } else {
            Bitmap bitmap = BitmapFactory.decodeResource(GarmeTroApplication.getApplication().getResources(), R.drawable.ic_exam_expert_share);
            FileHelper.writeBitmapToSDWithCompress(path, bitmap, true, 70);
        }

        return path;
    }

    /**
     * 获取题库杀手海报（先删除本地文件，再重新生成）
     */
    public static String getExamKillerPicPath() {
        // Same delete-then-rewrite pattern for the killer poster, also at quality 70.
        String path;
        path = Variable.FILE_PATH + "ic_exam_killer.png";
        if (FileHelper.fileExist(Variable.FILE_PATH, "ic_exam_killer.png")) {
            FileHelper.deleteFile(Variable.FILE_PATH, "ic_exam_killer.png");
            Bitmap bitmap = BitmapFactory.decodeResource(GarmeTroApplication.getApplication().getResources(), R.drawable.ic_exam_killer_share);
            FileHelper.writeBitmapToSDWithCompress(path, bitmap, true, 70);
        } else {
            Bitmap bitmap = BitmapFactory.decodeResource(GarmeTroApplication.getApplication().getResources(), R.drawable.ic_exam_killer_share);
            FileHelper.writeBitmapToSDWithCompress(path, bitmap, true, 70);
        }
        return path;
    }

    /**
     * 获取排行榜海报（先删除本地文件，再重新生成）
     */
    public static String getGradeRankingSharePicPath(int level) {
        String path;
        String picName;
        int resId;
        // Only levels 1 to 4 have a poster; any other level returns an empty string without
        // touching the file system, so callers must check for "" before sharing.
        if (level == 1) {
            picName = "ic_ranking_1st.png";
            resId = R.drawable.ic_ranking_1st;
        } else if (level == 2) {
            picName = "ic_ranking_2nd.png";
            resId = R.drawable.ic_ranking_2nd;
        } else if (level == 3) {
            picName = "ic_ranking_3rd.png";
            resId = R.drawable.ic_ranking_3rd;
        } else if (level == 4) {
            picName = "ic_ranking_4th.png";
            resId = R.drawable.ic_ranking_4th;
        } else {
            return "";
        }
        // From here the chosen picture follows the same delete-then-rewrite pattern as the other
        // poster getters.
        path = Variable.FILE_PATH + picName;
        if (FileHelper.fileExist(Variable.FILE_PATH, picName)) {
            FileHelper.deleteFile(Variable.FILE_PATH, picName);
            Bitmap bitmap = BitmapFactory.decodeResource(GarmeTroApplication.getApplication().getResources(), resId);
            FileHelper.writeBitmapToSDWithCompress(path, bitmap, true, 70);
        } else {
            Bitmap bitmap = BitmapFactory.decodeResource(GarmeTroApplication.getApplication().getResources(), resId);
            FileHelper.writeBitmapToSDWithCompress(path, bitmap, true, 70);
        }
        return path;
    }

    /**
     * 获取用户信息
     */
    public static String getAppInfo() {
        // Shortest form: no type and no URL, so the type lookup falls through to the default tier
        // "adv".
        return GarmeTroUtils.getAppInfo("");
    }

    /**
     * 获取用户信息
     */
    public static String getAppInfo(String url) {
        // The tier is looked up by URL in Variable.APP_INFO_TYPE; an unknown URL falls back to
        // "adv".
        return GarmeTroUtils.getAppInfo("", url);
    }

    /**
     * 获取用户信息
     * @param appInfoType 优先用该类型进行查找（如果为空则按传参url进行查找）
     * @param url 当appInfoType为空时按该参数进行查找（如果优先用该类型进行查找,请置为""）
     */
    public static String getAppInfo(String appInfoType, String url) {
        // Builds a device and user profile, keeps the fields of the chosen tier, serialises them
        // to JSON and returns the UTF-8 bytes passed through AbDES.encodeBase64.
        String brand = android.os.Build.BRAND;//手机厂商
        String osVersion = android.os.Build.VERSION.RELEASE;// 版本号
        String imei = NewUtils.getDeviceId(GarmeTroApplication.getApplication());
        String deviceName = Build.MODEL;// 设备名称
        String model = android.os.Build.MODEL;//手机型号
        String os = "android";        //操作系统
        String appName = GarmeTroApplication.getApplication().getString(R.string.app_name);   //app名称
        String appVersion = Variable.APP_VERSION_CODE;   //app版本号
        String appCode = Variable.PACKAGE_NAME; //包名

        /*sqh                   */ String userSQH = "";
        /*sqhkey                */ String userSQHKEY = "";
        /*userName              */ String userUserName = "";
        /*userNameKEY           */ String userUserNameKEY = "";
        /*NickName              */ String userNickName = "";
        /*sex                   */ String userSex = "";
        /*Photo                 */ String userPhoto = "";
        /*RealName              */ String userRealName = "";
        /*MobileTel             */ String userMobileTel = "";

        // The user fields keep their empty defaults unless UserInfoDefault reports a logged-in
        // user.
        if (UserInfoDefault.isLoginFlg()) {
            UserInfo userInfo = UserInfoDefault.returnValues();
            userSQH = userInfo.getSQH();
            userSQHKEY = userInfo.getSQHKEY();

            userUserName = userInfo.getUserName();
            userUserNameKEY = userInfo.getUserNameKEY();
            userNickName = userInfo.getNickName();
            userSex = userInfo.getSex();
            userPhoto = userInfo.getPhoto();
            userRealName = userInfo.getRealName();
            userMobileTel = userInfo.getMobileTel();
        }

        /*userPCA*/ String userPCA = SQLiteManager.instance().getAppKvDataValue("user_pca", null);
        /*userPCAURL*/ String userPCAURL = SQLiteManager.instance().getAppKvDataValue("user_pcaUrl", null);
        /*userPCAName*/ String userPCAName = SQLiteManager.instance().getAppKvDataValue("user_pcaName", null);
        // The city name is derived from the stored "user_pcaName" text by getPcaCityName.
        String userPCACityName = getPcaCityName(userPCAName);

        String userStudyStep = SQLiteManager.instance().getAppKvDataValue("user_study_step", null);

        // 用户驾校jsonInfo
        DrivingSchool driveSchool =(DrivingSchool) DBUtils.getAppKvDataValue("user_jx_jsonInfo", null, DrivingSchool.class);
        // A stored school with code "N", or with the name that means no school was chosen, is
        // treated as no school, so both school fields go out empty.
        String userJiaXiaoCode = (driveSchool != null) ? driveSchool.getCode() : "";
        String userJiaXiaoName = (driveSchool != null) ? driveSchool.getWd() : "";
        if ("N".equals(userJiaXiaoCode) || "未报考驾校".equals(userJiaXiaoName)) {
            userJiaXiaoCode = "";
            userJiaXiaoName = "";
        }

        // Missing location data is replaced by an empty LocationInfo so the longitude, latitude
        // and timestamp getters below can be called.
        LocationInfo bean = (LocationInfo) DBUtils.getAppKvDataValue("location_info", null, LocationInfo.class);
        if (bean == null) {
            bean = new LocationInfo();
        }
        // Side effect: every call clears Variable.RE_LOCATION.
        Variable.RE_LOCATION = false;

        String wlan = AppToolUtils.GetNetworkType();

        Map<String, String> map = new HashMap<>();

        // Tier choice: an explicit appInfoType wins, then the URL's entry in
        // Variable.APP_INFO_TYPE, then "adv". A tier name outside easy, base, adv and free matches
        // none of the blocks below and serialises an empty map.
        if (StringUtils.isEmpty(appInfoType)) {
            appInfoType = Variable.APP_INFO_TYPE.get(url);
        }
        if (StringUtils.isEmpty(appInfoType)) {
            appInfoType = "adv";
        }

        // The tiers nest: "easy" gets only this block of 9 keys, "base" adds the next 10 for 19,
        // and "adv" and "free" add the last 15 for 34.
        if ("easy".equals(appInfoType) || "base".equals(appInfoType) || "adv".equals(appInfoType) || "free".equals(appInfoType)) {
            map.put("imei", imei);
            map.put("os", os);
            map.put("appCode", appCode);
            map.put("appVersion", appVersion);

            map.put("userPCA", StringUtils.toStr(userPCA));
            map.put("userJiaXiaoCode", StringUtils.toStr(userJiaXiaoCode));
            map.put("userStudyStep", StringUtils.toStr(userStudyStep));

            // userTiku and userDrive carry the name fields of the current subject and car type
            // held in Variable.
            map.put("userTiku", Variable.SUBJECT_TYPE.name);
            map.put("userDrive", Variable.CAR_TYPE.name);
        }

        if ("base".equals(appInfoType) || "adv".equals(appInfoType) || "free".equals(appInfoType)) {
            map.put("wlan", wlan);
            map.put("lon", StringUtils.toStr(bean.getLongitude()));
            map.put("lat", StringUtils.toStr(bean.getLatitude()));
            // Screen sizes come from Variable.HEIGHT and Variable.WIDTH, turned into strings by
            // concatenation.
            map.put("screenHeight", "" + Variable.HEIGHT);
            map.put("screenWidth", "" + Variable.WIDTH);
            map.put("osVersion", osVersion);
            map.put("appName", appName);

            map.put("userNickName", StringUtils.toStr(userNickName));
            map.put("userSex", StringUtils.toStr(userSex));
            map.put("userPhoto", StringUtils.toStr(userPhoto));
        }

        if ("adv".equals(appInfoType) || "free".equals(appInfoType)) {
            map.put("brand", brand);
            map.put("deviceName", deviceName);
            map.put("model", model);
            map.put("channelName", Variable.BAIDUMOBAD_CHANNEL);
            map.put("userSQH", StringUtils.toStr(userSQH));
            map.put("userSQHKEY", StringUtils.toStr(userSQHKEY));
            map.put("userPCAURL", StringUtils.toStr(userPCAURL));
            map.put("userPCAName", StringUtils.toStr(userPCAName));
            map.put("userUserName", StringUtils.toStr(userUserName));
            map.put("userUserNameKEY", StringUtils.toStr(userUserNameKEY));
            map.put("userJiaXiaoName", StringUtils.toStr(userJiaXiaoName));
            map.put("userPCACityName", StringUtils.toStr(userPCACityName));
            map.put("userRealName", StringUtils.toStr(userRealName));
            map.put("userMobileTel", StringUtils.toStr(userMobileTel));

            // getpostime is the timestamp stored with the last location, empty when none was
            // stored.
            map.put("getpostime", StringUtils.toStr(bean.getTimeStamp()));
        }

        Map<String, String> freeMap = new HashMap<>();

        String paramsStr = "";
        // "free" narrows the full adv map to the keys listed for this URL in
        // Variable.APP_INFO_FREE. Commas are turned into pipes first so either separator works:
        // "imei,os|appCode" selects three keys.
        if ("free".equals(appInfoType)) {
            String appInfoStr = Variable.APP_INFO_FREE.get(url);
            if (appInfoStr != null) {
                appInfoStr = appInfoStr.replace(",", "|");
                List<String> list = Arrays.asList(appInfoStr.split("\\|"));
                for (String key : list) {
                    // These three names are never sent even when listed; a listed key that is not
                    // in the adv map is put with a null value.
                    if ("idfa".equals(key) || "idfv".equals(key) || "userToken".equals(key)) {
                        continue;
                    }
                    freeMap.put(key, map.get(key));
                }
            }
            paramsStr = NewUtils.toJson(freeMap);
        } else {
            paramsStr = NewUtils.toJson(map);
        }
        String params = "";
        // Java requires every platform to support UTF-8, so the catch is not expected to run; if
        // it did, the method would return an empty string.
        try {
            params = AbDES.encodeBase64(paramsStr.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Picks the city from a hyphen-separated region name. Fewer than two parts returns the whole
     * text; a name starting with one of the four listed municipalities returns the first part;
     * otherwise the second part is returned. "A-B-C" gives "B", and a name with no hyphen comes
     * back unchanged.
     */
    private static String getPcaCityName(String userPCAName) {
        String userPCACityName;
        if (TextUtils.isEmpty(userPCAName)) {
            userPCACityName = "";
        } else {
            String[] pcaArray = userPCAName.split("-");
            if(pcaArray.length >= 2){
                // These four cities sit at province level, so for them the first segment already
                // names the city.
                String[] municipalities = { "上海", "北京", "重庆", "天津" };
                boolean isMunicipality = false;
                for (String municipality : municipalities) {
                    if (userPCAName.startsWith(municipality)) {
                        isMunicipality = true;
                        break;
                    }
                }

                if (isMunicipality) {
                    userPCACityName = pcaArray[0];
                } else {
                    userPCACityName = pcaArray[1];
                }
            }else{
                userPCACityName = userPCAName;
            }
        }
        return userPCACityName;
    }

    /**
     * scheme 分享弹窗
     */
    private static MoreDialog mShareDialog;

    /**
     * schemeTaskStartActivity
     */
    public static void schemeTaskStartActivity(final Context context, Intent intent) {
        // Handles only the "share" host, for share links that count as a task: it opens the same
        // share dialog as schemeStartActivity, but marks the parameters with share_is_task, reads
        // no title parameter, and does not force buttons for model "url".
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        String scheme = intent.getScheme();
        String host = intent.getData().getHost();
        String schemeString = intent.getDataString();
        if (TextUtils.isEmpty(scheme) && TextUtils.isEmpty(host)) {
            return;
        } else {
            scheme = scheme.toLowerCase();
            host = host.toLowerCase();
            if (!TextUtils.isEmpty(schemeString)) {
                schemeString = schemeString.toLowerCase();
            }

            RLog.d("scheme host:" + host);


            // Query parameters are read from the original data URI, so their case is kept even
            // though the host was lowercased.
            if ("share".equals(host)) {
                String model = intent.getData().getQueryParameter("model");
                String item = intent.getData().getQueryParameter("item");
                final String img = intent.getData().getQueryParameter("img");
                String intro = intent.getData().getQueryParameter("intro");
                final String url = intent.getData().getQueryParameter("url");
                String stitle = intent.getData().getQueryParameter("stitle");
                String sintro = intent.getData().getQueryParameter("sintro");

                // Parameters go to MoreDialog under these fixed keys; a missing query parameter is
                // stored as null.
                Map<String, String> mapParams = new HashMap<>();
                mapParams.put("share_text", intro);
                mapParams.put("share_url", url);
                mapParams.put("share_image_url", img);

                mapParams.put("dialog_stitle", stitle);
                mapParams.put("dialog_sintro", sintro);

                mapParams.put("share_is_task", "1");//分享做任务

                // Only one share dialog is tracked; a dialog still showing from an earlier link is
                // dismissed before the field is replaced.
                if (mShareDialog != null && mShareDialog.isShowing()) {
                    mShareDialog.dismiss();
                }
                // Extra buttons are offered only for model "adv" with a non-empty item list; every
                // other case opens the dialog with no extra buttons.
                if (!StringUtils.isEmpty(model) && "adv".equals(model)) {
                    if (!StringUtils.isEmpty(item)) {
                        List<Integer> btnImg = new ArrayList<Integer>();
                        List<String> btnName = new ArrayList<String>();
                        // The item text is a pipe-separated list of copyurl, refresh and browser,
                        // kept in the given order; unknown tokens are skipped, so
                        // "browser|x|copyurl" yields two buttons, browser then copy.
                        if (item.contains("|")) {
                            String[] arrItem = item.split("\\|");
                            if (arrItem != null && arrItem.length > 0) {
                                for (String str : arrItem) {
                                    if ("copyurl".equals(str)) {
                                        btnImg.add(R.drawable.ic_more_copy);
                                        btnName.add("复制");
                                    } else if ("refresh".equals(str)) {
                                        btnImg.add(R.drawable.ic_more_refresh);
                                        btnName.add("刷新");
                                    } else if ("browser".equals(str)) {
                                        btnImg.add(R.drawable.ic_more_browser);
                                        btnName.add("浏览器中打开");
                                    }
                                }
                            }
                        } else {
                            if ("copyurl".equals(item)) {
                                btnImg.add(R.drawable.ic_more_copy);
                                btnName.add("复制");
                            } else if ("refresh".equals(item)) {
                                btnImg.add(R.drawable.ic_more_refresh);
                                btnName.add("刷新");
                            } else if ("browser".equals(item)) {
                                btnImg.add(R.drawable.ic_more_browser);
                                btnName.add("浏览器中打开");
                            }
                        }

                        // Each button is a map of label, drawable and click listener; the listener
                        // picks its action by comparing the label text, so the labels here must
                        // match the ones added above.
                        List<Map<String, Object>> mapButtons = new ArrayList<>();
                        for (int i = 0; i < btnImg.size(); i++) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("buttonName", btnName.get(i));
                            map.put("buttonDrawable", btnImg.get(i));
                            final String btnName2=btnName.get(i);
                            final String copyUrl=url;
                            map.put("onClickListener", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if("复制".equals(btnName2)){
                                        if (!StringUtils.isEmpty(copyUrl)) {
                                            // 复制URL
                                            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context
                                                    .CLIPBOARD_SERVICE);
                                            cmb.setPrimaryClip(ClipData.newPlainText(null, copyUrl));
                                            CustomToast.getInstance(context).showToast(GarmeTroUtils.getCopywriter
                                                    ("Sidebar_Success_Copy"));
                                        }
                                    }else if("刷新".equals(btnName2)){
                                        RxBus.getDefault().post(RxBean.instance(30001, null));
                                    }else if("浏览器中打开".equals(btnName2)){
                                        if (!StringUtils.isEmpty(copyUrl) && (copyUrl.startsWith("http://") || copyUrl
                                                .startsWith("https://"))) {
                                            Intent intent = new Intent();
                                            intent.setAction(Intent.ACTION_VIEW);
                                            Uri content_url = Uri.parse(copyUrl);
                                            intent.setData(content_url);
                                            context.startActivity(intent);
                                        }
                                    }
                                    mShareDialog.dismiss();
                                }
                            });
                            mapButtons.add(map);
                        }
                        mShareDialog = new MoreDialog(context, mapParams, mapButtons);
                    } else {
                        mShareDialog = new MoreDialog(context, mapParams, null);
                    }
                } else {
                    mShareDialog = new MoreDialog(context, mapParams, null);
                }

                // show runs on every path through the share branch, so a dialog appears even when
                // the link yielded no buttons.
                mShareDialog.show();

            }
        }
    }

    /**
     * A string counts as a deep link when it starts with either the global or the current scheme
     * prefix from Variable; empty input gives false.
     */
    public static boolean isScheme(String content) {
        if (!StringUtils.isEmpty(content)) {
            if (content.startsWith(Variable.GLOBAL_SCHEME_TAG) || content.startsWith(Variable.CURRENT_SCHEME_TAG)) {
                return true;
            }
        }
        return false;
    }

    /**
     * When the global and current prefixes differ, every occurrence of the global prefix is
     * replaced by the current one, not only a leading one; empty input is returned as is.
     */
    public static String handleScheme(String content) {
        if (!StringUtils.isEmpty(content)) {
            if (!TextUtils.equals(Variable.GLOBAL_SCHEME_TAG, Variable.CURRENT_SCHEME_TAG)) {
                if (content.contains(Variable.GLOBAL_SCHEME_TAG)) {
                    content = content.replace(Variable.GLOBAL_SCHEME_TAG, Variable.CURRENT_SCHEME_TAG);
                }
            }
        }
        return content;
    }

    /**
     * scheme
     */
    public static void schemeStartActivity(Context context, Intent intent) {
        // Central deep-link router: it dispatches on the lowercased host, reads query parameters
        // from the original URI, and starts the matching activity. At the end it applies a slide
        // or bottom-in transition by casting the context to Activity; branches that return early
        // skip that transition.
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        String schemeString = intent.getDataString();
        String scheme = intent.getScheme();
        String host = intent.getData().getHost();
        // Unlike the task variant, this rejects an intent when either the scheme or the host is
        // missing.
        if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(host)) {
            return;
        } else {
            Intent newIntent = null;
            scheme = scheme.toLowerCase();
            host = host.toLowerCase();
            if (!TextUtils.isEmpty(schemeString)) {
                int pathStart = schemeString.indexOf('/', schemeString.indexOf("://") + 3);
                if (pathStart > 0) {
                    schemeString = schemeString.substring(0, pathStart).toLowerCase() + schemeString.substring(pathStart);
                } else {
                    schemeString = schemeString.toLowerCase();
                }
            }

            RLog.d("scheme host:" + host);

            // login: the link's target URL goes into Variable.TEMP_URL and its title into
            // Variable.TEMP_TITLE before LoginActivity opens; an empty title leaves any earlier
            // TEMP_TITLE in place.
            if ("login".equals(host)) {
                newIntent = new Intent(context, LoginActivity.class);
                Variable.TEMP_URL = getURL(schemeString, Variable.CURRENT_SCHEME_TAG + "login/", intent);

                String tittle = intent.getData().getQueryParameter("title");
                if (!TextUtils.isEmpty(tittle)) {
                    Variable.TEMP_TITLE = tittle;
                }

                newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                newIntent.putExtra("tittle", tittle);
                context.startActivity(newIntent);
            } else if ("feedback".equals(host)) {
                String extra = intent.getData().getQueryParameter("extra");
                newIntent = new Intent(context, FeedBackActivity.class);
                newIntent.putExtra(FeedBackActivity.EXTRA, extra);
                context.startActivity(newIntent);
            } else if ("url".equals(host)) {
                // url: the target comes from the "v" parameter, or from the text after the url/
                // prefix. URLs containing DUIBA_SCHEME_URL open DuiBaCreditActivity with only URL
                // and title; all others open LinkWebActivity, which also gets model and bgcolor.
                String url = getURL(schemeString, Variable.CURRENT_SCHEME_TAG + "url/", intent);

                String vtitle = intent.getData().getQueryParameter("vtitle");
                String model = intent.getData().getQueryParameter("model");
                String bgColor = intent.getData().getQueryParameter("bgcolor");
                if (!StringUtils.isEmpty(url) && url.contains(DUIBA_SCHEME_URL)) {
                    newIntent = new Intent(context, DuiBaCreditActivity.class);
                    newIntent.putExtra("_URL", url);
                    if(!StringUtils.isEmpty(vtitle)) {
                        newIntent.putExtra("_TITLE", vtitle);
                    }
                }else {
                    newIntent = new Intent(context, LinkWebActivity.class);
                    newIntent.putExtra("_URL", url);
                    newIntent.putExtra("model", model);
                    newIntent.putExtra("bgColor", bgColor);
                    if (!StringUtils.isEmpty(vtitle)) {
                        newIntent.putExtra("_TITLE", vtitle);
                    }
                }
                newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(newIntent);
            } else if ("share".equals(host)) {
                // share: same dialog as schemeTaskStartActivity plus share_title and without the
                // task marker. Model "url" replaces item with all three buttons, so a url-model
                // link always gets copy, refresh and browser.
                String model = intent.getData().getQueryParameter("model");
                String item = intent.getData().getQueryParameter("item");
                final String img = intent.getData().getQueryParameter("img");
                String intro = intent.getData().getQueryParameter("intro");
                final String url = intent.getData().getQueryParameter("url");
                String title = intent.getData().getQueryParameter("title");
                String stitle = intent.getData().getQueryParameter("stitle");
                String sintro = intent.getData().getQueryParameter("sintro");

                Map<String, String> mapParams = new HashMap<>();
                mapParams.put("share_text", intro);
                mapParams.put("share_title", title);
                mapParams.put("share_url", url);
                mapParams.put("share_image_url", img);

                mapParams.put("dialog_stitle", stitle);
                mapParams.put("dialog_sintro", sintro);


                if (mShareDialog != null && mShareDialog.isShowing()) {
                    mShareDialog.dismiss();
                }
                if (!StringUtils.isEmpty(model) && "url".equals(model)) {
                    item = "copyurl|refresh|browser";
                }
                if (!StringUtils.isEmpty(model) && ("adv".equals(model) || "url".equals(model))) {
                    if (!StringUtils.isEmpty(item)) {
                        List<Integer> btnImg = new ArrayList<Integer>();
                        List<String> btnName = new ArrayList<String>();
                        if (item.contains("|")) {
                            String[] arrItem = item.split("\\|");
                            if (arrItem != null && arrItem.length > 0) {
                                for (String str : arrItem) {
                                    if ("copyurl".equals(str)) {
                                        btnImg.add(R.drawable.ic_more_copy);
                                        btnName.add("复制");
                                    } else if ("refresh".equals(str)) {
                                        btnImg.add(R.drawable.ic_more_refresh);
                                        btnName.add("刷新");
                                    } else if ("browser".equals(str)) {
                                        btnImg.add(R.drawable.ic_more_browser);
                                        btnName.add("浏览器中打开");
                                    }
                                }
                            }
                        } else {
                            if ("copyurl".equals(item)) {
                                btnImg.add(R.drawable.ic_more_copy);
                                btnName.add("复制");
                            } else if ("refresh".equals(item)) {
                                btnImg.add(R.drawable.ic_more_refresh);
                                btnName.add("刷新");
                            } else if ("browser".equals(item)) {
                                btnImg.add(R.drawable.ic_more_browser);
                                btnName.add("浏览器中打开");
                            }
                        }

                        List<Map<String, Object>> mapButtons = new ArrayList<>();
                        for (int i = 0; i < btnImg.size(); i++) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("buttonName", btnName.get(i));
                            map.put("buttonDrawable", btnImg.get(i));
                            final String btnName2=btnName.get(i);
                            final String copyUrl=url;
                            map.put("onClickListener", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if("复制".equals(btnName2)){
                                        if(!StringUtils.isEmpty(copyUrl)) {
                                            // 复制URL
                                            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context
                                                    .CLIPBOARD_SERVICE);
                                            cmb.setPrimaryClip(ClipData.newPlainText(null, copyUrl));
                                            CustomToast.getInstance(context).showToast(GarmeTroUtils.getCopywriter
                                                    ("Sidebar_Success_Copy"));
                                        }
                                    }else if("刷新".equals(btnName2)){
                                        RxBus.getDefault().post(RxBean.
                                                instance(30001, null));
                                    }else if("浏览器中打开".equals(btnName2)){
                                        if (!StringUtils.isEmpty(copyUrl) && (copyUrl.startsWith("http://") || copyUrl
                                                .startsWith("https://"))) {
                                            Intent intent = new Intent();
                                            intent.setAction(Intent.ACTION_VIEW);
                                            Uri content_url = Uri.parse(copyUrl);
                                            intent.setData(content_url);
                                            context.startActivity(intent);
                                        }
                                    }
                                    mShareDialog.dismiss();
                                }
                            });
                            mapButtons.add(map);
                        }
                        mShareDialog = new MoreDialog(context, mapParams, mapButtons);
                    } else {
                        mShareDialog = new MoreDialog(context, mapParams, null);
                    }
                } else {
                    mShareDialog = new MoreDialog(context, mapParams, null);
                }

                mShareDialog.show();
            } else if ("exam".equals(host)) {
                // exam: every parameter is lowercased, so "KM1" and "km1" route the same way. A
                // base id without a module opens that question directly; km values bm, km2, km3
                // and nz open page 1 of the main screen on a fixed kjzItem whatever mk says;
                // otherwise mk picks a practice screen.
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
                    newIntent = new Intent(context, QuestionActivity.class);
                    newIntent.putExtra("baseid", baseId);
                    newIntent.putExtra("title", title);
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(newIntent);
                } else if ("bm".equals(km)) { // 报名
                    newIntent = new Intent(context, MainActivity.class);
                    newIntent.putExtra("currentItemIndex", 1);
                    newIntent.putExtra("kjzItem", 0);
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(newIntent);
                } else if ("km2".equals(km)) { // 科目二
                    newIntent = new Intent(context, MainActivity.class);
                    newIntent.putExtra("currentItemIndex", 1);
                    newIntent.putExtra("kjzItem", 2);
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(newIntent);
                } else if ("km3".equals(km)) { // 科目三
                    newIntent = new Intent(context, MainActivity.class);
                    newIntent.putExtra("currentItemIndex", 1);
                    newIntent.putExtra("kjzItem", 3);
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(newIntent);
                } else if ("nz".equals(km)) { // 年证
                    newIntent = new Intent(context, MainActivity.class);
                    newIntent.putExtra("currentItemIndex", 1);
                    newIntent.putExtra("kjzItem", 5);
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(newIntent);
                } else if (!StringUtils.isEmpty(mk)) {
                    // Missing or unknown km maps to SubjectType.ONE, and missing or unknown cx to
                    // CarType.CAR.
                    SubjectType subjectType = SubjectType.ONE;
                    if (!StringUtils.isEmpty(km)) {
                        switch (km) {
                            case "km1":
                            case "kmy":
                                subjectType = SubjectType.ONE;
                                break;
                            case "km4":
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

                    CarType carType = CarType.CAR;
                    if (!StringUtils.isEmpty(cx)) {
                        switch (cx) {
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


                    // A non-empty zid opens NewExerciseActivity on that chapter, while an empty
                    // zid opens the module's index screen; for zxlx and qhlx, subjects other than
                    // ONE and FOUR get their own screens. An unknown mk leaves newIntent null and
                    // falls through to the main screen below.
                    switch (mk) {
                        case "mnks": // 模拟考试
                            newIntent = new Intent(context, PracticeTestIndexActivity.class);
                            break;
                        case "sxlx": // 顺序练题
                            newIntent = new Intent(context, NewExerciseActivity.class);
                            newIntent.putExtra("exam_type", 2);
                            newIntent.putExtra("baseid", baseId);
                            newIntent.putExtra("tittle", title);
                            break;
                        case "zjlx": // 章节练题
                            if (StringUtils.isEmpty(zid)) {
                                newIntent = new Intent(context, ChapterSelectActivity.class);
                                newIntent.putExtra("exam_type", 3);
                            } else {
                                newIntent = new Intent(context, NewExerciseActivity.class);
                                newIntent.putExtra("zid", zid);
                                newIntent.putExtra("baseid", baseId);
                            }
                            break;
                        case "zxlx": // 专项练习
                            if (subjectType == SubjectType.ONE || subjectType == SubjectType.FOUR) {
                                if (StringUtils.isEmpty(zid)) {
                                    newIntent = new Intent(context, SpecialTestActivity.class);
                                    newIntent.putExtra("exam_type", 4);
                                } else {
                                    newIntent = new Intent(context, NewExerciseActivity.class);
                                    newIntent.putExtra("zid", zid);
                                    newIntent.putExtra("baseid", baseId);
                                }
                            } else {
                                newIntent = new Intent(context, NewExerciseActivity.class);
                                newIntent.putExtra("exam_type", 4);
                                newIntent.putExtra("key_title", "未做题");
                                newIntent.putExtra("key_special_id", 602);
                            }
                            break;
                        case "ctj": // 错题集
                            if (StringUtils.isEmpty(zid)) {
                                newIntent = new Intent(context, ChapterSelectActivity.class);
                                newIntent.putExtra("exam_type", 7);
                            } else {
                                newIntent = new Intent(context, NewExerciseActivity.class);
                                newIntent.putExtra("zid", zid);
                                newIntent.putExtra("baseid", baseId);
                            }
                            break;
                        case "qhlx": // 强化
                            if (subjectType == SubjectType.ONE || subjectType == SubjectType.FOUR) {
                                if (StringUtils.isEmpty(zid)) {
                                    newIntent = new Intent(context, StrengthenIndexActivity.class);
                                    newIntent.putExtra("exam_type", 6);
                                } else {
                                    newIntent = new Intent(context, NewExerciseActivity.class);
                                    newIntent.putExtra("zid", zid);
                                    newIntent.putExtra("baseid", baseId);
                                }
                            } else {
                                newIntent = new Intent(context, ProblemConquerActivity.class);
                            }
                            break;
                        case "sjlx": // 随机练习
                            newIntent = new Intent(context, NewExerciseActivity.class);
                            newIntent.putExtra("exam_type", 5);
                            newIntent.putExtra("baseid", baseId);
                            newIntent.putExtra("tittle", title);
                            break;
                        case "lxtj": // 练习统计
                            newIntent = new Intent(context, StatisticsActivity.class);
                            break;
                        case "ksjl": // 考试记录
                            newIntent = new Intent(context, StatisticsActivity.class);
                            newIntent.putExtra("statistics_type", 1);
                            break;
                    }

                    // Subject and car type must agree. With CarType.CERTIFICATE only subjects
                    // other than ONE and FOUR may open; with any other car type only ONE and FOUR
                    // may. A mismatch returns with nothing started and no transition, so km=ky
                    // with cx=zgz opens the screen while km=ky with cx=xc is dropped.
                    if (newIntent != null) {
                        if (carType == CarType.CERTIFICATE) {
                            if (subjectType == SubjectType.ONE || subjectType == SubjectType.FOUR) {
                                return;
                            }
                        } else {
                            if (subjectType == SubjectType.ONE || subjectType == SubjectType.FOUR) {
                                // 正确
                            } else {
                                return;
                            }
                        }

                        newIntent.putExtra("car", carType);
                        newIntent.putExtra("subject", subjectType);
                        context.startActivity(newIntent);
                    } else {
                        // kjzItem for page 1 of the main screen comes from km: bm 0, km1 or kmy 1,
                        // km2 2, km3 3, km4 or kms 4, nz 5, anything else 1.
                        int kjzItem = 1;
                        if (!StringUtils.isEmpty(km)) {
                            switch (km) {
                                case "bm": // 报名
                                    kjzItem = 0;
                                    break;
                                case "km1": // 科目一
                                case "kmy":
                                    kjzItem = 1;
                                    break;
                                case "km2": // 科目二
                                    kjzItem = 2;
                                    break;
                                case "km3": // 科目三
                                    kjzItem = 3;
                                    break;
                                case "km4": // 科目四
                                case "kms":
                                    kjzItem = 4;
                                    break;
                                case "nz": // 年证
                                    kjzItem = 5;
                                    break;
                                default: // 科目一
                                    kjzItem = 1;
                                    break;
                            }
                        }
                        newIntent = new Intent(context, MainActivity.class);
                        newIntent.putExtra("currentItemIndex", 1);
                        newIntent.putExtra("kjzItem", kjzItem);
                        newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(newIntent);
                    }
                } else {
                    // Reached when mk and base id are both empty and km is none of the four values
                    // checked first; the same km table chooses kjzItem.
                    int kjzItem = 1;
                    if (!StringUtils.isEmpty(km)) {
                        switch (km) {
                            case "bm": // 报名
                                kjzItem = 0;
                                break;
                            case "km1": // 科目一
                            case "kmy":
                                kjzItem = 1;
                                break;
                            case "km2": // 科目二
                                kjzItem = 2;
                                break;
                            case "km3": // 科目三
                                kjzItem = 3;
                                break;
                            case "km4": // 科目四
                            case "kms":
                                kjzItem = 4;
                                break;
                            case "nz": // 年证
                                kjzItem = 5;
                                break;
                            default: // 科目一
                                kjzItem = 1;
                                break;
                        }
                    }
                    newIntent = new Intent(context, MainActivity.class);

                    newIntent.putExtra("currentItemIndex", 1);
                    newIntent.putExtra("kjzItem", kjzItem);
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(newIntent);
                }
            } else if ("jiaxiao".equals(host)) {
                // jiaxiao: without a school code it lists schools, opening page 0 of the main
                // screen when no region is given; with a code it opens the school page, or the
                // course, review or Q&A screen chosen by act.
                String pca = intent.getData().getQueryParameter("pca");
                String ord = intent.getData().getQueryParameter("ord");
                String code = intent.getData().getQueryParameter("code");
                String act = intent.getData().getQueryParameter("act");

                if (StringUtils.isEmpty(code)) { // 驾校列表
                    if (StringUtils.isEmpty(pca)) {
                        newIntent = new Intent(context, MainActivity.class);
                        newIntent.putExtra("currentItemIndex", 0);
                        newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(newIntent);
                    } else {
                        newIntent = new Intent(context, DirSchoolActivity.class);
                        newIntent.putExtra("pca", pca);
                        // ord maps to a sort column and direction: kb or kb1 is 0 descending, kb2
                        // 0 ascending, rq or rq1 1 descending, rq2 1 ascending, jg or jg1 2
                        // ascending, jg2 2 descending. An unknown or missing ord uses 0
                        // descending.
                        if (!StringUtils.isEmpty(ord)) {
                            switch (ord) {
                                case "kb":
                                case "kb1":
                                    newIntent.putExtra("item", 0);
                                    newIntent.putExtra("ord", "desc"); //由高到低
                                    break;
                                case "kb2":
                                    newIntent.putExtra("item", 0);
                                    newIntent.putExtra("ord", "asc"); //由低到高
                                    break;
                                case "rq":
                                case "rq1":
                                    newIntent.putExtra("item", 1);
                                    newIntent.putExtra("ord", "desc"); //由高到低
                                    break;
                                case "rq2":
                                    newIntent.putExtra("item", 1);
                                    newIntent.putExtra("ord", "asc"); //由低到高
                                    break;
                                case "jg":
                                case "jg1":
                                    newIntent.putExtra("item", 2);
                                    newIntent.putExtra("ord", "asc"); //由低到高
                                    break;
                                case "jg2":
                                    newIntent.putExtra("item", 2);
                                    newIntent.putExtra("ord", "desc"); //由高到低
                                    break;
                                default:
                                    newIntent.putExtra("item", 0);
                                    newIntent.putExtra("ord", "desc"); //由高到低
                                    break;
                            }
                        } else {
                            newIntent.putExtra("item", 0);
                            newIntent.putExtra("ord", "desc"); //由高到低
                        }
                    }
                    // Flags and start are applied here once for both list cases.
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(newIntent);
                } else {  // 驾校信息
                    if (StringUtils.isEmpty(act)) { // 学校信息
                        newIntent = new Intent(context, SchoolInfoActivity.class);
                        newIntent.putExtra("code", code);
                    } else {
                        switch (act) {
                            case "kc": // 课程
                                newIntent = new Intent(context, CourseActivity.class);
                                newIntent.putExtra("schoolCode", code);
                                break;
                            case "bm": // 报名
                                newIntent = new Intent(context, CourseActivity.class);
                                newIntent.putExtra("schoolCode", code);
                                break;
                            case "dp": // 评价
                                newIntent = new Intent(context, SchoolDpInfoActivity.class);
                                SchoolInfo schoolInfo = new SchoolInfo();
                                schoolInfo.setCode(code);
                                newIntent.putExtra("schoolInfo", schoolInfo);
                                break;
                            case "wd":
                                newIntent = new Intent(context, SchoolQAInfoActivity.class);
                                SchoolInfo schoolInfo1 = new SchoolInfo();
                                schoolInfo1.setCode(code);
                                newIntent.putExtra("schoolInfo", schoolInfo1);
                                break;
                            default: // 学校信息
                                newIntent = new Intent(context, SchoolInfoActivity.class);
                                newIntent.putExtra("code", code);
                                break;
                        }
                    }
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(newIntent);
                }
            } else if ("sq".equals(host)) {
                // sq: without act, the path names the target (list, theme, send or jkq) and every
                // query parameter is copied into the intent as a string extra; any other path
                // falls back to the post, board and ord parameters. act values list and jkq apply
                // those parameter rules directly.
                Uri results = intent.getData();
                String pathStr = results.getPath();
                String act = intent.getData().getQueryParameter("act");
                Set<String> paramsSet = results.getQueryParameterNames();
                if(StringUtils.isEmpty(act)) {
                    try {
                        // Removing every slash turns "/theme/" into "theme", which is then
                        // compared against the known path names.
                        pathStr = pathStr.replace("/", "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if(TextUtils.equals(pathStr, "list")){
                        newIntent = new Intent(context, NewPostTypeActivity.class);
                        for (String paramStr : paramsSet) {
                            newIntent.putExtra(paramStr, results.getQueryParameter(paramStr));
                        }
                        newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(newIntent);
                    }else if(TextUtils.equals(pathStr, "theme")){
                        newIntent = new Intent(context, PostDetailActivity.class);
                        for (String paramStr : paramsSet) {
                            newIntent.putExtra(paramStr, results.getQueryParameter(paramStr));
                        }
                        newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(newIntent);
                    }else if(TextUtils.equals(pathStr, "send")){
                        newIntent = new Intent(context, PostTopicActivity.class);
                        for (String paramStr : paramsSet) {
                            newIntent.putExtra(paramStr, results.getQueryParameter(paramStr));
                        }
                        newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(newIntent);
                    }
                    else if(TextUtils.equals(pathStr, "jkq")){
                        // jkq: the number must be a non-empty integer. The logged-in user's own
                        // number opens their own circle, with sub 1, 2 or 3 giving start index 0,
                        // 1 or 2; any other positive number opens that user's circle. A
                        // non-positive number ends routing with no screen and no transition.
                        String sqh = intent.getData().getQueryParameter("sqh");
                        String item = intent.getData().getQueryParameter("sub");

                        if (!StringUtils.isEmpty(sqh) && StringUtils.isInt(sqh)) {
                            if (UserInfoDefault.isLoginFlg()) {
                                if (sqh.equals(UserInfoDefault.getSQH())) {
                                    //自己的驾考圈
                                    newIntent = new Intent(context, MyDrivingRingActivity.class);
                                    if (!StringUtils.isEmpty(item) && StringUtils.isInt(item)) {
                                        int it = Integer.parseInt(item);
                                        if (it == 1) {
                                            newIntent.putExtra("init_index", 0);
                                        } else if (it == 2) {
                                            newIntent.putExtra("init_index", 1);
                                        } else if (it == 3) {
                                            newIntent.putExtra("init_index", 2);
                                        }
                                    }
                                    newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    context.startActivity(newIntent);
                                } else {
                                    int sqhInt;
                                    try {
                                        sqhInt = StringUtils.toInt(sqh);
                                    } catch (Exception e) {
                                        return;
                                    }

                                    if (sqhInt <= 0) {
                                        return;
                                    }
                                    CommunityBean.DataBean.UserBean userBean = new CommunityBean.DataBean.UserBean();
                                    userBean.setSqh(sqhInt);
                                    userBean.setSex("scheme");
                                    //别人的驾考圈
                                    newIntent = new Intent(context, OtherDrivingRingActivity.class);
                                    newIntent.putExtra("user_info", userBean);
                                    newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    context.startActivity(newIntent);
                                }
                            } else {
                                int sqhInt;
                                try {
                                    sqhInt = StringUtils.toInt(sqh);
                                } catch (Exception e) {
                                    return;
                                }

                                if (sqhInt <= 0) {
                                    return;
                                }
                                CommunityBean.DataBean.UserBean userBean = new CommunityBean.DataBean.UserBean();
                                userBean.setSqh(sqhInt);
                                userBean.setSex("scheme");
                                //别人的驾考圈
                                newIntent = new Intent(context, OtherDrivingRingActivity.class);
                                newIntent.putExtra("user_info", userBean);
                                newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(newIntent);
                            }
                        }
                    }else {
                        // Parameter form: a post id opens the post with every query parameter plus
                        // the decoded url; a board opens that board's list with an optional ord;
                        // neither opens page 2 of the main screen.
                        String post = intent.getData().getQueryParameter("post");
                        String board = intent.getData().getQueryParameter("board");
                        String ord = intent.getData().getQueryParameter("ord");
                        String url = intent.getData().getQueryParameter("url");

                        if (!StringUtils.isEmpty(url)) {
                            // URLDecoder.decode without a charset uses the platform default
                            // encoding, and a "+" in the value becomes a space.
                            url = URLDecoder.decode(url);
                        }

                        if (!TextUtils.isEmpty(post)) {
                            newIntent = new Intent(context, PostDetailActivity.class);
                            for (String param : paramsSet) {
                                newIntent.putExtra(param, results.getQueryParameter(param));
                            }
                            newIntent.putExtra("url", url);
                            newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(newIntent);
                        } else {
                            if (TextUtils.isEmpty(board)) {
                                newIntent = new Intent(context, MainActivity.class);
                                newIntent.putExtra("currentItemIndex", 2);
                                // This path adds FLAG_ACTIVITY_NEW_TASK as well and returns early,
                                // so no closing transition is applied.
                                newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(newIntent);
                                return;
                            } else {
                                if (!TextUtils.isEmpty(ord)) {
                                    newIntent = new Intent(context, NewPostTypeActivity.class);
                                    newIntent.putExtra("code", board);
                                    newIntent.putExtra("ord", ord);
                                    newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    context.startActivity(newIntent);
                                } else {
                                    newIntent = new Intent(context, NewPostTypeActivity.class);
                                    newIntent.putExtra("code", board);
                                    newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    context.startActivity(newIntent);
                                }
                            }
                        }
                    }
                }else if("list".equals(act)){
                    // act=list passes the post as "pid" together with the current time in seconds,
                    // the url and vdt, instead of copying every parameter.
                    long time = System.currentTimeMillis() / 1000;
                    String post = intent.getData().getQueryParameter("post");
                    String board = intent.getData().getQueryParameter("board");
                    String ord = intent.getData().getQueryParameter("ord");
                    String url = intent.getData().getQueryParameter("url");
                    String vdt = intent.getData().getQueryParameter("vdt");

                    if (!StringUtils.isEmpty(url)) {
                        url = URLDecoder.decode(url);
                    }

                    if (!TextUtils.isEmpty(post)) {
                        newIntent = new Intent(context, PostDetailActivity.class);
                        newIntent.putExtra("pid", post);
                        newIntent.putExtra("time", time);
                        newIntent.putExtra("url", url);
                        newIntent.putExtra("vdt", vdt);
                        newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(newIntent);
                    } else {
                        if (TextUtils.isEmpty(board)) {
                            newIntent = new Intent(context, MainActivity.class);
                            newIntent.putExtra("currentItemIndex", 2);
                            newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(newIntent);
                            return;
                        } else {
                            if (!TextUtils.isEmpty(ord)) {
                                newIntent = new Intent(context, NewPostTypeActivity.class);
                                newIntent.putExtra("code", board);
                                newIntent.putExtra("ord", ord);
                                newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(newIntent);
                            } else {
                                newIntent = new Intent(context, NewPostTypeActivity.class);
                                newIntent.putExtra("code", board);
                                newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(newIntent);
                            }
                        }
                    }
                }else if("jkq".equals(act)){
                    // Same own-versus-other circle rule as the path form above, including the
                    // early return for non-positive numbers.
                    String sqh = intent.getData().getQueryParameter("sqh");
                    String item = intent.getData().getQueryParameter("sub");

                    if (!StringUtils.isEmpty(sqh) && StringUtils.isInt(sqh)) {
                        if(UserInfoDefault.isLoginFlg()){
                            if(sqh.equals(UserInfoDefault.getSQH())){
                                //自己的驾考圈
                                newIntent = new Intent(context, MyDrivingRingActivity.class);
                                if(!StringUtils.isEmpty(item) && StringUtils.isInt(item)){
                                    int it=Integer.parseInt(item);
                                    if(it==1){
                                        newIntent.putExtra("init_index",0);
                                    }else if(it==2){
                                        newIntent.putExtra("init_index",1);
                                    }else if(it==3){
                                        newIntent.putExtra("init_index",2);
                                    }
                                }
                                newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(newIntent);
                            }else{
                                int sqhInt;
                                try {
                                    sqhInt=StringUtils.toInt(sqh);
                                } catch (Exception e) {
                                    return;
                                }

                                if (sqhInt <= 0) {
                                    return;
                                }

                                CommunityBean.DataBean.UserBean userBean=new CommunityBean.DataBean.UserBean();
                                userBean.setSqh(sqhInt);
                                userBean.setSex("scheme");
                                //别人的驾考圈
                                newIntent = new Intent(context, OtherDrivingRingActivity.class);
                                newIntent.putExtra("user_info",userBean);
                                newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(newIntent);
                            }
                        }else{
                            int sqhInt;
                            try {
                                sqhInt=StringUtils.toInt(sqh);
                            } catch (Exception e) {
                                return;
                            }

                            if (sqhInt <= 0) {
                                return;
                            }

                            CommunityBean.DataBean.UserBean userBean=new CommunityBean.DataBean.UserBean();
                            userBean.setSqh(sqhInt);
                            userBean.setSex("scheme");
                            //别人的驾考圈
                            newIntent = new Intent(context, OtherDrivingRingActivity.class);
                            newIntent.putExtra("user_info",userBean);
                            newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(newIntent);
                        }
                    }
                }
            } else if ("jiaolian".equals(host)) {
                // jiaolian: a coach number opens that coach's page; act jlbj needs a login and
                // then opens the quote screen; act dp with both number and xcode opens student
                // comments. With no number, every form falls back to the coach category list for
                // pca.
                String act = intent.getData().getQueryParameter("act");
                String pca = intent.getData().getQueryParameter("pca");

                String xcode = intent.getData().getQueryParameter("xcode");
                String sqh = intent.getData().getQueryParameter("sqh");

                if (StringUtils.isEmpty(act)) {
                    if (!StringUtils.isEmpty(sqh)) {
                        newIntent = new Intent(context, InquiryCoachInfoActivity.class);
                        InquiryCoachInfoBean coachInfoBean = new InquiryCoachInfoBean();
                        coachInfoBean.setSqh(sqh);
                        newIntent.putExtra("coach_info", coachInfoBean);
                        newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(newIntent);
                    } else {
                        newIntent = new Intent(context, CoachClassificationActivity.class);
                        newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        newIntent.putExtra("coach_pca", pca);
                        context.startActivity(newIntent);
                    }
                } else {
                    if (TextUtils.equals("jlbj", act)) {
                        // Logged out: login opens with a bottom-in animation and the method
                        // returns, so the closing transition is not applied on top.
                        if (!UserInfoDefault.isLoginFlg()) {
                            newIntent = new Intent(context, LoginActivity.class);
                            context.startActivity(newIntent);
                            ((Activity)context).overridePendingTransition(R.anim.bottom_in,0);
                            return;
                        } else {
                            newIntent = new Intent(context, CoachQuoteActivity.class);
                            newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(newIntent);
                        }
                    } else if (TextUtils.equals("dp", act)) {
                        if (!StringUtils.isEmpty(sqh) && !StringUtils.isEmpty(xcode)) {
                            newIntent = new Intent(context, StudentCommentListActivity.class);
                            newIntent.putExtra("coach_sqh", sqh);
                            newIntent.putExtra("coach_code", xcode);
                            newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(newIntent);
                        } else if (!StringUtils.isEmpty(sqh) && StringUtils.isEmpty(xcode)) {
                            newIntent = new Intent(context, InquiryCoachInfoActivity.class);
                            InquiryCoachInfoBean coachInfoBean = new InquiryCoachInfoBean();
                            coachInfoBean.setSqh(sqh);
                            newIntent.putExtra("coach_info", coachInfoBean);
                            newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(newIntent);
                        } else {
                            newIntent = new Intent(context, CoachClassificationActivity.class);
                            newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            newIntent.putExtra("coach_pca", pca);
                            context.startActivity(newIntent);
                        }
                    } else {
                        if (!StringUtils.isEmpty(sqh)) {
                            newIntent = new Intent(context, InquiryCoachInfoActivity.class);
                            InquiryCoachInfoBean coachInfoBean = new InquiryCoachInfoBean();
                            coachInfoBean.setSqh(sqh);
                            newIntent.putExtra("coach_info", coachInfoBean);
                            newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(newIntent);
                        } else {
                            newIntent = new Intent(context, CoachClassificationActivity.class);
                            newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            newIntent.putExtra("coach_pca", pca);
                            context.startActivity(newIntent);
                        }
                    }
                }
            } else if ("uc".equals(host)) {
                // uc: model picks a personal screen. collect, wdjl and ucdata send a logged-out
                // user to login first; sign submits the daily task only when today's date differs
                // from the one stored for this user.
                String model = intent.getData().getQueryParameter("model");

                if ("improveucdata".equals(model)) {
                    newIntent= new Intent(context, PersonalInfoActivity.class);
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(newIntent);
                    return;
                } else if ("sign".equals(model)) {
                    // The date key ends with the user number, so each account on the device keeps
                    // its own sign-in record.
                    String signLastDate = SQLiteManager.instance().getAppKvDataValue("task_sign_lastdate_" + UserInfoDefault.getSQH(), null);
                    if (StringUtils.isEmpty(signLastDate) || !signLastDate.equals(SystemDate.getDate())) {
                        taskCompleteSubmit(context);
                    }
                } else if ("ucdata".equals(model)) {
                    if (!UserInfoDefault.isLoginFlg()) {
                        newIntent = new Intent(context, LoginActivity.class);
                        context.startActivity(newIntent);
                        ((Activity)context).overridePendingTransition(R.anim.bottom_in,0);
                        return;
                    }

                    newIntent = new Intent(context, PersonalInfoActivity.class);
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(newIntent);
                } else if ("msg".equals(model)) {
                    newIntent = new Intent(context, MessageActivity.class);
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(newIntent);
                } else if ("collect".equals(model)) {
                    if (!UserInfoDefault.isLoginFlg()) {
                        newIntent = new Intent(context, LoginActivity.class);
                        context.startActivity(newIntent);
                        ((Activity)context).overridePendingTransition(R.anim.bottom_in,0);
                        return;
                    }

                    newIntent = new Intent(context, MyCollectionActivity.class);
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(newIntent);
                } else if ("wdtk".equals(model)) {
                    newIntent= new Intent(context, InitSetTiKuActivity.class);
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(newIntent);
                } else if ("wdjx".equals(model)) {
                    // wdjx reads the stored school: a real code opens its info page, and code "N"
                    // or JSON that parses to null opens the school picker. With no stored entry
                    // nothing starts, but the closing transition still runs.
                    AppKv userJiaXiaoKv = SQLiteManager.instance().getAppKvDataSQL("user_jx_jsonInfo", null);
                    if (userJiaXiaoKv != null) {
                        DrivingSchool driveSchool = (DrivingSchool) NewUtils.fromJson(userJiaXiaoKv.getAppVal(), DrivingSchool.class);
                        if (driveSchool != null && !"N".equals(driveSchool.getCode())) {
                            newIntent = new Intent(context, SchoolInfoActivity.class);
                            newIntent.putExtra("code", driveSchool.getCode());
                            newIntent.putExtra("brf_activity", "myschool");
                            newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(newIntent);
                        } else {
                            newIntent = new Intent(context, InitSelectSchoolActivity.class);
                            newIntent.putExtra("selectSchoolFrom", "mySchool");
                            newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(newIntent);
                        }
                    }
                } else if("wdjl".equals(model)){
                    if (!UserInfoDefault.isLoginFlg()) {
                        newIntent = new Intent(context,  LoginActivity.class);
                        context.startActivity(newIntent);
                        ((Activity)context).overridePendingTransition(R.anim.bottom_in,0);
                        return;
                    }

                    newIntent = new Intent(context, MyCoachActivity.class);
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(newIntent);
                }else if("mrtx".equals(model)){
                    newIntent = new Intent(context, RemindActivity.class);
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(newIntent);
                }else if("tjhy".equals(model)){
                    newIntent = new Intent(context, ShareToFriendActivity.class);
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(newIntent);
                }else if("setting".equals(model)){
                    newIntent = new Intent(context, SettingActivity.class);
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(newIntent);
                }
            } else if(TextUtils.equals("tip", host)){
                // tips：
                String type = intent.getData().getQueryParameter("type");
                String skin = intent.getData().getQueryParameter("skin");
                String content=intent.getData().getQueryParameter("data");
                // tip: the tip is shown by BaseActivity.showTip with the skin and data parameters;
                // any other context is ignored. The method returns before the closing transition.
                if (context != null && context instanceof BaseActivity) {
                    ((BaseActivity)context).showTip(context,skin,content);
                }
                return;
            }else if ("duiba".equals(host)) {
                // duiba: the URL is taken as for url links and always opens DuiBaCreditActivity.
                String url = getURL(schemeString, Variable.CURRENT_SCHEME_TAG + "duiba/", intent);
                Intent shoppingMallIntent = new Intent();
                shoppingMallIntent.setClass(context, DuiBaCreditActivity.class);
                shoppingMallIntent.putExtra("_URL", url);
                context.startActivity(shoppingMallIntent);
            } else if ("exurl".equals(host)) {
                // exurl: a request goes to the URL and only its outcome is logged; no screen opens
                // and the method returns at once.
                final String url = getURL(schemeString, Variable.CURRENT_SCHEME_TAG + "exurl/", intent);
                AppHttpMgr.requestApi(url, new IHttpResponse<String>() {
                    @Override
                    public void onError(Throwable e) {
                        RLog.e(e);
                    }

                    @Override
                    public void onNext(String s) {
                        RLog.d("requestApi:" + url + " response:" + s);
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
                return;
            } else if ("pay".equals(host)){
                // type
                String type = intent.getData().getQueryParameter("type");
                // successUrl
                String successUrl = intent.getData().getQueryParameter("successUrl");
                // failUrl
                String failUrl = intent.getData().getQueryParameter("failUrl");
                // pay: both result URLs are stored in Variable before dispatch, for wx and alipay
                // alike. wx needs orderinfo that parses to an OrderInfo; alipay passes the raw
                // orderinfo string on.
                Variable.WECHAT_PAY_SUCCESS_URL = successUrl;
                Variable.WECHAT_PAY_FAILED_URL = failUrl;
                if("wx".equals(type)){
                    String orderinfo = intent.getData().getQueryParameter("orderinfo");
                    // orderinfo
                    OrderInfo mOrderInfo = (OrderInfo) NewUtils.fromJson(orderinfo,OrderInfo.class);
                    if (mOrderInfo != null) {
                        sendPayInfo(context,mOrderInfo);
                    }
                }else if("alipay".equals(type)){
                    String orderinfo = intent.getData().getQueryParameter("orderinfo");
                    if (!StringUtils.isEmpty(orderinfo)){
                        alipayPay(context,orderinfo);
                    }
                }
                return;
            } else if ("weixin".equals(host)) {
                // weixin: with no act or act follow, WXEntryActivity is asked to jump to the given
                // account, using a placeholder id when wxh is missing.
                String act = intent.getData().getQueryParameter("act");
                String wxh = intent.getData().getQueryParameter("wxh");
                if (StringUtils.isEmpty(wxh)) {
                    wxh = "gh_placeholder";
                }
                if (StringUtils.isEmpty(act) || "follow".equals(act)) {
                    Intent newIntent1 = new Intent(context, WXEntryActivity.class);
                    newIntent1.putExtra("sentType","jumpToPublicCode");
                    newIntent1.putExtra("publicCode",wxh);
                    context.startActivity(newIntent1);
                }
            } else if ("avc".equals(host)) {
                // avc: the path with slashes removed is taken as a fully qualified activity class.
                // Names outside the app's package are refused, and a class that fails to load is
                // logged and ends routing; every query parameter becomes a string extra.
                Uri results = intent.getData();
                Set<String> paramsSet = results.getQueryParameterNames();
                String pathStr = results.getPath();
                try {
                    String className = pathStr.replace("/","");
                    // 只打开应用自己的页面
                    if (!className.startsWith("com.garmetro.ybjk.")) {
                        return;
                    }
                    Class mClass=Class.forName(className);
                    Intent mIntent=new Intent(context,mClass);
                    for (String paramStr : paramsSet) {
                        mIntent.putExtra(paramStr,results.getQueryParameter(paramStr));
                    }
                    context.startActivity(mIntent);
                } catch (Exception e) {
                    RLog.e(e);
                    return;
                }
            } else if ("freegroup".equals(host)) {
                // freegroup: code, cfg and time are passed to FreeGroupActivity unchanged as
                // string extras.
                String code = intent.getData().getQueryParameter("code");
                String cfg = intent.getData().getQueryParameter("cfg");
                String time = intent.getData().getQueryParameter("time");
                newIntent = new Intent(context, FreeGroupActivity.class);
                newIntent.putExtra("freegroup_cfg", cfg);
                newIntent.putExtra("freegroup_code", code);
                newIntent.putExtra("freegroup_time", time);
                context.startActivity(newIntent);
            }
            else if ("stfx".equals(host)) {
                //试题分析
                String code = intent.getData().getQueryParameter("code");
                // stfx: the question's theme id is built into a community theme link and routed
                // through this method again. When the question has no theme, or the link fails to
                // parse, routing falls through to the closing transition with nothing started.
                BaseExam baseExam=SQLiteManager.instance().queryQuestionByBaseId(code);
                if(baseExam!=null && baseExam.getThemeId()!=0){
                    int themeId=baseExam.getThemeId();
                    String newScheme="ybjk://sq/theme/?post="+themeId+"&title=N&authorA=N&authorB=N&zanA=N&zanB=Y&ctitle=试题分析";
                    try {
                        Intent intentSchemeNew=Intent.parseUri(newScheme,Intent.URI_INTENT_SCHEME);
                        schemeStartActivity(context,intentSchemeNew);
                        return;
                    } catch (URISyntaxException e) {
                    }
                }
            } else if ("signs".equals(host)) {
                // signs: m jtbz with s opens that sign group under tag signs_jtbz_ plus s, jtbz
                // alone opens the traffic-sign index, any other m opens tag signs_ plus m, and no
                // m opens the sign home.
                String m = intent.getData().getQueryParameter("m");
                String s = intent.getData().getQueryParameter("s");
                String title = intent.getData().getQueryParameter("title");
                Intent newIntent1;
                if (!StringUtils.isEmpty(m)) {
                    if ("jtbz".equals(m)) {
                        if (!StringUtils.isEmpty(s)) {
                            newIntent1 = new Intent(context, SignsDetailIndexActivity.class);
                            newIntent1.putExtra("tag", "signs_jtbz_" + s);
                            newIntent1.putExtra("title", title);
                        } else {
                            newIntent1 = new Intent(context, TrafficSignsActivity.class);
                        }
                    } else {
                        newIntent1 = new Intent(context, SignsDetailIndexActivity.class);
                        newIntent1.putExtra("tag", "signs_" + m);
                        newIntent1.putExtra("title", title);
                    }
                } else {
                    newIntent1 = new Intent(context, SignsActivity.class);
                }
                context.startActivity(newIntent1);
            }else if("reg".equals(host)){
                newIntent = new Intent(context, FillInPhoneNumActivity.class);
                context.startActivity(newIntent);
            }
            else if ("download".equals(host)) {
                //到应用市场下载最新版本
                Intent intent1 = new Intent();
                // download: the store page for the app's package is opened through a chooser, so
                // the user picks which store app handles it.
                intent1.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse("market://details?id=com.garmetro.ybjk");
                intent1.setData(content_url);

                context.startActivity(Intent.createChooser(intent1, "请选择市场软件"));
            }
            // Every branch that did not return gets a transition here, including hosts that
            // matched nothing, so the context must be an Activity; login slides up from the
            // bottom, everything else pushes right-in, left-out.
            if ("login".equals(host)) {
                ((Activity)context).overridePendingTransition(R.anim.bottom_in, 0);
            } else {
                ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            }


        }
    }

    /**
     * Hands the order fields to WXPayEntryActivity with sentType "pay" and starts it for a result
     * with request code 0; the context must be an Activity.
     */
    private static void sendPayInfo(Context context, OrderInfo dataBean) {
        // 调起支付
        Intent intent = new Intent(context, WXPayEntryActivity.class);
        intent.putExtra("sentType","pay");
        intent.putExtra("partnerId",dataBean.getPartnerid());
        intent.putExtra("prepayId",dataBean.getPrepayid());
        intent.putExtra("nonceStr",dataBean.getNoncestr());
        intent.putExtra("timeStamp",dataBean.getTimestamp());
        intent.putExtra("sign",dataBean.getSign());
        ((Activity)context).startActivityForResult(intent,0);
        ((Activity)context).overridePendingTransition(R.anim.bottom_in, R.anim.stand);
    }

    /**
     * PayTask.payV2 blocks while the payment runs, so it is called on a new thread. Its
     * resultStatus is then posted as RxBus code 10034 on the UI thread.
     */
    private static void alipayPay(final Context context, final String orderInfo) {
        //调起支付
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask((Activity)context);
                //返回支付结果
                Map<String,String> result = alipay.payV2(orderInfo,true);
                RLog.i("alipay " + result.toString());
                final String resultStatus = result.get("resultStatus");
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RxBus.getDefault().post(RxBean.instance(10034, resultStatus));
                    }
                });
            }
        };

        //开启线程调起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Submits the "accomplish" action for a fixed task code. On success it stores today's date
     * under the per-user key that the uc sign link checks, posts RxBus codes 30001 and 30005, and
     * routes the scheme from the reply through schemeStartActivity.
     */
    private static void taskCompleteSubmit(final Context context) {
        AppHttpMgr.taskCompleteSubmit("accomplish", "1008", new IHttpResponse<JsonObject>() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JsonObject jsonObject) {
                if (jsonObject != null) {
                    String result = jsonObject.get("result").getAsString();
                    String resume = jsonObject.get("resume").getAsString();

                    if ("success".equals(result)) {
                        TaskSubmitResult taskSubmitResult = (TaskSubmitResult) NewUtils.fromJson(jsonObject.get("data").toString(), TaskSubmitResult.class);

                        if (taskSubmitResult != null) {
                            DBUtils.insertOrUpdateAppKvData("task_sign_lastdate_" + UserInfoDefault.getSQH(), SystemDate.getDate());
                            RxBus.getDefault().post(RxBean.instance(30001, null));
                            RxBus.getDefault().post(RxBean.instance(30005, null));

                            String scheme = taskSubmitResult.getScheme();
                            Intent intent = null;
                            try {
                                // A reply scheme that fails to parse is only logged, so the date
                                // is still stored and both events are still posted.
                                intent = Intent.parseUri(scheme, Intent.URI_INTENT_SCHEME);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            if (intent != null && intent.getData() != null) {
                                schemeStartActivity(context, intent);
                            }
                        }
                    }
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }
    /**
     * 视频新老版本处理：记录已下载的视频
     * */
    public static void doVideoFileForNewVersion(Context context){
        // Scans the bundled video lists for km2 and km3 across car, truck, bus and motor, collects
        // the URLs whose file already exists in the video folder, and stores them under
        // video_downloaded_urls. The stored text starts with a comma, as in ",u1,u2", and is
        // rebuilt from scratch on every call.
        String downloadeds="";
        String km="km2";
        downloadeds=doVideoFileForNewVersionDB(context,downloadeds,km,CarType.CAR.name);
        downloadeds=doVideoFileForNewVersionDB(context,downloadeds,km,CarType.TRUCK.name);
        downloadeds=doVideoFileForNewVersionDB(context,downloadeds,km,CarType.BUS.name);
        downloadeds=doVideoFileForNewVersionDB(context,downloadeds,km,CarType.MOTOR.name);
        km="km3";
        downloadeds=doVideoFileForNewVersionDB(context,downloadeds,km,CarType.CAR.name);
        downloadeds=doVideoFileForNewVersionDB(context,downloadeds,km,CarType.TRUCK.name);
        downloadeds=doVideoFileForNewVersionDB(context,downloadeds,km,CarType.BUS.name);
        downloadeds=doVideoFileForNewVersionDB(context,downloadeds,km,CarType.MOTOR.name);

        //insert
        DBUtils.insertOrUpdateAppKvData("video_downloaded_urls", downloadeds);
    }

    /**
     * Reads the asset km23/json/vod_<km>_sp_<car>.json. A video counts as downloaded when a file
     * named by the MD5 of its URL exists in the video folder; URLs already in the running text are
     * skipped by a substring check.
     */
    private static String doVideoFileForNewVersionDB(Context context,String downloadeds, String km, String car) {
        String jsonFile;
        jsonFile = "km23/json/vod_" + km + "_sp_" + car + ".json";
        String videoJsonstr = FileHelper.getTextFromAsset(context, jsonFile);
        VideoBean obj = (VideoBean) NewUtils.fromJson(videoJsonstr, VideoBean.class);
        List<VideoBean.DataBean> list = obj.getData();
        //文件路径
        String path = AppDirUtils.getVideoDir(context);
        for (VideoBean.DataBean bean : list) {
            File file = new File(path + "/" + StringUtils.MD5(bean.getUrl()));
            if (file.exists() && !downloadeds.contains(bean.getUrl())) {
                downloadeds = downloadeds + "," + bean.getUrl();
            }
        }
        return downloadeds;
    }

    /**
     * 获取url
     */
    public static String getURL(String schemeStr,String replace,Intent intent) {
        String url = intent.getData().getQueryParameter("v");
        if (TextUtils.isEmpty(url)) {
            if (schemeStr != null && !schemeStr.equals(replace)) {
                url = schemeStr.replace(replace, "");
            }
        }
        return url;
    }

    /**
     * 广告按时间屏蔽
     * */
    public static Boolean isAdShow(){
        // For the listed channels, ads stay hidden until AD_SHIELD_TIME has passed since
        // AD_SHIELD_START_TIME; every other channel always gets true.
        if("dev.anzhi.com".equals(Variable.BAIDUMOBAD_CHANNEL)//安智网
                || "open.oppomobile.com".equals(Variable.BAIDUMOBAD_CHANNEL)//OPPO软件商店
                || "tq.pp.cn".equals(Variable.BAIDUMOBAD_CHANNEL)//PP助手
                || "tq.360.cn".equals(Variable.BAIDUMOBAD_CHANNEL)//360手机助手
                || "developer.huawei.com".equals(Variable.BAIDUMOBAD_CHANNEL)//华为应用市场
                || "dev.xiaomi.com".equals(Variable.BAIDUMOBAD_CHANNEL)){//小米应用商店
            long h= CommonDate.getTimeDifference(CommonDate.StringToDate(Variable.AD_SHIELD_START_TIME,
                    "yyyy-MM-dd HH:mm"),new Date(),"hh");
            long day= CommonDate.getTimeDifference(CommonDate.StringToDate(Variable.AD_SHIELD_START_TIME,
                    "yyyy-MM-dd HH:mm"),new Date(),"dd");
            // The two CommonDate results are combined as h + 24 times day, so results of 3 and 1
            // give 27, which is then compared with AD_SHIELD_TIME.
            h+=(24*day);
            if(h<Variable.AD_SHIELD_TIME){
                return false;
            }
        }
        return true;
    }

    /**
     * get study step
     */
    public static StudyStep getStudyStep() {
        // Maps the stored step name to its enum by comparing with each stepName; an empty or
        // unknown name falls back to SubjectOne, not SubjectApply.
        String stepStr = UserInfoDefault.getStudyStep();
        if (!StringUtils.isEmpty(stepStr)) {
            if (StudyStep.SubjectApply.stepName.equals(stepStr)) {
                return StudyStep.SubjectApply;
            } else if (StudyStep.SubjectOne.stepName.equals(stepStr)) {
                return StudyStep.SubjectOne;
            } else if (StudyStep.SubjectTwo.stepName.equals(stepStr)) {
                return StudyStep.SubjectTwo;
            } else if (StudyStep.SubjectThree.stepName.equals(stepStr)) {
                return StudyStep.SubjectThree;
            } else if (StudyStep.SubjectFour.stepName.equals(stepStr)) {
                return StudyStep.SubjectFour;
            } else if (StudyStep.SubjectLicesen.stepName.equals(stepStr)) {
                return StudyStep.SubjectLicesen;
            }
        }

        return StudyStep.SubjectOne;
    }

    /**
     * update view(as for image) with themeMode
     */
    public static void updateViewWithThemeMode(View view) {
        // Alpha by theme: NIGHT 0.4, EYE 0.9, anything else fully opaque; a null view is ignored.
        if (view != null) {
            if (Variable.THEME_MODE == ThemeType.NIGHT) {
                view.setAlpha(0.4f);
            } else if (Variable.THEME_MODE == ThemeType.EYE) {
                view.setAlpha(0.9f);
            } else {
                view.setAlpha(1f);
            }
        }
    }

    /**
     * True only for a MainActivity whose current page index is 1; any other context, including
     * null, gives false.
     */
    public static boolean isDriVisible(Context context) {
        if (context != null) {
            if (context instanceof MainActivity) {
                if (((MainActivity)context).currentPageIndex() == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * -1 means the context is not a MainActivity, including null.
     */
    public static int getMainModuleId(Context context) {
        if (context != null) {
            if (context instanceof MainActivity) {
                return ((MainActivity)context).currentPageIndex();
            }
        }
        return -1;
    }

    /**
     * Decides which ad source fills a slot. No network, the time shield from isAdShow, a viewAd
     * flag other than Y, or missing control data give NONE; otherwise the slot's open flag and
     * pipe-separated source list are read for adArea 1 to 8 and one source is drawn at random.
     * Self ads also need content and a current time inside their begin and end times, else the
     * result stays BAIDU_AD.
     */
    public static ADType getADTypeNew(Context context, int adArea) {
        ADType adType;

        // One channel never gets ads, checked before the network.
        if ("dev.anzhi.com".equals(Variable.BAIDUMOBAD_CHANNEL)) {
            return ADType.NONE;
        }

        boolean isNet = AppUtils.isNetworkAvailable(context);
        if (!isNet) {
            adType = ADType.NONE;
        } else {
            if (!isAdShow()) {
                adType = ADType.NONE;
            } else {
                String viewAd = "Y";
                // With no app config loaded, viewAd keeps its default of Y and the control data
                // decides.
                if (AppConfig.APP_CONFIG != null) {
                    AppConfigBean.DataBean config = AppConfig.APP_CONFIG.getData();
                    viewAd = config.getViewAd();
                    if (!StringUtils.equalsForNoLowerUpper("Y", viewAd)) {
                        return ADType.NONE;
                    }
                }

                AppControlBeanNew.DataBean control = null;
                if (AppConfig.APP_CONTROL_BEAN_NEW != null) {
                    control = AppConfig.APP_CONTROL_BEAN_NEW.getData();
                }
                if (control == null) {
                    adType = ADType.NONE;
                } else {
                    if (!StringUtils.equalsForNoLowerUpper("Y", viewAd)) {
                        adType = ADType.NONE;
                    } else {
                        // Defaults used when an area has no config: open Y and source baidu, so an
                        // unknown adArea or missing area config gives BAIDU_AD unless the channel
                        // check below picks XUNFEI_AD.
                        adType = ADType.BAIDU_AD;
                        String openAd = "Y";
                        String adSource = "baidu";
                        String selfImg = "";
                        String bdt = "";
                        String edt = "";
                        String crrTime = "";
                        List<AppControlBeanNew.DataBean.EraAnalysisSelfBean.AdsBean> eraAnalysisAds = new ArrayList<>();
                        List<AppControlBeanNew.DataBean.EraBannerSelfV2Bean.AdsBean> eraBannerAds = new ArrayList<>();
                        boolean adShow = true;


                        // Areas 2 to 5 are open only when both the shared exam-room flag and the
                        // area's own flag are Y; areas 1, 6 and 7 read one flag; area 8 only sets
                        // the flag and keeps source baidu.
                        if (adArea == 1  && control.getOsaConfig() != null) {
                            openAd = control.getOpenScreenAd();
                            adSource = control.getOsaConfig().getSource();
                        } else if (adArea == 2 && control.getEraBanner() != null) {
                            if ("Y".equals(control.getExamRoomAd()) && "Y".equals(control.getEraBanner().getOpen())) {
                                openAd = "Y";
                            } else {
                                openAd = "N";
                            }
                            adSource = control.getEraBanner().getSource();
                        } else if (adArea == 3 && control.getEraAnalysis() != null) {
                            if ("Y".equals(control.getExamRoomAd()) && "Y".equals(control.getEraAnalysis().getOpen())) {
                                openAd = "Y";
                            } else {
                                openAd = "N";
                            }
                            adSource = control.getEraAnalysis().getSource();
                        } else if (adArea == 4 && control.getEraPause() != null) {
                            if ("Y".equals(control.getExamRoomAd()) && "Y".equals(control.getEraPause().getOpen())) {
                                openAd = "Y";
                            } else {
                                openAd = "N";
                            }
                            adSource = control.getEraPause().getSource();
                        } else if (adArea == 5 && control.getEraResults() != null) {
                            if ("Y".equals(control.getExamRoomAd()) && "Y".equals(control.getEraResults().getOpen())) {
                                openAd = "Y";
                            } else {
                                openAd = "N";
                            }
                            adSource = control.getEraResults().getSource();
                        } else if (adArea == 6 && control.getSbaBanner() != null) {
                            openAd = control.getSidebarAd();
                            adSource = control.getSbaBanner().getSource();
                        } else if (adArea == 7 && control.getSqaInfoStream() != null) {
                            openAd = control.getSqAd();
                            adSource = control.getSqaInfoStream().getSource();
                        } else if (adArea == 8) {
                            openAd = control.getDubaoAD();
                        }

                        // A null or non-Y flag closes the slot and gives NONE.
                        if ("Y".equals(openAd)) {
                            // One source is drawn uniformly from the list, so "baidu|self|self"
                            // picks self about two times in three.
                            String[] arrSource = adSource.split("\\|");
                            Random r = new Random();
                            int position = r.nextInt(arrSource.length);

                            if ("self".equals(arrSource[position])) {
                                // Self content is read from the area's self config; an area whose
                                // self config is null keeps the empty defaults and therefore fails
                                // the content check below.
                                if (adArea == 1  && control.getOsaSelf() != null) {
                                    selfImg = control.getOsaSelf().getImg();
                                    bdt = control.getOsaSelf().getBdt();
                                    edt = control.getOsaSelf().getEdt();
                                } else if (adArea == 2 && control.getEraBannerSelf_v2() != null) {
                                    eraBannerAds = control.getEraBannerSelf_v2().getAds();
                                } else if (adArea == 3 && control.getEraAnalysisSelf() != null) {
                                    selfImg = control.getEraAnalysisSelf().getImgs();
                                    bdt = control.getEraAnalysisSelf().getBdt();
                                    edt = control.getEraAnalysisSelf().getEdt();
                                    eraAnalysisAds = control.getEraAnalysisSelf().getAds();
                                } else if (adArea == 4 && control.getEraPauseSelf() != null) {
                                    selfImg = control.getEraPauseSelf().getImg();
                                    bdt = control.getEraPauseSelf().getBdt();
                                    edt = control.getEraPauseSelf().getEdt();
                                } else if (adArea == 5 && control.getEraResultsSelf() != null) {
                                    selfImg = control.getEraResultsSelf().getImg();
                                    bdt = control.getEraResultsSelf().getBdt();
                                    edt = control.getEraResultsSelf().getEdt();
                                } else if (adArea == 6 && control.getSbaBannerSelf() != null) {
                                    selfImg = control.getSbaBannerSelf().getImg();
                                    bdt = control.getSbaBannerSelf().getBdt();
                                    edt = control.getSbaBannerSelf().getEdt();
                                } else if (adArea == 7 && control.getSqaInfoStreamSelf() != null) {
                                    selfImg = control.getSqaInfoStreamSelf().getImg();
                                    bdt = control.getSqaInfoStreamSelf().getBdt();
                                    edt = control.getSqaInfoStreamSelf().getEdt();
                                }
                                // Area 2 needs only a non-empty banner list. Area 3 needs a
                                // non-empty ads list, the others a non-empty image, and when both
                                // begin and end times are set the current time has to fall between
                                // them; if either time is empty, the slot stays BAIDU_AD.
                                if (adArea != 2) {
                                    crrTime = TimeUtils.formatDates(new Date());
                                    if (adArea == 3) {
                                        if (eraAnalysisAds == null || eraAnalysisAds.size() == 0) {
                                            adShow = false;
                                        }
                                    } else {
                                        if (StringUtils.isEmpty(selfImg)) {
                                            adShow = false;
                                        }
                                    }
                                    if (adShow && !StringUtils.isEmpty(bdt) && !StringUtils.isEmpty(edt)) {
                                        // The two checks pass their arguments in opposite order,
                                        // (now, begin) and (end, now), and both must hold.
                                        boolean beA = CommonDate.compareDate(crrTime, bdt);
                                        boolean beB = CommonDate.compareDate(edt, crrTime);
                                        if (beA && beB) {
                                            adType = ADType.SELF;
                                        }
                                    }
                                } else if (eraBannerAds != null && eraBannerAds.size() > 0) {
                                    adType = ADType.SELF;
                                }
                            } else {
                                // Non-self sources: gdt and che300 map directly; two channel
                                // values, or the name xunfei, give XUNFEI_AD; everything else
                                // gives BAIDU_AD.
                                if ("gdt".equals(arrSource[position])) {
                                    adType = ADType.GDT_AD;
                                } else if ("che300".equals(arrSource[position])) {
                                    adType = ADType.CHE300_AD;
                                } else if ("developer.huawei.com".equals(Variable.BAIDUMOBAD_CHANNEL)
                                        || "open.appgionee.com".equals(Variable.BAIDUMOBAD_CHANNEL)
                                        || "xunfei".equals(arrSource[position])) {
                                    adType = ADType.XUNFEI_AD;
                                } else {
                                    adType = ADType.BAIDU_AD;
                                }
                            }
                        } else {
                            adType = ADType.NONE;
                        }
                    }
                }
            }
        }
        return adType;
    }

    /**
     * Reports a display by firing two GET requests, one keyed by package, area and source and one
     * by package and area alone. An area outside 1 to 8, or an ad type with no name, leaves an
     * empty segment but the URL still goes out. Responses and errors are ignored.
     */
    public static void doAdShowCount(int adArea, ADType adType) {
        String adAreaString = "";
        String adTypeString = "";
        switch (adArea) {
            case 1: // openScreenAd
                adAreaString = "openScreenAd";
                break;
            case 2: // eraBanner
                adAreaString = "eraBanner";
                break;
            case 3: // eraAnalysis
                adAreaString = "eraAnalysis";
                break;
            case 4: // eraPause
                adAreaString = "eraPause";
                break;
            case 5: // eraResults
                adAreaString = "eraResults";
                break;
            case 6: // sidebarAd
                adAreaString = "sidebarAd";
                break;
            case 7: // sqaInfoStream
                adAreaString = "sqaInfoStream";
                break;
            case 8: // dubao
                adAreaString = "dubaoAD";
                break;
            default:
                break;
        }
        switch (adType) {
            case BAIDU_AD:
                adTypeString = "baidu";
                break;
            case XUNFEI_AD:
                adTypeString = "xunfei";
                break;
            case GDT_AD:
                adTypeString = "gdt";
                break;
            case CHE300_AD:
                adTypeString = "che300";
                break;
            case SELF:
                adTypeString = "self";
                break;
            default:
                break;
        }

        String url = "https://cc.driving-app.example/?android_" + Variable.PACKAGE_NAME + "_" + adAreaString + "_" + adTypeString +
                "_show&day";
        RLog.d(url);
        AppHttpMgr.doAdShowAfter(url, new IHttpResponse<Object>() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object object) {

            }

            @Override
            public void onCompleted() {

            }
        });

        url = "https://cc.driving-app.example/?android_" + Variable.PACKAGE_NAME + "_" + adAreaString + "_show&day";
        RLog.d(url);
        AppHttpMgr.doAdShowAfter(url, new IHttpResponse<Object>() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object object) {

            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Same two-request pattern as doAdShowCount, with the click suffix and
     * AppHttpMgr.doAdClickAfter.
     */
    public static void doAdClickCount(int adArea, ADType adType) {
        String adAreaString = "";
        String adTypeString = "";
        switch (adArea) {
            case 1: // openScreenAd
                adAreaString = "openScreenAd";
                break;
            case 2: // eraBanner
                adAreaString = "eraBanner";
                break;
            case 3: // eraAnalysis
                adAreaString = "eraAnalysis";
                break;
            case 4: // eraPause
                adAreaString = "eraPause";
                break;
            case 5: // eraResults
                adAreaString = "eraResults";
                break;
            case 6: // sidebarAd
                adAreaString = "sidebarAd";
                break;
            case 7: // sqaInfoStream
                adAreaString = "sqaInfoStream";
                break;
            case 8: // dubao
                adAreaString = "dubaoAD";
                break;
            default:
                break;
        }
        switch (adType) {
            case BAIDU_AD:
                adTypeString = "baidu";
                break;
            case XUNFEI_AD:
                adTypeString = "xunfei";
                break;
            case GDT_AD:
                adTypeString = "gdt";
                break;
            case CHE300_AD:
                adTypeString = "che300";
                break;
            case SELF:
                adTypeString = "self";
                break;
            default:
                break;
        }

        String url = "https://cc.driving-app.example/?android_" + Variable.PACKAGE_NAME + "_" + adAreaString + "_" + adTypeString +
                "_click&day";
        RLog.d(url);
        AppHttpMgr.doAdClickAfter(url, new IHttpResponse<Object>() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object object) {

            }

            @Override
            public void onCompleted() {

            }
        });

        url = "https://cc.driving-app.example/?android_" + Variable.PACKAGE_NAME + "_" + adAreaString + "_click&day";
        RLog.d(url);
        AppHttpMgr.doAdClickAfter(url, new IHttpResponse<Object>() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object object) {

            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Same two-request pattern, with the error suffix and AppHttpMgr.doAdError.
     */
    public static void doAdError(int adArea, ADType adType) {
        String adAreaString = "";
        String adTypeString = "";
        switch (adArea) {
            case 1: // openScreenAd
                adAreaString = "openScreenAd";
                break;
            case 2: // eraBanner
                adAreaString = "eraBanner";
                break;
            case 3: // eraAnalysis
                adAreaString = "eraAnalysis";
                break;
            case 4: // eraPause
                adAreaString = "eraPause";
                break;
            case 5: // eraResults
                adAreaString = "eraResults";
                break;
            case 6: // sidebarAd
                adAreaString = "sidebarAd";
                break;
            case 7: // sqaInfoStream
                adAreaString = "sqaInfoStream";
                break;
            case 8: // dubao
                adAreaString = "dubaoAD";
                break;
            default:
                break;
        }
        switch (adType) {
            case BAIDU_AD:
                adTypeString = "baidu";
                break;
            case XUNFEI_AD:
                adTypeString = "xunfei";
                break;
            case GDT_AD:
                adTypeString = "gdt";
                break;
            case CHE300_AD:
                adTypeString = "che300";
                break;
            case SELF:
                adTypeString = "self";
                break;
            default:
                break;
        }

        String url = "https://cc.driving-app.example/?android_" + Variable.PACKAGE_NAME + "_" + adAreaString + "_" + adTypeString +
                "_error&day";
        RLog.d(url);
        AppHttpMgr.doAdError(url, new IHttpResponse<Object>() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object object) {

            }

            @Override
            public void onCompleted() {

            }
        });

        url = "https://cc.driving-app.example/?android_" + Variable.PACKAGE_NAME + "_" + adAreaString + "_error&day";
        RLog.d(url);
        AppHttpMgr.doAdError(url, new IHttpResponse<Object>() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object object) {

            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * True only when the banner config exists and its floatX equals N, ignoring case; any missing
     * level gives false.
     */
    public static boolean isFloatAd() {
        boolean x = false;
        if (AppConfig.APP_CONTROL_BEAN_NEW != null && AppConfig.APP_CONTROL_BEAN_NEW.getData() != null
                && AppConfig.APP_CONTROL_BEAN_NEW.getData().getEraBanner() != null
                && "N".equalsIgnoreCase(AppConfig.APP_CONTROL_BEAN_NEW.getData().getEraBanner().getFloatX())) {
            x = true;
        }
        return x;
    }

    /**
     * Three specific channel strings pick their own update channel; every other channel, including
     * null, updates through Update_Self.
     */
    public static UpdateChannel getUpdateChannel() {
        UpdateChannel channel = UpdateChannel.Update_Self;
        if ("dev.360.cn".equals(Variable.BAIDUMOBAD_CHANNEL)) {
            channel = UpdateChannel.Update_360;
        } else if ("app.mi.com".equals(Variable.BAIDUMOBAD_CHANNEL)) {
            channel = UpdateChannel.Update_Xiaomi;
        } else if ("developer.baidu.com".equals(Variable.BAIDUMOBAD_CHANNEL)) {
            channel = UpdateChannel.Update_Baidu;
        }
        return channel;
    }

    /**
     * 上传收藏
     */
    public static void doCollectionUpload() {
        // Pushes locally changed collections, those with action syn, then pulls. With nothing to
        // upload it goes straight to download. After a successful upload, download starts before
        // deleteCollections runs; a failed upload only logs and leaves the rows for the next
        // attempt.
        List<Collection> list = SQLiteManager.instance().getCollectionsByAction("syn");
        if (list == null || list.size() == 0) {
            doCollectionDownload();
        } else {
            List<CollectionUpLoadBean> dataList = new ArrayList<>();
            for (Collection data : list) {
                CollectionUpLoadBean cb = new CollectionUpLoadBean();
                cb.setAct(data.getAction());
                cb.setType(data.getType());
                cb.setTitle(data.getTitle());
                cb.setUrl(data.getUrl());
                cb.setPic(data.getPic());
                cb.setExtInfo(data.getExtinfo());
                cb.setTag(data.getTag());
                cb.setCDT(data.getCdt());
                cb.setDDT(data.getDdt());
                dataList.add(cb);
            }
            String dataStr = NewUtils.toJson(dataList);
            MyCollectionHttpMgr.upload(dataStr, new IHttpResponse<JsonObject>() {
                @Override
                public void onError(Throwable e) {
                    RLog.d("doCollectionUpload onError");
                }

                @Override
                public void onNext(JsonObject jsonObject) {
                    String result = jsonObject.get("result").getAsString();
                    if ("success".equals(result)) {
                        doCollectionDownload();
                        // clear upload data
                        SQLiteManager.instance().deleteCollections();
                    }
                }

                @Override
                public void onCompleted() {
                }
            });
        }
    }

    /**
     * 下载收藏
     */
    public static void doCollectionDownload() {
        // Pulls collections changed since the time stored under collection_last_download_time,
        // empty on first run. Each item is stored as type arc with action syn under the current
        // user number, and the CDT of the last item becomes the next start time. A page as large
        // as pagesize triggers another call, so paging stops only at a short or empty page.
        String dwData = SQLiteManager.instance().getAppKvDataValue("collection_last_download_time", null);
        if (StringUtils.isEmpty(dwData)) {
            dwData = "";
        }
        MyCollectionHttpMgr.download(dwData, new IHttpResponse<JsonObject>() {
            @Override
            public void onError(Throwable e) {
                RLog.d("doCollectionDownload onError");
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                String result = jsonObject.get("result").getAsString();
                int pageSize = jsonObject.get("pagesize").getAsInt();
                if ("success".equals(result)) {
                    List<CollectionBean.DataBean> dataList = (List<CollectionBean.DataBean>) NewUtils.fromJson(jsonObject.get("data").toString(),
                            new TypeToken<ArrayList<CollectionBean.DataBean>>() {
                            });

                    if (dataList != null && dataList.size() > 0) {
                        for (CollectionBean.DataBean data : dataList) {
                            Collection cb = new Collection();
                            // Integer.valueOf throws NumberFormatException when the stored user
                            // number is not numeric.
                            cb.setSqh(Integer.valueOf(UserInfoDefault.getSQH()));
                            cb.setType("arc");
                            cb.setTitle(data.getTitle());
                            cb.setUrl(data.getUrl());
                            cb.setPic(data.getPic());
                            cb.setPkg(Variable.PACKAGE_NAME);
                            cb.setTag(data.getTag());
                            cb.setCdt(data.getCDT());
                            cb.setStatus(1);
                            cb.setAction("syn");
                            SQLiteManager.instance().insertOrUpdateCollection(cb);
                        }

                        // save last download time
                        DBUtils.insertOrUpdateAppKvData("collection_last_download_time", dataList.get(dataList.size() - 1).getCDT());

                        if (dataList.size() >= pageSize) {
                            doCollectionDownload();
                        }
                    }
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * @param tv      将返回的解析后的结果写到该TextView
     * @param source  HTML形式的源
     * @param maxSize 图片的目标宽度
     */
    public static void fromHtml(final Context context, final TextView tv, final String source, final int maxSize) {
        // Sources mentioning http anywhere are parsed inside an observable run through
        // BaseHttpMgr.subscribeAndObserve, because their images may be fetched over the network;
        // other sources are parsed at once by the synchronous overload. An empty source or a null
        // TextView does nothing.
        if (!StringUtils.isEmpty(source) && tv != null) {
            if (source.contains("http")) {
                Observable<Object> observable = Observable.create(new Observable.OnSubscribe<Object>() {
                    @Override
                    public void call(final Subscriber<? super Object> subscriber) {
                        Spanned spanned = Html.fromHtml(source, new Html.ImageGetter() {
                            @Override
                            public Drawable getDrawable(String source) {
                                Drawable d = null;
                                if (!TextUtils.isEmpty(source)) {
                                    Bitmap bitmap = null;
                                    try {
                                        // Asset paths under kmy/, kms/ or zgz/ are remapped into
                                        // images/exam/ with a .webp fallback: "kmy/a.jpg" becomes
                                        // "images/exam/a.jpg", or "images/exam/a.webp" when the
                                        // jpg asset is missing.
                                        if (source.startsWith("kmy/") || source.startsWith("kms/") || source.startsWith("zgz/")) {
                                            //  切换图片
                                            source = "images/" +
                                                    source.replace("kmy/", "exam/").replace("kms/", "exam/").replace("zgz/", "exam/");
                                            if (!FileHelper.isAssetsFileExists(context, source)) {
                                                source = source.replace(".jpg", ".webp").replace(".png", ".webp");
                                            }
                                            InputStream is = context.getAssets().open(source);
                                            try {
                                                bitmap = BitmapFactory.decodeStream(is);
                                            } finally {
                                                is.close();
                                            }
                                        } else if (source.startsWith("http")) {
                                            //图片为网络图片
                                            URL url;
                                            // Remote images are read with URL.openStream and
                                            // decoded straight to a Drawable; the stream is closed
                                            // either way.
                                            url = new URL(source);
                                            InputStream urlStream = url.openStream();
                                            try {
                                                d = Drawable.createFromStream(urlStream, "");
                                            } finally {
                                                urlStream.close();
                                            }
                                        } else {
                                            // Any other source is taken as inline base64; the
                                            // greedy pattern strips everything up to the last
                                            // "base64" before decoding.
                                            source = source.replaceAll("data:image.*base64", "");
                                            byte[] data = Base64.decode(source, Base64.DEFAULT);
                                            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                                        }
                                        if (bitmap != null) {
                                            d = new BitmapDrawable(context.getResources(), bitmap);
                                        }

                                        if (d != null) {
                                            int width, height;
                                            // With maxSize above 0 the width is forced to maxSize
                                            // and the height scaled by the same ratio, so a 200 by
                                            // 100 image with maxSize 400 gets ratio 2 and bounds
                                            // of 400 by 200; otherwise the intrinsic size is kept.
                                            if (maxSize > 0) {
                                                width = maxSize;
                                                float ratio = maxSize * 1.0f / d.getIntrinsicWidth();
                                                height = (int) (d.getIntrinsicHeight() * ratio);
                                            } else {
                                                width = d.getIntrinsicWidth();
                                                height = d.getIntrinsicHeight();
                                            }
                                            d.setBounds(0, 0, width, height);
                                        }
                                    } catch (Exception e) {
                                        subscriber.onError(e);
                                    }
                                }

                                return d;
                            }
                        }, null);
                        subscriber.onNext(spanned);
                    }
                });

                BaseHttpMgr.subscribeAndObserve(observable, new IHttpResponse<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        RLog.e(e);
                        // On error the text is shown as given, with img tags and <br/> removed by
                        // regex, so no image placeholders remain.
                        tv.setText(source.replaceAll("<img src=.+?>", "").replaceAll("<img src='.+?>'", "").replaceAll("<br/>", ""));
                    }

                    @Override
                    public void onNext(Object o) {
                        if (o != null && o instanceof Spanned) {
                            tv.setText((Spannable) o);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
            } else {
                tv.setText(fromHtml(context, source, maxSize));
            }
        }
    }

    /**
     * @param source  HTML形式的源
     * @param maxSize 图片的目标宽度
     */
    public static Spanned fromHtml(final Context context, String source, final int maxSize) {
        // Synchronous variant: http images return null so no picture is drawn, while assets and
        // base64 follow the same rules and scaling as above. An empty source yields an empty
        // SpannableString rather than null.
        Spanned spanned = null;
        if (!StringUtils.isEmpty(source)) {
            spanned = Html.fromHtml(source, new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {
                    Drawable d = null;
                    if (!TextUtils.isEmpty(source)){
                        try {
                            Bitmap bitmap;
                            if (source.startsWith("kmy/") || source.startsWith("kms/") || source.startsWith("zgz/")) {
                                //  切换图片
                                source = "images/" + source.replace("kmy/", "exam/").replace("kms/", "exam/").replace("zgz/", "exam/");
                                if (!FileHelper.isAssetsFileExists(context, source)) {
                                    source = source.replace(".jpg", ".webp").replace(".png", ".webp");
                                }
                                InputStream is = context.getAssets().open(source);
                                try {
                                    bitmap = BitmapFactory.decodeStream(is);
                                } finally {
                                    is.close();
                                }
                                if (bitmap != null) {
                                    d = new BitmapDrawable(context.getResources(), bitmap);
                                }
                            } else if(source.startsWith("http")){
                                //图片为网络图片，不加载
                                return null;
                            }else {
                                source = source.replaceAll("data:image.*base64", "");
                                byte[] data = Base64.decode(source, Base64.DEFAULT);
                                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                                if (bitmap != null) {
                                    d = new BitmapDrawable(context.getResources(), bitmap);
                                }
                            }

                            int width, height;
                            if (maxSize > 0) {
                                width = maxSize;
                                float ratio = maxSize * 1.0f / d.getIntrinsicWidth();
                                height = (int) (d.getIntrinsicHeight() * ratio);
                            } else {
                                width = d.getIntrinsicWidth();
                                height = d.getIntrinsicHeight();
                            }

                            d.setBounds(0, 0, width, height);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return d;
                }
            }, null);
        } else {
            spanned = new SpannableString("");
        }

        return spanned;
    }

    /**
     * @param source HTML形式的源
     */
    public static Spanned fromHtml(Context context, String source) {
        // maxSize 0 keeps every image at its intrinsic size.
        return fromHtml(context, source, 0);
    }

    /**
     * Fills Variable.LAST_SQH from user_last_login_sqh when that key is stored. Otherwise it
     * derives the number once, from current_user or, when that is "0", from the temporary last
     * user info, then stores number and key so later calls take the fast path. With no current
     * user at all, "0" is stored both as current_user and as the last login.
     */
    public static void setLastSQH() {
        String key = SQLiteManager.instance().getAppKvDataValue("user_last_login_sqh", null);//保存上次登录用户
        String userSQHKEY = "0";//用户的SQHKEY
        if (!StringUtils.isEmpty(key)) {
            // Integer.valueOf throws when the stored value is not numeric.
            Variable.LAST_SQH = Integer.valueOf(key);
        } else {
            String currentSQH = SQLiteManager.instance().getAppKvDataValue("current_user", null);//当前登录用户
            String current_userSQHKEY = SQLiteManager.instance().getAppKvDataValue("current_user_sqhkey", null);
            if (!StringUtils.isEmpty(currentSQH)) {
                if ("0".equals(currentSQH)) {
                    String userInfoString = SQLiteManager.instance().getTempLastUserInfo();
                    UserInfoBean bean = (UserInfoBean) NewUtils.fromJson(userInfoString, UserInfoBean.class);
                    if (bean != null && bean.getData() != null && !StringUtils.isEmpty(bean.getData().getSQH())) {
                        key = bean.getData().getSQH();
                        userSQHKEY = bean.getData().getSQHKEY();
                    } else {
                        key = "0";
                    }
                } else {
                    key = currentSQH;
                    userSQHKEY = current_userSQHKEY;
                }
            } else {
                key = "0";
                DBUtils.insertOrUpdateAppKvData("current_user", key);
            }
            DBUtils.insertOrUpdateAppKvData("user_last_login_sqh", key);
            DBUtils.insertOrUpdateAppKvData("user_last_login_sqhkey", userSQHKEY);
            Variable.LAST_SQH = Integer.valueOf(key);
        }
    }

    /**
     * 根据pca代码更新其他值
     */
    public static void doPcaNameUrlUpdate() {
        // Refreshes the stored region name and URL from the PCA table for the stored region code,
        // then re-initialises UserInfoDefault and sets the same two values there; no code, or a
        // code the table lacks, changes nothing.
        String pcaStr = SQLiteManager.instance().getAppKvDataValue("user_pca", null);
        if (!StringUtils.isEmpty(pcaStr)) {
            PCA pcaData = SQLiteManager.instance().getPCA(pcaStr);
            if (pcaData != null) {
                DBUtils.insertOrUpdateAppKvData("user_pcaName", pcaData.getNames());
                DBUtils.insertOrUpdateAppKvData("user_pcaUrl", pcaData.getURL());

                UserInfoDefault.init();
                UserInfoDefault.setPCAURL(pcaData.getURL());
                UserInfoDefault.setPCAName(pcaData.getNames());
            }
        }
    }

    /**
     * 获取userMobileTelKey
     */
    public static String getUserMobileTelKEY() {
        /** 用户手机号KEY */
        String userMobileTelKEY = "";//用户手机号KEY ==  MD5('ybjl'+用户MobileTel+'ybjlmb'+ 用户MobileTel + 用户MobileTel)
        // With no stored phone number the result is an empty string; the hash is lowercased in
        // either case.
        if (!StringUtils.isEmpty(UserInfoDefault.getMobileTel())) {
            userMobileTelKEY = StringUtils.MD5("ybjl" + UserInfoDefault.getMobileTel() + "ybjlmb" + UserInfoDefault.getMobileTel() + UserInfoDefault.getMobileTel());
        }
        return StringUtils.toLowerCase(userMobileTelKEY);
    }

    /**
     * 获取 CopywriterData 文字
     */
    public static String getCopywriter(String key) {
        // Reads the map built by initCopywriterData; before that call, or for an unknown key, the
        // result is empty. Literal backslash-n sequences from the XML become real line breaks.
        if (Variable.COPYWRITER_DATA != null && Variable.COPYWRITER_DATA.containsKey(key)) {
            return Variable.COPYWRITER_DATA.get(key).replace("\\n", "\n");
        }
        return "";
    }

    /**
     * initCopywriterData
     */
    public static void initCopywriterData(Context context) {
        // Has to run before getCopywriter returns anything; it replaces the whole map with the
        // contents of msg/appTipMsg.xml.
        Variable.COPYWRITER_DATA = GarmeTroUtils.getAssetsXMLData(context, "msg/appTipMsg.xml");
    }

    /**
     * 获取Assets的xml数据
     */
    public static Map<String, String> getAssetsXMLData(Context context, String fileName) {
        // Collects each item element's key attribute and text into a map; a later item with the
        // same key overwrites an earlier one. A missing asset gives an empty map, and a parse
        // error returns whatever was read before it.
        Map<String, String> map = new HashMap<>();
        if (!StringUtils.isEmpty(fileName)) {
            InputStream inputStream = null;
            try {
                inputStream = context.getAssets().open(fileName);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (inputStream != null) {
                XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
                try {
                    parser.setInput(inputStream, "utf-8"); //设置输入流 并指明编码方式
                    while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {//开启循环 遍历每个节点
                        if (parser.getEventType() == XmlPullParser.START_TAG) {
                            if (parser.getName().equals("item")) {
                                String key = parser.getAttributeValue(null, "key");
                                // nextText leaves the parser on the item's end tag, and the next()
                                // below moves past it.
                                String msg = parser.nextText();
                                map.put(key, msg);
                            }
                        }
                        parser.next();
                    }
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    Utils.closeStream(inputStream);
                }
            }
        }
        return map;
    }

    /**
     * setCommunityPhotoSize
     */
    public static void setCommunityPhotoSize(Context context, ImageView ivCommunityPhoto) {
        // Height is one sixth of the screen width less twelve margins: with Variable.WIDTH 1080
        // and getRawSize returning 3, (1080 - 36) / 6 = 174. The view must sit in a LinearLayout,
        // or the cast throws.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) ivCommunityPhoto.getLayoutParams();
        // 1 = dip 单位
        linearParams.height = (Variable.WIDTH - 12 * (int) (DensityUtil.getRawSize(context, 1, 10))) / 6;
        ivCommunityPhoto.setLayoutParams(linearParams);
    }

    /**
     * 同城
     */
    public static BoardInfo.DataBean setCityBoardInfo(String pcaStr) {
        // Builds a community board for the user's region with code city; its name is the region's
        // area name from the PCA table plus a suffix, or a generic name when the code is not in
        // the table. A null or empty region code returns null.
        BoardInfo.DataBean boardInfo = null;
        if (!StringUtils.isEmpty(pcaStr)) {
            boardInfo = new BoardInfo.DataBean();
            boardInfo.setBCode("city");
            String url = "";
            boardInfo.setBIco(url);
            boardInfo.setBIntro("同城考友交流互助，有困难大家帮。");
            PCA pcaData = SQLiteManager.instance().getPCA(pcaStr);
            if (pcaData != null) {
                boardInfo.setBName(pcaData.getDiquName() + "驾考圈");
            } else {
                boardInfo.setBName("同城圈");
            }
        }
        return boardInfo;
    }

    /**
     * 驾校板块
     */
    public static BoardInfo.DataBean setSchoolBoardInfo(String schoolCode) {
        // Board for the user's school with code jxbb; an empty code or "N" returns null, and a
        // school with no stored name gets a generic one.
        BoardInfo.DataBean boardInfo = null;
        if (!StringUtils.isEmpty(schoolCode) && !"N".equals(schoolCode)) {
            boardInfo = new BoardInfo.DataBean();
            boardInfo.setBCode("jxbb");
            String url = "";
            boardInfo.setBIco(url);
            boardInfo.setBIntro("童鞋互帮互助，寻找有缘分的校友。");
            String schoolwd = SQLiteManager.instance().selectSchoolWdByCode(schoolCode);
            if (StringUtils.isEmpty(schoolwd)) {
                boardInfo.setBName("驾校圈");
            } else {
                boardInfo.setBName(schoolwd + "圈");
            }
        }
        return boardInfo;
    }

    /**
     * doSelfAdExposuredAfter
     */
    public static void doSelfAdExposuredAfter(String url) {
        // Exposure report for a self ad; every response and error is ignored.
        AppHttpMgr.doSelfAdExposuredAfter(url, new IHttpResponse<Object>() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object object) {

            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Sends only when the text is non-empty, the network is up and the server debug list contains
     * ",a" plus APP_VERSION_CODE plus ",", so the build code must be listed with commas on both
     * sides; the channel is appended to the report.
     */
    public static void submitReport(String submitContent) {
        if (!StringUtils.isEmpty(submitContent) && AppUtils.isNetworkAvailable(GarmeTroApplication.getApplication().getApplicationContext())) {
            if (AppConfig.APP_CONFIG != null && AppConfig.APP_CONFIG.getData() != null) {
                String debugSend = AppConfig.APP_CONFIG.getData().getAppDebugSend();
                if (debugSend.contains(",a"+Variable.APP_VERSION_CODE+",")) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("上报信息：").append(submitContent).append("\n");
                    sb.append("渠道信息：").append(Variable.BAIDUMOBAD_CHANNEL);
                    SettingHttpMgr.submitReport(sb.toString());
                }
            }
        }
    }

    /**
     * 获取版本名称+版本信息
     */
    public static String getVersionInfo() {
        // Joins versionName and versionCode with a dot.
        PackageInfo packageInfo = AppUtils.getPackageInfo(GarmeTroApplication.getApplication().getApplicationContext());
        return packageInfo.versionName + "." + packageInfo.versionCode;
    }

    /**
     * 获取手机信息
     */
    public static String getMobileInfo() {
        // Lists every declared field of Build as name=value lines read by reflection; any
        // exception, such as a null value, stops the loop and returns the lines gathered so far.
        StringBuffer sb = new StringBuffer();
        try {
            Field[] fields = Build.class.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                String name = field.getName();
                String value = field.get(null).toString();
                sb.append(name + "=" + value);
                sb.append("\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * initSystemUserAgent
     */
    public static void initSystemUserAgent() {
        // Creates a WebView with the application context only to read the default user agent into
        // Variable.USER_AGENT; WebView has to be created on the main thread.
        WebView webView = new WebView(GarmeTroApplication.getApplication());
        webView.layout(0, 0, 0, 0);
        WebSettings webSettings = webView.getSettings();
        Variable.USER_AGENT = webSettings.getUserAgentString();
    }

    /**
     * True when at least one activity resolves the intent; any exception from the package manager
     * counts as false.
     */
    public static boolean deviceCanHandleIntent(Context context, Intent intent) {
        try {
            List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, 0);
            return !activities.isEmpty();
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * 针对网络请求的个别情况,使用缓存
     */
    public static void ybCacheUrl(String key, String url, long exp, final CacheCallback callback) {
        // Cache entry point without request parameters.
        ybCacheUrl(key, url, null, exp, callback);
    }

    /**
     * 针对网络请求的个别情况,使用缓存
     */
    public static void ybCacheUrl(String key, final String url, final LinkedHashMap<String, String> params, final long exp, final CacheCallback callback) {
        // File cache for JSON requests: the file name comes from key or URL, the file's
        // last-modified time is its age, and exp in milliseconds decides between returning the
        // file and fetching again. Two exp values act as modes instead of ages: 8888000 only
        // probes existence and 9999000 only reads the file.
        if (!StringUtils.isEmpty(key) || !StringUtils.isEmpty(url)) {
            // key
            String subdirectory = null;
            // Without a key, the URL plus each param as key_value, in map order, is hashed; if
            // hashing gives nothing, the text is used with "://" and every dot removed.
            if (StringUtils.isEmpty(key)) {
                StringBuilder value = new StringBuilder();
                if (params != null) {
                    Set<Map.Entry<String, String>> paramsSet = params.entrySet();
                    for (Map.Entry<String, String> param : paramsSet) {
                        value.append(param.getKey() + "_" + param.getValue());
                    }
                }
                key = AbMd5.MD5(url + value.toString());
                if (StringUtils.isEmpty(key)) {
                    // Fallback name when hashing fails; the result may still contain slashes from
                    // the URL path.
                    key = (url + value.toString()).replace("://", "").replace(".", "");
                }
            } else {
                // A key with a slash places the file in a folder named by its first segment, so
                // "news/list" goes under CACHE_PATH followed directly by "news"; a key starting
                // with "http:" stays at the top level. The key is then replaced by its MD5 when
                // hashing succeeds.
                if (key.contains("/")) {
                    subdirectory = key.substring(0, key.indexOf("/"));
                }
                if ("http:".equals(subdirectory)) {
                    subdirectory = "";
                }
                String md5 = AbMd5.MD5(key);
                if (!StringUtils.isEmpty(md5)) {
                    key = md5;
                }
            }

            // path
            String path = "";
            if (StringUtils.isEmpty(subdirectory)) {
                path = Variable.CACHE_PATH;
            } else {
                path = Variable.CACHE_PATH + subdirectory;
            }

            final File file = new File(path, key);
            long lastModifiedTime = 0;
            String content = "";
            // Existence probe: the callback gets "N" when the file exists and "Y" when it does
            // not.
            if (exp == 8888000L) { // 只返回缓存文件是否存在
                if (callback != null) {
                        if (file.exists()) {
                            callback.onLoaded("N");
                        } else {
                            callback.onLoaded("Y");
                        }
                }
            } else if (exp == 9999000L) { // 只读取缓存内容
                // Read-only mode: the file's content, or an empty string when it is missing; no
                // request is made.
                if (callback != null) {
                    if (file.exists()) {
                        content = FileHelper.getFileContents(file);
                        callback.onLoaded(content);
                    } else {
                        callback.onLoaded("");
                    }
                }
            } else {
                // An existing but empty file counts as never written, so it is always refetched
                // when online; a missing file is first created empty when storage is usable.
                if (file.exists()) {
                    lastModifiedTime = file.lastModified();
                    content = FileHelper.getFileContents(file);
                    if (StringUtils.isEmpty(content)) {
                        lastModifiedTime = 0;
                    }
                } else {
                    if (FileHelper.isCanUseSD()) {
                        try {
                            FileHelper.createFile(file);
                        } catch (IOException e) {
                            RLog.e(e);
                        }
                    }
                }

                // 计算时间差，exp 内走缓存，其他请求网络
                long timeSpace = Math.abs(System.currentTimeMillis() - lastModifiedTime);
                // The file is served while younger than exp or while offline; with exp 3600000, a
                // file written ten minutes ago is returned without a request. Math.abs makes a
                // future timestamp count by its distance as well.
                if (timeSpace > exp && Utils.isNetworkAvailable()) {
                    RLog.d("缓存已过期，重新请求网络数据");
                    loadDataWithUrl(url, params, new IHttpResponse<JsonObject>() {
                        @Override
                        public void onError(Throwable e) {
                            RLog.d("网络请求失败");
                            // A 404 clears the entry: the callback gets an empty string and the
                            // file is deleted.
                            if (e != null && e instanceof HttpException && ((HttpException)e).code() == 404) {
                                if (callback != null) {
                                    callback.onLoaded("");
                                }
                                if (file.exists()) {
                                    file.delete();
                                }
                            } else {
                                RLog.e(e);
                                if (callback != null) {
                                    callback.onError(e);
                                }
                                // Other errors go to callback.onError, and an existing file is
                                // backdated so it stays fresh for 300000 ms more: with exp 3600000
                                // its time becomes now minus 3300000, which the next check reads
                                // as 55 minutes old.
                                if (file.exists()) {
                                    // 延长缓存结束时间
                                    long putOffTime = 300000;
                                    long newEdt = System.currentTimeMillis() - exp + putOffTime;
                                    file.setLastModified(newEdt);
                                }
                            }
                        }

                        @Override
                        public void onNext(final JsonObject jsonObject) {
                            RLog.d("网络请求成功");
                            // The caller receives the new JSON before it is written, and the write
                            // runs on its own thread, so a read straight after may still see the
                            // old content.
                            if (callback != null) {
                                callback.onLoaded(jsonObject.toString());
                            }
                            // save cache
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    FileHelper.saveContent2File(jsonObject.toString(), file);
                                }
                            }).start();
                        }

                        @Override
                        public void onCompleted() {
                        }
                    });
                } else {
                    RLog.d("缓存未过期");
                    // Also reached offline with a stale or missing file, in which case content may
                    // be empty.
                    if (callback != null) {
                        callback.onLoaded(content);
                    }
                }
            }

        }
    }

    /**
     * Resolves an image to a local path, downloading it into CACHE_PATH under the MD5 of its URL
     * when the file is missing or empty. The path reaches the callback at once, or after the bytes
     * are written inside an observable run through AsyncUtils.subscribeAndObserve.
     */
    public static void ybCacheImage(String imageUrl, final CacheCallback callback) {
        if (!StringUtils.isEmpty(imageUrl)) {
            // key
            String key = AbMd5.MD5(imageUrl);
            if (StringUtils.isEmpty(key)) {
                key = imageUrl.replace("://", "").replace(".", "");
            }

            // path
            String path = Variable.CACHE_PATH;

            final File file = new File(path, key);
            if (file.exists() && file.length() > 0) {
                if (callback != null) {
                    callback.onLoaded(file.getAbsolutePath());
                }
            } else if (FileHelper.isCanUseSD()) {
                try {
                    boolean result = FileHelper.createFile(file);
                    // When createFile returns false nothing is downloaded and the callback is not
                    // called.
                    if (result) {
                        final String url = imageUrl;
                        AppHttpMgr.downloadFile(url, new IHttpResponse<ResponseBody>() {
                            @Override
                            public void onError(Throwable e) {
                                RLog.e(e);
                                RLog.e("downloadFile error:" + url);
                                if (callback != null) {
                                    callback.onError(e);
                                }
                            }

                            @Override
                            public void onNext(final ResponseBody response) {
                                Observable<String> observable = Observable.create(new Observable.OnSubscribe<String>() {
                                    @Override
                                    public void call(final Subscriber<? super String> subscriber) {
                                        FileOutputStream fos = null;
                                        try {
                                            // The whole body is read into memory before being
                                            // written.
                                            byte[] bytes = response.bytes();
                                            fos = new FileOutputStream(file);
                                            fos.write(bytes);
                                            subscriber.onNext(file.getAbsolutePath());
                                        } catch (Exception e) {
                                            RLog.e(e);
                                            subscriber.onError(e);
                                        } finally {
                                            Utils.closeStream(fos);
                                        }
                                        subscriber.onCompleted();
                                    }
                                });

                                // Only the success value is subscribed, so a write failure is
                                // logged but does not reach callback.onError.
                                AsyncUtils.subscribeAndObserve(observable, new Action1<String>() {
                                    @Override
                                    public void call(String s) {
                                        if (callback != null) {
                                            callback.onLoaded(s);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onCompleted() {
                            }
                        });
                    }
                } catch (IOException e) {
                    RLog.e(e);
                    if (callback != null) {
                        callback.onError(e);
                    }
                }
            }
        }
    }

    /**
     * Blocking variant: when the file is missing it downloads through AppHttpMgr.downloadFile
     * before returning, and deletes the file again if writing failed so a later call retries. An
     * existing file is returned even if it is empty.
     */
    public static String ybCacheImage(String imageUrl) {
        String result = "";
        if (StringUtils.isEmpty(imageUrl)) {
            result = "";
        } else {
            // key
            String key = AbMd5.MD5(imageUrl);
            if (StringUtils.isEmpty(key)) {
                key = imageUrl.replace("://", "").replace(".", "");
            }

            // path
            String path = Variable.CACHE_PATH;

            final File file = new File(path, key);
            if (file.exists()) {
                result = file.getAbsolutePath();
            } else {
                if (FileHelper.isCanUseSD()) {
                    try {
                        boolean resultFile = FileHelper.createFile(file);
                        if (resultFile) {
                            Response<ResponseBody> response = AppHttpMgr.downloadFile(imageUrl);
                            FileOutputStream fos = null;
                            try {
                                byte[] bytes = response.body().bytes();
                                fos = new FileOutputStream(file);
                                fos.write(bytes);
                                result = file.getAbsolutePath();
                            } catch (Exception e) {
                                RLog.e(e);
                            } finally {
                                Utils.closeStream(fos);
                                if (StringUtils.isEmpty(result)) {
                                    file.delete();
                                }
                            }
                        }
                    } catch (IOException e) {
                        RLog.e(e);
                        file.delete();
                    }
                }
            }
        }
        return result;
    }

    /**
     * No request is made for an empty URL or a null handler; the parameterised overload is used
     * only when params is non-null.
     */
    public static void loadDataWithUrl(String url, LinkedHashMap<String, String> params, IHttpResponse<JsonObject> response) {
        if (!StringUtils.isEmpty(url) && response != null) {
            if (params == null) {
                AppHttpMgr.loadDataWithUrl(url, response);
            } else {
                AppHttpMgr.loadDataWithUrl(url, params, response);
            }
        }
    }

    /**
     * True unless a car type, a non-empty school entry and a study step are all stored; one
     * missing value marks the user as new. An empty car type string still counts as set, unlike
     * the other two.
     */
    public static boolean newUser() {
        boolean hasCartype = false;
        boolean hasSchool = false;
        boolean hasStudyStep = false;
        String carTypeKv = SQLiteManager.instance().getAppKvDataValue("user_choose_cartype", null);
        if (carTypeKv != null) {
            hasCartype = true;
        }
        AppKv schoolKv = SQLiteManager.instance().getAppKvDataSQL("user_jx_jsonInfo", null);
        if ((schoolKv != null) && (!StringUtils.isEmpty(schoolKv.getAppVal()))) {
            hasSchool = true;
        }
        String studyStepKv = SQLiteManager.instance().getAppKvDataValue("user_study_step", null);
        if (!StringUtils.isEmpty(studyStepKv)) {
            hasStudyStep = true;
        }

        return (!(hasCartype && hasSchool && hasStudyStep));
    }


    /**
     * True for any stored car type other than the four licence types, including no stored value.
     */
    public static boolean isCertificate() {
        String carTypeKv = SQLiteManager.instance().getAppKvDataValue("user_choose_cartype", null);
        if (CarType.CAR.name.equals(carTypeKv) || CarType.BUS.name.equals(carTypeKv)
                || CarType.TRUCK.name.equals(carTypeKv) || CarType.MOTOR.name.equals(carTypeKv)) {
            return false;
        }
        return true;
    }

    /**
     * Compares by index rather than by identity; any other subject returns an empty string.
     */
    public static String getSubjectName(SubjectType subjectType) {
        if(subjectType.index==SubjectType.ONE.index){
            return "科目一";
        }else if(subjectType.index==SubjectType.FOUR.index){
            return "科目四";
        }else if(subjectType.index==SubjectType.COACH.index){
            return "教练员";
        }else if(subjectType.index==SubjectType.PASSENGER_TRANSPORT.index){
            return "客运";
        }else if(subjectType.index==SubjectType.FREIGHT_TRANSPORT.index){
            return "货运";
        }else if(subjectType.index==SubjectType.DANGEROUS_GOODS.index){
            return "危险品";
        }else if(subjectType.index==SubjectType.TAXI.index){
            return "出租车";
        }else if(subjectType.index==SubjectType.CAR_HAILING.index){
            return "网约车";
        }
        return "";
    }

    /**
     * Picks up to size random entries from the comma-separated list in sqtp/sqtx.txt with newlines
     * stripped; asking for more than the list holds returns the whole list shuffled.
     */
    public static List<String> getCommunityPhotos(Context context, int size) {
        List<String> imageUrls = new ArrayList<>();

        // sqtp/sqtx.txt
        String imageLibStr = FileHelper.getTextFromAsset(context, "sqtp/sqtx.txt");
        String[] arrimageLibStr = imageLibStr.split(",");

        if (arrimageLibStr.length > 0) {
            List<String> arrList = Arrays.asList(arrimageLibStr);
            // Arrays.asList gives a fixed-size list that still allows set, which is all shuffle
            // needs.
            Collections.shuffle(arrList);

            int arrListSize = arrList.size();
            if (size > arrListSize) {
                size = arrListSize;
            }

            for (int i = 0; i < size; i++) {
                imageUrls.add(arrList.get(i).replaceAll("\n", ""));
            }
        }
        return imageUrls;
    }

    /**
     * uploadJPushClickCount
     */
    public static void uploadJPushClickCount() {
        // Sends the click report and ignores every response and error.
        SettingHttpMgr.uploadJpushClickCount(new IHttpResponse<SubmitResultBean>() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(SubmitResultBean submitResultBean) {

            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * init share count
     */
    public static void initShareCount() {
        // Seeds the six share counters only where no value exists, with fixed values from 6 down
        // to 1.
        String value = SQLiteManager.instance().getAppKvDataValue("kShareToWXSession", null);
        if (StringUtils.isEmpty(value)) {
            DBUtils.insertOrUpdateAppKvData("kShareToWXSession", "6");
        }
        value = SQLiteManager.instance().getAppKvDataValue("kShareToWXTimeline", null);
        if (StringUtils.isEmpty(value)) {
            DBUtils.insertOrUpdateAppKvData("kShareToWXTimeline", "5");
        }
        value = SQLiteManager.instance().getAppKvDataValue("kShareToQQ", null);
        if (StringUtils.isEmpty(value)) {
            DBUtils.insertOrUpdateAppKvData("kShareToQQ", "4");
        }
        value = SQLiteManager.instance().getAppKvDataValue("kShareToWeibo", null);
        if (StringUtils.isEmpty(value)) {
            DBUtils.insertOrUpdateAppKvData("kShareToWeibo", "3");
        }
        value = SQLiteManager.instance().getAppKvDataValue("kShareToWXFav", null);
        if (StringUtils.isEmpty(value)) {
            DBUtils.insertOrUpdateAppKvData("kShareToWXFav", "2");
        }
        value = SQLiteManager.instance().getAppKvDataValue("kShareToQzone", null);
        if (StringUtils.isEmpty(value)) {
            DBUtils.insertOrUpdateAppKvData("kShareToQzone", "1");
        }
    }

    /**
     * updateShareCount
     */
    public static void updateShareCount(String key) {
        // Adds one to the stored counter. A missing value takes the seed plus one from
        // setShareCount, so kShareToQQ becomes 5 either way; a value that fails to parse is logged
        // and written back unchanged.
        String value = SQLiteManager.instance().getAppKvDataValue(key, null);
        if (StringUtils.isEmpty(value)) {
            value = setShareCount(key);
        } else {
            try {
                int count = StringUtils.toInt(value);
                count++;
                value = StringUtils.toStr(count);
            } catch (Exception e) {
                RLog.e(e);
            }
        }
        DBUtils.insertOrUpdateAppKvData(key, value);
    }

    /**
     * Returns the seed plus one for the six known keys and "0" for any other key.
     */
    private static String setShareCount(String key) {
        String value = "0";
        switch (key) {
            case "kShareToWXSession":
                value = "7";
                break;
            case "kShareToWXTimeline":
                value = "6";
                break;
            case "kShareToQQ":
                value = "5";
                break;
            case "kShareToWeibo":
                value = "4";
                break;
            case "kShareToWXFav":
                value = "3";
                break;
            case "kShareToQzone":
                value = "2";
                break;
        }
        return value;
    }

    /**
     * 是否需要显示寻宝栏目头部
     */
    public static boolean isShowTreasureNewsHeader() {
        // The header shows only when newsUnion exists with open Y and xgbshow Y, and the stored
        // xbg_news_nav config parses to a non-empty nav list; any missing level gives false.
        boolean xbgswitch = false;
        if (AppConfig.APP_CONTROL_BEAN_NEW != null) {
            AppControlBeanNew.DataBean appControlNews = AppConfig.APP_CONTROL_BEAN_NEW.getData();
            if (appControlNews != null) {
                //寻宝阁
                AppControlBeanNew.DataBean.NewsUnionBean newsUnionBean = appControlNews.getNewsUnion();
                if (newsUnionBean != null) {
                    // 寻宝阁开关
                    String open = newsUnionBean.getOpen();
                    if (!StringUtils.isEmpty(open) && "Y".equals(open)) {
                        // 寻宝阁显示隐藏。Y显示，N隐藏
                        String xbgshow = newsUnionBean.getXgbshow();
                        if (!StringUtils.isEmpty(xbgshow) && "Y".equals(xbgshow)) {
                            String navConfStr = SQLiteManager.instance().getAppKvDataValue("xbg_news_nav", null);
                            if (!StringUtils.isEmpty(navConfStr)) {
                                NewsNavBean navConfBean = (NewsNavBean) NewUtils.fromJson(navConfStr, NewsNavBean.class);
                                if ((navConfBean != null) && (navConfBean.getNavConfig() != null)) {
                                    int size = navConfBean.getNavConfig().size();
                                    if (size != 0) {
                                        xbgswitch = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return xbgswitch;
    }

    //----------------------------------------------------- 下载信息

    /**
     * @param finishedLength 下载进度
     * @param totalLength    下载总和
     */
    public static String getDownloadPerSize(long finishedLength, long totalLength) {
        // Formats bytes as megabytes with two decimals: 1572864 of 10485760 gives "1.50M/10.00M".
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format((float) finishedLength / (1024 * 1024)) + "M/" + df.format((float) totalLength / (1024 * 1024)) + "M";
    }

    /**
     * Chooses the target with the same DUIBA_SCHEME_URL test as the url link and starts it through
     * BaseActivity.startAnimActivity, so the context must be a BaseActivity.
     */
    public static void startDuibaOrLinkwebActivity(Context context, String url, String title) {
        Intent intent;
        if (!StringUtils.isEmpty(url) && url.contains(DUIBA_SCHEME_URL)) {
            intent = new Intent(context, DuiBaCreditActivity.class);
            intent.putExtra("_URL", url);
            intent.putExtra("_TITLE", title);
        }else {
            intent = new Intent(context, LinkWebActivity.class);
            intent.putExtra("_URL", url);
            intent.putExtra("_TITLE", title);
        }
        ((BaseActivity)context).startAnimActivity(intent);
    }

    /**
     * 获取所有版块
     */
    public static List<PlateBaseData.DataBean> getBoards() {
        // Null until Variable.PLATE_BASE_DATA has been loaded.
        if (Variable.PLATE_BASE_DATA != null) {
            return Variable.PLATE_BASE_DATA.getData();
        }
        return null;
    }

    /**
     * 根据code获取版块
     */
    public static PlateBaseData.DataBean getBoard(String code) {
        // Linear search by board code; null when boards are not loaded or no board has the code.
        List<PlateBaseData.DataBean> list = getBoards();
        if (list != null) {
            for (PlateBaseData.DataBean data : list) {
                if (TextUtils.equals(code, data.getBCode())) {
                    return data;
                }
            }
        }
        return null;
    }

    /**
     * 根据code获取白名单中的版块
     */
    public static PlateBaseData.DataBean getBoardInWhiteList(String code) {
        // Same search, limited to the whitelisted boards.
        List<PlateBaseData.DataBean> list = getBoardWhiteList();
        if (list != null) {
            for (PlateBaseData.DataBean data : list) {
                if (TextUtils.equals(code, data.getBCode())) {
                    return data;
                }
            }
        }
        return null;
    }

    /**
     * 获取有效版块
     */
    public static List<PlateBaseData.DataBean> getBoardWhiteList() {
        // Whitelisted boards are computed once and cached in Variable.PLATE_WHITE_LIST_DATA. Users
        // with the sq power first get the code dddd appended to the shared whitelist. While boards
        // or the whitelist are not loaded, null is returned and nothing is cached.
        if (Variable.PLATE_WHITE_LIST_DATA != null) {
            return Variable.PLATE_WHITE_LIST_DATA;
        } else {
            List<PlateBaseData.DataBean> list = getBoards();
            if (list != null && Variable.PLATE_WHITE_LIST != null) {
                List<PlateBaseData.DataBean> temp = new ArrayList<>();
                // power
                if(isPower("sq")){
                    Variable.PLATE_WHITE_LIST.add("dddd");
                }
                for (PlateBaseData.DataBean data : list) {
                    if (Variable.PLATE_WHITE_LIST.contains(data.getBCode())) {
                        temp.add(data);
                    }
                }
                Variable.PLATE_WHITE_LIST_DATA = temp;
                return temp;
            }
        }
        return null;
    }

    /**
     * 获取版块hasQA
     */
    public static List<PlateBaseData.DataBean> getBoardsQA() {
        // Whitelisted boards whose plugin text contains QA, ignoring case.
        List<PlateBaseData.DataBean> temp = new ArrayList<>();
        List<PlateBaseData.DataBean> list = getBoardWhiteList();
        if (list != null) {
            for (PlateBaseData.DataBean data : list) {
                String plugin = data.getPlugin();
                if (!StringUtils.isEmpty(plugin) && plugin.toUpperCase().contains("QA")) {
                    temp.add(data);
                }
            }
        }
        return temp;
    }

    /**
     * 获取版块hasVote
     */
    public static List<PlateBaseData.DataBean> getBoardsVote() {
        // Whitelisted boards whose plugin text contains VOTE, ignoring case.
        List<PlateBaseData.DataBean> temp = new ArrayList<>();
        List<PlateBaseData.DataBean> list = getBoardWhiteList();
        if (list != null) {
            for (PlateBaseData.DataBean data : list) {
                String plugin = data.getPlugin();
                if (!StringUtils.isEmpty(plugin) && plugin.toUpperCase().contains("VOTE")) {
                    temp.add(data);
                }
            }
        }
        return temp;
    }

    /**
     * 获取版块tag
     */
    public static List<PlateBaseData.DataBean> getBoardsTag(String tCode) {
        // Whitelisted boards with a tag whose code equals tCode; a board with several matching
        // tags is added once per match.
        List<PlateBaseData.DataBean> temp = new ArrayList<>();
        List<PlateBaseData.DataBean> list = getBoardWhiteList();
        if (list != null) {
            for (PlateBaseData.DataBean data : list) {
                if (data.getBTags() != null) {
                    for (PlateBaseData.DataBean.BTagsBean tag : data.getBTags()) {
                        if (TextUtils.equals(tCode, tag.getC())) {
                            temp.add(data);
                        }
                    }
                }
            }
        }
        return temp;
    }

    /**
     * 获取版块tag
     */
    public static List<PlateBaseData.DataBean> getBoardsTag(List<PlateBaseData.DataBean> list, String tCode) {
        // Same tag filter over a list the caller supplies; a null list gives an empty result.
        List<PlateBaseData.DataBean> temp = new ArrayList<>();
        if (list != null) {
            for (PlateBaseData.DataBean data : list) {
                if (data.getBTags() != null) {
                    for (PlateBaseData.DataBean.BTagsBean tag : data.getBTags()) {
                        if (TextUtils.equals(tCode, tag.getC())) {
                            temp.add(data);
                        }
                    }
                }
            }
        }
        return temp;
    }

    /**
     * 是否有QA
     *
     * @param code 版块code
     */
    public static boolean isBoardHasQA(String code) {
        // Searches all boards, not only the whitelist, and reports whether the first board with
        // this code has QA in its plugin text, ignoring case.
        boolean hasQA = false;
        if (!StringUtils.isEmpty(code)) {
            if (Variable.PLATE_BASE_DATA != null && Variable.PLATE_BASE_DATA.getData() != null) {
                PlateBaseData.DataBean dataBean = null;
                for (PlateBaseData.DataBean data : Variable.PLATE_BASE_DATA.getData()) {
                    if (TextUtils.equals(code, data.getBCode())) {
                        dataBean = data;
                        break;
                    }
                }
                if (dataBean != null && !StringUtils.isEmpty(dataBean.getPlugin())) {
                    hasQA = dataBean.getPlugin().toUpperCase().contains("QA");
                }
            }
        }
        return hasQA;
    }

    /**
     * Builds a GradientDrawable background; a radius of 0 keeps square corners. Below API 16 the
     * older setBackgroundDrawable is used, because setBackground only exists from that level on.
     */
    public static void setDrawableBackground(View view, int shape, int strokeWidth, int roundRadius, int strokeColor,
                                             int solidColor) {
        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setShape(shape);
        gd.setColor(solidColor);
        if (roundRadius != 0) {
            gd.setCornerRadius(roundRadius);
        }
        gd.setStroke(strokeWidth, strokeColor);
        if (view != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN ) {
                view.setBackgroundDrawable(gd);
            }else{
                view.setBackground(gd);
            }
        }
    }

    /**
     * Counts an event with a GET to the counting URL built from package, id and type; an empty id
     * or type sends nothing.
     */
    public static void doCCCount(String ccId, String ccType) {
        if (!StringUtils.isEmpty(ccId) && !StringUtils.isEmpty(ccType)) {
            String url = "https://cc.driving-app.example/?android_" + Variable.PACKAGE_NAME + "_" + ccId + "_" + ccType;
            AppHttpMgr.doCommonGet(url, new IHttpResponse<Object>() {
                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Object response) {

                }

                @Override
                public void onCompleted() {

                }
            });
        }
    }

    /**
     * Returns, comma-joined, the input ids that exist in the local question table: "1,2,3" with 1
     * and 3 stored gives "1,3". When the lookup returns as many ids as were given, the whole input
     * comes back unchanged; a null lookup gives an empty string.
     */
    public static String verifyBaseIds(String baseIds) {
        String baseIdDifference = "";
        if (!StringUtils.isEmpty(baseIds)) {
            String[] arrBase = baseIds.split(",");
            List<String> baseList = new ArrayList<>(Arrays.asList(arrBase));
            List<String> baseListTemp = new ArrayList<>();
            baseListTemp.addAll(baseList);

            // 比较
            List<String> localBaseIds = SQLiteManager.instance().getQuestionInBaseId(baseList);
            if (localBaseIds != null) {
                if (localBaseIds.size() != baseList.size()) {
                    for (String str : localBaseIds) {
                        baseList.remove(str);
                    }
                } else {
                    baseList.clear();
                }
            }

            // baseList now holds only the ids missing locally, so removing them leaves the ids
            // found.
            baseListTemp.removeAll(baseList);

            StringBuilder baseIdBuilder = new StringBuilder();
            for (String str : baseListTemp) {
                baseIdBuilder.append(str + ",");
            }
            if (baseIdBuilder.length() > 0) {
                baseIdBuilder = baseIdBuilder.deleteCharAt(baseIdBuilder.length() - 1);
            }
            baseIdDifference = baseIdBuilder.toString();
        }
        return baseIdDifference;
    }

    /**
     * Calls deleteFolder on the signs folder, writes the asset picture picUrl as
     * signs/<picName>.webp under FILE_PATH at quality 70, and returns that path.
     */
    public static String getZxSignsPicPath(Context context, String picName, String picUrl) {
        String path = Variable.FILE_PATH + "signs" + File.separator + picName + ".webp";
        FileHelper.deleteFolder(Variable.FILE_PATH + File.separator + "signs" + File.separator, false);

        Bitmap bitmap = ImageUtils.getAssetsImageforCommon(context, picUrl);
        FileHelper.writeBitmapToSDWithCompress(path, bitmap, true, 70);
        return path;
    }

    private void ybLoadData(WebView webView, String data){
        if(webView!=null && !StringUtils.isEmpty(data)){
            String dataStr= data.replace("ybjk://file/","file:///android_asset/");
            webView.loadDataWithBaseURL(null, dataStr, "text/html; charset=UTF-8", null, null);
        }
    }

    /**
     * Returns fixed text chosen by controlType 2, 3 or 4, with a default text for every other
     * value.
     */
    public static String getCommunityPeopleNum(int controlType) {
        double ratio = 0.253;
        String zn;
        switch (controlType) {
            case 2:
                zn = "累计有31.8万名童鞋在这里交流";
                break;
            case 3:
                zn = "累计有26.6万名童鞋在这里交流";
                break;
            case 4:
                zn = "累计有33.3万名童鞋在这里交流";
                break;
            default:
                new BigDecimal(StringUtils.toInt(Variable.APP_VERSION_CODE) * ratio);
                zn = "累计有32.3万名童鞋在这里交流";
                break;
        }
        return zn;
    }

    /**
     * Same report with no cause attached.
     */
    public static void postException(String message) {
        postException(message, null);
    }

    /**
     * Reports a handled problem through CrashReport.postCatchedException, wrapping the message and
     * any cause in a new Exception; an empty message sends nothing.
     */
    public static void postException(String message, Throwable throwable) {
        if (!StringUtils.isEmpty(message)) {
            Exception exception;
            if (throwable != null) {
                exception = new Exception(message, throwable);
            } else {
                exception = new Exception(message);
            }
            CrashReport.postCatchedException(exception);
        }
    }
}
