/*
 * Declares this module's Retrofit endpoints, each returning an RxJava Observable of the server's
 * HttpResult or HttpResultList wrapper, with paths taken from HttpUrlConfig.
 */
package com.baijiayun.module_liveroom.api;

import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.bean.HttpResultList;
import com.baijiayun.module_liveroom.bean.FansListBean;
import com.baijiayun.module_liveroom.bean.GetToken;
import com.baijiayun.module_liveroom.bean.PushBean;

import io.reactivex.Observable;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface HttpApiService {
    /**
     * Query parameters are appended to the URL; teacher_id is an int here, while doFollow takes it
     * as a String.
     */
    @GET(HttpUrlConfig.USER_LIKE)
    Observable<HttpResult<FansListBean>> getFansList(@Query("teacher_id") int teacher_id, @Query("type") int type, @Query("limit") int limit);

    @GET(HttpUrlConfig.ACT_LIKE)
    Observable<HttpResult> doFollow(@Query("teacher_id") String teacher_id);

    /**
     * FormUrlEncoded is required for the Field parameters, which are sent in the POST body.
     */
    @FormUrlEncoded
    @POST(HttpUrlConfig.APPLY_TEACHER)
    Observable<HttpResult> applyYeacher(@Field("name") String name, @Field("avatar") String avatar, @Field("teacher_info") String teacher_info);

    @GET(HttpUrlConfig.PUSH_COMPANY)
    Observable<HttpResultList<PushBean>> getPushList(@Query("course_id") int course_id);

    @FormUrlEncoded
    @POST(HttpUrlConfig.DO_PUSH)
    Observable<HttpResult> doPush(@Field("course_id") int course_id, @Field("ids") String ids);

    /**
     * The id fills the {id} placeholder of DELETE_COURSE; for example, "42" gives
     * api/app/myCourseBasis/42.
     */
    @DELETE(HttpUrlConfig.DELETE_COURSE)
    Observable<HttpResult> deleteCourse(@Path("id") String id);

    @GET(HttpUrlConfig.GET_TOKEN)
    Observable<HttpResult<GetToken>> getToken(@Query("video_id") String videoId, @Query("type") String type);


}
