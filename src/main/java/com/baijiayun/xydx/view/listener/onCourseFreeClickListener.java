/*
 * Callback for a free-course click, carrying the course id string.
 */
package com.baijiayun.xydx.view.listener;

/**
 * Description:课程
 */
public interface onCourseFreeClickListener {
    void onCourseFreeClick(String courseId);
}
