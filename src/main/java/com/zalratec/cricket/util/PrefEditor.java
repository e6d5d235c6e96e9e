package com.zalratec.cricket.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Saves and reads the app's data as strings in its default shared preferences.
 */
public class PrefEditor {

    public static void setData(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static String getData(Context context, String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }
}
