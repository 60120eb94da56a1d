package io.rong.common;

import android.util.Log;

/** Stand-in for RongCloud's RLog: writes to the Android log. */
public class RLog {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
