package com.lib.net.response;

import com.lib.net.error.Error;

import java.util.Map;

/**
 * Sees every failed request first; returning true swallows the error (no netHandle or callback
 * error call).
 */
public interface IResponseInterceptor {

    boolean shouldIntercept(Map<String, String> headers, Error error);
}
