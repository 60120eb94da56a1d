package com.tencent.smtt.sdk;

/** Stand-in for Tencent X5's ValueCallback, the platform's one under X5's name. */
public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
