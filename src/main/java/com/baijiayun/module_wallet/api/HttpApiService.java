/*
 * Retrofit declarations of the wallet endpoints, each returning an RxJava Observable wrapped in
 * the project's HttpResult or HttpListResult types. Paths come from the HttpUrlConfig constants
 * and resolve against the base URL of the Retrofit instance that builds this interface. Balance
 * and history feed the wallet screen, with history paged by the page and limit query parameters.
 * The price list, order creation, order lookup, and the WeChat and Alipay pay-info calls serve
 * recharging; the lookup and both pay-info calls are keyed by order_number.
 */
package com.baijiayun.module_wallet.api;

import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.module_common.common.bean.WxPayBean;
import com.baijiayun.module_common.common.bean.ZfbPayBean;
import com.baijiayun.module_wallet.bean.OrderInfo;
import com.baijiayun.module_wallet.bean.OrderPay;
import com.baijiayun.module_wallet.bean.WalletBean;
import com.baijiayun.module_wallet.bean.WalletHistory;
import com.baijiayun.module_wallet.bean.WalletPrice;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The two addOrder overloads differ only in arity, three strings versus four. Their field order
 * also differs: the four-argument form adds price and takes pay_device before pay_type, so callers
 * must pass positional arguments in that order. Both overloads and getOrderInfo post form fields
 * to the same path.
 */
public interface HttpApiService {


    /**
     * 钱包余额
     */
    @GET(HttpUrlConfig.WALLET_SUM)
    Observable<HttpResult<WalletBean>> getWalletSum();

    /**
     * 钱包消费记录
     */
    @GET(HttpUrlConfig.WALLET_DETAIL)
    Observable<HttpListResult<WalletHistory>> getWalletHistory(@Query("page") int page, @Query("limit") int limit);


    /**
     * 钱包充值价格
     */
    @GET(HttpUrlConfig.WALLET_RECHARGE_PRICE)
    Observable<HttpResult<List<WalletPrice>>> getWalletRechargeList();


    /**
     * 添加订单
     */
    @FormUrlEncoded
    @POST(HttpUrlConfig.ADD_ORDER)
    Observable<HttpResult<OrderInfo>> addOrder(@Field("shop_id") String shop_id, @Field("pay_type") String pay_type, @Field("pay_device") String pay_device);


    /**
     * 添加订单
     */
    @FormUrlEncoded
    @POST(HttpUrlConfig.ADD_ORDER)
    Observable<HttpResult<OrderInfo>> addOrder(@Field("shop_id") String shop_id, @Field("price") String price,
                                         @Field("pay_device") String pay_device, @Field("pay_type") String pay_type);

    /**
     * 获取订单详情
     */
    @FormUrlEncoded
    @POST(HttpUrlConfig.ORDER_INFO)
    Observable<HttpResult<OrderPay>> getOrderInfo(@Field("order_number") String order_number, @Field("pay_type") String pay_type, @Field("pay_device") String pay_device);


    /**
     * 获取微信支付需要的数据
     */
    @FormUrlEncoded
    @POST(HttpUrlConfig.PAY_INFO_WX)
    Observable<HttpResult<WxPayBean>> getPayInfoWx(@Field("order_number") String order_number, @Field("pay_device") String pay_device);


    /**
     * 获取支付宝支付需要的数据
     */
    @FormUrlEncoded
    @POST(HttpUrlConfig.PAY_INFO_ALIPAY)
    Observable<HttpResult<ZfbPayBean>> getPayInfoAliPay(@Field("order_number") String order_number, @Field("pay_device") String pay_device);

}
