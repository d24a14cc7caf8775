package com.garmetro.ybjk.utils;

/**
 * 文件类型（扩展名，同 AppDirUtils.getFileExtension）
 */
public class FileUtils {
    public static String getFileType(String path) {
        return AppDirUtils.getFileExtension(path);
    }
}
