package com.baijiayun.module_order.bean;

/**
 * 下单结果 (POST api/app/order/pay_shop); callers read only the status.
 */
public class OrderPayInfo {
}
