/*
 * Holds a card type's name and its count, read through getters.
 */
package com.baijiayun.module_user.bean;

/**
 * 学习卡统计：名称和张数
 */
public class LearningCardBean {
    private String name;
    private int number;

    public String getName() {
        return name;
    }

    public int getNumber() {
        return number;
    }
}
