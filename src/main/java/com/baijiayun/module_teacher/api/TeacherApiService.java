/*
 * Retrofit declaration of the teacher detail request; the teacherId argument fills the {id}
 * segment of the path, and the reply arrives as an RxJava Observable.
 */
package com.baijiayun.module_teacher.api;

import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.module_teacher.bean.TeacherDetailBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface TeacherApiService {

    @GET(TeacherHttpUrlConfig.TEACHER_DETAIL)
    Observable<HttpResult<TeacherDetailBean>> getTeacherDetail(@Path("id") String teacherId);

}
