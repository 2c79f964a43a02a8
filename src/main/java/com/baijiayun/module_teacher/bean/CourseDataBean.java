/*
 * Holds one course of a teacher as read-only fields: id, title, cover, teacher name and page views
 * as strings, and price as an int.
 */
package com.baijiayun.module_teacher.bean;

/**
 * 讲师的课程
 */
public class CourseDataBean {
    private String id;
    private String title;
    private String cover;
    private String teacher_name;
    private String page_view;
    private int price;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public String getPage_view() {
        return page_view;
    }

    public int getPrice() {
        return price;
    }
}
