/*
 * Pager page bound to a CoursePresenter built around itself. It reports itself lazy through
 * isLazyFragment and does nothing when showSuccessData is called.
 */
package com.baijiayun.module_live.fragment;

import com.baijiayun.basic.fragment.MvpFragment;
import com.baijiayun.module_live.mvp.contract.CourseContract;
import com.baijiayun.module_live.mvp.presenter.CoursePresenter;

public class LiveCourseFragment extends MvpFragment<CoursePresenter> implements CourseContract.ICourseView {
    @Override
    protected CoursePresenter onCreatePresenter() {
        return new CoursePresenter(this);
    }

    @Override
    public boolean isLazyFragment() {
        return true;
    }

    @Override
    public void showSuccessData() {

    }
}
