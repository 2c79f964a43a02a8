/*
 * One filter option as an int id and a title. The id reads 0 until it is set.
 */
package com.baijiayun.module_course.bean;

/**
 * 筛选条件
 */
public class CourseOptBean {
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
