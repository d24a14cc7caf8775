package cm.pass.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的本地设置（缓存的 mobilekey、本机号码、时间戳、宿主的配置等）
 */
public class PrefUtil {
    private static final String NAME = "umcsdk_pref";
    private static final PrefUtil INSTANCE = new PrefUtil();

    public static PrefUtil getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }

    public void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }
}
