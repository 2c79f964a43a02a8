/*
 * Retrofit declaration that posts a form-encoded type and course id to the points-management
 * endpoint and returns the HttpResult as an Observable.
 */
package com.baijiayun.basic.helper;

import com.baijiayun.basic.libwapper.http.bean.HttpResult;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PoinService {
    @FormUrlEncoded
    @POST("api/app/integralManage")
    Observable<HttpResult> pointManager(@Field("type") int type, @Field("course_id") int courseId);
}
