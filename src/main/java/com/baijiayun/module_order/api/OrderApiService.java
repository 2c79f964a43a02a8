/*
 * Declares the order module's HTTP calls as a Retrofit interface, where each method maps to a
 * relative path from OrderHttpUrlConfig and returns an RxJava Observable of the parsed response
 * wrapper. Methods marked @FormUrlEncoded POST their @Field arguments as a form body. GET methods
 * put their arguments in the query string or the path. The keys sent on the wire come from the
 * annotations, not from the Java parameter names.
 */
package com.baijiayun.module_order.api;

import com.baijiayun.basic.libwapper.http.bean.HttpInfoResult;
import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.module_common.common.bean.WxPayBean;
import com.baijiayun.module_common.common.bean.ZfbPayBean;
import com.baijiayun.module_order.bean.CanCoupon;
import com.baijiayun.module_order.bean.OrderData;
import com.baijiayun.module_order.bean.OrderInfo;
import com.baijiayun.module_order.bean.OrderInfoBean;
import com.baijiayun.module_order.bean.OrderPayInfo;
import com.baijiayun.module_order.bean.OrderShopInfo;
import com.baijiayun.module_order.bean.ShopInfoBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface OrderApiService {

    /**
     * Posts the purchase; the course_id argument is sent under the key "id", and the result is
     * parsed as OrderPayInfo.
     */
    @FormUrlEncoded
    @POST(OrderHttpUrlConfig.ADD_ORDER)
    Observable<HttpResult<OrderPayInfo>> buy(@Field("id") String course_id, @Field("is_integral") String is_integral,
                                          @Field("coupon_id") String coupon_id, @Field("pay_device") String pay_device);

    /**
     * order_id is sent as "order_number"; this POST uses the same path as the GET in getOrderList,
     * so only the HTTP method tells the two requests apart.
     */
    @FormUrlEncoded
    @POST(OrderHttpUrlConfig.PAY_INFO)
    Observable<HttpInfoResult<ShopInfoBean>> getPayInfo(@Field("order_number") String order_id, @Field("pay_type") String pay_type,
                                                @Field("pay_device") String pay_device);

    @FormUrlEncoded
    @POST(OrderHttpUrlConfig.PAY_INFO_WX)
    Observable<HttpResult<WxPayBean>> getPayInfoWx(@Field("order_number") String order_id,
                                                @Field("pay_device") String pay_device);

    @FormUrlEncoded
    @POST(OrderHttpUrlConfig.PAY_INFO_ALIPAY)
    Observable<HttpResult<ZfbPayBean>> getPayInfoAliPay(@Field("order_number") String order_id,
                                                      @Field("pay_device") String pay_device);

    @FormUrlEncoded
    @POST(OrderHttpUrlConfig.ORDER_COMMENT)
    Observable<HttpResult> postOrderComment(@Field("order_id") String order_id, @Field("shop_id") String shop_id,
                                          @Field("grade") String grade, @Field("content") String content);

    @GET(OrderHttpUrlConfig.ORDER_LIST)
    Observable<HttpListResult<OrderData>> getOrderList(@Query("order_status") int order_status, @Query("page") int page);

    /**
     * Same GET path as getOrderInfo; the two differ only in the type the body is parsed into,
     * OrderInfo here and OrderInfoBean there.
     */
    @GET(OrderHttpUrlConfig.ORDER_INFO)
    Observable<HttpResult<OrderInfo>> getOrderDetail(@Path("id") String id);

    @GET(OrderHttpUrlConfig.ORDER_INFO)
    Observable<HttpResult<OrderInfoBean>> getOrderInfo(@Path("id") String id);

    @FormUrlEncoded
    @POST(OrderHttpUrlConfig.SHOP_INFO)
    Observable<HttpResult<OrderShopInfo>> getShopInfo(@Field("id") String id);

    /**
     * The id fills {classify_id} inside a path segment, so "12" gives a path ending in
     * classify_id=12 rather than a query string; Retrofit percent-encodes the value by default.
     */
    @GET(OrderHttpUrlConfig.USER_CAN_COUPON_LIST)
    Observable<HttpResult<CanCoupon>> getCanCoupon(@Path("classify_id") String id);

}
