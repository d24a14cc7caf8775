package com.garmetro.ybjk.utils;

import com.garmetro.mylibrary.utils.TimeUtils;

import java.util.Date;

/**
 * 日期换算（同 TimeUtils）
 */
public class CommonDate {
    public static Date StringToDate(String dateStr, String format) {
        return TimeUtils.stringToDateObject(dateStr, format);
    }

    /**
     * unit："dd" 天，"hh" 小时，"mm" 分钟，"ss" 秒
     */
    public static long getTimeDifference(Date start, Date end, String unit) {
        return TimeUtils.getTimeDifference(start, end, unit);
    }

    public static int getAgeByBirthday(Date birthday) {
        return TimeUtils.getAgeByBirthday(birthday);
    }

    /**
     * 日期字符串（yyyy-MM-dd HH:mm:ss）a 不早于 b
     */
    public static boolean compareDate(String a, String b) {
        return TimeUtils.compareDateString(a, TimeUtils.DATE_TIME, b, TimeUtils.DATE_TIME) >= 0;
    }
}
