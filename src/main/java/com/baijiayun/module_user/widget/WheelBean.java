/*
 * Pairs an id with the name shown in a WheelView row; both are fixed at construction.
 */
package com.baijiayun.module_user.widget;

/**
 * 滚轮中的一项：id 和显示的名称
 */
public class WheelBean {
    private String id;
    private String name;

    public WheelBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
