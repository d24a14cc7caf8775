/*
 * Lazily creates and caches one crash-data assembler per crash type (JAVA, ANR and CUSTOM_JAVA),
 * then passes crash data through it. The process-wide instance must be created with init before
 * getInstance is called; getInstance throws otherwise. The instance holds the context and two info
 * collectors, and every assembler it builds shares them. A null or unmapped crash type gets its
 * data back unchanged.
 */
package com.bytedance.tea.crash.assembly;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bytedance.tea.crash.CrashType;
import com.bytedance.tea.crash.data.CrashData;

import java.util.HashMap;
import java.util.Map;

/**
 * 拼装崩溃通用数据的工具，目前拼装Java/ANR的通用数据
 */
public class CrashContextAssembly {

  /**
   * The static field keeps the Context for the life of the process, which is why the lint warning
   * is suppressed.
   */
  @SuppressLint("StaticFieldLeak")
  private static volatile CrashContextAssembly instance;

  /**
   * Filled on first request by getOrCreateAssembler, so each mapped type gets at most one
   * assembler per instance.
   */
  private Map<CrashType, CrashAssembler> assemblers = new HashMap<>();
  private Context context;
  private JavaInfoCollector javaInfoCollector;
  private AnrInfoCollector anrInfoCollector;

  private CrashContextAssembly(@NonNull Context context) {
    this.context = context;
    this.javaInfoCollector = new JavaInfoCollector(this.context);
    this.anrInfoCollector = new AnrInfoCollector(this.context);
  }

  /**
   * Throws instead of creating the instance, so init must run first.
   */
  public static CrashContextAssembly getInstance() {
    if (instance == null) {
      throw new IllegalArgumentException("CrashContextAssembly not init");
    }
    return instance;
  }

  /**
   * Once an instance exists, later calls are ignored, so the first context passed is the one kept.
   */
  public static void init(Context context) {
    if (instance == null) {
      instance = new CrashContextAssembly(context);
    }
  }

  @Nullable
  private CrashAssembler getOrCreateAssembler(CrashType crashType) {
    CrashAssembler assembler = assemblers.get(crashType);
    if (assembler != null) {
      return assembler;
    }
    // Any type outside these three leaves assembler null and nothing is cached, so the switch runs
    // again on every call for that type.
    switch (crashType) {
      case JAVA:
        assembler = new JavaAssembler(context, javaInfoCollector, anrInfoCollector);
        break;
      case ANR:
        assembler = new AnrAssembler(context, javaInfoCollector, anrInfoCollector);
        break;
      case CUSTOM_JAVA:
        assembler = new CustomJavaAssembler(context, javaInfoCollector, anrInfoCollector);
        break;
      default:
        break;
    }
    if (assembler != null) {
      assemblers.put(crashType, assembler);
    }
    return assembler;
  }

  /**
   * Returns whatever the assembler returns, or the input itself when the type is null or has no
   * assembler.
   */
  public CrashData assemble(CrashType crashType, CrashData crashData) {
    if (crashType == null) {
      return crashData;
    }

    CrashAssembler assembler = getOrCreateAssembler(crashType);
    if (assembler != null) {
      return assembler.assemble(crashData);
    }
    return crashData;
  }
}
