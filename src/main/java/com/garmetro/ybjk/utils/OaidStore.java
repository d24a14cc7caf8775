/*
 * Stores the OAID under the "device_oaid" key of the app's default SharedPreferences, which are
 * opened from the application context on first use. getOaid returns null until saveOaid has run.
 */
package com.garmetro.ybjk.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.garmetro.mylibrary.BaseApplication;

/**
 * 功能：存储 OAID
 */
public class OaidStore {

    private static SharedPreferences preferences;

    public static final synchronized void saveOaid(String oaid) {
        SharedPreferences preferences = getPreferences();
        // apply updates the in-memory values at once and writes to disk in the background.
        preferences.edit().putString("device_oaid", oaid).apply();
    }

    public static final SharedPreferences getPreferences() {
        if (null == preferences) {
            preferences = PreferenceManager
                    .getDefaultSharedPreferences(BaseApplication.getApplication().getApplicationContext());
        }
        return preferences;
    }

    public static final synchronized String getOaid() {
        return getPreferences().getString("device_oaid", null);
    }

}
