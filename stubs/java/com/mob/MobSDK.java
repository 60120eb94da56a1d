package com.mob;

import android.content.Context;

/** Stand-in for MobTech's MobSDK: the application context (the real SDK picks it up by itself at start). */
public class MobSDK {

    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
