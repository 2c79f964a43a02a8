/*
 * An immutable unanswered-question item: the constructor stores four strings, and each has a
 * getter.
 */
package com.baijiayun.module_user.bean;

/**
 * 待解答的提问
 */
public class UnSolveBean {
    private String data;
    private String question;
    private String course;
    private String fxkoala;

    /**
     * The argument order matches the field order of data, question, course and fxkoala, so callers
     * must pass them in that order.
     */
    public UnSolveBean(String data, String question, String course, String fxkoala) {
        this.data = data;
        this.question = question;
        this.course = course;
        this.fxkoala = fxkoala;
    }

    public String getData() {
        return data;
    }

    public String getQuestion() {
        return question;
    }

    public String getCourse() {
        return course;
    }

    public String getFxkoala() {
        return fxkoala;
    }
}
