/*
 * Declares the point module's Retrofit endpoints, each returning an RxJava Observable of a
 * response wrapper. The paths come from HttpUrlConfig and are resolved against the Retrofit
 * instance's base URL.
 */
package com.baijiayun.module_point.api;

import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.bean.HttpResultList;
import com.baijiayun.module_common.common.bean.Address;
import com.baijiayun.module_point.bean.Exchange;
import com.baijiayun.module_point.bean.ExchangeRecord;
import com.baijiayun.module_point.bean.GoodsDetails;
import com.baijiayun.module_point.bean.Point;
import com.baijiayun.module_point.bean.PointFlow;
import com.baijiayun.module_point.bean.PointRule;
import com.baijiayun.module_point.bean.ShopList;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface HttpApiService {
    @GET(HttpUrlConfig.SHOP)
    Observable<HttpResult<ShopList>> getShopList(@Query("page") int page);

    @GET(HttpUrlConfig.POINT)
    Observable<HttpResult<Point>> getPoint();

    @GET(HttpUrlConfig.RECORD)
    Observable<HttpListResult<ExchangeRecord>> getRecord(@Query("page") int page);

    @GET(HttpUrlConfig.POINT_RULE)
    Observable<HttpResult<PointRule>> getPointRule();

    @GET(HttpUrlConfig.GOODSDETAILS)
    Observable<HttpResult<GoodsDetails>> getDetails(@Query("id") int id);

    /**
     * Form-encoded POST, so both ids are sent as form fields named "id" and "address_id".
     */
    @POST(HttpUrlConfig.EXCHANGESHOP)
    @FormUrlEncoded
    Observable<HttpResult<Exchange>> doExchange(@Field("id") String id, @Field("address_id") String addressId);

    @GET(HttpUrlConfig.ADDRESSLIST)
    Observable<HttpResultList<Address>> getAddressList();

    @GET(HttpUrlConfig.POINTFLOW)
    Observable<HttpResult<PointFlow>> getPointFlow(@Query("page") int page);
}
