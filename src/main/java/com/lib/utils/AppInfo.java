/*
 * Keeps app-wide metadata in static fields that init fills from the Application. init must run
 * before any field is read. It stores the context first, because the device id and version steps
 * read appContext.
 */
package com.lib.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 获取应用上下文和应用版本信息
 */
public class AppInfo {

    public static String channelCode = "";

    public static String deviceId = "";

    public static String versionName = "";

    public static int versionCode = 0;

    public static Context appContext;

    /**
     * Call once at startup. Until then, appContext is null and the other fields keep their
     * defaults.
     */
    public static void init(Application application) {
        appContext = application;
        ApplicationHolder.setApplicationContext(application);
        initChannel();
        initDeviceId();
        initVersion();
    }

    private static void initVersion() {
        try {
            PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            AppInfo.versionName = packageInfo.versionName;
            AppInfo.versionCode = packageInfo.versionCode;
            // If the package lookup fails, versionName stays "" and versionCode stays 0.
            Logger.e("aaa VersionName："+versionName+",VersionCode:"+versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private static void initDeviceId() {
        deviceId = DeviceIdUtil.getDeviceId(appContext);
    }


    private static void initChannel() {
        // The channel is always set to the empty string here.
        AppInfo.channelCode = "";
    }

}
