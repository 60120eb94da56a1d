package com.lib.uicomponent.wedgit;

import com.lib.utils.ApplicationHolder;

/**
 * 屏幕尺寸，使用应用的 Context
 */
public class ScreenUtil {

    public static int getScreenWidth() {
        return com.lib.utils.ScreenUtil.getDeviceWidth(ApplicationHolder.getContext());
    }
}
