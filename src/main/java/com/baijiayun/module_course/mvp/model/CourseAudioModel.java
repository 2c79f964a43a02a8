/*
 * Model for the course audio screen. Its only call marks an item as collected by passing the id to
 * the course service's collect endpoint and returning that Observable unchanged.
 */
package com.baijiayun.module_course.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.module_course.api.CourseService;
import com.baijiayun.module_course.mvp.contract.CourseAudioContract;

import io.reactivex.Observable;

public class CourseAudioModel implements CourseAudioContract.ICourseAudioModel {

    @Override
    public Observable<HttpResult> collect(String id) {
        return HttpManager
                .newInstance()
                .getService(CourseService.class)
                .collect(id);
    }
}
