/*
 * Loads the bundled raw system properties and copies them into the shared static fields of
 * BaseVariable and Variable. init opens the resource, and applyProperties runs only if loading
 * succeeds. It sets database names, storage paths, version info, numeric settings and channel
 * values. An IOException is logged and leaves those fields unset.
 */
package com.garmetro.ybjk.utils;

import android.content.Context;
import android.os.Environment;

import com.garmetro.csjad.R;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.file.SharedUtil;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.utils.Utils;
import com.garmetro.ybjk.common.Variable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class SystemPropertiesLoader {

    public static void init(Context context) {
        RLog.d("initSystemProperties");
        // The stream is closed in finally whether or not loading or applying succeeds.
        InputStream inputStream = context.getResources().openRawResource(R.raw.system);
        Properties properties = new Properties();
        try {
            properties.load(inputStream);
            applyProperties(context, properties);
        } catch (IOException e) {
            RLog.e(e.getMessage());
        } finally {
            Utils.closeStream(inputStream);
        }
    }

    private static void applyProperties(Context context, Properties properties) {
        // Debug mode is forced off regardless of the properties.
        BaseVariable.IS_DEBUG = false;
        // pageIndex and pageCount default to 1 when udbversion or bdbversion is absent, but a
        // non-numeric value throws NumberFormatException, which the IOException catch in init does
        // not handle.
        Variable.pageIndex = Integer.parseInt(properties.getProperty("udbversion", "1"));
        Variable.pageCount = Integer.parseInt(properties.getProperty("bdbversion", "1"));
        BaseVariable.DATABASE_NAME_BASE = properties.getProperty("dbname1");
        BaseVariable.DATABASE_NAME_USER = properties.getProperty("dbname2");
        try {
            // With usable SD storage each path is the external storage root plus its property
            // value; otherwise, or on any exception, all four paths use the cache directory with a
            // trailing slash.
            if (FileHelper.isCanUseSD()) {
                BaseVariable.FILE_PATH = Environment.getExternalStorageDirectory() + properties.getProperty("filepath");
                BaseVariable.LOG_PATH = Environment.getExternalStorageDirectory() + properties.getProperty("logpath");
                BaseVariable.CACHE_PATH = Environment.getExternalStorageDirectory() + properties.getProperty("cachepath");
                BaseVariable.IMAGE_PATH = Environment.getExternalStorageDirectory() + properties.getProperty("imagepath");
            } else {
                BaseVariable.FILE_PATH = context.getCacheDir() + "/";
                BaseVariable.LOG_PATH = context.getCacheDir() + "/";
                BaseVariable.CACHE_PATH = context.getCacheDir() + "/";
                BaseVariable.IMAGE_PATH = context.getCacheDir() + "/";
            }
        } catch (Exception exc) {
            BaseVariable.FILE_PATH = context.getCacheDir() + "/";
            BaseVariable.LOG_PATH = context.getCacheDir() + "/";
            BaseVariable.CACHE_PATH = context.getCacheDir() + "/";
            BaseVariable.IMAGE_PATH = context.getCacheDir() + "/";
            RLog.e(exc.getMessage());
        }
        try {
            // Only the file, log and cache folders are created; a failure is logged and skips the
            // remaining folders but not the rest of setup.
            FileHelper.createFolder(BaseVariable.FILE_PATH);
            FileHelper.createFolder(BaseVariable.LOG_PATH);
            FileHelper.createFolder(BaseVariable.CACHE_PATH);
        } catch (Exception e) {
            RLog.e(e);
        }
        BaseVariable.PACKAGE_NAME = context.getPackageName();
        Variable.EXAM_IMAGE_FILE_PATH = Variable.filesImageDir = context.getFilesDir() + "/";
        BaseVariable.APP_VERSION_CODE = String.valueOf(Utils.getVersionCode(context));
        BaseVariable.APP_VERSION_NAME = Utils.getVersionName(context);
        Variable.accessToken = properties.getProperty("url");
        Variable.refreshToken = properties.getProperty("imageurl");
        // interval, prepare and loading have no defaults, so a missing or non-numeric value throws
        // out of init.
        BaseVariable.CLICK_INTERVAL = Long.parseLong(properties.getProperty("interval"));
        Variable.versionCode = Integer.parseInt(properties.getProperty("prepare"));
        Variable.sessionCount = Integer.parseInt(properties.getProperty("loading"));
        // locationEnabled is read from the night_mode preference, defaulting to false.
        Variable.locationEnabled = SharedUtil.getBoolean(context, "night_mode", false);
        // Channel string has the form "<store>_<code>"
        String channel = DeviceUtils.getChannelName(context);
        // Example: channel other_1 gives srcClean other and loadCount 1, while other_7 or other_x
        // gives loadCount 0, since only 0 to 2 are kept.
        String srcCode = channel.substring(channel.lastIndexOf("_") + 1);
        int srcInt = 0;
        String srcClean = channel.substring(0, channel.lastIndexOf("_"));
        String[] channelList = {"developer.huawei.com", "other", "app.baidu.com", "open.oppomobile.com", "dev.vivo.com.cn", "dev.xiaomi.com", "dev.360.cn", "dev.pp.cn", "open.flyme.cn", "open.qq.com", "open.appgionee.com", "open.letv.com", "dev.anzhi.com", "open.lenovo.com", "dev.google.com", "dev.meizu.com", "tq.qq.com", "tq.360.cn", "tq.pp.cn", "tq.letv.com"};
        try {
            srcInt = Integer.parseInt(srcCode);
            if (srcInt > 2 || srcInt < 0)
                srcInt = 0;
        } catch (Exception exc) {
            srcInt = 0;
        }
        Variable.loadCount = srcInt;
        // The channel fields are set only when the prefix matches one of the listed names;
        // otherwise they keep their previous values.
        for (int i = 0; i < channelList.length; i++) {
            if (channelList[i].equals(srcClean)) {
                Variable.channel = srcClean;
                Variable.BAIDUMOBAD_CHANNEL = srcClean;
                break;
            }
        }
        Variable.cityName = context.getFilesDir() + File.separator + "YB_EXAM_IMG" + File.separator;
    }
}
