package com.effective.android.webview.interfaces;

/** Stand-in for the JS bridge's CallBackFunction: the answer to a bridge call. */
public interface CallBackFunction {
    void onCallBack(String data);
}
