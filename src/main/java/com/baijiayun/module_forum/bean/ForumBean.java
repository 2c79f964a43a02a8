/*
 * Carries only an id for a post in search results.
 */
package com.baijiayun.module_forum.bean;

/**
 * 搜索页的动态
 */
public class ForumBean {
    private int id;

    public int getId() {
        return id;
    }
}
