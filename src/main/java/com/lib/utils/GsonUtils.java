package com.lib.utils;

import com.google.gson.Gson;

/**
 * Gson 序列化
 */
public class GsonUtils {

    private static final Gson sGson = new Gson();

    public static String toJsonString(Object object) {
        return sGson.toJson(object);
    }
}
