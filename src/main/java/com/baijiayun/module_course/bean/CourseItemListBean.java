/*
 * Groups courses under one year label. Only getters exist, so code here never sets year or
 * courseList, and both read null until they are filled from outside.
 */
package com.baijiayun.module_course.bean;

import java.util.List;

/**
 * 按年份分组的课程
 */
public class CourseItemListBean {
    private String year;
    private List<CourseBean> courseList;

    public String getYear() {
        return year;
    }

    public List<CourseBean> getCourseList() {
        return courseList;
    }
}
