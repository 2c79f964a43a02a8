/*
 * Callback for a teacher-say item click, carrying its id string.
 */
package com.baijiayun.xydx.view.listener;

/**
 * Description:教师说
 */
public interface onTeacherSayClickListener {
    void onTeacherSayItemClickListener(String teacherSayId);
}
