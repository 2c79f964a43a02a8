/*
 * Model for the payment screen. It requests payment parameters for an order from the order API
 * service, with one method for WeChat and one for Alipay, each returning the typed pay bean
 * request.
 */
package com.baijiayun.module_order.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.module_common.common.bean.WxPayBean;
import com.baijiayun.module_common.common.bean.ZfbPayBean;
import com.baijiayun.module_order.api.OrderApiService;
import com.baijiayun.module_order.mvp.contranct.PayOrderContract;

import io.reactivex.Observable;

public class PayOrderModel implements PayOrderContract.PayOrderModel {

    @Override
    public Observable<HttpResult<WxPayBean>> payWx(String orderId) {
        // Both pay calls always pass a fixed "1" as the second service argument; only the order id
        // varies.
        return HttpManager.newInstance().getService(OrderApiService.class).getPayInfoWx(orderId,"1");
    }

    @Override
    public Observable<HttpResult<ZfbPayBean>> payZfb(String orderId) {
        return HttpManager.newInstance().getService(OrderApiService.class).getPayInfoAliPay(orderId,"1");
    }
}
