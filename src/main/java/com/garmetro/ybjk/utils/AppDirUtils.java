package com.garmetro.ybjk.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.garmetro.mylibrary.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * 应用目录与文件工具。目录不存在时创建；返回的目录路径以 "/" 结尾（视频等目录除外，见各方法）。
 */
public class AppDirUtils {

    /**
     * 应用文件目录（外部存储不可用时为内部目录），以 "/" 结尾；分享图片也保存在这里
     */
    public static String getAppDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) dir = context.getFilesDir();
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    public static String getShareDir(Context context) {
        return getAppDir(context);
    }

    public static String getSharedDir(Context context) {
        return getAppDir(context);
    }

    /**
     * 已下载（缓存）视频的目录，文件名为视频地址的MD5
     */
    public static String getVideoDir(Context context) {
        return mkdirs(getAppDir(context) + "video");
    }

    public static String getVideoCacheDir(Context context) {
        return getVideoDir(context);
    }

    public static String getDownloadDir(Context context) {
        return getVideoDir(context);
    }

    public static String getCachePath(Context context) {
        return getVideoDir(context);
    }

    /**
     * 下载中的视频，完成后复制到 getVideoDir
     */
    public static String getVideoTempDir(Context context) {
        return mkdirs(getAppDir(context) + "video_temp");
    }

    /**
     * 安装包的下载目录：Android 7 起安装包经 FileProvider 交给安装程序，放在应用自己的目录，别的应用改不了；之前安装程序按 file:// 读，只能放在外部存储
     */
    public static File getApkDir(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? context.getFilesDir() : new File(Environment.getExternalStorageDirectory(), "Download");
    }

    public static String getCacheDirPath(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }

    private static String mkdirs(String path) {
        new File(path).mkdirs();
        return path;
    }

    /**
     * 扩展名（小写，不含点），没有时为 ""
     */
    public static String getFileExtension(String path) {
        if (StringUtils.isEmpty(path)) return "";
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }

    /**
     * 上传图片路径的前缀：按扩展名，没有时为 "jpg"
     */
    public static String getPicPrefix(String path) {
        String ext = getFileExtension(path);
        return StringUtils.isEmpty(ext) ? "jpg" : ext;
    }

    /**
     * 文件或目录大小，sizeType：1 B，2 KB，3 MB，4 GB
     */
    public static double getFileSize(String path, int sizeType) {
        long size = CacheUtils.getFolderSize(new File(path));
        switch (sizeType) {
            case 2:
                return size / 1024.0;
            case 3:
                return size / 1024.0 / 1024.0;
            case 4:
                return size / 1024.0 / 1024.0 / 1024.0;
            default:
                return size;
        }
    }

    /**
     * 相册、文件选择返回的图片路径，取不到时为 null
     */
    public static String getPathFromIntent(Intent data, Context context) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }

    /**
     * 把下载内容写入 dir/fileName，完成后执行 onSaved（可为 null）
     */
    public static File writeResponseBody(ResponseBody body, String dir, String fileName, Runnable onSaved) throws IOException {
        File file = new File(mkdirs(dir), fileName);
        InputStream in = body.byteStream();
        OutputStream out;
        try {
            out = new FileOutputStream(file);
        } catch (IOException e) {
            in.close();
            throw e;
        }
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
        } finally {
            out.close();
            in.close();
        }
        if (onSaved != null) onSaved.run();
        return file;
    }
}
