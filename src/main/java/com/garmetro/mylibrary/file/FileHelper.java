package com.garmetro.mylibrary.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.garmetro.mylibrary.BaseApplication;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.log.RLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.security.MessageDigest;

/**
 * 文件工具:assets/raw读取、数据库文件拷贝、文件与图片读写
 */
public class FileHelper {

    /**
     * 外部存储是否可用
     */
    public static boolean isCanUseSD() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 可用空间(字节):外部存储不可用时取应用内部存储
     */
    public static long getAvailableExternalMemorySize() {
        File dir = isCanUseSD() ? Environment.getExternalStorageDirectory() : BaseApplication.getApplication().getFilesDir();
        return dir.getUsableSpace();
    }

    /**
     * 字节数格式化,如"1.50MB"
     */
    public static String getFormatSize(long size, int scale) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new BigDecimal(value).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }

    /**
     * 读assets中的文本(UTF-8),失败为""
     */
    public static String getTextFromAsset(Context context, String fileName) {
        try {
            return readStream(context.getAssets().open(fileName), "UTF-8");
        } catch (IOException e) {
            RLog.e(e);
            return "";
        }
    }

    public static boolean isAssetsFileExists(Context context, String fileName) {
        try {
            context.getAssets().open(fileName).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 读raw资源文本,失败为""
     */
    public static String readRawByName(Context context, int rawId, String charset) {
        try {
            return readStream(context.getResources().openRawResource(rawId), charset);
        } catch (Exception e) {
            RLog.e(e);
            return "";
        }
    }

    /**
     * raw资源的字节数
     */
    public static long getResourceSize(Context context, int rawId) {
        InputStream in = null;
        try {
            in = context.getResources().openRawResource(rawId);
            long size = 0;
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                size += len;
            }
            return size;
        } catch (Exception e) {
            RLog.e(e);
            return 0;
        } finally {
            close(in);
        }
    }

    /**
     * 把raw中的数据库拷贝到dbPath(覆盖)
     */
    public static void copyDbFile(Context context, String dbPath, int rawId) throws IOException {
        copyStream(context.getResources().openRawResource(rawId), new File(dbPath));
    }

    /**
     * 把assets文件拷贝到destPath,overwrite为false且目标已存在时不拷贝
     */
    public static void copyFromAssets(Context context, String assetPath, String destPath, boolean overwrite) throws IOException {
        File dest = new File(destPath);
        if (dest.exists() && !overwrite) {
            return;
        }
        copyStream(context.getAssets().open(assetPath), dest);
    }

    public static boolean copyFile(String srcDir, String srcName, String destDir, String destName) {
        try {
            copyStream(new FileInputStream(srcDir + srcName), new File(destDir + destName));
            return true;
        } catch (IOException e) {
            RLog.e(e);
            return false;
        }
    }

    public static boolean isFileExist(String dir, String fileName) {
        return new File(dir + fileName).exists();
    }

    public static boolean isFileExist(File file) {
        return file != null && file.exists();
    }

    public static boolean fileExist(String dir, String fileName) {
        return isFileExist(dir, fileName);
    }

    public static boolean deleteFile(String dir, String fileName) {
        return new File(dir + fileName).delete();
    }

    /**
     * 删除目录及其内容
     */
    public static void deleteFolder(String path) {
        deleteFolder(path, true);
    }

    /**
     * 删除目录中的内容,deleteSelf为true时目录本身也删除
     */
    public static void deleteFolder(String path, boolean deleteSelf) {
        deleteRecursive(new File(path), deleteSelf);
    }

    private static void deleteRecursive(File file, boolean deleteSelf) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child, true);
            }
        }
        if (deleteSelf) {
            file.delete();
        }
    }

    public static void createFolder(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * 创建文件(含父目录),返回文件是否存在
     */
    public static boolean createFile(File file) throws IOException {
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        return file.exists() || file.createNewFile();
    }

    public static boolean renameFile(File from, File to) {
        return from.renameTo(to);
    }

    public static String getFileContents(String path) {
        return getFileContents(new File(path));
    }

    /**
     * 读文件文本(UTF-8),失败为""
     */
    public static String getFileContents(File file) {
        try {
            return readStream(new FileInputStream(file), "UTF-8");
        } catch (IOException e) {
            RLog.e(e);
            return "";
        }
    }

    /**
     * 写文本到文件(覆盖)
     */
    public static void saveContent2File(String content, File file) {
        writeText(file, content, false);
    }

    /**
     * 追加一行文本
     */
    public static void addTxtToFileWrite(File file, String content) {
        writeText(file, content + "\n", true);
    }

    /**
     * 追加一行信息到日志目录的info.txt
     */
    public static void saveInfo2File(String info) {
        addTxtToFileWrite(new File(BaseVariable.LOG_PATH + "info.txt"), info);
    }

    public static String getFileMD5(File file) {
        try {
            return getFileMD5(new FileInputStream(file));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 流的MD5(小写十六进制),读取失败为null
     */
    public static String getFileMD5(InputStream in) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            RLog.e(e);
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * 保存图片,格式按扩展名(png/webp,其他为jpg)
     */
    public static void saveBitmap(Bitmap bitmap, String path) throws IOException {
        File file = new File(path);
        createFile(file);
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(formatOf(path), 100, out);
            out.flush();
        } finally {
            close(out);
        }
    }

    public static void writeBitmapToSD(String path, Bitmap bitmap, boolean overwrite) {
        writeBitmapToSDWithCompress(path, bitmap, overwrite, 100);
    }

    /**
     * 按质量写图片,overwrite为false且文件已存在时不写
     */
    public static void writeBitmapToSDWithCompress(String path, Bitmap bitmap, boolean overwrite, int quality) {
        if (bitmap == null || (!overwrite && new File(path).exists())) {
            return;
        }
        OutputStream out = null;
        try {
            File file = new File(path);
            createFile(file);
            out = new FileOutputStream(file);
            bitmap.compress(formatOf(path), quality, out);
            out.flush();
        } catch (IOException e) {
            RLog.e(e);
        } finally {
            close(out);
        }
    }

    private static Bitmap.CompressFormat formatOf(String path) {
        String lower = path.toLowerCase();
        if (lower.endsWith(".png")) {
            return Bitmap.CompressFormat.PNG;
        } else if (lower.endsWith(".webp")) {
            return Bitmap.CompressFormat.WEBP;
        }
        return Bitmap.CompressFormat.JPEG;
    }

    private static void writeText(File file, String content, boolean append) {
        FileWriter writer = null;
        try {
            createFile(file);
            writer = new FileWriter(file, append);
            writer.write(content);
        } catch (IOException e) {
            RLog.e(e);
        } finally {
            close(writer);
        }
    }

    private static void copyStream(InputStream in, File dest) throws IOException {
        OutputStream out = null;
        try {
            createFile(dest);
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } finally {
            close(in);
            close(out);
        }
    }

    private static String readStream(InputStream in, String charset) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString(charset);
        } finally {
            close(in);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
