package me.jessyan.autosize.utils;

import android.util.Log;

/** Stand-in for AndroidAutoSize's LogUtils: debug lines to the Android log. */
public class LogUtils {

    public static void d(String message) {
        // Logs every call, while the real LogUtils writes only when AndroidAutoSize's debug
        // logging is switched on.
        Log.d("AndroidAutoSize", message);
    }
}
