package com.garmetro.ybjk.common;

import com.baidu.location.BDLocation;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.ybjk.bean.HotUpdateData;
import com.garmetro.ybjk.bean.community.PlateBaseData;
import com.garmetro.ybjk.type.CarType;
import com.garmetro.ybjk.type.SubjectType;
import com.garmetro.ybjk.type.ThemeType;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用全局变量（路径、屏幕、版本等基本变量见 BaseVariable）
 */
public class Variable extends BaseVariable {

    // ---------- 当前题库 ----------
    public static CarType carType = CarType.CAR;
    public static SubjectType subjectType = SubjectType.ONE;
    public static CarType CAR_TYPE = CarType.CAR;
    public static CarType CURRENT_CAR_TYPE = CarType.CAR;
    public static SubjectType SUBJECT_TYPE = SubjectType.ONE;

    public static CarType getCarType() {
        return carType;
    }

    public static SubjectType getSubjectType() {
        return subjectType;
    }

    // ---------- 当前用户（SQH，未登录为0；几个名字存同一个值，登录、退出时一起赋值） ----------
    public static int USER_SQH = 0;
    public static int LAST_SQH = 0;
    public static int lastSqhCode = 0;
    public static int sqhCode = 0;
    public static int recordSqh = 0;
    public static int SQH = 0;
    public static int userStatus = 0;
    public static int userType = 0;
    public static boolean hasLoggedOut = false;
    public static boolean NEW_USER = false;

    // ---------- 渠道、scheme、第三方 ----------
    public static String channel = "other";
    public static String BAIDUMOBAD_CHANNEL = "other";
    public static String appScheme = "ybjk://";
    public static String GLOBAL_SCHEME_TAG = "ybjk://";
    public static String xcScheme = "ybjkxc://";
    public static String CURRENT_SCHEME_TAG = "ybjkxc://";
    public static String SCHEME_PREFIX = "ybjkxc://";
    public static String APP_URL_SCHEME = "ybjkxc://";
    public static String YBJK_PACKAGE_NAME = "com.garmetro.ybjkxc";
    public static String packageName = "com.garmetro.ybjkxc";
    public static String wxAppId = "";
    public static String wxAppSecret = "";
    public static String qqAppId = "";
    public static String QQ_APP_ID = "";
    public static String weiboAppKey = "";
    public static String WEIBO_APP_KEY = "";
    public static String weiboScope = "";
    public static String WEIBO_SCOPE = "";
    public static String siteUrl = "";
    public static String SITE_URL = "";
    /** 应用自己的接口域名：只有发往这些域名的请求带用户的 SQH 头 */
    public static List<String> trustedDomains = new ArrayList<>(Arrays.asList(".service.example", ".account.example",
            ".auth.example", ".app.example", ".drive-exam.example", ".driving-exam.example"));

    // ---------- 请求参数 / 请求头（url模板 -> 需附加的参数） ----------
    public static Map<String, String> paramMap = new HashMap<>();
    public static Map<String, String> headerMap = new HashMap<>();
    public static Map<String, String> APP_INFO_FREE = new HashMap<>();
    public static Map<String, String> APP_INFO_TYPE = new HashMap<>();
    public static Map<String, String> AIT_MAP = new HashMap<>();
    public static Map<String, String> requestHeaders;
    public static Map<String, String> COPYWRITER_DATA;
    public static String USER_AGENT;
    public static String userAgent;
    public static boolean HTTP_LOG_SWITCH = false;

    // ---------- 数据库 ----------
    public static int BASE_DATABASE_VERSION = 1;
    public static int USER_DATABASE_VERSION = 1;
    public static String DEFAULT_SQL = "";
    public static String EXERCISE_PROGRESS_PREFIX = "PROCESS_";
    public static String NEW_EXERCISE_PROGRESS_PREFIX = "PROCESS_";
    public static String cachedUserName;
    public static String lastPhone;

    // ---------- 目录、图片 ----------
    public static String imageDir = "images/exam/";
    public static String filesImageDir = "";
    public static String cityName = "";
    public static String EXAM_IMAGE_FILE_PATH = "";
    public static String EXAM_IMAGE_ASSETS_PATH = "images/exam/";
    public static String IMAGE_URL = "";
    public static String shareImagePath = "share_logo.png";
    public static String shareImageName = "share_image.jpg";
    public static int screenWidth = 720;

    // ---------- 练习与考试 ----------
    public static ThemeType themeType = ThemeType.DAY;
    public static ThemeType CURRENT_THEME = ThemeType.DAY;
    public static ThemeType LAST_THEME = ThemeType.DAY;
    public static ThemeType THEME_MODE = ThemeType.DAY;
    public static boolean showGuide = false;
    public static boolean autoUpdate = false;
    public static boolean HTML_SWITCH = false;
    public static boolean soundOn = true;
    public static boolean vibrateOn = false;
    public static boolean pushOn = false;
    public static boolean testMode = false;
    public static boolean initialized = false;
    public static int pageLimit = 10;
    public static long ANIM_DURATION = 300L;
    public static long NEXT_QUESTION_DELAY = 500L;
    public static long thumbnailSize = 500L;
    public static String pcaName = "";
    public static HotUpdateData hotUpdateData;
    public static String hotUpdateVersion = "";

    // ---------- 社区 ----------
    public static PlateBaseData plateData;
    public static PlateBaseData PLATE_BASE_DATA;
    public static List<PlateBaseData.DataBean> plateBeans;
    public static List<PlateBaseData.DataBean> PLATE_WHITE_LIST_DATA;
    public static List<String> plateNumbers;
    public static List<String> PLATE_WHITE_LIST;
    public static JsonObject userJson;
    public static JsonObject schoolJson;
    public static JsonObject COMMUNITY_BOARDS_JOBJ;
    public static JsonObject COMMUNITY_TAGS_JOBJ;
    public static JsonObject USER_POWER_DATA;
    public static JsonObject configJson;
    public static List<String> ADMIN_IDS = new ArrayList<>();
    public static List<String> COMMUNITY_MANAGER_IDS = new ArrayList<>();
    public static List<String> GARMETRO_OFFICIAL_IDS = new ArrayList<>();
    // 发帖失败时暂存的标题、板块、话题、内容、插件与悬赏
    public static String oldToken;
    public static String cityCode;
    public static String schoolName;
    public static String userPhone;
    public static String userEmail;
    public static int netState;

    // ---------- 分享、支付、网页 ----------
    public static String shareText;
    public static String shareUrl;
    public static boolean shareEnabled = false;
    public static String SHARE_APP_TASK_ID = "";
    public static String deviceToken = "";
    public static String pushToken;
    public static boolean payDone = false;
    public static boolean vip = false;
    public static boolean vipListLoaded = false;
    public static String lastImageUrl;
    public static String lastTitle;
    public static String WECHAT_PAY_SUCCESS_URL;
    public static String WECHAT_PAY_FAILED_URL;
    public static String TEMP_URL;
    public static String TEMP_TITLE;
    // 意见反馈失败时暂存的联系方式、内容、来源
    public static String lastUpdateTime;
    public static String cacheKey;
    public static String deviceId;

    // ---------- 其他 ----------
    public static BDLocation lastLocation;
    public static boolean RE_LOCATION = true;
    public static boolean offlineMode = false;
    public static boolean updating = false;
    public static boolean crashed = false;
    public static boolean XBG_CLICKED = false;
    public static String installId = "";
    public static String AD_SHIELD_START_TIME = "";
    public static long AD_SHIELD_TIME = 0L;
    public static String startDate = "";
    public static long cacheDuration = 0L;
    // SystemPropertiesLoader 从配置读入
    public static int loadCount;
    public static int pageIndex;
    public static int pageCount;
    public static String accessToken;
    public static String refreshToken;
    public static int versionCode;
    public static int sessionCount;
    public static boolean locationEnabled;
}
