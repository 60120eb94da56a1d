package com.lib.utils;

/**
 * 带自定义 tag 的日志；静态方法用 {@link Logger} 的统一 tag
 */
public class Log {

    private final String mTag;

    private Log(String tag) {
        mTag = tag;
    }

    public static Log DEFAULT(String tag) {
        return new Log(tag);
    }

    public void d(String msg) {
        android.util.Log.d(mTag, String.valueOf(msg));
    }

    public static void se(String msg) {
        Logger.e(msg);
    }
}
