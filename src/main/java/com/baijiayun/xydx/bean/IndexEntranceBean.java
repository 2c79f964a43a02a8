/*
 * Holds one entry button of the learning page, read through getters only.
 */
package com.baijiayun.xydx.bean;

/**
 * 学习页入口
 */
public class IndexEntranceBean {
    private String title;
    private String image;
    /**
     * An int from the response; the entrance list is not reordered by it in this class.
     */
    private int sort;
    /**
     * Passed on with classify_type_id to choose which course list to open.
     */
    private int course_type;
    private int classify_type_id;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public int getSort() {
        return sort;
    }

    public int getCourse_type() {
        return course_type;
    }

    public int getClassify_type_id() {
        return classify_type_id;
    }
}
