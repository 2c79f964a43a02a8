/*
 * Model for the order-detail screen: it loads one order by id and posts a comment on it, each
 * through the shared order API service, returning the request for the presenter to subscribe to.
 */
package com.baijiayun.module_order.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.module_order.api.OrderApiService;
import com.baijiayun.module_order.bean.OrderInfo;
import com.baijiayun.module_order.mvp.contranct.OrderDetailContract;

import io.reactivex.Observable;

public class OrderDetailModel implements OrderDetailContract.IOrderDetailModel {

    @Override
    public Observable<HttpResult<OrderInfo>> getOrderDetail(String orderId) {
        return HttpManager.newInstance().getService(OrderApiService.class).getOrderDetail(orderId);
    }

    @Override
    public Observable<HttpResult> postCommit(String orderId, String grade, String shopId, String content) {
        // The service takes its arguments in a different order from this method: content moves
        // ahead of grade, and shopId goes last.
        return HttpManager.newInstance().getService(OrderApiService.class).postOrderComment(orderId,content,grade,shopId);
    }

}
