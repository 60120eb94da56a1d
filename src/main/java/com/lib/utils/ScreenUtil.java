/*
 * Converts dp to whole pixels by display density, rounding half up (1.3 dp at density 3 gives 3.9,
 * plus 0.5, cut to 4 px), and reads the screen width in pixels.
 */
package com.lib.utils;

import android.content.Context;

/**
 * 屏幕尺寸与单位换算
 */
public class ScreenUtil {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
