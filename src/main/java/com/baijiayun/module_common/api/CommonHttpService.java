package com.baijiayun.module_common.api;

import com.baijiayun.basic.bean.ShareInfo;
import com.baijiayun.basic.libwapper.http.bean.HttpInfoResult;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.module_common.coupon.CouponBean;
import com.baijiayun.module_common.coupon.CouponResult;
import com.google.gson.JsonObject;

import io.reactivex.j;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CommonHttpService {

    @GET(CommonUrlConfig.SHARE_INFO)
    j<HttpResult<ShareInfo>> getShareInfo(@Query("type") int id, @Query("relevance_id") int shopId);

    @POST(CommonUrlConfig.COLLECT)
    @FormUrlEncoded
    j<HttpResult<JsonObject>> collect(@Field("basis_id") int courseId, @Field("type") int collectType);

    @POST(CommonUrlConfig.SMSCODE)
    @FormUrlEncoded
    j<HttpResult> getSmsCode(@Field("mobile") String mobile, @Field("sms_type") String smsType);

    @POST(CommonUrlConfig.VERIFY_CODE)
    @FormUrlEncoded
    j<HttpResult> verifyCode(@Field("mobile") String mobile, @Field("sms_code") String smsCode, @Field("sms_type") String smsType);

    @GET(CommonUrlConfig.COURSE_COUPON_COLLECT)
    j<HttpResult<CouponResult>> couponCollect(@Path("id") String cid);

    @GET(CommonUrlConfig.COURSE_COUPON_LIST)
    j<HttpInfoResult<List<CouponBean>>> couponList(@Path("basis_id") String course_id, @Path("user_id") String userId);

}
