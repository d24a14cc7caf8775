package com.garmetro.ybjk.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.bumptech.glide.Glide;
import com.garmetro.mylibrary.file.FileHelper;

import java.io.File;

/**
 * 清除缓存与计算大小
 */
public class CacheUtils2 {

    /**
     * 清除Glide的内存缓存（主线程）与磁盘缓存（后台线程）
     */
    public static void clearGlideCache(final Context context) {
        Glide.get(context).clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        }).start();
    }

    public static void clearInternalCache(Context context) {
        FileHelper.deleteFolder(context.getCacheDir().getPath(), false);
    }

    /**
     * 删除目录下的所有文件（保留目录本身）
     */
    public static void deleteDirectory(String path) {
        if (path != null) FileHelper.deleteFolder(path, false);
    }

    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) size += getFolderSize(child);
        }
        return size;
    }

    /**
     * 外部存储可用空间（字节）
     */
    public static long getAvailableSize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes();
    }
}
