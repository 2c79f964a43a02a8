package com.baijiayun.module_user.coupon.fragment;

import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.module_common.template.multirefresh.IMultiRefreshView;
import com.baijiayun.module_user.coupon.bean.CouponBean;

import io.reactivex.Observable;

/**
 * Pairs the coupon list's sides: the view is a multi-refresh list of CouponBean, and the model
 * returns one page of coupons filtered by a state code.
 */
public interface CouponContract {
    interface ICouponView extends IMultiRefreshView<CouponBean> {
    }

    interface ICouponModel extends BaseModel {
        Observable<HttpListResult<CouponBean>> getCoupon(int states,int page);
    }
}
