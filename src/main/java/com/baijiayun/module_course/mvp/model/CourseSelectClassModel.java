/*
 * Model side of the class selection contract. Its one method is declared to load class selection
 * data, but it returns null and sends no request.
 */
package com.baijiayun.module_course.mvp.model;

import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.module_course.bean.CourseSelectClassBean;
import com.baijiayun.module_course.mvp.contract.CourseSelectClassContranct;

import io.reactivex.Observable;

public class CourseSelectClassModel implements CourseSelectClassContranct.CourseSelectClassModel {

    @Override
    public Observable<HttpResult<CourseSelectClassBean>> getCourseSelectClassData() {
        return null;
    }

}
