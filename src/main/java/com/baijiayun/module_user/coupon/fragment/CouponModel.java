/*
 * Gets one page of coupons for a state code from HttpApiService, and it creates a new HttpManager
 * instance on every call.
 */
package com.baijiayun.module_user.coupon.fragment;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.module_user.api.HttpApiService;
import com.baijiayun.module_user.coupon.bean.CouponBean;

import io.reactivex.Observable;

public class CouponModel implements CouponContract.ICouponModel {
    @Override
    public Observable<HttpListResult<CouponBean>> getCoupon(int states, int page) {
        return HttpManager.newInstance().getService(HttpApiService.class)
                .getCoupon(states, page);
    }
}
