/*
 * Mutable shipping address with the recipient's name, phone and one detailed address line.
 * OrderInfoData holds it as actulAddress. All three values are strings with public setters.
 */
package com.baijiayun.module_order.bean;

/**
 * 收货地址 of an order with goods to ship.
 */
public class OrderAddress {

    private String name;
    private String mobile;
    private String detailed_address;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDetailed_address() {
        return detailed_address;
    }

    public void setDetailed_address(String detailed_address) {
        this.detailed_address = detailed_address;
    }
}
