/*
 * Click callback for "more" entries: onMoreClick gets one of the type constants, and
 * onMoreCourseClick carries order, category id, course id and list position.
 */
package com.baijiayun.xydx.view.listener;

/**
 * 首页更多信息的点击即为跳转回调
 */
public interface OnMoreClickListener {
    //资讯类
    int TYPE_NEWS = 1;
    //学科类
    int TYPE_SUBJECT = 2;
    //老师类
    int TYPE_TEACHER = 3;
    //老师类
    int TYPE_TEACHER_SAY = 4;
    //课程类
    int TYPE_COURSE_FREE = 5;
    //课程类
    int TYPE_COURSE = 6;

    void onMoreClick(int type);

    void onMoreCourseClick(int order, int categoryId, int courseId, int position);


}
