/*
 * Model for the order list: it asks the order API service for one page of orders and returns the
 * paged HttpListResult of OrderData request for the presenter to subscribe to.
 */
package com.baijiayun.module_order.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.module_order.api.OrderApiService;
import com.baijiayun.module_order.bean.OrderData;
import com.baijiayun.module_order.mvp.contranct.OrderContract;

import io.reactivex.Observable;

public class OrderModel implements OrderContract.OrderModel {

    @Override
    public Observable<HttpListResult<OrderData>> getOrderList(int page, int type) {
        return HttpManager.newInstance().getService(OrderApiService.class).getOrderList(type, page);
    }
}
