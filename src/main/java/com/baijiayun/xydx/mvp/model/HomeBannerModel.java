/*
 * Supplies the home banner area's three paged lists (trainings, tasks and courses), each taken
 * straight from MainApiService with the caller's page number and no state kept here.
 */
package com.baijiayun.xydx.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.xydx.api.MainApiService;
import com.baijiayun.xydx.bean.MyCourseBean;
import com.baijiayun.xydx.bean.MyTrainingBean;
import com.baijiayun.xydx.bean.TaskBean;
import com.baijiayun.xydx.mvp.contract.HomeBannerContract;

import io.reactivex.Observable;

public class HomeBannerModel implements HomeBannerContract.IHomeBannerModel {

    @Override
    public Observable<HttpResult<MyTrainingBean>> getTrainingList(int page) {
        return HttpManager.newInstance().getService(MainApiService.class).getTrainingList(page);
    }

    /** The presenter hands the task kind ("1" tasks, "3" exams) and the completion filter ("" for all). */
    @Override
    public Observable<HttpResult<TaskBean>> getTaskList(String type, String is_complete, int page) {
        // One endpoint serves every kind the type selects, so the result is a TaskBean page either
        // way; both strings and the page go through unchanged.
        return HttpManager.newInstance().getService(MainApiService.class).getTaskList(type, is_complete, page);
    }

    @Override
    public Observable<HttpResult<MyCourseBean>> getCourseList(int page) {
        return HttpManager.newInstance().getService(MainApiService.class).getCourseList(page);
    }
}
