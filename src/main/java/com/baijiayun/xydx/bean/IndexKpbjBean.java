/*
 * Holds one course card's id, title and image in the IndexKpbjListBean list.
 */
package com.baijiayun.xydx.bean;

/**
 * 精品课程
 */
public class IndexKpbjBean {
    private String id;
    private String title;
    private String image;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }
}
