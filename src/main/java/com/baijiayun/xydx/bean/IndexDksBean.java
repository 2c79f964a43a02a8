/*
 * Holds one entry's id and title in the IndexDksListBean list.
 */
package com.baijiayun.xydx.bean;

/**
 * 大咖说
 */
public class IndexDksBean {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
