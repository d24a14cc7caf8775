package com.bytedance.tea.crash.assembly;

import android.content.Context;

import com.bytedance.tea.crash.CrashType;

public class CustomJavaAssembler extends CrashAssembler {
  CustomJavaAssembler(Context context, JavaInfoCollector javaInfoCollector, AnrInfoCollector anrInfoCollector) {
    super(CrashType.CUSTOM_JAVA, context, javaInfoCollector, anrInfoCollector);
  }
}
