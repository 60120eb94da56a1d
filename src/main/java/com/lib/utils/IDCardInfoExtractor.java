package com.lib.utils;

/**
 * 从 18 位身份证号读取信息
 */
public class IDCardInfoExtractor {

    private final String gender;

    public IDCardInfoExtractor(String idCard) {
        // 第 17 位是顺序码的末位：奇数为男，偶数为女
        gender = (idCard.charAt(16) - '0') % 2 == 1 ? "男" : "女";
    }

    public String getGender() {
        return gender;
    }
}
