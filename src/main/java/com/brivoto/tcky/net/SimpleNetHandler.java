/*
 * Every callback of INetHandler is empty, so a request given this handler gets no success, error,
 * progress or byte-count feedback.
 */
package com.brivoto.tcky.net;

import com.lib.net.callback.INetHandler;
import com.lib.net.error.Error;

import java.util.Map;

public class SimpleNetHandler implements INetHandler {
    @Override
    public void handleError(Error error, Map<String, String> headers) {
    }

    @Override
    public void handleSuccess(Map<String, String> headers) {

    }

    @Override
    public void showProgress() {
    }

    @Override
    public void stopProgress() {
    }

    @Override
    public void update(long bytesRead, long contentLength, float progress, String url) {
    }
}
