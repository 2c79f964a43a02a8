/*
 * Callback for a teacher item click, carrying the teacher id string.
 */
package com.baijiayun.xydx.view.listener;

/**
 * Description:教师风采
 */
public interface onTeacherClickListener {
    void onTeacherItemClickListener(String teacherId);

}
