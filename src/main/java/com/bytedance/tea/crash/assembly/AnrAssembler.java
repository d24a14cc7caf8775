package com.bytedance.tea.crash.assembly;

import android.content.Context;

import com.bytedance.tea.crash.CrashType;
import com.bytedance.tea.crash.data.CrashData;

/**
 * ANR：通用数据之外再加上系统记录的无响应信息
 */
public class AnrAssembler extends CrashAssembler {
  AnrAssembler(Context context, JavaInfoCollector javaInfoCollector, AnrInfoCollector anrInfoCollector) {
    super(CrashType.ANR, context, javaInfoCollector, anrInfoCollector);
  }

  @Override
  public CrashData assemble(CrashData crashData) {
    crashData = super.assemble(crashData);
    anrInfoCollector.collect(crashData);
    return crashData;
  }
}
