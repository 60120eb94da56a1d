package com.lib.utils;

/**
 * 手机号校验
 */
public class PhoneNumUtil {

    public static boolean isPhoneNumber(String phone) {
        return RxRegTool.isMobileExact(phone);
    }
}
