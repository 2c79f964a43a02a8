/*
 * A plain holder returned by getOrderInfo that pairs the order's info with its group data; both
 * stay null until set.
 */
package com.baijiayun.module_order.bean;

public class OrderInfoBean {

    private OrderInfoData info;
    private OrderGroupInfo group;

    public OrderInfoData getInfo() {
        return info;
    }

    public void setInfo(OrderInfoData info) {
        this.info = info;
    }

    public OrderGroupInfo getGroup() {
        return group;
    }

    public void setGroup(OrderGroupInfo group) {
        this.group = group;
    }
}
