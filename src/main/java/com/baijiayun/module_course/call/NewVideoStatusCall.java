/*
 * Callback interface; getVideoCall delivers one CourseInfoDetailBean chapter child item.
 */
package com.baijiayun.module_course.call;

import com.baijiayun.module_course.bean.CourseInfoDetailBean;

public interface NewVideoStatusCall {
    public void getVideoCall(CourseInfoDetailBean.ChapterBean.ChildBean bean);
}
