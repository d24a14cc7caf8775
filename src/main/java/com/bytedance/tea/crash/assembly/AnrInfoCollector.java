package com.bytedance.tea.crash.assembly;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.bytedance.tea.crash.data.CrashData;

import java.util.List;

/**
 * 从系统的出错进程列表中取本进程的 ANR 信息
 */
public class AnrInfoCollector {
  private final Context context;

  AnrInfoCollector(Context context) {
    this.context = context;
  }

  void collect(CrashData crashData) {
    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.ProcessErrorStateInfo> errors = am.getProcessesInErrorState();
    if (errors == null) {
      return;
    }
    for (ActivityManager.ProcessErrorStateInfo error : errors) {
      if (error.pid == Process.myPid() && error.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
        crashData.put("anr_short_msg", error.shortMsg);
        crashData.put("anr_long_msg", error.longMsg);
        return;
      }
    }
  }
}
