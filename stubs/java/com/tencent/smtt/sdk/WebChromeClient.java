package com.tencent.smtt.sdk;

import android.net.Uri;

/** Stand-in for Tencent X5's WebChromeClient: page progress, title and file chooser callbacks. */
public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        return false;
    }

    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        uploadFile.onReceiveValue(null);
    }

    /**
     * Empty in this stub, unlike X5's, whose params give the accept types, mode and a chooser
     * intent.
     */
    public static abstract class FileChooserParams {
    }
}
