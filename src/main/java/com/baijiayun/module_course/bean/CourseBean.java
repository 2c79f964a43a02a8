/*
 * One course in the getCourseList result, read-only once parsed. Price and view count are strings,
 * is_password is an int flag, and start_play_date is a long whose unit is not fixed here. The
 * teacher list uses TeacherBean from this package.
 */
package com.baijiayun.module_course.bean;

import java.util.List;

/**
 * 课程列表的一门课
 */
public class CourseBean {
    private String id;
    private String title;
    private String cover;
    private String price;
    private String page_view;
    private int is_password;
    private long start_play_date;
    private List<TeacherBean> teacher;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getPrice() {
        return price;
    }

    public String getPage_view() {
        return page_view;
    }

    public int getIs_password() {
        return is_password;
    }

    public long getStart_play_date() {
        return start_play_date;
    }

    public List<TeacherBean> getTeacher() {
        return teacher;
    }
}
