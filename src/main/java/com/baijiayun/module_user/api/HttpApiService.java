/*
 * Declares the user module's HTTP calls as a Retrofit interface, where each method pairs a
 * relative path from HttpUrlConfig with a reply type. Retrofit generates the implementation, sends
 * the request and parses the JSON reply into the type named inside the Observable. Form posts use
 * @FormUrlEncoded, with either named @Field arguments or a @FieldMap whose keys become the form
 * fields. GET calls put ids into {placeholders} in the path through @Path, or add @Query
 * parameters. No request is sent until the returned Observable is subscribed, so callers pick the
 * threads and handle errors.
 */
package com.baijiayun.module_user.api;

import com.baijiayun.basic.bean.DownOrderData;
import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.bean.HttpResultList;
import com.baijiayun.module_common.common.bean.Address;
import com.baijiayun.module_user.bean.AddressDetailBean;
import com.baijiayun.module_user.bean.AuditingBean;
import com.baijiayun.module_user.bean.DepartBean;
import com.baijiayun.module_user.bean.LearningCardBean;
import com.baijiayun.module_user.bean.MedalBean;
import com.baijiayun.module_user.bean.MemberBean;
import com.baijiayun.module_user.bean.NewDepartBean;
import com.baijiayun.module_user.bean.UserBean;
import com.baijiayun.module_user.bean.VipInfoBean;
import com.baijiayun.module_user.coupon.bean.CouponBean;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface HttpApiService {

    /**
     * Sends every key in the map as a form field, so the caller decides which profile fields are
     * changed.
     */
    @FormUrlEncoded
    @POST(HttpUrlConfig.USER_INFO)
    Observable<HttpResult> updateUserInfo(@FieldMap Map<String, String> params);

    /**
     * Each argument becomes a form field with the quoted name; Retrofit leaves a null argument out
     * of the body.
     */
    @FormUrlEncoded
    @POST(HttpUrlConfig.ADD_ADDRESS)
    Observable<HttpResult> addAddress(
            @Field("name") String name,
            @Field("mobile") String mobile,
            @Field("province_id") String province_id,
            @Field("city_id") String city_id,
            @Field("county_id") String county_id,
            @Field("address") String address,
            @Field("is_default") String is_default
    );

    /**
     * Takes the same fields as addAddress, plus the id of the address to change and a type field.
     */
    @FormUrlEncoded
    @POST(HttpUrlConfig.UPDATE_ADDRESS)
    Observable<HttpResult> editAddress(
            @Field("id") String id,
            @Field("name") String name,
            @Field("mobile") String mobile,
            @Field("province_id") String province_id,
            @Field("city_id") String city_id,
            @Field("county_id") String county_id,
            @Field("address") String address,
            @Field("is_default") String is_default,
            @Field("type") String type
    );

    /**
     * Uses the same path that submit posts to; here the reply is a list wrapper of Address.
     */
    @GET(HttpUrlConfig.ADDRESS)
    Observable<HttpResultList<Address>> getAddressList();

    /**
     * The id string replaces {id} in the path.
     */
    @GET(HttpUrlConfig.ADDRESS_DETAIL)
    Observable<HttpResult<AddressDetailBean>> getAddressDetail(@Path("id") String id);



    /**
     * The {id} placeholder comes after "id=" inside the path, so the value becomes part of the URL
     * path and is not sent as a query parameter.
     */
    @GET(HttpUrlConfig.SHOW_ONE)
    Observable<HttpResult<UserBean>> showOne(@Path("id") String id);

    @FormUrlEncoded
    @POST(HttpUrlConfig.CONVERT_STUDY_CARD)
    Observable<HttpResult> convertLearningCard(@FieldMap Map<String, String> params);

    @GET(HttpUrlConfig.STUDY_CARD)
    Observable<HttpResult<List<LearningCardBean>>> getLearningCardInfo();

    /**
     * Posts the id as a form field rather than putting it in the path.
     */
    @FormUrlEncoded
    @POST(HttpUrlConfig.MEMBER_INFO)
    Observable<HttpResult<MemberBean>> getMemberInfo(@Field("id") String id);

    @GET(HttpUrlConfig.COMPANY_LIST)
    Observable<HttpResultList<NewDepartBean>> getCompanyList();

    @GET(HttpUrlConfig.DEPART_LIST)
    Observable<HttpResultList<NewDepartBean>> getDepartList(@Path("id") String id);

    @GET(HttpUrlConfig.POSITION_LIST)
    Observable<HttpResultList<DepartBean>> getPositionList(@Path("id") String id);

    /**
     * Posts the three chosen ids together as form fields.
     */
    @FormUrlEncoded
    @POST(HttpUrlConfig.BIND_COMPANYS)
    Observable<HttpResult> commit(@Field("company_id") String company_id, @Field("department_id") String
            department_id, @Field("position_id") String position_id);

    /**
     * Unlike the other calls, the reply is parsed straight into AuditingBean with no HttpResult
     * wrapper around it.
     */
    @GET(HttpUrlConfig.AUDITING)
    Observable<AuditingBean> getAuditing();

    //删除地址
    @GET(HttpUrlConfig.DELETE_ADDRESS)
    Observable<HttpResult> deleteAddress(@Path("id") int keyid);

    //设为默认地址
    @GET(HttpUrlConfig.ADDRESS_SET_DEFAULT)
    Observable<HttpResult> setDefault(@Path("address_id") int address_id);

    //优惠券列表
    @GET(HttpUrlConfig.USER_COUPON)
    Observable<HttpListResult<CouponBean>> getCoupon(@Query("states") int states, @Query("page") int page);

    //下载订单相关的函数
    @FormUrlEncoded
    @POST(HttpUrlConfig.DOWNORDER)
    Observable<HttpListResult<DownOrderData>> downOrder(@FieldMap Map<String, String> params);

    /**
     * Posts to the same ADDRESS path that getAddressList reads; the reply data stays a raw
     * JsonObject for the caller to pick apart.
     */
    @FormUrlEncoded
    @POST(HttpUrlConfig.ADDRESS)
    Observable<HttpResult<JsonObject>> submit(@FieldMap Map<String, String> params);

    /**
     * Sends a PUT with a form body: id fills {id} in ADDRESS_ID and the map supplies the fields.
     */
    @FormUrlEncoded
    @PUT(HttpUrlConfig.ADDRESS_ID)
    Observable<HttpResult<JsonObject>> edit(@Path("id") String id, @FieldMap Map<String, String> params);

    //会员列表
    @POST(HttpUrlConfig.VIP_LIST)
    Observable<HttpListResult<VipInfoBean>> getVipList();

    /**
     * The reply is one result that wraps a List, not the list wrapper used by the other list
     * calls.
     */
    @GET(HttpUrlConfig.USER_MEDAL)
    Observable<HttpResult<List<MedalBean>>> getMedal();
}
