/*
 * Maps a media file name to an Android raw resource id and an android.resource URI. findResId
 * removes ".flv" and ".mp4", turns every remaining dot into an underscore, then scans resNames in
 * order for an exact match. getResourceUri builds its URI from that id and reads the package name
 * from the stored Context, so setContext must be called before it.
 */
package com.garmetro.ybjk.image;

import android.content.Context;
import android.net.Uri;

import com.garmetro.mylibrary.log.RLog;
import com.garmetro.ybjkxc.R;

/**
 * RMP中文件为”kms.1&2.mp4”等的需要转为”kms_1&2”等
 */
public class ImageResourceResolver {
    Context context = null;
    /**
     * rawResIds and resNames are parallel arrays: the id at index i belongs to the name at index
     * i, so an entry added to or removed from one must change the other at the same position.
     */
    int[] rawResIds = new int[] { R.raw.kms_1, R.raw.kms_2, R.raw.kms_3, R.raw.kms_3_3_1_3, R.raw.kms_3_3_1_7, R.raw.kms_3_3_1_8, R.raw.kms_3_3_2_4,
            R.raw.kms_3_3_2_16, R.raw.kms_3_4_1_4, R.raw.kms_3_4_1_8, R.raw.kms_3_4_1_9, R.raw.kms_3_4_1_11, R.raw.kms_3_4_1_13, R.raw.kms_3_4_1_14,
            R.raw.kms_3_4_2_11, R.raw.kms_4, R.raw.kms_4_1_2_5, R.raw.kms_4_1_2_8, R.raw.kms_4_2_2_2, R.raw.kms_5, R.raw.kms_6, R.raw.kms_7, R.raw.kms_8 };
    String[] resNames = new String[] { "kms_1", "kms_2", "kms_3", "kms_3_3_1_3", "kms_3_3_1_7", "kms_3_3_1_8", "kms_3_3_2_4", "kms_3_3_2_16", "kms_3_4_1_4",
            "kms_3_4_1_8", "kms_3_4_1_9", "kms_3_4_1_11", "kms_3_4_1_13", "kms_3_4_1_14", "kms_3_4_2_11", "kms_4", "kms_4_1_2_5", "kms_4_1_2_8",
            "kms_4_2_2_2", "kms_5", "kms_6", "kms_7", "kms_8" };

    public void setContext(Context c) {
        this.context = c;
    }

    /**
     * 根据rmp中的文件名获取视频URI
     *
     * @param url rmp中的文件名，例如”kms.1&2.mp4”等
     * @return 对应的raw文件URI
     */
    public Uri getResourceUri(String url) {
        int resId = findResId(url);
        Uri uri = null;
        // A result of 0 means no name matched, and the method then returns null instead of a URI.
        if (resId > 0) {
            String path = "android.resource://" + this.context.getPackageName() + "/" + resId;
            uri = Uri.parse(path);
        }
        return uri;
    }

    /**
     * 根据rmp中的文件名获取视频资源
     *
     * @param fileName rmp中的文件名，例如”kms.1&2.mp4”等
     * @return 对应的raw文件资源id
     */
    public int findResId(String fileName) {
        RLog.d("mp4file=" + fileName);
        // Example: "kms.3.3.1.3.mp4" becomes "kms.3.3.1.3" and then "kms_3_3_1_3", which matches
        // resNames[3]. "kms.1&2.mp4" becomes "kms_1&2", which has no entry, so 0 is returned. A
        // null fileName throws NullPointerException here.
        fileName = fileName.replace(".flv", "").replace(".mp4", "");
        fileName = fileName.replace(".", "_");
        RLog.d("mp4file=" + fileName);
        int resId = 0;
        int i = 0;
        for (; i < this.resNames.length; i++) {
            if (this.resNames[i].equals(fileName)) {
                resId = this.rawResIds[i];
                break;
            }
        }
        return resId;
    }
}
