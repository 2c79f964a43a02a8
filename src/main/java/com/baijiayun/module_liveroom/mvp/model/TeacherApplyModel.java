/*
 * Wraps the teacher-application submission in a single Observable from HttpApiService, used by
 * TeacherApplyPresenter.commit.
 */
package com.baijiayun.module_liveroom.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.module_liveroom.api.HttpApiService;
import com.baijiayun.module_liveroom.mvp.contract.TeacherApplyContract;

import io.reactivex.Observable;

public class TeacherApplyModel implements TeacherApplyContract.ITeacherApplyModel {
    @Override
    public Observable<HttpResult> commit(String name, String avatar, String teacherInfo) {
        return HttpManager
                .newInstance()
                .getService(HttpApiService.class)
                .applyYeacher(name, avatar, teacherInfo);
    }
}
