/*
 * Callback interface; getLiveMainOb hands one LiveMainListBean to its implementer.
 */
package com.baijiayun.module_course.call;

import com.baijiayun.module_course.bean.LiveMainListBean;

public interface LiveMainCall {
    void getLiveMainOb(LiveMainListBean data);
}
