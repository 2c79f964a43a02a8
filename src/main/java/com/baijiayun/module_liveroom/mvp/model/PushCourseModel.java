/*
 * Supplies the course-push requests as Observables from HttpApiService for PushCoursePresenter to
 * subscribe to: loading the push entries for a course, and submitting a push for that course.
 */
package com.baijiayun.module_liveroom.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.bean.HttpResultList;
import com.baijiayun.module_liveroom.api.HttpApiService;
import com.baijiayun.module_liveroom.bean.PushBean;
import com.baijiayun.module_liveroom.mvp.contract.PushCourseContract;

import io.reactivex.Observable;

public class PushCourseModel implements PushCourseContract.IPushCourseModel {
    @Override
    public Observable<HttpResultList<PushBean>> getPushList(int courseId) {
        return HttpManager
                .newInstance()
                .getService(HttpApiService.class)
                .getPushList(courseId);
    }

    @Override
    public Observable<HttpResult> push(int courseId, String ids) {
        return HttpManager
                .newInstance()
                .getService(HttpApiService.class)
                .doPush(courseId, ids);
    }
}
