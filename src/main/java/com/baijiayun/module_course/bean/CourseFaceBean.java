/*
 * One face-to-face course from getFaceList; its id opens the training detail page. Price is an
 * int, unlike the string prices of the course lists.
 */
package com.baijiayun.module_course.bean;

/**
 * 面授课
 */
public class CourseFaceBean {
    private String id;
    private String title;
    private String cover;
    private String teacher;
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

    public String getTeacher() {
        return teacher;
    }

    public int getPrice() {
        return price;
    }
}
