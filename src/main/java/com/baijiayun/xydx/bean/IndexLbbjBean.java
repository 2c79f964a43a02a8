/*
 * Holds one course card in the IndexLbbjListBean list.
 */
package com.baijiayun.xydx.bean;

/**
 * 课程
 */
public class IndexLbbjBean {
    private String id;
    private String title;
    private String image;
    private String teacher_name;
    /**
     * page_view and price are ints, so a missing value reads as 0.
     */
    private int page_view;
    /**
     * An int here, while IndexFaceCourseBean keeps its price as a String.
     */
    private int price;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public int getPage_view() {
        return page_view;
    }

    public int getPrice() {
        return price;
    }
}
