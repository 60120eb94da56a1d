package com.lib.utils;

import java.util.Collection;

/**
 * 列表判空
 */
public class DataUtil {

    /**
     * 列表不为 null 且至少有一条数据
     */
    public static boolean isNotEmpty(Collection<?> list) {
        return list != null && !list.isEmpty();
    }

    public static boolean idNotNull(Collection<?> list) {
        return isNotEmpty(list);
    }

    public static boolean isEmpty(Collection<?> list) {
        return !isNotEmpty(list);
    }
}
