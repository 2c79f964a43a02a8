/*
 * Binds the course detail view through the base constructor. Neither getComments overload does
 * anything, so calls to them send no request and leave the view unchanged.
 */
package com.baijiayun.module_course.mvp.presenter;

import com.baijiayun.module_course.mvp.contract.CourseDetailContract;

public class CourseDetailPresenter extends CourseDetailContract.ICourseDetailPresenter {

    public CourseDetailPresenter(CourseDetailContract.ICourseDetailView view) {
        super(view);

    }

    @Override
    public void getComments(String category) {

    }

    @Override
    public void getComments(boolean refresh) {

    }
}
