package com.bytedance.tea.crash.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一次崩溃上报的数据（JSON）
 */
public class CrashData {
  private final JSONObject json = new JSONObject();

  public CrashData put(String key, Object value) {
    try {
      json.put(key, value);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return this;
  }
}
