/*
 * Callback for a course click, carrying the course id string.
 */
package com.baijiayun.xydx.view.listener;

/**
 * 首页课程监听列表
 */
public interface OnCourseClickListener {

    void onCourseClick(String courseId);

}
