/*
 * One subject as a string id and title. Only getters exist, so both read null until filled.
 */
package com.baijiayun.module_course.bean;

/**
 * 学科
 */
public class SubjectItemBean {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
