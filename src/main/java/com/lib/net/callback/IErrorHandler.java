/*
 * Outcome hooks that HttpTask calls on the main thread; handleError is called only for errors that
 * no interceptor consumed.
 */
package com.lib.net.callback;

import com.lib.net.error.Error;

import java.util.Map;

/**
 * Told of the outcome of every request made with netHandle(..), before the callback.
 */
public interface IErrorHandler {

    void handleSuccess(Map<String, String> headers);

    void handleError(Error error, Map<String, String> headers);
}
