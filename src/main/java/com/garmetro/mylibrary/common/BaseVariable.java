package com.garmetro.mylibrary.common;

/**
 * 基本变量
 */

public class BaseVariable {
    /**
     * All fields are mutable statics that hold these defaults until the app assigns them.
     * GlideImageUtils reads WIDTH to size bitmaps, so WIDTH should be set from the screen before
     * images load. While it stays 0, every width derived from it is 0 or less.
     */
    public static boolean IS_RELOAD_APP = false;
    /**
     * 是否debug运行
     */
    public static boolean IS_DEBUG = true;
    /**
     * 基础数据库 DB_BASE
     */
    public static String DATABASE_NAME_BASE = "ybjk_base.sqlite";
    /**
     * 用户数据库 DB_USER
     */
    public static String DATABASE_NAME_USER = "ybjk_user.sqlite";
    /**
     * VIP数据库 DB_VIP
     */
    public static String DATABASE_NAME_VIP = "ybjk_vip.sqlite";
    /**
     * 数据库版本号
     */
    public static int DATABASE_VERSION = 0;
    /**
     * 异常捕获是否保存到本地文件
     */
    public static boolean CRASH_2_FILE = false;
    /**
     * 当前应用包名
     */
    public static String PACKAGE_NAME = "";
    /**
     * 默认的log日志标签
     */
    public static String DEFAULT_LOG_TAG = "YBJK";
    /**
     * [APP] 当前应用版本名
     */
    public static String APP_VERSION_NAME = "0.0.0";
    /**
     * [APP] 当前应用版本号
     */
    public static String APP_VERSION_CODE = "0";

    /**
     * 点击间隔时间
     */
    public static long CLICK_INTERVAL = 1000L;
    /**
     * 启动APP的时间
     */
    public static int OPEN_TIME = 0;
    /**
     * 是否第一次启动
     */
    public static boolean IS_FIRST_OPEN = true;
    /**
     * [APP] 当前屏幕宽度
     */
    public static int WIDTH = 0;
    /**
     * [APP] 当前屏幕高度
     */
    public static int HEIGHT = 0;
    /**
     * [APP] 当前屏幕密度
     */
    public static float DENSITY = 1f;
    /**
     * [PATH] SDCARD缓存目录
     */
    public static String CACHE_PATH = "";
    /**
     * [PATH] 文件保存路径
     */
    public static String FILE_PATH = "";
    /**
     * [PATH] 图片保存目录
     */
    public static String IMAGE_PATH = "";
    /**
     * [PATH] 日志保存目录
     */
    public static String LOG_PATH = "";
}
