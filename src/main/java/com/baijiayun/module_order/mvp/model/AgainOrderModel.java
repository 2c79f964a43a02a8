/*
 * Model for the re-order screen. Each method gets the order API service from a new HttpManager
 * instance and returns that service call's request unchanged, so the presenter decides when to
 * subscribe and how to handle results.
 */
package com.baijiayun.module_order.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.module_order.api.OrderApiService;
import com.baijiayun.module_order.bean.CanCoupon;
import com.baijiayun.module_order.bean.OrderPayInfo;
import com.baijiayun.module_order.bean.OrderShopInfo;
import com.baijiayun.module_order.mvp.contranct.AgainOrderContract;

import io.reactivex.Observable;

public class AgainOrderModel implements AgainOrderContract.IAgainOrderModel {

    @Override
    public Observable<HttpResult<OrderShopInfo>> getShopInfo(String shopId) {
        // The shop id is passed through as given; this request feeds
        // AgainOrderPresenter.getShopInfo, which shows the returned data on success.
        return HttpManager.newInstance().getService(OrderApiService.class).getShopInfo(shopId);
    }

    @Override
    public Observable<HttpResult<OrderPayInfo>> buy(String shopId, String amount, String addressId) {
        // The arguments are forwarded in order, and a fixed "1" is always appended as the fourth
        // service argument, so callers cannot choose that value.
        return HttpManager.newInstance().getService(OrderApiService.class).buy(shopId,amount,addressId,"1");
    }

    @Override
    public Observable<HttpResult<CanCoupon>> getCanUserCoupon(String shopId) {
        return HttpManager.newInstance().getService(OrderApiService.class).getCanCoupon(shopId);
    }
}
