package com.lib.utils;

/**
 * 日志；静态方法用 {@link Logger} 的统一 tag
 */
public class Log {

    public static void se(String msg) {
        Logger.e(msg);
    }
}
