/*
 * Builds the storage key for uploading a local media file, with the layout chosen by bucket key;
 * any other bucket key falls back to the local path unchanged. Both known layouts hash the file
 * name together with the current time, so uploading the same file twice yields different keys.
 */
package com.garmetro.ybjk.utils;

import com.garmetro.mylibrary.utils.SecretUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.common.UserInfoHelper;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

/**
 * BOS上传路径构建工具
 */
public class BosPathBuilder {

    public static String buildUploadPath(String bucketKey, String mediaPath) {
        File file = new File(mediaPath);
        String fileName = file.getName();
        String key = null;
        // Switching on a String throws NullPointerException when bucketKey is null.
        switch (bucketKey) {
            case "bos_sq":
                String picPrefix = AppDirUtils.getPicPrefix(mediaPath);
                String sqh = UserInfoHelper.getSqh();
                String md5 = SecretUtils.MD5(sqh + fileName + System.currentTimeMillis());
                if (!StringUtils.isEmpty(md5)) {
                    md5 = md5.toLowerCase(Locale.US);
                    // Splits the lowercase hex digest into four two-character folders plus the
                    // remainder, e.g. "ab12cd34ef..." becomes "ab/12/cd/34/ef...", then wraps it
                    // with the picture prefix in front and "/img" at the end.
                    key = md5.substring(0, 2) + "/" + md5.substring(2, 4) + "/" + md5.substring(4, 6) + "/" + md5.substring(6, 8) + "/" + md5.substring(8, md5.length());
                    key = picPrefix + "/" + key + "/img";
                } else {
                    key = mediaPath;
                }
                break;
            case "bos_fb":
                String year = Integer.toString(Calendar.getInstance().get(Calendar.YEAR));
                String[] names = fileName.split("\\.");
                String md2 = SecretUtils.MD5(fileName + System.currentTimeMillis());
                // A name without a dot splits into one part and falls back to the local path; for
                // "a.b.png" the last part "png" becomes the extension.
                if (names.length < 2 || StringUtils.isEmpty(md2)) {
                    key = mediaPath;
                } else {
                    key = "fb" + "/" + year + "/" + md2.toLowerCase(Locale.US) + "." + names[names.length - 1];
                }
                break;
            default:
                key = mediaPath;
        }
        return key;
    }
}
