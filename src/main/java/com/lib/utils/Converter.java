package com.lib.utils;

/**
 * 无需 Context 的单位换算，使用应用的 Context
 */
public class Converter {

    public static int dip2px(float dpValue) {
        return ScreenUtil.dip2px(ApplicationHolder.getContext(), dpValue);
    }
}
