/*
 * Connects the multi-refresh list machinery to CouponModel, so each page request becomes one
 * coupon fetch.
 */
package com.baijiayun.module_user.coupon.fragment;

import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.module_common.template.multirefresh.MultiRefreshPresenter;
import com.baijiayun.module_user.coupon.bean.CouponBean;

import io.reactivex.Observable;

public class CouponPresenter extends MultiRefreshPresenter<CouponBean, HttpListResult<CouponBean>, CouponContract.ICouponView, CouponModel> {
    public CouponPresenter(CouponContract.ICouponView view) {
        super(view);
        mModel = new CouponModel();
    }

    @Override
    public Observable<HttpListResult<CouponBean>> getListObservable(int page,int type) {
        // The parameter order is reversed here: the base passes (page, type), while the model
        // expects (states, page).
        return mModel.getCoupon(type,page);
    }
}
