/*
 * Holds one course card's id, title and image in the IndexGgbjListBean list.
 */
package com.baijiayun.xydx.bean;

/**
 * 公开课
 */
public class IndexGgbjBean {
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
