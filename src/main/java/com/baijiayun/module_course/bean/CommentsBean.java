/*
 * One course comment from getComments: commenter name and avatar, text, grade and creation time.
 * Every field but id has a setter, so a comment can be filled in locally while its id stays as
 * parsed.
 */
package com.baijiayun.module_course.bean;

/**
 * 课程评价
 */
public class CommentsBean {
    private String id;
    private String name;
    private String avatar;
    private String content;
    /**
     * Grade is an int here, while UserCommentBean keeps it as a string.
     */
    private int grade;
    private String created_at;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
