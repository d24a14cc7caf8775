package com.garmetro.ybjk.utils;

import com.garmetro.mylibrary.utils.TimeUtils;

import java.util.Date;

/**
 * 今天的日期 yyyy-MM-dd
 */
public class SystemDate {
    public static String getDate() {
        return TimeUtils.dataObjectToString(new Date(), "yyyy-MM-dd");
    }
}
