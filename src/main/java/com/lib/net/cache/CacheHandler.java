package com.lib.net.cache;

import com.lib.net.request.Params;
import com.lib.net.request.Request;

import java.util.Map;

/**
 * A response cache: answers a request from the cache, and stores data the server sent.
 */
public interface CacheHandler<T> {

    void query(Params params, Request<T> callback);

    void insert(T data, Map<String, String> extras, boolean isNewData);
}
