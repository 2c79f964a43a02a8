/*
 * Header data for an article post whose body is shown in a web page. It covers the author,
 * creation time, view count and the viewer's like, collect and follow flags, all as read-only ints
 * and strings.
 */
package com.baijiayun.module_forum.bean;

/**
 * 文章动态的详情（正文在网页里）
 */
public class ForumArticle {
    private int id;
    private int user_id;
    private String name;
    private String avatar;
    private String created_at;
    private int watch_number;
    /**
     * These flags are ints, and this class has no setters for them.
     */
    private int is_fabulous;
    private int is_collection;
    private int is_follow;
    private String title;

    public int getId() {
        return id;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getWatch_number() {
        return watch_number;
    }

    public int getIs_fabulous() {
        return is_fabulous;
    }

    public int getIs_collection() {
        return is_collection;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public String getTitle() {
        return title;
    }
}
