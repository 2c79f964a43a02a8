/*
 * Course model whose getData has an empty body, so it fetches nothing.
 */
package com.baijiayun.module_live.mvp.model;

import com.baijiayun.module_live.mvp.contract.CourseContract;

public class CourseModel implements CourseContract.ICourseModel {
    @Override
    public void getData() {
    }
}
