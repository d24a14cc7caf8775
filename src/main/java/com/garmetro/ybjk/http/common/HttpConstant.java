/*
 * Collects, as string constants, the request addresses the app uses for its network calls:
 * question and exam data, community boards and posts, comments and follows, login lookups,
 * driving-school and coach services, appointments, and click or location counters, followed by
 * five mode names. Nothing here runs or holds state, and callers read the fields directly. Many
 * addresses are templates whose tokens in braces, such as code, page and time, are left as literal
 * text, so a caller has to replace each one before the string is a usable address. Token spelling
 * and case differ between groups, so each template must be filled using its own token names.
 */
package com.garmetro.ybjk.http.common;

/**
 * Every field is public static final String initialised with a literal, which makes each one a
 * compile-time constant that javac copies into any class that reads it. After changing a value
 * here, the classes that use it must be recompiled too, or they keep the old text.
 */
public class HttpConstant {

    // 头条
    public static final String HEADLINE_URL = "http://rapi.mockexam.example/data/toutiao/";
    // 提示数据
    public static final String GET_TIP_DATA = "http://api.mockexam.example/v1/tipv2/";
    // 广告配置
    public static final String APP_CONTROL_CONFIG_URL_NEW = "http://rapi.mockexam.example/v1/banner/app_json_com.example.drivetest_control_android.json";
    // 公共横幅接口
    public static final String BANNER_URL = "https://rapi.mockexam.example/data/banner/app_banner_{code}_{name}.json";

    // 章节练习上传
    public static final String SYN_PRACTICE_TEST_DATA = "http://ac.drivetest.example/ExamSave.php";
    // 2017同步成绩上传
    public static final String SYN_PRACTICE_TEST_DATA_NEW = "http://save.drivetest.example/save_v2017.php";
    // 排名获取
    public static final String GRADE_RANKING_2017_LIST_URL = "http://ac.drivetest.example/ExamRank_v2017.php";
    // 科二、科三视频
    public static final String SUBJECT_TWO_VIDEO_URL = "http://ac.drivetest.example/vod_v1.php?km=km2&m=sp";
    /**
     * Points at the same script as the subject-two address and differs only in the km query value,
     * km3 instead of km2, with m=sp unchanged. Both are complete as written and contain no tokens
     * to fill.
     */
    public static final String SUBJECT_THREE_VIDEO_URL = "http://ac.drivetest.example/vod_v1.php?km=km3&m=sp";
    // 意见反馈
    public static final String SUBMIT_FEEDBACK_URL = "http://ac.drivetest.example/feedback.php";
    // 检查更新
    public static final String UPDATE_VERSION_URL = "http://ac.drivetest.example/version.php";
    // 车教通
    public static final String CHECK_CARD_URL = "http://hd.mockexam.example/coachmp/coachAPI.php";
    // 疑难解析请求方法
    public static final String EXERCISE_ANALYSIS_MAIN_URL = "http://rapi.carclub.example/post/{id}_main_{time}.json";
    /**
     * This list template has exactly the same text as VIDEO_POST_COMMENT_URL below, and the main
     * template above matches POST_INFO_URL, so editing one of a pair leaves the other unchanged.
     * Filled with pId 12, page 2 and timestamp 1700, the path ends in post/12_2_1700.json.
     */
    public static final String EXERCISE_ANALYSIS_LIST_URL = "http://rapi.carclub.example/post/{pId}_{page}_{timestamp}.json";

    // 获取PID
    public static final String GET_PCA_BY_LATLON = "http://api.mockexam.example/v1/pca/diqu";

    // 群组话题查询
    public static final String GET_PLATE_INTRO_URL = "https://rapi.carclub.example/intro/{code}_{time}.json";
    /**
     * The four board templates in this group take the same two tokens, code then time, and differ
     * only in directory and file pattern. The intro template puts them directly in the file name,
     * while this one adds _base between them.
     */
    public static final String GET_PLATE_BASE_URL = "https://rapi.carclub.example/data/{code}_base_{time}.json";
    /**
     * Takes the same two tokens as its neighbours, but sits under the topPost directory with
     * nothing between code and time.
     */
    public static final String GET_PLATE_TOP_POST_URL = "https://rapi.carclub.example/topPost/{code}_{time}.json";
    /**
     * Here the code token follows a needBoards_ prefix instead of leading the file name, so with
     * code 7 and time 99 the file becomes needBoards_7_99.json.
     */
    public static final String GET_PLATE_WHITE_LIST_URL = "https://rapi.carclub.example/data/needBoards_{code}_{time}.json";
    // 工具筛选栏项目
    public static final String COMMUNITY_CONFIG_URL = "http://rapi.carclub.example/board/{code}_cfg_{time}.json";
    // 驾考圈主接口
    public static final String DRIVING_CIRCLE_MAIN_URL = "http://rapi.mockexam.example/data/banner/app_json_com.example.drivetest_jkq_main_nav_v1.json";
    // 社区list
    public static final String COMMUNITY_LIST_URL = "http://rapi.carclub.example/theme/{code}_{page}_{time}.json";
    /**
     * Inserts a type token between code and page in the plain list pattern above. With code 5,
     * type 2, page 1 and time 30 the file is 5_2_1_30.json, and filling the tokens in the wrong
     * order would request a different file without any error from this class.
     */
    public static final String COMMUNITY_TYPE_LIST_URL = "http://rapi.carclub.example/theme/{code}_{type}_{page}_{time}.json";

    // 同城
    public static final String CITY_CIRCLE_HEAD_INFO_URL = "http://rrapi.carclub.example/pca/{PCA}_count_{PAGE}_{TIME}.json";
    /**
     * City templates use the upper-case tokens PCA, PAGE and TIME, unlike the lower-case ones in
     * the board groups. The head-info pattern above differs from this list only by the _count part
     * after the area code.
     */
    public static final String CITY_CIRCLE_LIST_URL = "http://rrapi.carclub.example/pca/{PCA}_{PAGE}_{TIME}.json";
    /**
     * Adds TYPE between PCA and PAGE, mirroring how COMMUNITY_TYPE_LIST_URL extends its plain list
     * pattern.
     */
    public static final String CITY_CIRCLE_TYPE_LIST_URL = "http://rrapi.carclub.example/pca/{PCA}_{TYPE}_{PAGE}_{TIME}.json";
    // 版块信息
    public static final String COMMUNITY_INFO_URL = "http://rapi.carclub.example/board/{code}_{time}.json";
    /**
     * Lives under the cfg directory with the file name code_time.json, whereas
     * COMMUNITY_CONFIG_URL keeps a _cfg_ marker inside the board directory. The two are different
     * addresses, not aliases.
     */
    public static final String COMMUNITY_CONFIG_NEW_URL = "http://rapi.carclub.example/cfg/{code}_{time}.json";

    //查找相关
    public static final String COMMUNITY_BOARDS_TAGS_URL = "http://rapi.carclub.example/data/{code}_btn_{time}.json";
    /**
     * Uses the plural boards directory, while COMMUNITY_INFO_URL above uses board with the same
     * code_time file name, so that single letter decides which resource is requested.
     */
    public static final String BOARDS_URL = "http://rapi.carclub.example/boards/{code}_{time}.json";


    // 评论列表
    public static final String POST_COMMENT_URL = "http://rapi.carclub.example/post/{id}_{page}.json";
    /**
     * POST_COMMENT_URL above has no timestamp token, so only this variant changes its address as
     * the timestamp changes. Its text is identical to EXERCISE_ANALYSIS_LIST_URL.
     */
    public static final String VIDEO_POST_COMMENT_URL = "http://rapi.carclub.example/post/{pId}_{page}_{timestamp}.json";

    // 点赞列表
    public static final String PRAISE_LIST_URL = "http://rapi.carclub.example/zanper/{id}_{page}_{time}.json";
    // 社区
    public static final String POST_INFO_URL = "http://rapi.carclub.example/post/{id}_main_{time}.json";

    // 评论回复
    public static final String SEND_POST_URL = "http://oapi.carclub.example/add_v1/";
    // 删除帖子
    public static final String DELETE_POST_URL = "http://oapi.carclub.example/del_v1";
    // 关注
    public static final String ADD_FOLLOW_URL = "http://oapi.carclub.example/fans_add_v1";
    /**
     * Pairs with ADD_FOLLOW_URL on the same host, differing only in fans_del_v1 versus
     * fans_add_v1. Neither has a trailing slash, unlike SEND_POST_URL and
     * EXERCISE_SEND_ANALYSIS_URL, which share one identical address ending in a slash.
     */
    public static final String DELETE_FOLLOW_URL = "http://oapi.carclub.example/fans_del_v1";
    // 发表疑难解析
    public static final String EXERCISE_SEND_ANALYSIS_URL = "http://oapi.carclub.example/add_v1/";
    // 点赞 取消点赞
    public static final String THUMBS_UP_URL = "http://oapi.carclub.example/zan_v1";
    // 举报
    public static final String REPORT_URL = "http://oapi.carclub.example/bao_v1";
    // 采纳该贴
    public static final String QA_ADOPT_URL = "http://oapi.carclub.example/qa_adopt_v1";

    // 上传反馈图片
    public static final String UPLOAD_FEEDBACK_IMG_URL = "http://sqimgup.carclub.example/receive/img.php";
    // 图片前缀
    public static final String IMAGE_URL = "http://sqimg.carclub.example/";

    // 获取微信登录AccessToken
    public static final String WE_CHAT_LOGIN_URL1 = "https://api.weixin.qq.com/sns/oauth2/access_token";
    // 获取微信登录UserInfo
    public static final String WE_CHAT_LOGIN_URL2 = "https://api.weixin.qq.com/sns/userinfo";

    // 获取新浪微博登录UserInfo
    public static final String SINA_BLOG_LOGIN_URL = "https://api.weibo.com/2/users/show.json";


    // 珍藏馆列表数据
    public static final String TREASURE_TOP_URL = "http://rapi.mockexam.example/v1/banner/app_banner_com.example.drivetest_xbg_top.json";
    /**
     * A fixed address with no tokens, differing from TREASURE_TOP_URL only by the main suffix in
     * place of top. Both sit under v1/banner, whereas TEST_MANAGE_URL below is under data/banner.
     */
    public static final String TREASURE_MAIN_URL = "http://rapi.mockexam.example/v1/banner/app_banner_com.example.drivetest_xbg_main.json";
    // 工具管理
    public static final String TEST_MANAGE_URL = "http://rapi.mockexam.example/data/banner/app_json_com.example.drivetest_tools_master.json";

    // 珍藏馆列表点击统计
    public static final String UPLOAD_TREASURE_CLISK_COUNT_URL = "http://api.mockexam.example/v1/abtest/up?key=b94d6";

    // 收集极光推送点击数据
    public static final String UPLOAD_JPUSH_CLICKCOUNT_URL = "http://api.mockexam.example/v1/abtest/up?key=b40ee";

    // 完成积分任务
    public static final String ACCOMPLISH_TASK_URL = "http://api.mockexam.example/v1/integral/task";
    // 用户收藏
    public static final String COLLECTION_URL = "http://api.mockexam.example/v1/user_favorite/";

    // 教练列表
    public static final String COMMON_COACH_URL = "http://api.mockexam.example/v1/jiaxiao/coach_V1";
    // 请求教练接口
    public static final String GET_COACH_LIST_URL = "http://api.mockexam.example/v1/coach/main";
    // 请求指定教练详情接口
    public static final String GET_COACH_INFO_URL = "http://api.mockexam.example/v1/coach/main";

    // 用户话题列表
    public static final String GET_TOPIC_CONVERSATION_URL = "http://rrapi.carclub.example/theme/{bApp}_sqh{sqh}_{page}_{timestamp}.json";
    // 获取会话token
    public static final String GET_CONVERSATION_TOKEN = "http://api.mockexam.example/v1/im/rongcloud.php";

    //公共学车表接口
    public static final String GET_COURSELIST_URL = "http://api.mockexam.example/v1/jiaxiao/extend.php";

    //公车驾校详情接口
    public static final String GET_SCHOOLINFO_URL ="http://api.mockexam.example/v1/jiaxiao/main.php";

    //热门搜索词接口
    public static final String HOT_SEARCH_WORD_URL = "http://api.mockexam.example/v1/jiaxiao/searchhot.php";

    //班车查询接口
    public static final String GET_SHUTTLEBUS_URL = "http://api.mockexam.example/v1/xbus/getinfo.php";

    //驾校简介以及查看全部评价
    public static final String GET_SCHOOL_DPQUEANS_URL = "http://api.mockexam.example/v1/jiaxiao/dianping_read.php";

    //驾校评分提交
    public static final String SUBMIT_QADP_URL = "http://api.mockexam.example/v1/jiaxiao/dianping.php";
    //报名信息提交
    public static final String SUBMIT_APPLYINFO_URL = "http://api.mockexam.example/v1/jiaxiao/baoming.php";

    // 群联系人列表刷新
    public static final String UPLOAD_USER_DB_URL = "http://api.mockexam.example/v1/jiaxiao/coach_v1";

    //获取练习基础数据
    public static final String GET_EXAM_LX_URL = "http://ac.drivetest.example/getExamLx.php";

    // 错题集下载
    public static final String DOWNLOAD_WRONG_SET = "http://ctj.drivetest.example/Sync_v2_down.php";
    // 错题集上传
    public static final String UPLOAD_WRONG_SET = "http://ctj.drivetest.example/Sync_v2_up.php";
    // 同步错题集
    public static final String SYN_WRONG_COLLECTION = "http://ctj.drivetest.example/Sync_v1.php";


    // 驾培APP
    //获取用户信息
    public static final String GET_USER_INFO = "http://auth.drivetest.example/api/chkaccount";
    // 第三方登录
    public static final String POST_OTHER_LOGIN_URL = "http://auth.drivetest.example/api/applink";
    // 提交基本信息
    public static final String POST_UPDATE_USER_INFO_URL = "http://api.mockexam.example/v1/peijia/upuser.php";
    // 验证账号是否存在
    public static final String CHECK_MOBILE_URL = "http://auth.drivetest.example/api/chkmobile";
    // 密码再次确认
    public static final String CHECK_PASSWORD_URL = "https://auth.drivetest.example/api/chkpwd";
    // 更改手机号
    public static final String CHANGE_MOBILE_URL = "http://auth.drivetest.example/api/chgmobile";
    // 更改用户信息
    public static final String CHANGE_USER_INFO_URL = "http://auth.drivetest.example/api/chguserinfo";
    // 更改头像
    public static final String CHANGE_USER_PHOTO_URL = "http://auth.drivetest.example/api/upavatar";

    // 取消预约
    public static final String CANCEL_APPOINTMENT_URL = "http://yj.drivetest.example/api/yuyue/cancel";
    // 确认完成预约
    public static final String CONFIRM_COMPLETE_APPOINTMENT_URL = "http://yj.drivetest.example/api/yuyue/confirm";
    // 获取学员课程评价
    public static final String GET_COMMENT_FOR_STU = "http://yj.drivetest.example/api/yuyue/getsturecorddp";
    // 获取预约列表
    public static final String GET_APPOINTMENT_LIST_URL = "http://yj.drivetest.example/api/yuyue/getlist";
    // 获取预约表
    public static final String GET_APPOINTMENT_TIME_TABLE_URL = "http://yj.drivetest.example/api/yuyue/getdata";
    // 保存预约表
    public static final String SAVE_APPOINTMENT_INFO_URL = "http://yj.drivetest.example/api/yuyue/savedata";
    // 提交对教练评价
    public static final String SUBMIT_COMMENT_FOR_COACH = "http://yj.drivetest.example/api/yuyue/savecoachrecorddp";
    // 获取教练评价列表
    public static final String GET_COACH_DP_LIST_URL = "http://yj.drivetest.example/api/yuyue/getcoachrecorddp";
    // 获取教练详细信息
    public static final String GET_COACH_DETAILS = "http://yj.drivetest.example/api/yuyue/getcoach";

    // 群组模块
    // 驾校主页接口
    public static final String SCHOOL_MAIN_URL = "http://api.mockexam.example/v1/jiaxiao/main.php";
    // 驾校头信息接口
    public static final String SCHOOL_CIRCLE_HEAD_INFO_URL = "http://rrapi.carclub.example/jiaxiao/{XCODE}_count_{PAGE}_{TIME}.json";
    /**
     * The school list template mirrors CITY_CIRCLE_LIST_URL but sits under the jiaxiao directory,
     * with an upper-case XCODE token where the city version has PCA. PAGE and TIME keep the same
     * spelling and order, and the head-info template above adds _count after XCODE in the same
     * way.
     */
    public static final String SCHOOL_CIRCLE_LIST_URL = "http://rrapi.carclub.example/jiaxiao/{XCODE}_{PAGE}_{TIME}.json";
    /**
     * Adds TYPE between XCODE and PAGE, so with XCODE 88, TYPE 3, PAGE 1 and TIME 50 the file
     * becomes 88_3_1_50.json.
     */
    public static final String SCHOOL_CIRCLE_TYPE_LIST_URL = "http://rrapi.carclub.example/jiaxiao/{XCODE}_{TYPE}_{PAGE}_{TIME}.json";
    // 查询广告
    public static final String GET_CHE300_AD = "http://open.che300.com/api/advertise";
    // 北京时间
    public static final String GET_TODAY_TIME = "http://open.che300.com/api/advertise/time";
    // 查询广告（测试环境）
    public static final String GET_CHE300_AD_TEST = "http://open.ceshi.che300.com/api/advertise";
    // 广告点击监测
    public static final String CHE300_MONITOR = "http://open.che300.com/api/advertise/monitor";
    // 陪驾列表
    public static final String DRIVER_COMPANION = "http://api.companion.example/v1/peijia/list";
    // 帖子详情页统计
    public static final String POST_DETAIL_COUNT = "https://cc.mockexam.example/?sq_theme_{themeId}";

    // 我的驾考圈
    public static final String MY_DRIVING_CIRCLE_URL = "http://rrapi.carclub.example/reply/{bApp}_myjkq_sqh{sqh}_{timestamp}.json";
    // 获取回复我通知的话题id
    public static final String GET_MY_RELPLY_TOPIC_ID = "http://rrapi.carclub.example/reply/{bApp}_sqh{sqh}_{page}_{timestamp}_{type}.json";
    // 获取回复我通知的话题内容
    public static final String GET_MY_REPLY_URL = "http://rrapi.carclub.example/reply/{bApp}_sqh{sqh}_{page}_{timestamp}.json";
    // 回复我的未读条数
    public static final String REPLY_ME_ADD_UNREAD_COUNT_URL = "http://rrapi.carclub.example/reply/{bApp}_replyme_sqh{sqh}_{timestamp}.json";
    // 回复我的列表
    public static final String GET_REPLY_ME_URL = "http://rrapi.carclub.example/reply/{bApp}_me_sqh{sqh}_{page}_{timestamp}.json";

    // 获取我关注的人的话题id
    public static final String GET_MY_ATTENTION_COUNT_URL = "http://rrapi.carclub.example/fans/{bApp}_sqh{sqh}_{page}_{timestamp}_{type}.json";
    // 获取我关注的人的内容
    public static final String GET_MY_ATTENTION_URL = "http://rrapi.carclub.example/fans/{bApp}_sqh{sqh}_{page}_{timestamp}.json";
    // 获取关注我的用户的id
    public static final String GET_USER_FANS_COUNT_URL = "http://rrapi.carclub.example/fans/{bApp}_me_sqh{sqh}_{page}_{timestamp}_{type}.json";
    // 获取关注我的用户的内容
    public static final String GET_USER_FANS_URL = "http://rrapi.carclub.example/fans/{bApp}_me_sqh{sqh}_{page}_{timestamp}.json";

    // 是否关注
    public static final String B_IS_A_FANS_URL = "http://rrapi.carclub.example/fans/{bApp}_A{sqhA}_B{sqhB}_{timestamp}.json";

    // 定位结果统计
    public static final String UPLOAD_LOCATE_STATUS_SUCCESS = "http://cc.mockexam.example/?com.example.drivetest_position_success";
    /**
     * The success and failure counters differ only in the final word of the query string. That
     * word is a bare key rather than a name=value pair, and neither address has tokens to fill.
     */
    public static final String UPLOAD_LOCATE_STATUS_FAIL = "http://cc.mockexam.example/?com.example.drivetest_position_fail";

    // 应用广告模式
    public static final String APP_INFO_TYPE_NOTHING = "nothing";
    /**
     * The five mode names are plain lower-case strings. String.equals is case-sensitive, so any
     * value compared with these through it must use exactly this spelling. Only the last three
     * carry a note on what they mean.
     */
    public static final String APP_INFO_TYPE_FREE = "free";
    public static final String APP_INFO_TYPE_BASE = "base"; // 基本模式
    public static final String APP_INFO_TYPE_EASY = "easy"; // 容易模式
    public static final String APP_INFO_TYPE_ADV = "adv"; // 复杂模式

}
