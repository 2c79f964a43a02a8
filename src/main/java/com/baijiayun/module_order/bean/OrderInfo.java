/*
 * Mutable order detail that puts three things in one flat bean: the order itself, the goods it
 * bought, and the buyer's review. Every price is a string in yuan, while the review grade is a
 * float. All fields have plain setters without checks. OrderInfoData, by contrast, keeps money as
 * int fen and time as a long.
 */
package com.baijiayun.module_order.bean;

/**
 * 订单详情 (GET api/app/order/{id}): the order, its goods and the buyer's review; prices in yuan as text.
 */
public class OrderInfo {

    private int id;
    private String order_number;
    /**
     * The goods' id; shop_name and cover carry its name and image for display.
     */
    private int shop_id;
    private String shop_name;
    private String cover;
    /**
     * goods_price and order_price are separate strings, so any difference must be computed after
     * parsing both. For example, "99.00" and "79.00" give 20.00.
     */
    private String goods_price;
    private String order_price;
    private int order_status;
    private int pay_type;
    /**
     * integral and account are text as well, and this class does not tie either one to pay_type.
     */
    private String integral;
    private String account;
    private String created_at;
    /**
     * A float, so fractional ratings such as 4.5 fit; it reads 0 when unset.
     */
    private float grade;
    /**
     * content and comment_date hold the review text and its date, and stay null until set.
     */
    private String content;
    private String comment_date;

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

    public int getShop_id() {
        return shop_id;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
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

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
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

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public float getGrade() {
        return grade;
    }

    public void setGrade(float grade) {
        this.grade = grade;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getComment_date() {
        return comment_date;
    }

    public void setComment_date(String comment_date) {
        this.comment_date = comment_date;
    }
}
