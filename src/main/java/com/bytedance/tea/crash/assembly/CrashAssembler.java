package com.bytedance.tea.crash.assembly;

import android.content.Context;

import com.bytedance.tea.crash.CrashType;
import com.bytedance.tea.crash.data.CrashData;

/**
 * 按崩溃类型拼装通用数据：类型和 Java 侧的应用、设备信息
 */
public abstract class CrashAssembler {
  protected final Context context;
  protected final JavaInfoCollector javaInfoCollector;
  protected final AnrInfoCollector anrInfoCollector;
  private final CrashType crashType;

  CrashAssembler(CrashType crashType, Context context, JavaInfoCollector javaInfoCollector,
                 AnrInfoCollector anrInfoCollector) {
    this.crashType = crashType;
    this.context = context;
    this.javaInfoCollector = javaInfoCollector;
    this.anrInfoCollector = anrInfoCollector;
  }

  public CrashData assemble(CrashData crashData) {
    if (crashData == null) {
      crashData = new CrashData();
    }
    crashData.put("crash_type", crashType.name());
    javaInfoCollector.collect(crashData);
    return crashData;
  }
}
