/*
 * Course search that reuses the generic SearchPresenter and supplies CourseSearchModel as the data
 * source through the getSearchModel hook that the base class declares.
 */
package com.baijiayun.module_course.mvp.presenter;

import com.baijiayun.module_common.template.search.SearchContract;
import com.baijiayun.module_common.template.search.SearchPresenter;
import com.baijiayun.module_course.bean.CourseBean;
import com.baijiayun.module_course.mvp.model.CourseSearchModel;

public class CourseSearchPresenter extends SearchPresenter<CourseBean> {
    public CourseSearchPresenter(SearchContract.SearchView<CourseBean> view){
        super(view);
    }

    @Override
    protected SearchContract.SearchModel<CourseBean> getSearchModel() {
        return new CourseSearchModel();
    }
}
