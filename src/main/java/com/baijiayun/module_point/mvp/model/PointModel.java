/*
 * Fetches the points data by asking HttpManager for an HttpApiService and forwarding each call to
 * it unchanged: the flow with its page number, and the total and the rule with no arguments.
 * Nothing is cached here; each call builds a fresh request that the presenter then subscribes to.
 */
package com.baijiayun.module_point.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.module_point.api.HttpApiService;
import com.baijiayun.module_point.bean.Point;
import com.baijiayun.module_point.bean.PointFlow;
import com.baijiayun.module_point.bean.PointRule;
import com.baijiayun.module_point.mvp.contract.PointContract;

import io.reactivex.Observable;

public class PointModel implements PointContract.IPointModel {
    @Override
    public Observable<HttpResult<PointFlow>> getPointFlow(int page) {
        return HttpManager.newInstance().getService(HttpApiService.class).getPointFlow(page);
    }

    @Override
    public Observable<HttpResult<Point>> getPoint() {
        return HttpManager.newInstance().getService(HttpApiService.class).getPoint();
    }

    @Override
    public Observable<HttpResult<PointRule>> getPointRule() {
       return HttpManager.newInstance().getService(HttpApiService.class).getPointRule();
    }
}
