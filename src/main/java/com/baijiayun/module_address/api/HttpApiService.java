/*
 * Retrofit description of the address endpoints: list, delete, details, create and update. Each
 * method returns an RxJava Observable wrapping the server response in HttpResult or
 * HttpListResult, and Retrofit issues the request only when that Observable is subscribed.
 */
package com.baijiayun.module_address.api;

import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.module_address.bean.Addaddress;
import com.baijiayun.module_address.bean.Address;
import com.baijiayun.module_address.bean.AddressDetails;
import com.baijiayun.module_address.bean.DeleteAddress;
import com.baijiayun.module_address.bean.Updateaddress;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Delete and details send the id as a query parameter on a GET; create and update send
 * form-encoded POST bodies, with update adding id and type to the create fields. All values,
 * is_default included, travel as strings; paths come from HttpUrlConfig without a leading slash,
 * so they resolve relative to Retrofit's base URL.
 */
public interface HttpApiService {
    /*地址列表*/
    @GET(HttpUrlConfig.ADDRESS)
    Observable<HttpListResult<Address>> getAddressList();

    /*删除地址*/
    @GET(HttpUrlConfig.DELETEADDRESS)
    Observable<HttpResult<DeleteAddress>> deleteAddress(@Query("id") String id);

    /*地址详情*/
    @GET(HttpUrlConfig.ADDRESSDETAILS)
    Observable<HttpResult<AddressDetails>> getAddressDetails(@Query("id") String id);

    /*添加地址*/
    @FormUrlEncoded
    @POST(HttpUrlConfig.ADDADDRESS)
    Observable<HttpResult<Addaddress>> addAddress(@Field("name") String name,
                                                            @Field("mobile") String mobile, @Field("province_id") String province_id,
                                                            @Field("city_id") String city_id, @Field("county_id") String county_id,
                                                            @Field("address") String address, @Field("is_default") String is_default);

    /*编辑地址*/
    @FormUrlEncoded
    @POST(HttpUrlConfig.UPDATEADDRESS)
    Observable<HttpResult<Updateaddress>> updateAddress(@Field("id") String id,
                                                               @Field("name") String name,
                                                               @Field("mobile") String mobile, @Field("province_id") String province_id,
                                                               @Field("city_id") String city_id, @Field("county_id") String county_id,
                                                               @Field("address") String address, @Field("is_default") String is_default, @Field("type") String type);

}
