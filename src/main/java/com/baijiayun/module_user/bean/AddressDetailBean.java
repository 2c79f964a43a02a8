/*
 * Holds one saved address with its recipient, phone, street address, default flag and region
 * names, all exposed only through getters.
 */
package com.baijiayun.module_user.bean;

/**
 * 地址详情：收货人、电话、详细地址、是否默认（1 是）和省市区名称
 */
public class AddressDetailBean {
    /**
     * id is the only field with no getter, so it cannot be read through this class.
     */
    private int id;
    private String address_name;
    private String address_mobile;
    private String address;
    private int is_default;
    private String province_name;
    private String city_name;
    private String county_name;

    public String getAddress_name() {
        return address_name;
    }

    public String getAddress_mobile() {
        return address_mobile;
    }

    public String getAddress() {
        return address;
    }

    public int getIs_default() {
        return is_default;
    }

    public String getProvince_name() {
        return province_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getCounty_name() {
        return county_name;
    }
}
