package com.bytedance.tea.crash.assembly;

import android.content.Context;

import com.bytedance.tea.crash.CrashType;

public class JavaAssembler extends CrashAssembler {
  JavaAssembler(Context context, JavaInfoCollector javaInfoCollector, AnrInfoCollector anrInfoCollector) {
    super(CrashType.JAVA, context, javaInfoCollector, anrInfoCollector);
  }
}
