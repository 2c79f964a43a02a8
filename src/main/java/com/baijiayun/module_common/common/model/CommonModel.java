/*
 * Shared request methods that each obtain CommonHttpService from a new HttpManager instance and
 * return that service's Observable unchanged; no state is kept between calls.
 */
package com.baijiayun.module_common.common.model;

import com.baijiayun.basic.bean.ShareInfo;
import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpInfoResult;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.module_common.api.CommonHttpService;
import com.baijiayun.module_common.coupon.CouponBean;
import com.baijiayun.module_common.coupon.CouponResult;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.List;

/**
 * 各模块共用的请求：分享信息、收藏、优惠券
 */
public class CommonModel implements BaseModel {

    /**
     * Takes type then id, the reverse of the argument order used by collect.
     */
    public Observable<HttpResult<ShareInfo>> getShareInfo(int type, int id) {
        return HttpManager.newInstance().getService(CommonHttpService.class).getShareInfo(type, id);
    }

    public Observable<HttpResult<JsonObject>> collect(int id, int type) {
        return HttpManager.newInstance().getService(CommonHttpService.class).collect(id, type);
    }

    /**
     * The coupon id is sent as its decimal string, so 42 becomes "42".
     */
    public Observable<HttpResult<CouponResult>> couponCollect(int couponId) {
        return HttpManager.newInstance().getService(CommonHttpService.class).couponCollect(String.valueOf(couponId));
    }

    public Observable<HttpInfoResult<List<CouponBean>>> couponList(String courseId, String userId) {
        return HttpManager.newInstance().getService(CommonHttpService.class).couponList(courseId, userId);
    }
}
