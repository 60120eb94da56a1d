/*
 * Thin Gson wrapper that builds a new default Gson for each call.
 */
package com.brivoto.tcky.util;

import com.google.gson.Gson;

/**
 * json 反序列化（按字段名对应 json 键）
 */
public class JsonUtils {

    public static <T> T deserialize(String json, Class<T> clazz) {
        return new Gson().fromJson(json, clazz);
    }
}
