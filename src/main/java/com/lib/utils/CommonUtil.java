package com.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.webkit.CookieManager;

import com.lib.config.BaseUrlConfig;
import com.lib.other.UserUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

/**
 * 常用工具
 */
public class CommonUtil {

    /** 两次点击间隔小于此值视为重复点击 */
    private static final long CLICK_INTERVAL = 800;
    private static long sLastClickTime;

    public static void startActivity(Context context, Class<?> cls) {
        startActivity(context, cls, null);
    }

    public static void startActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // 非 Activity 的 context（如推送点击时的 Application）要在新任务里打开
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static int dip2px(Context context, float dpValue) {
        return ScreenUtil.dip2px(context, dpValue);
    }

    public static int getScreenWidth(Context context) {
        return ScreenUtil.getDeviceWidth(context);
    }

    public static int getStatusHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** The app's version name, as AppInfo read it at start. */
    public static String getVersionName(Context context) {
        return AppInfo.versionName;
    }

    public static boolean isPkgInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 火星坐标(GCJ-02)转百度坐标(BD-09)，返回 {lat, lng}
     */
    public static double[] gcj02_To_Bd09(double lat, double lng) {
        double xPi = Math.PI * 3000.0 / 180.0;
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * xPi);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * xPi);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    /**
     * 是否重复点击：距上次点击太近时返回 true，调用方应忽略这次点击
     */
    public static boolean onClick() {
        long now = SystemClock.elapsedRealtime();
        boolean repeated = now - sLastClickTime < CLICK_INTERVAL;
        sLastClickTime = now;
        return repeated;
    }

    /**
     * 把登录 token 写入 H5 页面的 cookie
     */
    public static void syncCookie(Context context) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(BaseUrlConfig.WEB_URL, "token=" + UserUtil.getInstance().getToken());
        cookieManager.flush();
    }

    public static void removeCookie(Context context) {
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
    }

    /**
     * 清除与 targetId 单聊会话的未读数
     */
    public static void clearUnread(String targetId) {
        RongIM.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, targetId, null);
    }
}
