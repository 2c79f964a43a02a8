/*
 * Holds the saved feedback's id and content; it has no accessors.
 */
package com.baijiayun.module_setting.bean;

/**
 * 提交后的反馈记录
 */
public class FeedbackBean {
    private int id;
    private String content;
}
