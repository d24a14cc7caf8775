package com.garmetro.mylibrary.utils;

import com.garmetro.ybjk.utils.TimeFormatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日期时间工具:Date/字符串/时间戳(秒或毫秒,见各方法)之间的转换与比较
 */
public class TimeUtils {
    public static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String[] WEEK_DAYS = {"星期天", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * Date按格式转字符串,null为""
     */
    public static String dataObjectToString(Date date, String format) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(format).format(date);
    }

    /**
     * 字符串按格式转Date,解析失败为null
     */
    public static Date stringToDateObject(String dateStr, String format) {
        if (StringUtils.isEmpty(dateStr)) {
            return null;
        }
        try {
            return new SimpleDateFormat(format).parse(dateStr);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date stringToDate(String dateStr, String format) {
        return stringToDateObject(dateStr, format);
    }

    /**
     * 毫秒时间戳
     */
    public static long dateObjectToTimestamp(Date date) {
        return date == null ? 0 : date.getTime();
    }

    /**
     * 格式化为yyyy-MM-dd HH:mm:ss
     */
    public static String formatDates(Date date) {
        return dataObjectToString(date, DATE_TIME);
    }

    /**
     * 秒级时间戳按格式转字符串
     */
    public static String timestampToString(long seconds, String format) {
        return dataObjectToString(new Date(seconds * 1000), format);
    }

    /**
     * 字符串转秒级时间戳,解析失败为0
     */
    public static int stringToTimestamp(String dateStr, String format) {
        Date date = stringToDateObject(dateStr, format);
        return date == null ? 0 : (int) (date.getTime() / 1000);
    }

    /**
     * yyyy-MM-dd HH:mm:ss 转秒级时间戳
     */
    public static int dateTimeToTimestamp(String dateTime) {
        return stringToTimestamp(dateTime, DATE_TIME);
    }

    /**
     * 字符串转毫秒时间戳,解析失败为0
     */
    public static long string2Timestamp(String dateStr, String format) {
        return dateObjectToTimestamp(stringToDateObject(dateStr, format));
    }

    /**
     * 日期字符串换格式
     */
    public static String stringFormat(String dateStr, String fromFormat, String toFormat) {
        return dataObjectToString(stringToDateObject(dateStr, fromFormat), toFormat);
    }

    public static String getCurDateTime(String format) {
        return dataObjectToString(new Date(), format);
    }

    public static int getCurYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 当前月份(1-12)
     */
    public static int getCurMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getCurDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 今天之后第n天,yyyy-MM-dd
     */
    public static String getNextNDayDate(int n) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, n);
        return dataObjectToString(calendar.getTime(), "yyyy-MM-dd");
    }

    /**
     * 日期是星期几,如"星期一"
     */
    public static String getDayOfWeek(String dateStr, String format) {
        Date date = stringToDateObject(dateStr, format);
        if (date == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 今天0点
     */
    public static Date getDayBeginTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * 该日23:59:59.999的毫秒时间戳
     */
    public static long getDayEndTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTimeInMillis();
    }

    /**
     * 两日期之间(含两端)的每一天
     */
    public static List<Date> getBetweenDates(Date start, Date end) {
        List<Date> result = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(start);
        while (!calendar.getTime().after(end)) {
            result.add(calendar.getTime());
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return result;
    }

    /**
     * date在[start, end]之间
     */
    public static boolean betweenDate(Date date, Date start, Date end) {
        if (date == null || start == null || end == null) {
            return false;
        }
        return !date.before(start) && !date.after(end);
    }

    /**
     * 比较:date1晚于date2为1,相同为0,早于为-1(null最早)
     */
    public static int compareDateObject(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            return date1 == date2 ? 0 : (date1 == null ? -1 : 1);
        }
        return Integer.signum(date1.compareTo(date2));
    }

    public static int compareDateString(String date1, String format1, String date2, String format2) {
        return compareDateObject(stringToDateObject(date1, format1), stringToDateObject(date2, format2));
    }

    /**
     * 周岁年龄,生日为null时为0
     */
    public static int getAgeByBirthday(Date birthday) {
        if (birthday == null) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    /**
     * end - start:"dd"为整天数,"hh"/"mm"/"ss"为除去整天/整时/整分后剩余的时/分/秒,其他为毫秒
     */
    public static long getTimeDifference(Date start, Date end, String unit) {
        if (start == null || end == null) {
            return 0;
        }
        long diff = end.getTime() - start.getTime();
        if ("dd".equals(unit)) {
            return diff / (24 * 3600 * 1000L);
        } else if ("hh".equals(unit)) {
            return diff / (3600 * 1000L) % 24;
        } else if ("mm".equals(unit)) {
            return diff / (60 * 1000L) % 60;
        } else if ("ss".equals(unit)) {
            return diff / 1000L % 60;
        }
        return diff;
    }

    /**
     * 参数为 yyyy-MM-dd HH:mm:ss 或 yyyy-MM-dd HH:mm 的字符串
     */
    public static long getTimeDifference(String start, String end, String unit) {
        return getTimeDifference(parseDateTime(start), parseDateTime(end), unit);
    }

    /**
     * 用时,如"5分20秒"
     */
    public static String getTimeInterval(String start, String end) {
        long seconds = getTimeDifference(start, end, "") / 1000;
        if (seconds < 0) {
            seconds = 0;
        }
        return seconds / 60 + "分" + seconds % 60 + "秒";
    }

    /**
     * 秒级时间戳的相对时间,如"3小时前"
     */
    public static String getTimeIntervalIntro(long seconds, boolean justShowTime) {
        return TimeFormatter.formatRelativeTime(seconds, justShowTime);
    }

    /**
     * yyyy-MM-dd HH:mm:ss 的相对时间
     */
    public static String getTimeIntervalIntroForDateTime(String dateTime, boolean justShowTime) {
        return TimeFormatter.formatRelativeDateString(dateTime, justShowTime);
    }

    private static Date parseDateTime(String dateStr) {
        Date date = stringToDateObject(dateStr, DATE_TIME);
        return date != null ? date : stringToDateObject(dateStr, "yyyy-MM-dd HH:mm");
    }
}
