/*
 * Mutable record of one gift exchange: what was exchanged and its image, its points cost and
 * status, when it happened, and the delivery address split into province, city, county and street
 * parts. Every field has a plain getter and setter with no checks.
 */
package com.baijiayun.module_point.bean;

/**
 * 兑换记录 (api/app/user/gift_record): one exchanged gift and where it goes.
 */
public class ExchangeRecord {

    private int id;
    private String gift_name;
    private String image;
    /**
     * Points spent, kept as an int, unlike the string integral in OrderInfo.
     */
    private int integral;
    /**
     * A raw int code; this class assigns no meaning to its values.
     */
    private int status;
    private String created_at;
    /**
     * The address is four separate strings. Showing it on one line means joining them in order:
     * province, city, county, then address.
     */
    private String province_name;
    private String city_name;
    private String county_name;
    private String address;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGift_name() {
        return gift_name;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getCounty_name() {
        return county_name;
    }

    public void setCounty_name(String county_name) {
        this.county_name = county_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
