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

import io.reactivex.j;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface HttpApiService {
    @GET(HttpUrlConfig.SHOP)
    j<HttpResult<ShopList>> getShopList(@Query("page") int page);

    @GET(HttpUrlConfig.POINT)
    j<HttpResult<Point>> getPoint();

    @GET(HttpUrlConfig.RECORD)
    j<HttpListResult<ExchangeRecord>> getRecord(@Query("page") int page);

    @GET(HttpUrlConfig.POINT_RULE)
    j<HttpResult<PointRule>> getPointRule();

    @GET(HttpUrlConfig.GOODSDETAILS)
    j<HttpResult<GoodsDetails>> getDetails(@Query("id") int id);

    @POST(HttpUrlConfig.EXCHANGESHOP)
    @FormUrlEncoded
    j<HttpResult<Exchange>> doExchange(@Field("id") String id, @Field("address_id") String addressId);

    @GET(HttpUrlConfig.ADDRESSLIST)
    j<HttpResultList<Address>> getAddressList();

    @GET(HttpUrlConfig.POINTFLOW)
    j<HttpResult<PointFlow>> getPointFlow(@Query("page") int page);
}
