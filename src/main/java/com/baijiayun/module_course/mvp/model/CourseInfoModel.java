/*
 * Model for the course info screen that forwards each action to a remote service and returns its
 * Observable unchanged. Loading, collecting, studying, the password check and the free claim go to
 * CourseService, keyed by course_id. Sending an SMS code and verifying it go to the shared
 * CommonHttpService instead.
 */
package com.baijiayun.module_course.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.module_common.api.CommonHttpService;
import com.baijiayun.module_course.api.CourseService;
import com.baijiayun.module_course.bean.BjyToken;
import com.baijiayun.module_course.bean.CourseInfoBean;
import com.baijiayun.module_course.mvp.contract.CourseInfoContract;

import io.reactivex.Observable;

public class CourseInfoModel implements CourseInfoContract.ICourseInfoModule {
    /**
     * Passed as the second argument of freeCourse; nothing reassigns it, so each free claim from
     * this model carries "1".
     */
    private String DEVICE = "1";

    @Override
    public Observable<HttpResult<CourseInfoBean>> getCourseInfo(String course_id) {
        return HttpManager
                .newInstance()
                .getService(CourseService.class)
                .getCourseInfo(course_id);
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
    public Observable<HttpResult> checkPassword(String course_id, String password) {
        return HttpManager
                .newInstance()
                .getService(CourseService.class)
                .checkPassword(course_id, password);
    }

    /**
     * Forwards phone, code and course_id to CommonHttpService in that order, so the course id is
     * sent along with the code check.
     */
    @Override
    public Observable<HttpResult> verifyCode(String phone, String code, String course_id) {
        return HttpManager
                .newInstance()
                .getService(CommonHttpService.class)
                .verifyCode(phone, code, course_id);
    }

    @Override
    public Observable<HttpResult> freeCourse(String course_id) {
        return HttpManager
                .newInstance()
                .getService(CourseService.class)
                .freeCourse(course_id, DEVICE);
    }

    /**
     * Requests an SMS code for the phone from CommonHttpService and passes type through unchanged.
     */
    @Override
    public Observable<HttpResult> sendCode(String phone, String type) {
        return HttpManager
                .newInstance()
                .getService(CommonHttpService.class)
                .getSmsCode(phone, type);
    }

    @Override
    public Observable<HttpResult<BjyToken>> getBjyToken(String course_id, String class_id) {
        return null;
    }
}
