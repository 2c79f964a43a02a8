/*
 * Callback interface with a single no-argument method, userSelectOcc.
 */
package com.baijiayun.module_course.call;

public interface SelectClassCall {
    public void  userSelectOcc();
}
