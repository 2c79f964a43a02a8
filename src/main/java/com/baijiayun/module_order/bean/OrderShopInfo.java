/*
 * A plain holder for the getShopInfo response, which is fetched by a form POST with the item id.
 * Prices and integral amounts are kept as the strings received, while id and is_integral are ints.
 * No getter parses or checks them, so callers must convert the price strings before doing
 * arithmetic.
 */
package com.baijiayun.module_order.bean;

public class OrderShopInfo {

    private int id;
    private String cover;
    private String title;
    private String teacher_name;
    /**
     * price, y_price and d_price are three independent strings, and nothing here enforces any
     * relation between them.
     */
    private String price;
    private String y_price;
    private String d_price;
    /**
     * An int here, while buy() sends is_integral as a String, so callers convert between the two.
     */
    private int is_integral;
    private String user_integral;
    private String integral;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getIs_integral() {
        return is_integral;
    }

    public void setIs_integral(int is_integral) {
        this.is_integral = is_integral;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getUser_integral() {
        return user_integral;
    }

    public void setUser_integral(String user_integral) {
        this.user_integral = user_integral;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getY_price() {
        return y_price;
    }

    public void setY_price(String y_price) {
        this.y_price = y_price;
    }

    public String getD_price() {
        return d_price;
    }

    public void setD_price(String d_price) {
        this.d_price = d_price;
    }
}
