/*
 * No-op Request implementation. Subclass it anonymously with a concrete type argument so
 * HttpTask.dataType can read that argument; a plain instance loses it, and the data is then parsed
 * as String.
 */
package com.lib.net.callback;

import com.lib.net.error.BusinessError;
import com.lib.net.error.Error;
import com.lib.net.request.Request;

import java.util.Map;

/**
 * Empty callback: override what you need. Everything is called on the main thread. The generic
 * argument of the (anonymous) subclass is the type the response data is parsed into, e.g.
 * SimpleCallback&lt;String&gt; gets the data's raw JSON text.
 */
public class SimpleCallback<T> implements Request<T> {

    @Override
    public void onSuccess(T data, Map<String, String> headers) {
    }

    @Override
    public void onError(Error error, Map<String, String> headers) {
    }

    /**
     * The server answered with a code other than success. Only this is called for it, not onError.
     */
    @Override
    public void onBusiError(BusinessError error, Map<String, String> headers) {
    }

    /**
     * Called after every other callback, even when an interceptor consumed the error, so cleanup
     * placed here always runs.
     */
    @Override
    public void onFinish() {
    }
}
