/*
 * Stand-in for the maker's pay library (com.baijiayun.www.paylibs, not served): pays the signed order
 * with Alipay's PayTask off the main thread and hands the result ("9000" is paid) to the callback on
 * the main thread.
 */
package com.baijiayun.www.paylibs.alipay;

import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

public class AliPayManager {
    private static final AliPayManager INSTANCE = new AliPayManager();

    public static AliPayManager getInstance() {
        return INSTANCE;
    }

    public void sendPay(AliPayConfig config) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Map<String, String> result = new PayTask(config.activity).payV2(config.signedOrder, true);
            boolean paid = "9000".equals(result.get("resultStatus"));
            String message = paid ? "支付成功" : result.get("memo");
            main.post(() -> {
                if (config.call != null) {
                    config.call.getPayAliPayStatus(message, paid);
                }
            });
        }).start();
    }
}
