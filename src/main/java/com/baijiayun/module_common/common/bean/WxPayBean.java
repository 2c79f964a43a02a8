/*
 * Read-only holder of payment parameters; with no setters or constructor arguments, its fields are
 * filled by Gson from JSON.
 */
package com.baijiayun.module_common.common.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 微信支付下单后调起支付所需的参数
 */
public class WxPayBean {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    /**
     * package is a Java keyword, so the field is named packageX and Gson maps it to the JSON key
     * "package".
     */
    @SerializedName("package")
    private String packageX;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getSign() {
        return sign;
    }
}
