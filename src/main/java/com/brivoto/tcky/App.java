package com.brivoto.tcky;

import android.app.Application;

import com.brivoto.tcky.net.HttpHelper;
import com.lib.utils.AppInfo;

/**
 * The application: sets up what the app needs before its first screen.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppInfo.init(this);
        HttpHelper.init();
    }
}
