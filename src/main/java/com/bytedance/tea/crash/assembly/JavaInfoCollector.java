package com.bytedance.tea.crash.assembly;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import com.bytedance.tea.crash.data.CrashData;

/**
 * 收集应用和设备信息
 */
public class JavaInfoCollector {
  private final Context context;

  JavaInfoCollector(Context context) {
    this.context = context;
  }

  void collect(CrashData crashData) {
    crashData.put("package", context.getPackageName());
    try {
      PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      crashData.put("version_name", info.versionName);
      crashData.put("version_code", info.versionCode);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    crashData.put("os_version", Build.VERSION.RELEASE);
    crashData.put("device_model", Build.MODEL);
    crashData.put("pid", Process.myPid());
    crashData.put("thread", Thread.currentThread().getName());
    crashData.put("crash_time", System.currentTimeMillis());
  }
}
