/*
 * Holds an id and a name as strings, with no accessors.
 */
package com.baijiayun.module_user.bean;

/**
 * 职位
 */
public class DepartBean {
    private String id;
    private String name;
}
