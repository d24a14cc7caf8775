/*
 * Builds the settings for one question-practice session from the caller's arguments, an asset
 * theme file and saved preferences. The constructor turns the question-bank and vehicle strings
 * into enums, sets two shared key prefixes on Variable, and picks a title and a progress key from
 * the exam type. It then loads display options from SharedUtil. The setters write those options
 * back under the same preference keys, so the next ExamConfig starts with them. getThemeBean reads
 * the night flag and skin name to choose a colour scheme from the parsed theme.
 */
package com.garmetro.ybjk.module.exam.config;

import android.content.Context;

import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.file.SharedUtil;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.module.exam.bean.ExamData;
import com.garmetro.ybjk.module.exam.bean.ExamDriveType;
import com.garmetro.ybjk.module.exam.bean.ExamFontSize;
import com.garmetro.ybjk.module.exam.bean.ExamQuestionInfo;
import com.garmetro.ybjk.module.exam.bean.ExamThemeBean;
import com.garmetro.ybjk.module.exam.bean.ExamThemeType;
import com.garmetro.ybjk.module.exam.bean.ExamTikuType;
import com.garmetro.ybjk.module.exam.bean.ExamType;
import com.garmetro.ybjk.module.exam.bean.ExamVipMode;
import com.garmetro.ybjk.module.exam.bean.ExamVipType;
import com.garmetro.ybjk.utils.JsonUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Implements Serializable, so every instance field travels with the object; the Context arguments
 * are only used and never stored.
 */
public class ExamConfig implements Serializable{
    /**
     * Parsed from config/theme.json in the constructor. It stays null when parsing yields nothing,
     * and getThemeBean then returns null.
     */
    private ExamThemeBean mExamThemeBean;
    /**
     * Suffix that ends each progress key built in the constructor's switch, apart from the VIP 500
     * key.
     */
    public final static String NORMAL_MODE = "_NORMAL";//普通模式
    public static final String EXAM_ASSETS_IMAGE_PATH = "images/exam/";
    /**
     * The three state values are distinct ints starting at 1000; EXAM_CONFIG_CURRENT_STATE starts
     * at STATE_RUNNING.
     */
    public static final int STATE_RUNNING = 1000; //正常
    public static final int STATE_AUTO_PAUSE = 1001; //自动暂停
    public static final int STATE_FORCE_PAUSE = 1002; //用户暂停
    /**
     * This default title remains only for exam types that have no case in the constructor's
     * switch.
     */
    public String EXAM_CONFIG_TITLE ="顺序练习";//标题显示
    public ExamType EXAM_TYPE; //练习类型
    public boolean EXAM_CONFIG_IS_VIP = false;
    public boolean EXAM_CONFIG_SORT_TYPE; //如果是章、类型练习，是否开启高频
    public int EXAM_CONFIG_SORT_ID; //如果是章、类型练习，获取对应的id
    public String EXAM_CONFIG_SORT_NAME; //如果是章、类型练习，获取对应的Name
    public boolean EXAM_CONFIG_STUDY_MODE = false; //是否是学习模式 默认false, 不是学习模式
    /**
     * The default of 100 is always replaced by the constructor's strengthCount argument.
     */
    public int EXAM_STRENGTH_COUNT = 100; //出卷题目数量
    public ExamTikuType EXAM_CONFIG_TIKU_TYPE; //题库类型
    public ExamDriveType EXAM_CONFIG_DRIVE_TYPE; //车辆类型
    public ArrayList<ExamData> EXAM_DATA_LIST; //出卷的数据
    /**
     * Drawn once per instance from a new Random, so two configs can share a value only by chance.
     */
    public int EXAM_CODE = new Random().nextInt();
    /**答题进度、答案等随着模式走**/
    public int EXAM_CONFIG_CURRENT_STATE = STATE_RUNNING; //是否暂停后继续
    /**
     * Stays null for MNKS, SJLX, CTHG and SJHG, for high-frequency ZJLX, and for types with no
     * case in the switch.
     */
    public String EXAM_CONFIG_EXERCISE_KV; //答题进度的标识
    /**
     * Starts empty for each new config; no method in this class reads or fills it.
     */
    public Map<String, ExamQuestionInfo> mExamTempAnswer = new HashMap<>();
    public int EXAM_SPECIAL_ID;
    public String EXAM_BASE_ID;
    public boolean IS_BASE_ID;

    /**VIP考试**/
    public ExamVipType EXAM_VIP_TYPE; //VIP考试类型
    public String EXAM_VIP_MODE; //练习模式
    /**答题界面的设置**/
    public boolean EXAM_CONFIG_THEME_NIGHT; //是否夜间模式
    public String EXAM_CONFIG_THEME_SKIN; //皮肤
    public boolean EXAM_CONFIG_RIGHT_AUTO_NEXT; //答对自动下一题
    public boolean EXAM_CONFIG_WRONG_AUTO_NEXT; //答错自动下一题
    public boolean EXAM_CONFIG_WRONG_VIBRATE; //答错振动
    public int EXAM_CONFIG_FONT_SIZE; //字体大小
    public boolean EXAM_CONFIG_SOUND; //是否声音播放

    /**
     * The argument order matters: the tikuType and driveType strings are parsed before the key
     * prefixes are built, because those prefixes embed the parsed enums.
     */
    public ExamConfig(ExamType examType, String tikuType, String driveType, int sortId, String sortName,
                      String title, boolean isHighFreq, int strengthCount, ArrayList<ExamData> dataList,
                      boolean isVip, int specialId, String baseId, Context context, boolean isBaseId, ExamVipType vipType) {
        this.EXAM_TYPE = examType;
        this.EXAM_CONFIG_SORT_ID = sortId;
        this.EXAM_CONFIG_SORT_NAME = sortName;
        this.EXAM_CONFIG_SORT_TYPE = isHighFreq;
        this.EXAM_CONFIG_TIKU_TYPE = parseTikuType(tikuType);
        this.EXAM_CONFIG_DRIVE_TYPE = parseDriveType(driveType);
        this.EXAM_DATA_LIST = dataList;
        this.EXAM_CONFIG_IS_VIP = isVip;
        this.EXAM_STRENGTH_COUNT = strengthCount;
        this.EXAM_SPECIAL_ID = specialId;
        this.EXAM_BASE_ID = baseId;
        this.IS_BASE_ID = isBaseId;
        this.EXAM_VIP_TYPE = vipType;
        // Reads the theme JSON from app assets on every construction, so each config holds its own
        // parsed copy.
        String themeString = FileHelper.getTextFromAsset(context, "config/theme.json");
        mExamThemeBean = JsonUtils2.fromJson2(themeString, ExamThemeBean.class);
        // Both static fields are overwritten on each construction, and the switch below reads
        // lastPhone at once. For code s, drive D and bank T, lastPhone becomes "PROCESS_s_D_T" and
        // the SXLX key becomes "PROCESS_s_D_T_SXLX_NORMAL", where D and T are the enums' string
        // forms.
        Variable.cachedUserName = Variable.lastSqhCode + "_" + EXAM_CONFIG_DRIVE_TYPE +
                "_" + EXAM_CONFIG_TIKU_TYPE + "_exercise";//练习记录的key
        Variable.lastPhone = "PROCESS_" + Variable.lastSqhCode + "_" + EXAM_CONFIG_DRIVE_TYPE +
                "_" + EXAM_CONFIG_TIKU_TYPE; //答题进度key的前缀
        // A null examType would throw NullPointerException here, since Java switches on an enum
        // call ordinal().
        switch (EXAM_TYPE) {
            case EXAM_TYPE_SXLX: //顺序练习
                EXAM_CONFIG_TITLE = "顺序练习";
                // This key has no sort id, so there is one saved sequential-practice progress per
                // code, vehicle and bank.
                EXAM_CONFIG_EXERCISE_KV = Variable.lastPhone + "_" + getExamTypeCode(EXAM_TYPE) + NORMAL_MODE;
                break;
            case EXAM_TYPE_MNKS: //模拟考试
                EXAM_CONFIG_TITLE = "模拟考试";
                break;
            case EXAM_TYPE_SJLX: //随机练习
                EXAM_CONFIG_TITLE = "随机练习";
                break;
            case EXAM_TYPE_CTJ: //错题集
                EXAM_CONFIG_TITLE = "错题练习";
                // Appending the sort id gives each wrong-question category its own progress key,
                // for example "..._CTJ_7_NORMAL" for id 7.
                EXAM_CONFIG_EXERCISE_KV = Variable.lastPhone + "_" + getExamTypeCode(EXAM_TYPE) + "_" + EXAM_CONFIG_SORT_ID + NORMAL_MODE;
                break;
            case EXAM_TYPE_ZJLX: //章节练习
                EXAM_CONFIG_TITLE = "章节练习";
                // EXAM_CONFIG_SORT_TYPE is the isHighFreq argument. When it is true, no key is
                // set, which matches the note that high-frequency practice is not saved.
                if(!EXAM_CONFIG_SORT_TYPE){
                    EXAM_CONFIG_EXERCISE_KV = Variable.lastPhone + "_" + getExamTypeCode(EXAM_TYPE) + "_" + EXAM_CONFIG_SORT_ID + NORMAL_MODE;
                }//高频练习不做保存
                break;
            case EXAM_TYPE_WZTLX: //未做题练习
                EXAM_CONFIG_TITLE = "未做题练习";
                // The fixed segment 602 stands in for a sort id, so this key has the same shape as
                // the per-category keys; YZTLX uses 601 the same way.
                EXAM_CONFIG_EXERCISE_KV = Variable.lastPhone + "_" + getExamTypeCode(EXAM_TYPE) + "_602" + NORMAL_MODE; //定义类型为：602
                break;
            case EXAM_TYPE_YZTLX: //已做题练习
                EXAM_CONFIG_TITLE = "已做题练习";
                EXAM_CONFIG_EXERCISE_KV = Variable.lastPhone + "_" + getExamTypeCode(EXAM_TYPE) + "_601" + NORMAL_MODE; //定义类型为：601
                break;
            case EXAM_TYPE_CTHG: //错题回顾
                EXAM_CONFIG_TITLE = "回顾错题";
                break;
            case EXAM_TYPE_SJHG: //试卷回顾
                EXAM_CONFIG_TITLE = "回顾试卷";
                break;
            case EXAM_TYPE_QHLX: //强化练习
                EXAM_CONFIG_TITLE = "强化练习";
                EXAM_CONFIG_EXERCISE_KV = Variable.lastPhone + "_" + getExamTypeCode(EXAM_TYPE) + NORMAL_MODE;
                break;
            case EXAM_TYPE_ZSD: //知识点
                EXAM_CONFIG_TITLE = title;
                EXAM_CONFIG_EXERCISE_KV = Variable.lastPhone + "_" + getExamTypeCode(EXAM_TYPE) + NORMAL_MODE;
                break;
            case EXAM_TYPE_STXQ: //试题详情
                // A null or empty title falls back to the fixed detail title; the ZSD, ZXLX and
                // VIP 500 cases take the title as given.
                if (StringUtils.isEmpty(title)) {
                    EXAM_CONFIG_TITLE = "试题详情";
                } else {
                    EXAM_CONFIG_TITLE = title;
                }
                EXAM_CONFIG_EXERCISE_KV = Variable.lastPhone + "_" + getExamTypeCode(EXAM_TYPE) + NORMAL_MODE;
                break;
            case EXAM_TYPE_ZXLX: //专项练习
                EXAM_CONFIG_TITLE = title;
                // This key uses the specialId argument rather than the sort id, so each special
                // topic keeps separate progress.
                EXAM_CONFIG_EXERCISE_KV = Variable.lastPhone + "_" + getExamTypeCode(EXAM_TYPE) + "_" + specialId + NORMAL_MODE;
                break;
            case EXAM_TYPE_VIP_500:
                EXAM_CONFIG_TITLE = title;
                this.EXAM_VIP_MODE = ExamVipMode.VIP500.name;
                // The VIP key takes its code from UserInfoHelper rather than Variable.lastSqhCode
                // and does not use the lastPhone prefix or NORMAL_MODE.
                String key = "vip_500_progress_" + UserInfoHelper.getSqh() + "_";
                // Only banks ONE and FOUR get a subject segment. For any other bank the key ends
                // with the trailing underscore, for example "vip_500_progress_s_".
                if(EXAM_CONFIG_TIKU_TYPE==ExamTikuType.EXAM_TIKU_TYPE_ONE){
                    key += "km1_" + EXAM_CONFIG_DRIVE_TYPE;
                }else if(EXAM_CONFIG_TIKU_TYPE==ExamTikuType.EXAM_TIKU_TYPE_FOUR){
                    key += "km4_" + EXAM_CONFIG_DRIVE_TYPE;
                }
                // This key is stored for every bank, so all banks other than ONE and FOUR share
                // the single unsuffixed VIP progress.
                EXAM_CONFIG_EXERCISE_KV = key;
                break;
        }

        //主题、自动下一题、声音播放等解析
        EXAM_CONFIG_THEME_NIGHT = SharedUtil.getBoolean(context, "EXAM_CONFIG_THEME_NIGHT", false);
        // The defaults apply when nothing has been saved yet: standard skin, auto-next on a
        // correct answer on, and the other flags off.
        EXAM_CONFIG_THEME_SKIN = SharedUtil.getString(context, "EXAM_CONFIG_THEME_SKIN", ExamThemeType.STANDARD.name);
        EXAM_CONFIG_RIGHT_AUTO_NEXT = SharedUtil.getBoolean(context, "EXAM_CONFIG_RIGHT_AUTO_NEXT", true);
        EXAM_CONFIG_WRONG_AUTO_NEXT = SharedUtil.getBoolean(context, "EXAM_CONFIG_WRONG_AUTO_NEXT", false);
        EXAM_CONFIG_WRONG_VIBRATE = SharedUtil.getBoolean(context, "EXAM_CONFIG_WRONG_VIBRATE", false);
        // The font size is stored as a raw int; setFontSize writes back whatever value it is
        // given, with no range check.
        EXAM_CONFIG_FONT_SIZE = SharedUtil.getInt(context, "EXAM_CONFIG_FONT_SIZE", ExamFontSize.NORMAL.size);
        EXAM_CONFIG_SOUND = SharedUtil.getBoolean(context, "EXAM_CONFIG_SOUND", false);
    }


    /**
     * Maps an exam type to the segment used inside progress keys. Types without a case, such as
     * the VIP 500 type, fall to the default.
     */
    private String getExamTypeCode(ExamType examType){
        switch (examType) {
            case EXAM_TYPE_SXLX:
                return "SXLX";
            case EXAM_TYPE_MNKS:
                return "MNKS";
            case EXAM_TYPE_SJLX:
                return "SJLX";
            case EXAM_TYPE_CTJ:
                return "CTJ";
            case EXAM_TYPE_ZJLX:
                return "ZJLX";
            case EXAM_TYPE_WZTLX:
                return "ZXLX";
            case EXAM_TYPE_YZTLX:
                return "YZTLX";
            case EXAM_TYPE_CTHG:
                return "CTHG";
            case EXAM_TYPE_SJHG:
                return "SJHG";
            case EXAM_TYPE_QHLX:
                return "QHLX";
            case EXAM_TYPE_ZSD:
                return "ZSD";
            case EXAM_TYPE_STXQ:
                return "STXQ";
            case EXAM_TYPE_ZXLX:
                return "ZXLX";
            case EXAM_TYPE_FZKS:
                return "FZKS";
            // An empty code would still produce a key such as "PROCESS_..._" + "" + "_NORMAL", but
            // the constructor only calls this method for types listed above.
            default:
                return "";
        }
    }

    /***
     * 解析题库类型
     */
    private ExamTikuType parseTikuType(String type) {
        // The comparison is written as constant.equals(type), so a null type string is not an
        // error; it simply matches nothing.
        if (ExamTikuType.EXAM_TIKU_TYPE_ONE.name.equals(type)) {
            return ExamTikuType.EXAM_TIKU_TYPE_ONE;
        } else if (ExamTikuType.EXAM_TIKU_TYPE_TWO.name.equals(type)) {
            return ExamTikuType.EXAM_TIKU_TYPE_TWO;
        } else if (ExamTikuType.EXAM_TIKU_TYPE_THREE.name.equals(type)) {
            return ExamTikuType.EXAM_TIKU_TYPE_THREE;
        } else if (ExamTikuType.EXAM_TIKU_TYPE_FOUR.name.equals(type)) {
            return ExamTikuType.EXAM_TIKU_TYPE_FOUR;
        } else if (ExamTikuType.EXAM_TIKU_TYPE_COACH.name.equals(type)) {
            return ExamTikuType.EXAM_TIKU_TYPE_COACH;
        } else if (ExamTikuType.EXAM_TIKU_TYPE_PASSENGER_TRANSPORT.name.equals(type)) {
            return ExamTikuType.EXAM_TIKU_TYPE_PASSENGER_TRANSPORT;
        } else if (ExamTikuType.EXAM_TIKU_TYPE_FREIGHT_TRANSPORT.name.equals(type)) {
            return ExamTikuType.EXAM_TIKU_TYPE_FREIGHT_TRANSPORT;
        } else if (ExamTikuType.EXAM_TIKU_TYPE_DANGEROUS_GOODS.name.equals(type)) {
            return ExamTikuType.EXAM_TIKU_TYPE_DANGEROUS_GOODS;
        } else if (ExamTikuType.EXAM_TIKU_TYPE_TAXI.name.equals(type)) {
            return ExamTikuType.EXAM_TIKU_TYPE_TAXI;
        } else if (ExamTikuType.EXAM_TIKU_TYPE_CAR_HAILING.name.equals(type)) {
            return ExamTikuType.EXAM_TIKU_TYPE_CAR_HAILING;
        }
        // An unrecognised or null bank string silently becomes bank ONE, which then selects the
        // km1 VIP key.
        return ExamTikuType.EXAM_TIKU_TYPE_ONE;
    }

    /***
     * 解析车辆类型
     */
    private ExamDriveType parseDriveType(String type) {
        // As with the bank parser, the enum's name is compared first, so a null input is allowed.
        if (ExamDriveType.EXAM_DRIVE_TYPE_CAR.name.equals(type)) {
            return ExamDriveType.EXAM_DRIVE_TYPE_CAR;
        } else if (ExamDriveType.EXAM_DRIVE_TYPE_BUS.name.equals(type)) {
            return ExamDriveType.EXAM_DRIVE_TYPE_BUS;
        } else if (ExamDriveType.EXAM_DRIVE_TYPE_TRUCK.name.equals(type)) {
            return ExamDriveType.EXAM_DRIVE_TYPE_TRUCK;
        } else if (ExamDriveType.EXAM_DRIVE_TYPE_MOTOR.name.equals(type)) {
            return ExamDriveType.EXAM_DRIVE_TYPE_MOTOR;
        } else if (ExamDriveType.EXAM_DRIVE_TYPE_ZGZ.name.equals(type)) {
            return ExamDriveType.EXAM_DRIVE_TYPE_ZGZ;
        }
        // An unrecognised or null vehicle string falls back to the car type, and that choice also
        // changes the progress key prefixes.
        return ExamDriveType.EXAM_DRIVE_TYPE_CAR;
    }

    /***
     * 获取主题皮肤对应的皮肤样式
     */
    public ExamThemeBean.KYBThemeModeDayStandardBean getThemeBean() {
        // Night mode is checked first, so the saved skin is ignored while night is on.
        if (mExamThemeBean != null) {
            // EXAM_CONFIG_THEME_SKIN must be non-null in the branches below, because equals is
            // called on it; a null passed to setSkin breaks this.
            if(EXAM_CONFIG_THEME_NIGHT){ //夜间模式
                return mExamThemeBean.getKYBThemeModeNight();
            }else{
                if(EXAM_CONFIG_THEME_SKIN.equals(ExamThemeType.STANDARD.name)){ //标准
                    return mExamThemeBean.getKYBThemeModeDayStandard();
                }else if(EXAM_CONFIG_THEME_SKIN.equals(ExamThemeType.PROTECT_EYE.name)){ //护眼
                    return mExamThemeBean.getKYBThemeModeDayEye();
                }else if(EXAM_CONFIG_THEME_SKIN.equals(ExamThemeType.CLASSICAL.name)){ //古典
                    return mExamThemeBean.getKYBThemeModeDayTraditional();
                }else if(EXAM_CONFIG_THEME_SKIN.equals(ExamThemeType.WOMEN.name)){  //女神
                    return mExamThemeBean.getKYBThemeModeDayFemal();
                }else{
                    // Any skin name that matches none of the four known names gets the standard
                    // day scheme.
                    return mExamThemeBean.getKYBThemeModeDayStandard();
                }
            }
        }
        // Callers must handle null here, which happens when the theme asset did not parse into a
        // bean.
        return null;
    }

    /***
     * 设置字体大小
     */
    public void setFontSize(int fontSize, Context context) {
        // The in-memory field changes first, so this config uses the new size right away. The
        // stored value only affects configs built later.
        this.EXAM_CONFIG_FONT_SIZE = fontSize;
        SharedUtil.putInt(context, "EXAM_CONFIG_FONT_SIZE", fontSize);
    }

    /***
     * 设置是否晚上模式
     */
    public void setNight(boolean night, Context context) {
        this.EXAM_CONFIG_THEME_NIGHT = night;
        SharedUtil.putBoolean(context, "EXAM_CONFIG_THEME_NIGHT", night);
    }

    /***
     * 设置答对自动下一题
     */
    public void setRightAutoNext(boolean nextType, Context context) {
        this.EXAM_CONFIG_RIGHT_AUTO_NEXT = nextType;
        SharedUtil.putBoolean(context, "EXAM_CONFIG_RIGHT_AUTO_NEXT", nextType);
    }

    /***
     * 设置皮肤类型
     */
    public void setSkin(String skin, Context context) {
        // This is the only setter that can store null; getThemeBean then fails on equals unless
        // night mode is on.
        this.EXAM_CONFIG_THEME_SKIN = skin;
        SharedUtil.putString(context, "EXAM_CONFIG_THEME_SKIN", skin);
    }

    /***
     * 设置是否播放声音
     */
    public void setSound(boolean sound, Context context) {
        // Each setter follows the same pattern: assign the field, then persist it under the
        // preference key the constructor reads.
        this.EXAM_CONFIG_SOUND = sound;
        SharedUtil.putBoolean(context, "EXAM_CONFIG_SOUND", sound);
    }

    /***
     * 设置答错自动下一题
     */
    public void setWrongAutoNext(boolean nextType, Context context) {
        this.EXAM_CONFIG_WRONG_AUTO_NEXT = nextType;
        SharedUtil.putBoolean(context, "EXAM_CONFIG_WRONG_AUTO_NEXT", nextType);
    }

    /***
     * 设置答错振动
     */
    public void setWrongVibrate(boolean isVibrate, Context context) {
        this.EXAM_CONFIG_WRONG_VIBRATE = isVibrate;
        SharedUtil.putBoolean(context, "EXAM_CONFIG_WRONG_VIBRATE", isVibrate);
    }
}
