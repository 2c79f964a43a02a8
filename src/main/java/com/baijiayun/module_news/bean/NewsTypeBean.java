package com.baijiayun.module_news.bean;

/**
 * 资讯分类
 */
public class NewsTypeBean {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
