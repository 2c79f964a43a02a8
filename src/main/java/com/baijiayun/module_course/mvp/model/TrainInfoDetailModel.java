/*
 * Model for the training detail screen that reuses course endpoints, passing the training id where
 * the course service expects a course id. It does this both to load details through
 * getNewourseInfo and to start studying, and each call returns the service's Observable unchanged.
 */
package com.baijiayun.module_course.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.module_course.api.CourseService;
import com.baijiayun.module_course.bean.CourseInfoDetailBean;
import com.baijiayun.module_course.mvp.contract.TrainInfoDetailContract;

import io.reactivex.Observable;

public class TrainInfoDetailModel implements TrainInfoDetailContract.ITrainInfoDetailModel {

    @Override
    public Observable<HttpResult<CourseInfoDetailBean>> getTrainInfo(String train_id) {
        return HttpManager
                .newInstance()
                .getService(CourseService.class)
                .getNewourseInfo(train_id);
    }

    @Override
    public Observable<HttpResult> study(String train_id) {
        return HttpManager
                .newInstance()
                .getService(CourseService.class)
                .study(train_id);
    }
}
