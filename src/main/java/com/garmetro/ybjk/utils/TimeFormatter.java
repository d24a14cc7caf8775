/*
 * Turns timestamps into short Chinese display strings. formatRelativeTime and
 * formatRelativeDateString give text relative to now, such as hours or minutes before or after;
 * formatWeekdayTime and formatTimeOrWeekday switch between today's time, yesterday, a weekday and
 * a full date; formatDateOrTime picks time, month-day or full date. The long variants take seconds
 * since the epoch and the String variants parse "yyyy-MM-dd HH:mm:ss". All compare against the
 * current time in the default time zone, sharing isSameDay and isThisWeek.
 */
package com.garmetro.ybjk.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeFormatter {
    /**
     * time is in seconds and is multiplied by 1000. A future time with justShowTime gives "刚刚";
     * otherwise the same year and month give relative text, and any other month gives yyyy-MM-dd.
     */
    public static String formatRelativeTime(long time, boolean justShowTime) {
        time = time * 1000;
        Calendar targetD = Calendar.getInstance();
        targetD.setTimeInMillis(time);

        Calendar nowD = Calendar.getInstance();
        if (targetD.after(nowD) && justShowTime)
            return "刚刚";

        if (targetD.get(Calendar.YEAR) == nowD.get(Calendar.YEAR)
                && targetD.get(Calendar.MONTH) == nowD.get(Calendar.MONTH)) {
            //同年同月
            int targetDay = targetD.get(Calendar.DAY_OF_YEAR);
            int nowDay = nowD.get(Calendar.DAY_OF_YEAR);
            // An earlier day this month is reported in whole hours when under 24 hours ago, e.g.
            // 23:00 yesterday seen at 08:00 today gives "9小时前"; 24 hours or more gives the date.
            if (targetDay < nowDay) {
                long distance = nowD.getTimeInMillis() - targetD.getTimeInMillis();
                int hours = (int) (distance / 1000 / 60 / 60);
                if (hours < 24) {
                    return hours + "小时前";
                } else {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    return sdf.format(targetD.getTime());
                }
            } else if (targetDay > nowDay) {
                // A later day this month is counted in calendar days, e.g. day 12 seen on day 10
                // gives "2天后".
                return (targetDay - nowDay) + "天后";
            } else {
                //同一天
                int targetHour = targetD.get(Calendar.HOUR_OF_DAY);
                int nowHour = nowD.get(Calendar.HOUR_OF_DAY);
                if (targetHour < nowHour) {
                    return (nowHour - targetHour) + "小时前";
                } else if (targetHour > nowHour) {
                    return (targetHour - nowHour) + "小时后";
                } else {
                    int targetMinute = targetD.get(Calendar.MINUTE);
                    int nowMinute = nowD.get(Calendar.MINUTE);
                    if (targetMinute < nowMinute) {
                        return (nowMinute - targetMinute) + "分钟前";
                    } else if (targetMinute > nowMinute) {
                        return (targetMinute - nowMinute) + "分钟后";
                    } else {
                        return "刚刚";
                    }
                }
            }
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            return sdf.format(targetD.getTime());
        }
    }

    /**
     * Takes seconds; today gives HH:mm, yesterday "昨天 HH:mm", other days of this week the weekday
     * name plus HH:mm, and anything else yyyy/MM/dd HH:mm.
     */
    public static String formatWeekdayTime(long time) {
        long llTmpStartTimeOfMsgShort = time * 1000;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(llTmpStartTimeOfMsgShort);

        Calendar calendarCurrent = Calendar.getInstance();
        // A clone is shifted back one day so the current calendar stays unchanged for the later
        // checks; adding -1 to DAY_OF_YEAR also moves the year back when needed.
        Calendar calendarYesterday = (Calendar) calendarCurrent.clone();
        calendarYesterday.add(Calendar.DAY_OF_YEAR, -1);
        String strTime = "";
        Date date = new Date(llTmpStartTimeOfMsgShort);
        // 当天
        if (isSameDay(calendar, calendarCurrent)) {
            strTime = new SimpleDateFormat("HH:mm").format(date);
        }
        // 昨天
        else if (isSameDay(calendar, calendarYesterday)) {
            strTime = "昨天";
            strTime += " " + new SimpleDateFormat("HH:mm").format(date);
        }
        // 本周
        else if (isThisWeek(calendar, calendarCurrent)) {
            // Calendar numbers days from 1 for Sunday to 7 for Saturday.
            switch (calendar.get(Calendar.DAY_OF_WEEK)) {
                case 1:
                    strTime = "星期天";
                    break;
                case 2:
                    strTime = "星期一";
                    break;
                case 3:
                    strTime = "星期二";
                    break;
                case 4:
                    strTime = "星期三";
                    break;
                case 5:
                    strTime = "星期四";
                    break;
                case 6:
                    strTime = "星期五";
                    break;
                case 7:
                    strTime = "星期六";
                    break;
                default:
                    break;
            }
            strTime += " " + new SimpleDateFormat("HH:mm").format(date);
        }
        // 非同周
        else {
            strTime = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(calendar.getTime());
        }
        return strTime;
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" and returns "" when parsing fails. Works like
     * formatRelativeTime, but an earlier day this month is counted in days, e.g. three days ago
     * gives "3天前", and other months give M-d without a year.
     */
    public static String formatRelativeDateString(String dataString, boolean justShowTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = formatter.parse(dataString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date == null)
            return "";

        Calendar targetD = Calendar.getInstance();
        targetD.setTime(date);

        Calendar nowD = Calendar.getInstance();
        if (targetD.after(nowD) && justShowTime)
            return "刚刚";

        if (targetD.get(Calendar.YEAR) == nowD.get(Calendar.YEAR)
                && targetD.get(Calendar.MONTH) == nowD.get(Calendar.MONTH)) {
            //同年同月
            int targetDay = targetD.get(Calendar.DAY_OF_YEAR);
            int nowDay = nowD.get(Calendar.DAY_OF_YEAR);
            if (targetDay < nowDay) {
                return (nowDay - targetDay) + "天前";
            } else if (targetDay > nowDay) {
                return (targetDay - nowDay) + "天后";
            } else {
                //同一天
                int targetHour = targetD.get(Calendar.HOUR_OF_DAY);
                int nowHour = nowD.get(Calendar.HOUR_OF_DAY);
                if (targetHour < nowHour) {
                    return (nowHour - targetHour) + "小时前";
                } else if (targetHour > nowHour) {
                    return (targetHour - nowHour) + "小时后";
                } else {
                    int targetMinute = targetD.get(Calendar.MINUTE);
                    int nowMinute = nowD.get(Calendar.MINUTE);
                    if (targetMinute < nowMinute) {
                        return (nowMinute - targetMinute) + "分钟前";
                    } else if (targetMinute > nowMinute) {
                        return (targetMinute - nowMinute) + "分钟后";
                    } else {
                        return "刚刚";
                    }
                }
            }
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("M-d");
            return sdf.format(targetD.getTime());

        }
    }

    /**
     * Takes seconds; like formatWeekdayTime but with time of day only for today: yesterday is just
     * "昨天" and dates outside this week are yyyy/MM/dd.
     */
    public static String formatTimeOrWeekday(long time) {
        time = time * 1000;
        Calendar targetD = Calendar.getInstance();
        targetD.setTimeInMillis(time);

        Calendar nowD = Calendar.getInstance();
        Calendar yesterdayD = (Calendar) nowD.clone();
        yesterdayD.add(Calendar.DAY_OF_YEAR, -1);
        if (isSameDay(targetD, nowD)) {
            Date date = new Date(time);
            return new SimpleDateFormat("HH:mm").format(date);
        }
        // 昨天
        else if (isSameDay(targetD, yesterdayD)) {
            return "昨天";
        }
        // 本周
        else if (isThisWeek(targetD, nowD)) {

            switch (targetD.get(Calendar.DAY_OF_WEEK)) {
                case 1:
                    return "星期天";

                case 2:
                    return "星期一";

                case 3:
                    return "星期二";

                case 4:
                    return "星期三";

                case 5:
                    return "星期四";

                case 6:
                    return "星期五";

                case 7:
                    return "星期六";

                default:
                    return "    ";
            }
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            return sdf.format(targetD.getTime());
        }
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" and returns "" on failure; today gives HH:mm, other days this
     * year MM-dd, and other years yyyy-MM-dd.
     */
    public static String formatDateOrTime(String dataString) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = formatter.parse(dataString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date == null)
            return "";

        Calendar targetD = Calendar.getInstance();
        targetD.setTime(date);

        Calendar nowD = Calendar.getInstance();
        if (isSameDay(targetD, nowD)) {
            Date targetDate = targetD.getTime();
            return new SimpleDateFormat("HH:mm").format(targetDate);
        } else if (targetD.get(Calendar.YEAR) == nowD.get(Calendar.YEAR)) {
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
            return sdf.format(targetD.getTime());
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            return sdf.format(targetD.getTime());
        }
    }

    /**
     * 同一年的同一天
     */
    private static boolean isSameDay(Calendar target, Calendar day) {
        return target.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                && target.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 相差不到 7 天，且在同一周
     */
    private static boolean isThisWeek(Calendar target, Calendar now) {
        // The 7-day bound is needed because WEEK_OF_YEAR numbers repeat every year; week
        // boundaries follow the default locale's first day of week, and times up to a week ahead
        // also count.
        return Math.abs(now.getTimeInMillis() - target.getTimeInMillis()) < 7L * 24 * 60 * 60 * 1000
                && target.get(Calendar.WEEK_OF_YEAR) == now.get(Calendar.WEEK_OF_YEAR);
    }
}
