/*
 * Presenter that stores the given view and a new CourseModel in inherited fields. Its getData has
 * an empty body.
 */
package com.baijiayun.module_live.mvp.presenter;

import com.baijiayun.module_live.mvp.contract.CourseContract;
import com.baijiayun.module_live.mvp.model.CourseModel;

public class CoursePresenter extends CourseContract.ICoursePresenter {
    public CoursePresenter(CourseContract.ICourseView mView) {
        this.mView = mView;
        this.mModel = new CourseModel();
    }

    @Override
    public void getData() {
    }
}
