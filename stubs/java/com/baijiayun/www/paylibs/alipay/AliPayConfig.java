/*
 * Stand-in for the maker's pay library (com.baijiayun.www.paylibs, not served): an Alipay request, the
 * order string signed by the backend and the callback for its result.
 */
package com.baijiayun.www.paylibs.alipay;

import android.app.Activity;

import com.baijiayun.www.paylibs.alipay.call.AliPayStatusCall;

public class AliPayConfig {
    Activity activity;
    String signedOrder;
    AliPayStatusCall call;

    public static class Builder {
        private final AliPayConfig config = new AliPayConfig();

        public Builder with(Activity activity) {
            config.activity = activity;
            return this;
        }

        public Builder setSignedOrder(String signedOrder) {
            config.signedOrder = signedOrder;
            return this;
        }

        public Builder setmCall(AliPayStatusCall call) {
            config.call = call;
            return this;
        }

        public AliPayConfig builder() {
            return config;
        }
    }
}
