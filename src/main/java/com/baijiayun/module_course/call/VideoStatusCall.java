/*
 * Callback interface; ChapterFragment's implementation uses the delivered chapter child item to
 * request a download token.
 */
package com.baijiayun.module_course.call;

import com.baijiayun.module_course.bean.CourseInfoBean;

public interface VideoStatusCall {
    public void getVideoCall(CourseInfoBean.ChapterBean.ChildBean bean);
}
