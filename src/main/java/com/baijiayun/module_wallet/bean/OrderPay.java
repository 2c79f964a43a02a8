package com.baijiayun.module_wallet.bean;

/**
 * 订单支付信息 (api/app/order/order_info); no caller reads it.
 */
public class OrderPay {
}
