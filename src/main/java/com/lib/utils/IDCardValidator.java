package com.lib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 居民身份证号校验（15 位与 18 位）
 */
public class IDCardValidator {

    /**
     * 18 位号码前 17 位的加权因子
     */
    private static final int[] POWER = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * 校验码，下标为加权和除以 11 的余数
     */
    private static final char[] CHECK_CODE = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 15 位：全数字且出生日期有效；18 位：前 17 位数字、出生日期有效且校验码正确（x 不分大小写）
     */
    public boolean isIdCard(String idCard) {
        if (idCard == null) {
            return false;
        }
        if (idCard.length() == 15) {
            return is15IdCard(idCard);
        }
        return idCard.length() == 18 && idCard.substring(0, 17).matches("\\d{17}")
                && isBirthday(idCard.substring(6, 14))
                && Character.toUpperCase(idCard.charAt(17)) == checkCode(idCard.substring(0, 17));
    }

    /**
     * 15 位老号码：出生日期为 6 位 yyMMdd，年份属 19xx
     */
    public boolean is15IdCard(String idCard) {
        return idCard != null && idCard.matches("\\d{15}") && isBirthday("19" + idCard.substring(6, 12));
    }

    /**
     * 15 位转 18 位：年份前补 "19"，末尾补校验码
     */
    public String convertIdCarBy15bit(String idCard) {
        String id17 = idCard.substring(0, 6) + "19" + idCard.substring(6);
        return id17 + checkCode(id17);
    }

    private char checkCode(String id17) {
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id17.charAt(i) - '0') * POWER[i];
        }
        return CHECK_CODE[sum % 11];
    }

    /**
     * yyyyMMdd 是存在的日期且不晚于今天
     */
    private boolean isBirthday(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        format.setLenient(false);
        try {
            return !format.parse(yyyyMMdd).after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
