package com.baijiayun.module_point.bean;

/**
 * 兑换结果 (api/app/order/exchange_shop); callers read only the status.
 */
public class Exchange {
}
