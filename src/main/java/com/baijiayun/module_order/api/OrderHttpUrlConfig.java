/*
 * Holds the relative endpoint paths used by OrderApiService's annotations; with no leading slash
 * they resolve against the base URL's path, and braces mark @Path placeholders.
 */
package com.baijiayun.module_order.api;

public interface OrderHttpUrlConfig {

    String ADD_ORDER = "api/app/order/pay_shop";  //用户选择购买时，生成订单

    String PAY_INFO = "api/app/order";

    String PAY_INFO_WX = "api/app/pay/wx_pay";

    String PAY_INFO_ALIPAY = "api/app/pay/ali_pay";

    String ORDER_COMMENT = "api/app/order/order_comment";

    String ORDER_LIST = "api/app/order";

    String ORDER_INFO = "api/app/order/{id}";

    String SHOP_INFO = "api/app/order/shop_details";

    String USER_CAN_COUPON_LIST = "api/app/userCanCouponList/classify_id={classify_id}";

}
