package com.garmetro.mylibrary.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

/**
 * The date conversions behind the exam records, the ranking score, the VIP expiry days and the
 * cache age check.
 */
public class TimeUtilsTest {
    private static final String F = "yyyy-MM-dd HH:mm:ss";

    @Test
    public void stringsTimestampsAndDatesConvertBothWays() {
        // ExamStatisticFragment: stored end time shown as month, day and time
        int seconds = TimeUtils.stringToTimestamp("2020-08-30 09:05:00", F);
        assertEquals("08-30  09:05", TimeUtils.timestampToString(seconds, "MM-dd  HH:mm"));
        assertEquals(seconds * 1000L, TimeUtils.string2Timestamp("2020-08-30 09:05:00", F));
        assertEquals("2020.8.30", TimeUtils.stringFormat("2020-08-30 09:05", "yyyy-MM-dd HH:mm", "yyyy.M.d"));
        assertEquals("2020-08-30 09:05:00", TimeUtils.formatDates(TimeUtils.stringToDateObject("2020-08-30 09:05:00", F)));
        assertNull(TimeUtils.stringToDateObject("30/08/2020", F));
        assertEquals("星期天", TimeUtils.getDayOfWeek("2020-08-30", "yyyy-MM-dd"));
    }

    @Test
    public void differencesAndComparisons() {
        // 2 days 5 hours 3 minutes: "dd" whole days, "hh" the hours left over, "" milliseconds
        String start = "2020-08-01 10:00:00";
        String end = "2020-08-03 15:03:00";
        assertEquals(2, TimeUtils.getTimeDifference(start, end, "dd"));
        assertEquals(5, TimeUtils.getTimeDifference(start, end, "hh"));
        assertEquals(((2 * 24 + 5) * 60 + 3) * 60 * 1000L, TimeUtils.getTimeDifference(start, end, ""));
        // the VIP expiry is stored without seconds
        assertEquals(2, TimeUtils.getTimeDifference("2020-08-01 10:00:00", "2020-08-03 10:00", "dd"));
        assertEquals("5分20秒", TimeUtils.getTimeInterval("2020-08-01 10:00:00", "2020-08-01 10:05:20"));

        assertEquals(1, TimeUtils.compareDateString(end, F, start, F));
        assertEquals(-1, TimeUtils.compareDateString(start, F, end, F));
        assertEquals(0, TimeUtils.compareDateString(start, F, start, F));
        assertEquals(1, TimeUtils.compareDateString(start, F, "", F));

        Date b = TimeUtils.stringToDateObject(start, F);
        Date e = TimeUtils.stringToDateObject(end, F);
        assertTrue(TimeUtils.betweenDate(b, b, e));
        assertFalse(TimeUtils.betweenDate(new Date(e.getTime() + 1), b, e));
    }

    @Test
    public void ageCountsOnlyPassedBirthdays() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -23);
        c.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(22, TimeUtils.getAgeByBirthday(c.getTime()));
        c.add(Calendar.DAY_OF_MONTH, -2);
        assertEquals(23, TimeUtils.getAgeByBirthday(c.getTime()));
    }
}
