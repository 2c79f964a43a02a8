/*
 * Stand-in for the maker's pay library (com.baijiayun.www.paylibs, not served): the Alipay result callback.
 */
package com.baijiayun.www.paylibs.alipay.call;

public interface AliPayStatusCall {
    void getPayAliPayStatus(String message, boolean result);
}
