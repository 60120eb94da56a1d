package com.lib.utils;

import java.util.regex.Pattern;

/**
 * 正则校验
 */
public class RxRegTool {

    /**
     * 大陆手机号：1 开头 11 位，第 2、3 位为已分配的号段
     */
    private static final Pattern MOBILE_EXACT = Pattern.compile("^1(3\\d|4[5-9]|5[0-35-9]|6[2567]|7[0-8]|8\\d|9[0-35-9])\\d{8}$");

    public static boolean isMobileExact(CharSequence input) {
        return input != null && MOBILE_EXACT.matcher(input).matches();
    }
}
