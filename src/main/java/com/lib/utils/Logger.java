package com.lib.utils;

import android.util.Log;

/**
 * 日志工具，统一 tag
 */
public class Logger {

    private static final String TAG = "tcky";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
