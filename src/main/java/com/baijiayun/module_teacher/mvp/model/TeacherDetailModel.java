/*
 * Supplies the teacher detail request by fetching the Retrofit service from HttpManager on each
 * call.
 */
package com.baijiayun.module_teacher.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.module_teacher.api.TeacherApiService;
import com.baijiayun.module_teacher.bean.TeacherDetailBean;
import com.baijiayun.module_teacher.mvp.contact.TeacherDetailContact;

import io.reactivex.Observable;

public class TeacherDetailModel implements TeacherDetailContact.ITeacherDetailModel {

    @Override
    public Observable<HttpResult<TeacherDetailBean>> getTeacherDetail(String id) {
        // Returns a cold Retrofit Observable, so no request is sent until the presenter subscribes
        // to it.
        return HttpManager.newInstance().getService(TeacherApiService.class).getTeacherDetail(id);
    }
}
