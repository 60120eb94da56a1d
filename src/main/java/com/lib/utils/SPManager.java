/*
 * Static helpers over one app-private SharedPreferences file, fetched again on every call through
 * ApplicationHolder's context, so that context must be ready before the first call. Writes use
 * apply(): reads in this process see the new value at once, while the disk write finishes in the
 * background.
 */
package com.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取；取不到的字符串返回 ""
 */
public class SPManager {

    private static final String NAME = "tcky_sp";

    private static SharedPreferences sp() {
        return ApplicationHolder.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String sGetString(String key) {
        return sp().getString(key, "");
    }

    public static void sPutString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static boolean sGetBoolean(String key) {
        // A key that was never stored reads as false here.
        return sGetBoolean(key, false);
    }

    public static boolean sGetBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static void sPutBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static void sPutInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }
}
