/*
 * Reads two entries from the map once, at construction.
 */
package com.brivoto.tcky.model;

import java.util.Map;

/**
 * 支付宝支付结果，resultStatus 为 "9000" 表示支付成功
 */
public class PayResult {
    private final String resultStatus;
    private final String result;

    /**
     * A missing key leaves its field null, a null map throws NullPointerException, and any other
     * entries are ignored.
     */
    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
