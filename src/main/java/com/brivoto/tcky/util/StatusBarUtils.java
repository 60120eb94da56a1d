/*
 * Delegates the status bar height lookup to CommonUtil.getStatusHeight and adds no logic of its
 * own.
 */
package com.brivoto.tcky.util;

import android.content.Context;

import com.lib.utils.CommonUtil;

/**
 * 状态栏
 */
public class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        return CommonUtil.getStatusHeight(context);
    }
}
