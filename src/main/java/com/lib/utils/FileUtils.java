package com.lib.utils;

/**
 * 文件路径工具
 */
public class FileUtils {

    /**
     * 取带后缀的文件名，如 "/sdcard/a/b.jpg" 得到 "b.jpg"
     */
    public static String getFileNameWithSuffix(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
