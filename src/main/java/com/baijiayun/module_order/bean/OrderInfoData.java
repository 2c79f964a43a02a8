/*
 * Mutable order record that keeps money as integer amounts, with the shipping address and delivery
 * history as nested beans. Nothing here derives order_price from price, vip_price or
 * coupon_account. Each amount is stored as given, so the class does not keep them consistent.
 * Setters take any value without checks.
 */
package com.baijiayun.module_order.bean;

import java.util.List;

/**
 * 订单信息 (the info part of OrderInfoBean); prices in fen, times in seconds.
 */
public class OrderInfoData {

    private int order_id;
    private String order_number;
    private int shop_id;
    private int shop_type;
    private String shop_name;
    /**
     * In fen, so 1990 shows as 19.90 yuan after dividing by 100. An int holds at most 2147483647
     * fen, about 21.47 million yuan.
     */
    private int price;
    private int vip_price;
    private int coupon_account;
    private int order_price;
    private int pay_type;
    private int pay_states;
    private int ship_status;
    /**
     * A boolean here, while OrderData keeps the review state as an int.
     */
    private boolean evaluate;
    /**
     * Seconds, so multiply by 1000 before passing it to Java APIs that expect milliseconds; for
     * example, 60 becomes 60000.
     */
    private long created_at;
    /**
     * Null until set; callers should check it before reading name, mobile or address.
     */
    private OrderAddress actulAddress;
    /**
     * Ordered as parsed and null until set, so check for null before iterating.
     */
    private List<DeliveryInfo> deliverys;

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public int getShop_id() {
        return shop_id;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
    }

    public int getShop_type() {
        return shop_type;
    }

    public void setShop_type(int shop_type) {
        this.shop_type = shop_type;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getVip_price() {
        return vip_price;
    }

    public void setVip_price(int vip_price) {
        this.vip_price = vip_price;
    }

    public int getCoupon_account() {
        return coupon_account;
    }

    public void setCoupon_account(int coupon_account) {
        this.coupon_account = coupon_account;
    }

    public int getOrder_price() {
        return order_price;
    }

    public void setOrder_price(int order_price) {
        this.order_price = order_price;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public int getPay_states() {
        return pay_states;
    }

    public void setPay_states(int pay_states) {
        this.pay_states = pay_states;
    }

    public int getShip_status() {
        return ship_status;
    }

    public void setShip_status(int ship_status) {
        this.ship_status = ship_status;
    }

    public boolean isEvaluate() {
        return evaluate;
    }

    public void setEvaluate(boolean evaluate) {
        this.evaluate = evaluate;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public OrderAddress getActulAddress() {
        return actulAddress;
    }

    public void setActulAddress(OrderAddress actulAddress) {
        this.actulAddress = actulAddress;
    }

    public List<DeliveryInfo> getDeliverys() {
        return deliverys;
    }

    public void setDeliverys(List<DeliveryInfo> deliverys) {
        this.deliverys = deliverys;
    }
}
