/*
 * Static helpers for null-tolerant parsing, emptiness checks, phone and number validation, random
 * strings, color parsing and a rich-text pipeline for post content. Many helpers start with
 * isEmpty, which also treats the literal text "null" as missing. ybStringFormat converts content
 * to HTML spans, finds [url] tags again in the converted text, replaces them from the last to the
 * first so earlier offsets stay valid, then wraps every URLSpan in a ClickableSpan. Clicks go
 * either through scheme handling or to a web activity. The tag overload runs that pipeline first
 * and then links the first #name# occurrence.
 */
package com.garmetro.mylibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.icu.text.Transliterator;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.garmetro.mylibrary.log.RLog;
import com.garmetro.ybjk.R;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.bean.YbSpan;
import com.garmetro.ybjk.module.community.activity.NewPostTypeActivity;
import com.garmetro.ybjk.utils.GarmeTroUtils;
import com.garmetro.ybjk.utils.HtmlImageGetter;
import com.garmetro.ybjk.web.LinkWebActivity;

import java.net.URISyntaxException;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String统一操作工具类
 */
public class StringUtils {

    /**
     * 功能说明:解析Integer,null为0
     *
     * @param integerStr
     * @return
     */
    public static int integer2Int(Integer integerStr) {
        // Unboxing a null Integer would throw, so null maps to 0 here.
        return integerStr == null ? 0 : integerStr;
    }

    /**
     * 功能说明:判断字符串是否为空
     *
     * @param str
     * @return
     */
    public static boolean isEmpty(String str) {
        // The literal "null" counts as empty, so a value built by String.valueOf on a null object
        // is treated like a missing one; whitespace such as " " is not empty.
        if (str == null || "".equals(str) || "null".equals(str)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 功能说明:判断对象的字符串形式是否为空
     */
    public static boolean isEmpty(Object obj) {
        // The object's toString is checked the same way, so an object whose toString returns
        // "null" counts as empty.
        return obj == null || isEmpty(obj.toString());
    }

    /**
     * 功能说明:String转换
     *
     * @param obj
     * @return
     */
    public static String toStr(Object obj) {
        // Only a real null becomes ""; the text "null" passes through unchanged because
        // String.valueOf returns it as is.
        if (obj == null) {
            return "";
        } else {
            return String.valueOf(obj);
        }
    }

    /**
     * 功能说明:String转换为Integer
     *
     * @param str
     * @return
     */
    public static Integer stringToInteger(String str) {
        // Empty or "null" gives null, but non-numeric text such as "12a" still makes
        // Integer.valueOf throw NumberFormatException.
        if (isEmpty(str)) {
            return null;
        }
        return Integer.valueOf(str);
    }

    /**
     * 功能说明:字符串强制转换Integer
     *
     * @param str
     * @return
     */
    public static int toInt(String str) {
        // Parse failures are swallowed, so "abc" or an overflowing "99999999999" both return 0,
        // the same as a real "0"; surrounding spaces also fail here, while string2Int trims first.
        int result = 0;
        if (isEmpty(str)) {
            return result;
        }
        try {
            result = Integer.valueOf(str);
        } catch (NumberFormatException nume) {
        }
        return result;
    }

    /**
     * 功能说明:字符串强制转换Long
     *
     * @param str
     * @return
     */
    public static long toLong(String str) {
        // Same contract as toInt for long: empty, non-numeric or out-of-range text yields 0.
        long result = 0;
        if (isEmpty(str)) {
            return result;
        }
        try {
            result = Long.valueOf(str);
        } catch (NumberFormatException nume) {
        }
        return result;
    }

    /**
     * 功能说明:字符串转换成小写
     *
     * @param str
     * @return
     */
    public static String toLowerCase(String str) {
        // Returning "" for empty input lets equalsForNoLowerUpper compare without null checks.
        if (isEmpty(str)) {
            return "";
        }
        return str.toLowerCase();
    }

    /**
     * 功能说明:判断字符串是否相等(可为空)
     *
     * @param str1
     * @param str2
     * @return
     */
    public static boolean equalsForNoLowerUpper(String str1, String str2) {
        // Two nulls are equal, and so are null and "" or null and "null", because all three become
        // ""; "NULL" is not empty and stays "null" after lowering, so null and "NULL" are also
        // equal.
        if (str1 == null && str2 == null) {
            return true;
        }
        return toLowerCase(str1).equals(toLowerCase(str2));
    }

    /**
     * 功能说明:获取摘要字符串(大写十六进制)
     *
     * @param strValue
     * @return
     */
    public static final String MD5(String strValue) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        String resultString = null;
        try {
            // getBytes uses the platform default charset, so the same text can hash differently if
            // that charset differs.
            byte[] strTemp = strValue.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance("");
            mdTemp.update(strTemp);
            byte[] tmp = mdTemp.digest();
            char strs[] = new char[16 * 2];
            int k = 0;
            // Exactly 16 digest bytes are read; a shorter digest throws inside the try and the
            // method returns null.
            for (int i = 0; i < 16; i++) {
                byte byte0 = tmp[i];
                // The mask is needed because the byte is sign-extended: byte 0xAB (-85) becomes
                // 0xFFFFFFAB, >>> 4 gives 0x0FFFFFFA, and & 0xf leaves 10, which is 'a'.
                strs[k++] = hexDigits[byte0 >>> 4 & 0xf];
                strs[k++] = hexDigits[byte0 & 0xf];
            }
            // The digits are built in lowercase and then uppercased, so 'a' becomes 'A'; any
            // exception leaves the result null.
            resultString = new String(strs).toUpperCase();
        } catch (Exception e) {
        }
        return resultString;
    }

    /**
     * 功能说明:判断手机号码是否有效
     *
     * @param phoneNum
     * @return 是否通过
     */
    public static boolean isPhone(String phoneNum) {
        boolean result = false;
        Pattern p = Pattern.compile("[0-9]*");
        if (phoneNum != null && !"".equals(phoneNum)) {
            // A valid number has exactly 11 characters, all of them digits, because matches()
            // requires the whole string to fit [0-9]*.
            if (phoneNum.length() == 11) {
                Matcher m = p.matcher(phoneNum);
                if (m.matches()) {
                    // The first two digits are read as a number and must fall in 13..19, so
                    // "13800001234" passes and "12800001234" fails; two digits can never overflow.
                    int value = Integer.valueOf(phoneNum.substring(0, 2));
                    if (value > 12 && value <= 19) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 功能说明:验证座机是否正确
     *
     * @param phone
     * @return
     */
    public static boolean checkTelephone(String phone) {
        // Phone must not be null; "" or a string of only hyphens is rejected.
        if (phone.replaceAll("-", "").length() == 0) {
            return false;
        }
        // Pure digit strings pass at once; other strings pass only if removing every hyphen leaves
        // only digits, so "010-12345678" passes and "010 1234" fails.
        if (!TextUtils.isDigitsOnly(phone)) {
            String phoneTemp = phone.replaceAll("-", "");
            if (!TextUtils.isDigitsOnly(phoneTemp)) {
                return false;
            }
        }
        return true;
    }


    public static Boolean isChinese(String str) {
        Pattern pattern = Pattern.compile("");
        Matcher matcher = pattern.matcher(str);
        if (matcher.find()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 功能说明:返回第一个匹配的字符
     *
     * @param str
     * @return
     */
    public static String getFirstChinese(String str) {
        String title = "";
        if (!isEmpty(str)) {
            for (int i = 0; i < str.length(); i++) {
                String temp = str.substring(i, i + 1);
                if (temp.matches(title)) {
                    return temp;
                }
            }
        }
        return "";
    }

    /**
     * 功能说明:获取下载进度
     *
     * @param downloadedSize
     * @param totalSize
     * @return
     */
    public static String getDownloadPerSize(long downloadedSize, long totalSize) {
        // The float cast binds to the byte count before dividing, so the division is fractional;
        // 1572864 bytes over 1048576 gives "1.50", and the decimal separator follows the default
        // locale.
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format((float) downloadedSize / 1048576) + "" + df.format((float) totalSize / 1048576) + "";
    }

    /**
     * 功能说明:获取4位的验证码
     *
     * @param verifyCode
     * @return
     */
    public static String getCheckCode(String verifyCode) {
        // Runs of digits and dots are scanned, and the last run exactly four characters long wins:
        // in "code 1234, valid 5 min" the runs are "1234" and "5", so "1234" is returned. "1.23"
        // would also qualify, no match gives "", and a null input throws.
        Pattern continuousNumberPattern = Pattern.compile("[0-9\\.]+");
        Matcher m = continuousNumberPattern.matcher(verifyCode);
        String code = "";
        while (m.find()) {
            if (m.group().length() == 4) {
                code = m.group();
            }
        }
        return code;
    }

    /**
     * 功能说明:校验是否为整型(可带正负号)
     *
     * @param str
     * @return
     */
    public static boolean isInt(String str) {
        boolean result = false;
        if (!isEmpty(str)) {
            // The sign is optional and the digits may be zero in number, so a lone "-" or "+"
            // passes; there is no range check, so "99999999999" passes even though toInt gives 0
            // for it.
            Pattern pattern = Pattern.compile("^[-+]?[0-9]*");
            Matcher isNum = pattern.matcher(str);
            if (isNum.matches()) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 功能说明:截取后四位
     *
     * @param strValue
     * @return
     */
    public static String subStringPost4(String strValue) {
        String result = "";
        if (!isEmpty(strValue)) {
            int length = strValue.length();
            // Longer strings keep their last four characters ("123456" gives "3456"); shorter ones
            // come back whole ("12" stays "12").
            if (length > 4) {
                result = strValue.substring(length - 4, length);
            } else {
                result = strValue;
            }
        }
        return result;
    }

    /**
     * 功能说明:去除字符串中重复的字符
     *
     * @param targetStr
     * @param regexStr
     * @return
     */
    public static String removeRepeatStr(String targetStr, String regexStr) {
        if (isEmpty(targetStr)) {
            return "";
        }
        if (!isEmpty(regexStr)) {
            // Each character of regexStr becomes a member of a character class, and any run of
            // them collapses into regexStr itself: "a,,b" with "," gives "a,b". Because regexStr
            // is also the replacement string, characters special in a class or a replacement (],
            // ^, \, $) change the result.
            Pattern p = Pattern.compile("[" + regexStr + "]+");
            Matcher m = p.matcher(targetStr);
            targetStr = m.replaceAll(regexStr);
        }
        return targetStr;
    }

    /**
     * 功能说明:去除字符串两端特定字符
     *
     * @param targetStr
     * @param removeStr
     * @return
     */
    public static String removeStartEndStr(String targetStr, String removeStr) {
        if (!isEmpty(targetStr)) {
            // 去除开头
            if (targetStr.startsWith(removeStr)) {
                if (targetStr.length() > 1) {
                    targetStr = targetStr.substring(1);
                } else {
                    targetStr = "";
                }
            }
            // The string can become "" after the first trim, for example "," alone, and the end
            // check is then skipped.
            if (!isEmpty(targetStr)) {
                // 去除结尾
                if (targetStr.endsWith(removeStr)) {
                    if (targetStr.length() > 1) {
                        targetStr = targetStr.substring(0, targetStr.length() - 1);
                    } else {
                        targetStr = "";
                    }
                }
            }
        }
        return targetStr;
    }

    /**
     * 功能说明:替换为半角数字及符号
     *
     * @param str
     * @return
     */
    public static String convertFullNum2HalfNum(String str) {
        if (isEmpty(str)) {
            return "";
        }
        return str.
                replace("", "0").replace("", "1").replace("", "2").replace("", "3")
                .replace("", "4").replace("", "5").replace("", "6").replace("", "7")
                .replace("", "8").replace("", "9").replace("", "-").replace("", "-")
                .replace("", " ");
    }

    /**
     * 功能说明:替换字符串中的数字
     *
     * @param str
     * @return
     */
    public static String convertNum2ChineseCharacters(String str) {
        if (isEmpty(str)) {
            return "";
        }
        return str.
                replace("0", "").replace("1", "").replace("2", "").replace("3", "")
                .replace("4", "").replace("5", "").replace("6", "").replace("7", "")
                .replace("8", "").replace("9", "");
    }

    /**
     * 功能说明:生成指定长度的随机字符串
     *
     * @param length
     * @return
     */
    public static String getFixedLenRandomStr(int length) {
        Random random = new Random();
        if (length <= 0) {
            // A non-positive length is replaced by a random count from 1 to 10.
            length = random.nextInt(10) + 1;// 默认为最小占位1个长度
        }
        String[] strCharts = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9",
                "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "",};
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // Each pick is uniform over the array entries and allows repeats.
            sb.append(strCharts[random.nextInt(strCharts.length)]);
        }
        return sb.toString();

    }


    /**
     * 功能说明:生成指定长度的随机字符串
     *
     * @param length
     * @return
     */
    public static String getRandomHex(int length) {
        Random random = new Random();
        // Lengths outside 1..100 fall back to 8 picks.
        if (length <= 0 || length > 100) {
            length = 8;// 默认为8个长度
        }
        String[] strCharts = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9",
                "", "", "", "", "", ""};
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(strCharts[random.nextInt(strCharts.length)]);
        }
        return sb.toString();
    }

    /**
     * 功能说明:获取指定位数的随机数
     *
     * @param bit 即数字的位数
     * @return
     */
    public static int getFixedBitRandomNum(int bit) {
        Random random = new Random();
        if (bit <= 0) {
            // Without a digit count, any int can be returned, including negative ones.
            return random.nextInt();
        }
        double exp = bit - 1;
        try {
            // For bit 3: min 100, span 1000 - 100 = 900, result 100..999. Casting a double above
            // Integer.MAX_VALUE saturates, so bit 10 gives 1000000000..2147483646. For bit 11, min
            // and the power both saturate, the span is 0, and nextInt(0) throws, which the catch
            // turns into a plain random int.
            int minNum = (int) Math.pow(10, exp);
            int maxNum = ((int) Math.pow(10, bit)) - minNum;
            return random.nextInt(maxNum) + minNum;
        } catch (Exception e) {
            return random.nextInt();// 默认返回整型随机数
        }
    }

    /**
     * 功能说明:按规则去除特定字符
     *
     * @param sourceStr
     * @return
     */
    public static String removeHcTab(String sourceStr) {
        if (isEmpty(sourceStr)) {
            return "";
        }
        String dest = "";
        String regpressTab = "";
        Pattern p;
        Matcher m;
        p = Pattern.compile(regpressTab);
        m = p.matcher(sourceStr);
        dest = m.replaceAll("");
        return dest;
    }

    /**
     * 功能说明:去除单引号双引号
     *
     * @param sourceStr
     * @return
     */
    public static String removeQuotes(String sourceStr) {
        if (isEmpty(sourceStr)) {
            return "";
        }
        String dest = "";
        String regpressTab = "'";
        String regpress2 = "\"";
        // Neither quote character is special in a regex, so replaceAll removes them literally:
        // it's "ok" becomes its ok.
        dest = sourceStr.replaceAll(regpressTab, "").replaceAll(regpress2, "");
        return dest;
    }

    /**
     * Collapses repeated separators, drops empty and duplicate pieces in first-seen order, and
     * keeps a leading or trailing separator only if the collapsed input had one. "a,,b,a" with ","
     * collapses to "a,b,a", splits into a, b, a, and gives "a,b". ",a,,a," gives ",a,". An empty
     * regexStr returns targetStr unchanged, including null.
     */
    public static String removeRepeatStrSameStr(String targetStr, String regexStr) {

        if (!isEmpty(regexStr)) {
            targetStr = removeRepeatStr(targetStr, regexStr);

            if (isEmpty(targetStr)) {
                return "";
            }
            String[] strArry = targetStr.split(regexStr);

            if (strArry != null && strArry.length > 0) {
                List<String> strList = new ArrayList<String>();
                for (String str : strArry) {
                    if (isEmpty(str)) {
                        continue;
                    }
                    if (strList.contains(str)) {
                        continue;
                    }
                    strList.add(str);
                }

                StringBuilder sb = new StringBuilder();
                // regexStr is a regex for split, so an escaped separator such as "\\|" loses its
                // backslash before it is appended as literal text.
                if (regexStr.startsWith("\\") && regexStr.length() > 1) {
                    regexStr = regexStr.substring(1);
                }
                if (targetStr.startsWith(regexStr)) {
                    sb.append(regexStr);
                }
                if (strList != null && strList.size() > 0) {
                    for (String str : strList) {
                        sb.append(str);
                        sb.append(regexStr);
                    }
                    String aStr = sb.toString();
                    // The separator appended after the last piece is dropped unless the collapsed
                    // input also ended with one.
                    if ((!targetStr.endsWith(regexStr) || targetStr.endsWith(regexStr) && targetStr.length() == 1) && !isEmpty(aStr) && aStr.length() > 1) {
                        aStr = aStr.substring(0, aStr.length() - 1);
                    }
                    targetStr = aStr;
                } else {
                    targetStr = sb.toString();
                }
            }
        }
        return targetStr;
    }


    ///////////////////////////////////////////////////////////////////////////
    // 易百功能帖内容标签处理
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 功能说明:易百标签处理:超链接,图片,话题,易百标签
     *
     * @param context 上下文
     */
    public static SpannableStringBuilder ybStringFormat(final Context context, String contentStr, TextView textView) {

        SpannableStringBuilder clickableHtmlBuilder = null;
        if (!isEmpty(contentStr)) {
            //替换
            String regex1 = "\\[url\\]\\s*(.+?)\\[\\/url\\]";
            String regex2 = "\\[url=\\\"?(\\S+?)\\s*\\\"?\\](.*?)\\[\\/url\\]";
            Pattern pattern1 = Pattern.compile(regex1);
            Matcher matcher1 = pattern1.matcher(contentStr);
            //匹配的项
            Set<String> matchers = new HashSet<String>();
            while (matcher1.find()) {
                matchers.add(matcher1.group());
            }
            Pattern pattern2 = Pattern.compile(regex2);
            Matcher matcher2 = pattern2.matcher(contentStr);
            while (matcher2.find()) {
                matchers.add(matcher2.group());
            }
            //替换配图
            for (String s : matchers) {
                // An img element is placed before each tag, and Html.fromHtml turns it into an
                // image span through HtmlImageGetter.
                contentStr = contentStr.replace(s, "<img src=\"2130838094\" />" + s);
            }

            //转换
            Spanned spannedHtml = Html.fromHtml(contentStr, new HtmlImageGetter(context, textView), null);
            clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);

            //需替换为超链接的内容
            List<YbSpan> list = new ArrayList<>();
            list.addAll(matchBareUrlTags(clickableHtmlBuilder));
            list.addAll(matchTitledUrlTags(clickableHtmlBuilder));
            // Sorting by start, descending, makes replacements run from the end backward, so
            // shortening a later tag never shifts the offsets of earlier ones still waiting; with
            // tags at 5 and 40, the one at 40 is replaced first.
            Collections.sort(list, new Comparator<YbSpan>() {
                @Override
                public int compare(YbSpan s1, YbSpan s2) {
                    return s2.getStart() - s1.getStart();
                }
            });
            for (final YbSpan span : list) {
                // One failing replacement is logged through RLog and does not stop the others.
                try {
                    setLinkClickable(context, clickableHtmlBuilder, span);
                } catch (Exception e) {
                    RLog.e(e);
                }
            }

            //自动匹配的超链接
            URLSpan[] urls = clickableHtmlBuilder.getSpans(0, clickableHtmlBuilder.length(), URLSpan.class);
            if (urls.length != 0) {
                for (final URLSpan span : urls) {
                    setLinkClickable(context, clickableHtmlBuilder, span);
                }
            }
        }

        return clickableHtmlBuilder;
    }

    /**
     * 功能说明:易百标签处理:超链接,图片,话题,易百标签
     *
     * @param context 上下文
     */
    public static SpannableStringBuilder ybStringFormat(final Context context, String contentStr, TextView textView,
                                                        final String tagCode, final String tagName) {

        // Returns null when the content is empty, which the check below guards against.
        SpannableStringBuilder clickableHtmlBuilder = ybStringFormat(context, contentStr, textView);
        //是否需要添加标签的点击内容
        if (!(isEmpty(tagCode) || isEmpty(tagName)) && clickableHtmlBuilder != null) {

            final String value = "#" + tagName + "#";
            // Quoting makes regex characters in the tag name match literally; only the first
            // occurrence is linked because find() is called once.
            Pattern pattern = Pattern.compile(Pattern.quote(value));
            Matcher matcher = pattern.matcher(clickableHtmlBuilder);
            if (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        //跳转至标签
                        Intent intent = new Intent(context, NewPostTypeActivity.class);
                        intent.putExtra("code", tagCode);
                        intent.putExtra("title", value);
                        intent.putExtra("model", "tag");
                        ((BaseActivity) context).startAnimActivity(intent);
                    }
                };
                clickableHtmlBuilder.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return clickableHtmlBuilder;
    }

    private static List<YbSpan> matchBareUrlTags(SpannableStringBuilder content) {
        String regex = "\\[url\\]\\s*(.+?)\\[\\/url\\]";
        Pattern pattern = Pattern.compile(regex);
        // Offsets are taken against the builder itself, so they index the converted text that
        // setLinkClickable edits.
        Matcher matcher = pattern.matcher(content);
        List<YbSpan> list = new ArrayList<YbSpan>();
        while (matcher.find()) {
            YbSpan ybSpan = new YbSpan();
            ybSpan.setStart(matcher.start());
            ybSpan.setEnd(matcher.end());
            ybSpan.setUrl(matcher.group(1));
            ybSpan.setContent("");
            list.add(ybSpan);
        }
        return list;
    }

    private static List<YbSpan> matchTitledUrlTags(SpannableStringBuilder content) {
        // Group 1 stops at whitespace or a closing quote and group 2 is the shortest body:
        // [url=page]Go[/url] gives url "page" and content "Go". Because '.' does not match a line
        // break, a body that spans lines is not matched.
        String regex = "\\[url=\\\"?(\\S+?)\\s*\\\"?\\](.*?)\\[\\/url\\]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(content);
        List<YbSpan> list = new ArrayList<YbSpan>();
        while (matcher.find()) {
            YbSpan ybSpan = new YbSpan();
            ybSpan.setStart(matcher.start());
            ybSpan.setEnd(matcher.end());
            ybSpan.setUrl(matcher.group(1));
            ybSpan.setContent(matcher.group(2));
            list.add(ybSpan);
        }
        return list;
    }

    /**
     * 处理超链接统一content替换
     *
     * @param clickableHtmlBuilder
     * @param span
     */
    private static void setLinkClickable(final Context context, final SpannableStringBuilder clickableHtmlBuilder, final YbSpan span) {

        // The whole tag is replaced by its display text: an 18-character tag [url=page]Go[/url] at
        // 10..28 becomes "Go" at 10..12, and the clickable span covers 10..12.
        clickableHtmlBuilder.replace(span.getStart(), span.getEnd(), span.getContent());

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The URL is read and normalized at click time, and an empty result after
                // handleScheme makes the click do nothing.
                String url = span.getUrl();
                //scheme处理
                url = GarmeTroUtils.handleScheme(url);
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                if (GarmeTroUtils.isScheme(url)) {
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        // Clearing component and selector means the parsed intent resolves through
                        // its action, data and categories, not through an explicit class named in
                        // the URI.
                        intent.setComponent(null);
                        intent.setSelector(null);
                        GarmeTroUtils.schemeStartActivity(context, intent);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                } else {
                    //非scheme链接用网页打开
                    Intent intent = new Intent(context, LinkWebActivity.class);
                    intent.putExtra("_URL", url);
                    context.startActivity(intent);
                    ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                }
            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, span.getStart(), span.getStart() + span.getContent().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    }

    /**
     * 处理超链接统一样式替换
     *
     * @param clickableHtmlBuilder
     * @param urlSpan
     */
    private static void setLinkClickable(final Context context, final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {
        // The new ClickableSpan reuses the range and flags of the existing URLSpan, which stays in
        // place.
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url = urlSpan.getURL();
                //scheme处理
                url = GarmeTroUtils.handleScheme(url);
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                if (GarmeTroUtils.isScheme(url)) {
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        GarmeTroUtils.schemeStartActivity(context, intent);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                } else {
                    //非scheme链接用网页打开
                    Intent intent = new Intent(context, LinkWebActivity.class);
                    intent.putExtra("_URL", url);
                    context.startActivity(intent);
                    ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                }
            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 自定义标签处理 end
    ///////////////////////////////////////////////////////////////////////////

    /**
     * color值转换成颜色,不符合规则时使用默认颜色
     * @param hexColor
     * @param color
     * @return
     */
    public static int hexToColor(String hexColor, String color) {
        // Only "#RRGGBB" or "#AARRGGBB" is accepted; anything else uses the fallback, which must
        // itself parse or Color.parseColor throws IllegalArgumentException. hexColor must not be
        // null.
        String regex = "^#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})$";
        boolean flag = Pattern.matches(regex, hexColor);
        if(!flag){
            return Color.parseColor(color);
        }
        return Color.parseColor(hexColor);
    }

    public static String brFaultTolerant(String str){
        if(StringUtils.isEmpty(str)){
            return "";
        }
        return str.replaceAll("","")
                .replaceAll("","")
                .replaceAll("","")
                .replaceAll("","")
                .replaceAll("","")
                .replaceAll("","")
                .replaceAll("","")
                .replaceAll("","");
    }

    /**
     * 功能说明:字符串转int,非数字为0
     */
    public static int string2Int(String str) {
        // Trimming first makes " 42 " give 42, where toInt(" 42 ") gives 0.
        return toInt(str == null ? null : str.trim());
    }

    /**
     * 功能说明:字符串转float,非数字为0
     */
    public static float string2float(String str) {
        if (isEmpty(str)) {
            return 0f;
        }
        try {
            // "3.5" gives 3.5 and "abc" gives 0; Float.parseFloat also accepts forms such as
            // "1e3".
            return Float.parseFloat(str.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /**
     * 功能说明:按正则拆分字符串(保留中间的空项,末尾的空项去掉),空串返回空列表
     */
    public static List<String> str2List(String str, String regex) {
        List<String> list = new ArrayList<>();
        if (isEmpty(str)) {
            return list;
        }
        // split is regex-based and drops trailing empty strings but keeps leading and middle ones:
        // "a,,b," with "," gives a, "", b; a literal dot needs "\\.".
        Collections.addAll(list, str.split(regex));
        return list;
    }

    /**
     * 功能说明:用分隔符连接列表
     */
    public static String join(List<String> list, String separator) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        return TextUtils.join(separator, list);
    }

    /**
     * 功能说明:替换字符串,空串返回""
     */
    public static String replaceStr(String str, String target, String replacement) {
        if (isEmpty(str)) {
            return "";
        }
        // String.replace is literal, not regex, and a null target or replacement throws.
        return str.replace(target, replacement);
    }

    /**
     * 功能说明:手机号中间四位隐藏,如138****1234
     */
    public static String formatTel(String tel) {
        if (isEmpty(tel) || tel.length() < 11) {
            return toStr(tel);
        }
        // "13812341234" becomes "138****1234"; characters from index 7 on are kept, so a
        // 12-character input shows five trailing characters. Shorter input comes back unchanged,
        // and "null" comes back as "null".
        return tel.substring(0, 3) + "****" + tel.substring(7);
    }

    /**
     * 功能说明:去除控制字符(保留换行),转义的\n还原为换行
     */
    public static String doFilterChar(String str) {
        if (isEmpty(str)) {
            return "";
        }
        // The two-character sequence backslash-n becomes a real newline, then every ASCII control
        // character except newline is removed, including \r and \t: "a\\nb\t" gives "a" newline
        // "b".
        return str.replace("\\n", "\n").replaceAll("[\\p{Cntrl}&&[^\n]]", "");
    }

    /**
     * 功能说明:十六进制颜色值(可不带#)转颜色,不合法时用默认值
     */
    public static int getColorId(String hexColor, String defaultColor) {
        try {
            // A null, empty or malformed primary makes the default be parsed; if the default is
            // also invalid, the exception propagates.
            return getColorId(hexColor);
        } catch (IllegalArgumentException e) {
            return getColorId(defaultColor);
        }
    }

    public static int getColorId(String hexColor) {
        if (isEmpty(hexColor)) {
            throw new IllegalArgumentException("empty color");
        }
        // A missing "#" is added, so "FF0000" parses as red, but a color name such as "red"
        // becomes "#red" and throws.
        return Color.parseColor(hexColor.startsWith("#") ? hexColor : "#" + hexColor);
    }

    /**
     * 功能说明:汉字转大写拼音,首字不是字母时返回"#"
     */
    public static String getPinYin(String str) {
        if (isEmpty(str)) {
            return "#";
        }
        // 汉字转拼音需要Android 10的ICU,更低版本按原字符串排序
        String pinYin = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                ? Transliterator.getInstance("Han-Latin; Latin-ASCII; Upper").transliterate(str).replace(" ", "")
                : str.toUpperCase();
        // The whole string is returned, not just its first letter; a result that is empty or
        // starts outside A-Z, such as "1ABC" or untransliterated Chinese on older versions, gives
        // "#".
        if (pinYin.isEmpty() || pinYin.charAt(0) < 'A' || pinYin.charAt(0) > 'Z') {
            return "#";
        }
        return pinYin;
    }
}
