/*
 * Relative endpoint paths for the HttpApiService annotations, kept as compile-time constants so
 * annotations can use them. ADD_ORDER and ORDER_INFO share one path and differ only in the fields
 * posted.
 */
package com.baijiayun.module_wallet.api;

public interface HttpUrlConfig {

    String WALLET_SUM = "api/app/webuser/gold_coin";
    String WALLET_DETAIL = "api/app/webuser/gold_coin_details";
    String WALLET_RECHARGE_PRICE = "api/app/order/recharge_price";
    //加入订单
    String ADD_ORDER = "api/app/order";
    //查询订单
    String ORDER_INFO = "api/app/order";
    //微信支付
    String PAY_INFO_WX = "api/app/pay/wx_pay";
    //支付宝支付
    String PAY_INFO_ALIPAY = "api/app/pay/ali_pay";

}
