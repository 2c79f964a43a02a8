/*
 * An immutable answered-question item built through its constructor; avatar is stored but has no
 * getter, so only the teacher name, date and content can be read.
 */
package com.baijiayun.module_user.bean;

/**
 * 已解答的提问
 */
public class SolveBean {
    private String avatar;
    private String teacherName;
    private String date;
    private String content;

    public SolveBean(String avatar, String teacherName, String date, String content) {
        this.avatar = avatar;
        this.teacherName = teacherName;
        this.date = date;
        this.content = content;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getDate() {
        return date;
    }

    public String getContent() {
        return content;
    }
}
