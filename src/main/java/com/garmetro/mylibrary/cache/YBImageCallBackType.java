package com.garmetro.mylibrary.cache;

/**
 * 图片缓存回调的结果类型:文件路径或Bitmap
 */
public enum YBImageCallBackType {
    FilePathType,
    BitmapType
}
