/*
 * Contract for the class selection screen. One argument-free request returns a wrapped
 * CourseSelectClassBean. The view receives a list of CourseSelectClassData, so the presenter
 * extracts that list from the response.
 */
package com.baijiayun.module_course.mvp.contract;

import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.IBasePresenter;
import com.baijiayun.basic.mvp.MultiStateView;
import com.baijiayun.module_course.bean.CourseSelectClassBean;
import com.baijiayun.module_course.bean.CourseSelectClassData;

import io.reactivex.Observable;

import java.util.List;

public interface CourseSelectClassContranct {

    interface CourseSelectClassModel extends BaseModel {

        Observable<HttpResult<CourseSelectClassBean>> getCourseSelectClassData();

    }


    abstract class CourseSelectClassPresenter extends IBasePresenter<CourseSelectClassView, CourseSelectClassModel> {
        public abstract void getCourseSelectClassData();
    }


    interface CourseSelectClassView extends MultiStateView {
        void SuccessData(List<CourseSelectClassData> courseSelectClassData);
    }


}
