/*
 * Read-only article details; the update time stays a string, and is_collect is an int flag whose
 * values this class does not define.
 */
package com.baijiayun.module_news.bean;

/**
 * 资讯详情
 */
public class NewsInfoBean {
    private int id;
    private String information_title;
    private String content;
    private String updated_at;
    private int is_collect;

    public int getId() {
        return id;
    }

    public String getInformation_title() {
        return information_title;
    }

    public String getContent() {
        return content;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public int getIs_collect() {
        return is_collect;
    }
}
