package com.baijiayun.module_wallet.bean;

/**
 * 充值订单 (POST api/app/order): the unpaid order to pay.
 */
public class OrderInfo {

    private String order_number;

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }
}
