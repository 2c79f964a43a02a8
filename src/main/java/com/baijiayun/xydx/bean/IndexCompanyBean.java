package com.baijiayun.xydx.bean;

/**
 * 企业 (one entry of api/app/home/companyTab)
 */
public class IndexCompanyBean {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
