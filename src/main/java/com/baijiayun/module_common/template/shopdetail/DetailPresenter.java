/*
 * Shared presenter logic for detail screens: it toggles the star (collect) state through a common
 * model and reports the result to the view. Subclasses supply the shop id, star type and
 * per-position shop type. Share and coupon-collect are empty hooks that subclasses override.
 */
package com.baijiayun.module_common.template.shopdetail;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.exception.ApiErrorCode;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.IBasePresenter;
import com.baijiayun.module_common.common.model.CommonModel;
import com.baijiayun.module_common.coupon.CouponBean;
import com.google.gson.JsonObject;

import io.reactivex.disposables.Disposable;

public abstract class DetailPresenter<V extends IDetailView, M extends BaseModel> extends IBasePresenter<V, M> {
    public static final int ACTION_SHARE = 1;
    public static final int ACTION_PAY = 2;
    protected abstract int getShopId();
    protected abstract int getStarType();
    public abstract int getShopType(int position);
    /**
     * Built once in the constructor and used for the collect request.
     */
    private final CommonModel mCommonModel;

    public DetailPresenter() {
        mCommonModel = new CommonModel();
    }


    /**
     * Empty by default, so the share icon does nothing unless a subclass overrides this.
     */
    public void getShareInfo() {
    }

    /**
     * Empty by default; the detail screen's coupon dialog routes item selection here.
     */
    public void handleCouponCollect(int index, CouponBean item) {
    }

    public void handleStar() {
        HttpManager.newInstance().commonRequest(mCommonModel.collect(getShopId(), getStarType()), new BJYNetObserver() {
            @Override
            public void onSuccess(Object any) {
                handleStarResult((HttpResult<JsonObject>) any);
            }

            @Override
            public void onPreRequest() {
                mView.showLoadV();
            }

            public void handleStarResult(HttpResult<JsonObject> result) {
                // Only a SUCCESS_CLIENT status updates the view; any other status leaves the star
                // icon as it was.
                if (result.getStatus() == ApiErrorCode.SUCCESS_CLIENT) {
                    JsonObject data = result.getData();
                    // An is_collect value of 1 means starred; any other value shows the unstarred
                    // icon.
                    int status = data.get("is_collect").getAsInt();
                    mView.showStarResult(status == 1);
                    // After a successful toggle the screen reports RESULT_OK to its caller.
                    mView.postResult();
                }
            }

            @Override
            public void onFail(ApiException e) {
                // The loader is closed on failure here as well as in onComplete.
                mView.closeLoadV();
                mView.showToastMsg(e.getMessage());
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                addSubscribe(disposable);
            }

            @Override
            public void onComplete() {
                mView.closeLoadV();
            }
        });
    }

}
