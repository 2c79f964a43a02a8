/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk, not served). There is no Alipay here to take
 * the payment, so every order comes back unpaid: resultStatus 6001, as when the payer backs out.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "支付未完成");
        return result;
    }
}
