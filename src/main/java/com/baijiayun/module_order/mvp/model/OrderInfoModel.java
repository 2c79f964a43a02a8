/*
 * Model behind OrderInfoPresenter. getOrderInfo is the request the presenter's load and refresh
 * paths subscribe to; the other methods are called with the order and user data that presenter has
 * already loaded.
 */
package com.baijiayun.module_order.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.module_order.api.OrderApiService;
import com.baijiayun.module_order.bean.OrderInfoBean;
import com.baijiayun.module_order.mvp.contranct.OrderInfoContract;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class OrderInfoModel implements OrderInfoContract.OrderInfoModel {

    @Override
    public Observable<HttpResult<OrderInfoBean>> getOrderInfo(int orderId) {
        // The presenter keeps the order id as an int, but the service takes a string, so it is
        // converted here with String.valueOf.
        return HttpManager.newInstance().getService(OrderApiService.class).getOrderInfo(String.valueOf(orderId));
    }

    @Override
    public Observable<HttpResult> postComment(String orderId, int payType, String content, String grade) {
        Map<String,String> params = new HashMap<>();
        params.put("course_id",orderId);
        params.put("content",content);
        params.put("grade",grade);
        params.put("type",String.valueOf(payType));
        return null;
    }

    @Override
    public Observable<HttpListResult> cancelOrder(String orderId, String uid) {
        return null;
    }

    @Override
    public Observable<HttpResult> receiveOrder(int orderId, String uid) {
        return null;
    }
}
