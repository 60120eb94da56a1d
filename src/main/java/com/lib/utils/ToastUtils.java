/*
 * Shows a short toast with the application context from any thread. A call from another thread
 * reposts itself to the main looper through sHandler, so the toast is always made on the main
 * thread.
 */
package com.lib.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast，可在任意线程调用
 */
public class ToastUtils {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void showToast(final String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(ApplicationHolder.getContext(), msg, Toast.LENGTH_SHORT).show();
        } else {
            sHandler.post(() -> showToast(msg));
        }
    }

    public static void showToast(int resId) {
        showToast(ApplicationHolder.getContext().getString(resId));
    }
}
