package com.baijiayun.module_address.api;

import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.module_address.bean.Addaddress;
import com.baijiayun.module_address.bean.Address;
import com.baijiayun.module_address.bean.AddressDetails;
import com.baijiayun.module_address.bean.DeleteAddress;
import com.baijiayun.module_address.bean.Updateaddress;

import io.reactivex.Observable;

import retrofit2.b.c;
import retrofit2.b.e;
import retrofit2.b.f;
import retrofit2.b.o;
import retrofit2.b.t;

public interface HttpApiService {
    /*地址列表*/
    @f(a = HttpUrlConfig.ADDRESS)
    Observable<HttpListResult<Address>> getAddressList();

    /*删除地址*/
    @f(a = HttpUrlConfig.DELETEADDRESS)
    Observable<HttpResult<DeleteAddress>> deleteAddress(@t(a = "id") String id);

    /*地址详情*/
    @f(a = HttpUrlConfig.ADDRESSDETAILS)
    Observable<HttpResult<AddressDetails>> getAddressDetails(@t(a = "id") String id);

    /*添加地址*/
    @e
    @o(a = HttpUrlConfig.ADDADDRESS)
    Observable<HttpResult<Addaddress>> addAddress(@c(a = "name") String name,
                                                            @c(a = "mobile") String mobile, @c(a = "province_id") String province_id,
                                                            @c(a = "city_id") String city_id, @c(a = "county_id") String county_id,
                                                            @c(a = "address") String address, @c(a = "is_default") String is_default);

    /*编辑地址*/
    @e
    @o(a = HttpUrlConfig.UPDATEADDRESS)
    Observable<HttpResult<Updateaddress>> updateAddress(@c(a = "id") String id,
                                                               @c(a = "name") String name,
                                                               @c(a = "mobile") String mobile, @c(a = "province_id") String province_id,
                                                               @c(a = "city_id") String city_id, @c(a = "county_id") String county_id,
                                                               @c(a = "address") String address, @c(a = "is_default") String is_default, @c(a = "type") String type);

}
