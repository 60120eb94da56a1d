package com.lib.utils;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context for helpers that are not given one.
 */
public class ApplicationHolder {

    private static Application sApplication;

    public static void setApplicationContext(Application application) {
        sApplication = application;
    }

    public static Context getContext() {
        return sApplication;
    }
}
