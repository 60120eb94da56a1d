/*
 * Prepares app-wide services once per process, before any screen appears. The static block sets
 * the default pull-to-refresh header. onCreate then initialises app info, HTTP, the WeChat API and
 * the IM card message types, and finally reconnects IM when a user is already logged in.
 */
package com.brivoto.tcky;

import android.app.Application;

import com.brivoto.tcky.manager.AppPreferenceManager;
import com.brivoto.tcky.manager.IMManager;
import com.brivoto.tcky.manager.WXManager;
import com.brivoto.tcky.net.HttpHelper;
import com.lib.other.UserUtil;
import com.lib.utils.AppInfo;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * The application: sets up what the app needs before its first screen.
 */
public class App extends Application {

    static {
        // 下拉刷新的头部：没有头部时 SmartRefreshLayout 下拉不会刷新
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run first, because the next line reads AppInfo.versionName.
        AppInfo.init(this);
        // H5 的 aboutUs 从这里读版本号
        AppPreferenceManager.getInstance().setAppVersionName(AppInfo.versionName);
        HttpHelper.init();
        // 向微信注册本应用的 AppID
        WXManager.getInstance();
        // 融云：注册问诊卡片消息
        IMManager.getInstance().init();
        // 已登录：用保存的 rcToken 重新连接 IM
        if (UserUtil.getInstance().isLogin()) {
            // The callback is null, so a failed reconnect is not reported anywhere here.
            IMManager.getInstance().connectIM(UserUtil.getInstance().getRToken(), false, null);
        }
    }
}
