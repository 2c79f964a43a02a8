/*
 * Plain mutable row of the shipping history: an action text and its time, both strings, with plain
 * getters and setters.
 */
package com.baijiayun.module_order.bean;

/**
 * 物流 step of an order with goods to ship.
 */
public class DeliveryInfo {

    private String order_action;
    private String created_at;

    public String getOrder_action() {
        return order_action;
    }

    public void setOrder_action(String order_action) {
        this.order_action = order_action;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
