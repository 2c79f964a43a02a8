/*
 * Declares the Retrofit endpoints for the settings module, each returning an RxJava Observable of
 * the HttpResult wrapper: a form POST that changes the password, a GET for the about text chosen
 * by the type query, and a form POST that submits feedback content.
 */
package com.baijiayun.module_setting.api;

import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.module_setting.bean.AboutWeBean;
import com.baijiayun.module_setting.bean.FeedbackBean;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface HttpApiService {
    //修改密码
    @FormUrlEncoded
    @POST("api/app/user/change_password")
    Observable<HttpResult> changePwd(@Field("old_password") String oldPsw, @Field("password") String newPsw);

    //关于我们
    @GET("api/app/about")
    Observable<HttpResult<AboutWeBean>> getAboutInfo(@Query("type") int type);

    //意见反馈
    @FormUrlEncoded
    @POST("api/app/user/feedback")
    Observable<HttpResult<FeedbackBean>> setOpinion(@Field("content") String content);
}
