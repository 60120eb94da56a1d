package com.lib.net;

import java.util.Map;

/**
 * Keys of Params.extras() (the values are the strings HttpParam and the cache classes write).
 */
public class ParamConstants {

    /** "true": interceptors do not see this request's error */
    public static final String DISABLE_INTERCEPT = "ParamExtraConstants.DISABLE_INTERCEPT";
    /** where the data came from: MEMORY_CACHE, disk cache or the server */
    public static final String DATA_SOURCE = "ParamExtraConstants.data_source";
    public static final String MEMORY_CACHE = "ParamExtraConstants.memory_cache";

    public static boolean isMemoryCache(Map<String, String> extras) {
        return MEMORY_CACHE.equals(extras.get(DATA_SOURCE));
    }
}
