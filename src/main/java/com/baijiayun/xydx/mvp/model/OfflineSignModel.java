package com.baijiayun.xydx.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.xydx.api.MainApiService;
import com.baijiayun.xydx.bean.AttendCourseBeaan;
import com.baijiayun.xydx.mvp.contract.OfflineSignContract;

import io.reactivex.Observable;

public class OfflineSignModel implements OfflineSignContract.IOfflineSignModel {

    /** Checks in to the chapter of the offline course (the presenter hands basis id and chapter id). */
    @Override
    public Observable<HttpResult> sign(int basisId, int chapterId) {
        return HttpManager.newInstance().getService(MainApiService.class).offlineSign(basisId, chapterId);
    }

    @Override
    public Observable<HttpResult<AttendCourseBeaan>> getCourseId(int course_id) {
        return HttpManager.newInstance().getService(MainApiService.class).getCourseId(course_id);
    }
}
