/*
 * Mutable row of the order list. The price stays text, so no rounding happens here and formatting
 * is left to whoever displays it. Status, the review flag and the id are ints whose meanings this
 * class leaves to callers. Every field has a plain getter and setter with no checks.
 */
package com.baijiayun.module_order.bean;

/**
 * 我的订单 (GET api/app/order): one order of the list; prices in yuan as text.
 */
public class OrderData {

    private int id;
    private String order_number;
    private String shop_name;
    private String cover;
    /**
     * Kept as a string such as "9.90". This avoids float rounding, but the value cannot be added
     * or compared numerically without parsing.
     */
    private String order_price;
    private int order_status;
    /**
     * Int flag for the buyer's review, unlike the boolean evaluate in OrderInfoData.
     */
    private int user_is_comment;
    private String created_at;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getOrder_price() {
        return order_price;
    }

    public void setOrder_price(String order_price) {
        this.order_price = order_price;
    }

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public int getUser_is_comment() {
        return user_is_comment;
    }

    public void setUser_is_comment(int user_is_comment) {
        this.user_is_comment = user_is_comment;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
