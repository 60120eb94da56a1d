/*
 * HttpTask posts showProgress before sending and calls stopProgress before any outcome callback.
 */
package com.lib.net.callback;

/**
 * Shows and hides the waiting indicator of a request.
 */
public interface IProgress {

    void showProgress();

    void stopProgress();

    void update(long bytesRead, long contentLength, float progress, String url);
}
