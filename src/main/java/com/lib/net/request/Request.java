package com.lib.net.request;

import com.lib.net.error.BusinessError;
import com.lib.net.error.Error;

import java.util.Map;

/**
 * Receives the outcome of a request: one of onSuccess / onError / onBusiError, then onFinish.
 */
public interface Request<T> {

    void onSuccess(T data, Map<String, String> extras);

    void onError(Error error, Map<String, String> extras);

    void onBusiError(BusinessError error, Map<String, String> extras);

    void onFinish();
}
