/*
 * Model behind the course detail screen, with one method per action: load the course, collect it,
 * start studying, claim it for free and check a password. Each method gets the course service and
 * forwards the course id. It returns the service's Observable with no mapping or error handling,
 * so parsing and failures are left to the subscriber.
 */
package com.baijiayun.module_course.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.module_course.api.CourseService;
import com.baijiayun.module_course.bean.CourseInfoDetailBean;
import com.baijiayun.module_course.mvp.contract.CourseInfoDetailContract;

import io.reactivex.Observable;

public class CourseInfoDetailModel implements CourseInfoDetailContract.ICourseInfoDetailModel {
    /**
     * Sent as the second argument of freeCourse; nothing reassigns it, so every free-course
     * request carries "1".
     */
    private String DEVICE = "1";

    /**
     * Reads details through getNewourseInfo rather than getCourseInfo, which is why the payload is
     * typed as CourseInfoDetailBean.
     */
    @Override
    public Observable<HttpResult<CourseInfoDetailBean>> getCourseInfo(String course_id) {
        return HttpManager
                .newInstance()
                .getService(CourseService.class)
                .getNewourseInfo(course_id);
    }

    @Override
    public Observable<HttpResult> collect(String course_id) {
        return HttpManager
                .newInstance()
                .getService(CourseService.class)
                .collect(course_id);
    }

    @Override
    public Observable<HttpResult> study(String course_id) {
        return HttpManager
                .newInstance()
                .getService(CourseService.class)
                .study(course_id);
    }

    @Override
    public Observable<HttpResult> freeCourse(String course_id) {
        return HttpManager
                .newInstance()
                .getService(CourseService.class)
                .freeCourse(course_id, DEVICE);
    }

    @Override
    public Observable<HttpResult> checkPassword(String course_id, String password) {
        return HttpManager
                .newInstance()
                .getService(CourseService.class)
                .checkPassword(course_id, password);
    }

}
