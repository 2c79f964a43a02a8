/*
 * Stand-in for the maker's pay library (com.baijiayun.www.paylibs, not served): the WeChat Pay request
 * that the app builds from the backend's pay parameters.
 */
package com.baijiayun.www.paylibs.wxpay;

import android.content.Context;

public class WxPayConfig {
    Context context;
    String appId;
    String partnerid;
    String prepayid;
    String timestamp;
    String noncestr;
    String packagex;
    String sign;

    public static class Builder {
        private final WxPayConfig config = new WxPayConfig();

        public Builder with(Context context) {
            config.context = context;
            return this;
        }

        public Builder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder setPartnerid(String partnerid) {
            config.partnerid = partnerid;
            return this;
        }

        public Builder setPrepayid(String prepayid) {
            config.prepayid = prepayid;
            return this;
        }

        public Builder setTimestamp(String timestamp) {
            config.timestamp = timestamp;
            return this;
        }

        public Builder setNoncestr(String noncestr) {
            config.noncestr = noncestr;
            return this;
        }

        public Builder setPackagex(String packagex) {
            config.packagex = packagex;
            return this;
        }

        public Builder setSign(String sign) {
            config.sign = sign;
            return this;
        }

        public WxPayConfig builder() {
            return config;
        }
    }
}
