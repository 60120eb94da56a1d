package com.tencent.smtt.sdk;

/** Stand-in for Tencent X5's CookieManager: the platform cookie manager under X5's name. */
public class CookieManager {
    private static final CookieManager sInstance = new CookieManager();

    public static CookieManager getInstance() {
        return sInstance;
    }

    public void setAcceptThirdPartyCookies(WebView webView, boolean accept) {
        android.webkit.CookieManager.getInstance().setAcceptThirdPartyCookies(webView.mWebView, accept);
    }
}
