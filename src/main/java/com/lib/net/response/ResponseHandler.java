package com.lib.net.response;

import com.lib.net.error.Error;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The registered response interceptors, asked in order of registration.
 */
public class ResponseHandler {

    private static final List<IResponseInterceptor> sInterceptors = new CopyOnWriteArrayList<>();

    public static void registerResponseInterceptor(IResponseInterceptor interceptor) {
        sInterceptors.add(interceptor);
    }

    /**
     * True when an interceptor took the error.
     */
    public static boolean intercept(Map<String, String> headers, Error error) {
        for (IResponseInterceptor interceptor : sInterceptors) {
            if (interceptor.shouldIntercept(headers, error)) {
                return true;
            }
        }
        return false;
    }
}
