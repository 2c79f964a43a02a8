/*
 * Holds the relative endpoint paths as constants, which must stay compile-time constants because
 * HttpApiService uses them inside Retrofit annotations.
 */
package com.baijiayun.module_point.api;

public interface HttpUrlConfig {

    //积分商城列表
    String SHOP = "api/app/integral_shop";
    //积分详情
    String POINT = "api/app/webuser/integral";
    //兑换记录列表
    String RECORD = "api/app/user/gift_record";
    //积分规则
    String POINT_RULE = "api/app/system";
    //积分商品详情
    String GOODSDETAILS = "api/app/integral_shop_details";
    //兑换
    String EXCHANGESHOP = "api/app/order/exchange_shop";
    //地址列表
    String ADDRESSLIST = "api/app/user/address";
    //积分流水
    String POINTFLOW = "api/app/webuser/integral_details";


}
