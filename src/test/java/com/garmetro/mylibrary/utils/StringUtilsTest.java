package com.garmetro.mylibrary.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The conversions that the screens rely on when they read server and database strings.
 */
@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    @Test
    public void numbersParseWithZeroForEmptyOrBadInput() {
        assertEquals(12, StringUtils.toInt("12"));
        assertEquals(0, StringUtils.toInt("12a"));
        assertEquals(0, StringUtils.toInt(null));
        assertEquals(1234, StringUtils.string2Int(" 1234 "));
        assertEquals(0.25f, StringUtils.string2float("0.25"), 0f);
        assertEquals(0f, StringUtils.string2float("free"), 0f);
        assertTrue(StringUtils.isEmpty("null"));
    }

    @Test
    public void listsSplitAndJoin() {
        assertEquals(Arrays.asList("101", "102", "201"), StringUtils.str2List("101,102,201", ","));
        assertEquals(Arrays.asList("school", "", "photo"), StringUtils.str2List("school||photo", "\\|"));
        assertEquals(Collections.emptyList(), StringUtils.str2List("", ","));
        assertEquals("1,2,3", StringUtils.join(Arrays.asList("1", "2", "3"), ","));
        assertEquals("a/b", StringUtils.replaceStr("a,b", ",", "/"));
        assertEquals(",a,b", StringUtils.removeRepeatStr(",,a,,b", ","));
    }

    @Test
    public void phoneColorAndPinyin() {
        assertEquals("138****5678", StringUtils.formatTel("13812345678"));
        assertTrue(StringUtils.isPhone("13812345678"));
        assertFalse(StringUtils.isPhone("1381234567"));
        assertEquals(0xff2f1d1c, StringUtils.getColorId("2F1D1C"));
        assertEquals(0xff2f1d1c, StringUtils.getColorId("not a colour", "2F1D1C"));
        assertEquals("BEIJING", StringUtils.getPinYin("北京"));
        assertEquals("#", StringUtils.getPinYin("1区"));
    }
}
