package com.garmetro.ybjk.utils;

import com.garmetro.mylibrary.utils.SecretUtils;

/**
 * Base64编码（同 SecretUtils.encodeBase64）
 */
public class AbDES {
    public static String encodeBase64(byte[] data) {
        return SecretUtils.encodeBase64(data);
    }
}
