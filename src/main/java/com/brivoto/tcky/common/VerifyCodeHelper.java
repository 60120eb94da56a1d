/*
 * Tracks, for each purpose key such as the CODE_ constants, when a verification code was last sent
 * and which ticket came back. Both are kept in static maps shared by the whole process. A
 * 60-second resend countdown is derived from the send time.
 */
package com.brivoto.tcky.common;

import android.text.TextUtils;

import java.util.HashMap;

public class VerifyCodeHelper {

    public static final String CODE_FORGET_PASSWORD = "forget_password";
    // 验证码 登录
    public static final String CODE_LOGIN = "login";
    // 修改手机号
    public static final String CODE_MODIFY_TELEPHONE = "modify_telephone";
    // 修改密码
    public static final String CODE_MODIFY_PASSWORD = "modify_password";

    /**
     * 验证码发送时间
     */
    public static final HashMap<String, Long> timeMap = new HashMap<>();

    /**
     * 验证码凭证
     */
    public static final HashMap<String, String> codeTicketMap = new HashMap<>();

    public static void setCodeTime(String key, long time) {
        timeMap.put(key, time);
    }

    public static void setCodeTicket(String key, String ticket) {
        codeTicketMap.put(key, ticket);
    }

    public static String getCodeTicket(String key) {
        return codeTicketMap.get(key);
    }

    /**
     * An unknown key gives 0, which getCodeLeftTime treats as never sent.
     */
    public static long getCodeTime(String key) {
        Long time = timeMap.get(key);
        if (time != null) {
            return time;
        }
        return 0;
    }

    /**
     * 获取发送验证码剩余时间
     */
    public static String getCodeLeftTime(String key) {
        long time = getCodeTime(key);
        if (time == 0) {
            return "";
        }
        String left = "";
        long nowTime = System.currentTimeMillis();
        // Example: a code sent 15,000 ms ago gives 60 - 15 = "45S". At exactly 60,000 ms the
        // result is "0S". After that, or when the send time is in the future, the result is empty.
        if (nowTime >= time) {
            if (nowTime - time <= 60 * 1000) {
                left = (60 - ((nowTime - time) / 1000)) + "S";
            }
        }
        return left;
    }

    public static boolean canGetCode(String key) {
        // A code may be requested only when no countdown text remains.
        return TextUtils.isEmpty(getCodeLeftTime(key));
    }


    public static class CodeBean {
        public String sms_ticket;
        public String test_code;
    }
}
