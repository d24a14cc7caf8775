package com.garmetro.ybjk.utils;

import com.garmetro.mylibrary.utils.SecretUtils;

/**
 * MD5摘要（同 SecretUtils.MD5）
 */
public class AbMd5 {
    public static String MD5(String str) {
        return SecretUtils.MD5(str);
    }
}
