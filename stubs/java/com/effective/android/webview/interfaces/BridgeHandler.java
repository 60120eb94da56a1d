package com.effective.android.webview.interfaces;

/** Stand-in for the JS bridge's BridgeHandler: native code answering a page's call. */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
