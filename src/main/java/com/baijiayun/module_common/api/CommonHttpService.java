/*
 * Declares the Retrofit endpoints shared across modules: share info, collecting, sending and
 * verifying SMS codes, claiming and listing coupons, and file upload. The paths come from
 * CommonUrlConfig. Most methods return RxJava Observables wrapping HttpResult, while upload
 * returns a Call, which the caller executes or enqueues itself.
 */
package com.baijiayun.module_common.api;

import com.baijiayun.basic.bean.ShareInfo;
import com.baijiayun.basic.libwapper.http.bean.HttpInfoResult;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.module_common.coupon.CouponBean;
import com.baijiayun.module_common.coupon.CouponResult;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import retrofit2.Call;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CommonHttpService {

    @GET(CommonUrlConfig.SHARE_INFO)
    Observable<HttpResult<ShareInfo>> getShareInfo(@Query("type") int type, @Query("relevance_id") int shopId);

    @POST(CommonUrlConfig.COLLECT)
    @FormUrlEncoded
    Observable<HttpResult<JsonObject>> collect(@Field("basis_id") int courseId, @Field("type") int collectType);

    @POST(CommonUrlConfig.SMSCODE)
    @FormUrlEncoded
    Observable<HttpResult> getSmsCode(@Field("mobile") String mobile, @Field("sms_type") String smsType);

    @POST(CommonUrlConfig.VERIFY_CODE)
    @FormUrlEncoded
    Observable<HttpResult> verifyCode(@Field("mobile") String mobile, @Field("sms_code") String smsCode, @Field("sms_type") String smsType);

    @GET(CommonUrlConfig.COURSE_COUPON_COLLECT)
    Observable<HttpResult<CouponResult>> couponCollect(@Path("id") String cid);

    @GET(CommonUrlConfig.COURSE_COUPON_LIST)
    Observable<HttpInfoResult<List<CouponBean>>> couponList(@Path("basis_id") String course_id, @Path("user_id") String userId);

    @Multipart
    @POST(CommonUrlConfig.UPLOAD)
    Call<HttpResult<JsonObject>> upload(@Part MultipartBody.Part file);
}
