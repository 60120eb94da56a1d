package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Alipay's PayTask (the payment service is not here): every payment comes back
 * unpaid (resultStatus "6002", network error) unless a test has called {@link #setPaidForTest}.
 */
public class PayTask {
    private static volatile boolean sPaidForTest;

    /** Test hook: true makes the following payments succeed (resultStatus "9000"). */
    public static void setPaidForTest(boolean paid) {
        sPaidForTest = paid;
    }

    public PayTask(Activity activity) {
    }

    /**
     * Unlike Alipay, no checkout opens and nothing is charged; the fixed result returns at once.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        if (sPaidForTest) {
            result.put("resultStatus", "9000");
            result.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\"}}");
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6002");
            result.put("result", "");
            result.put("memo", "网络连接出错");
        }
        return result;
    }
}
