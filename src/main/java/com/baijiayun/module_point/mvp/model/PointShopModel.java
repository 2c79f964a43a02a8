/*
 * Fetches goods pages and places exchanges through the HttpApiService that HttpManager supplies,
 * passing the page number or the goods and address ids through unchanged.
 */
package com.baijiayun.module_point.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.module_point.api.HttpApiService;
import com.baijiayun.module_point.bean.Exchange;
import com.baijiayun.module_point.bean.ShopList;
import com.baijiayun.module_point.mvp.contract.PointShopContract;

import io.reactivex.Observable;

public class PointShopModel implements PointShopContract.IPointShopModel {
    @Override
    public Observable<HttpResult<ShopList>> getShopList(int page) {
        return HttpManager.newInstance().getService(HttpApiService.class).getShopList(page);
    }

    @Override
    public Observable<HttpResult<Exchange>> exChange(String goods_id, String adr_id) {
        // The exchange call maps onto doExchange, with the goods id first and the address id
        // second.
        return HttpManager.newInstance().getService(HttpApiService.class).doExchange(goods_id, adr_id);
    }
}
