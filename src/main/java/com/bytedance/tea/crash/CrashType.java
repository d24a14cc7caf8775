package com.bytedance.tea.crash;

/**
 * 崩溃类型
 */
public enum CrashType {
  JAVA, ANR, CUSTOM_JAVA
}
