/*
 * Presenter for the re-order screen. It loads shop info, the coupons the user can apply, and then
 * places the buy request, turning each HttpResult status into view calls. Coupon data from
 * getCanUserCoupon is cached so that showPouponDialog can reopen the picker without another
 * request. The chosen coupon is held until a later selection replaces it. Each request runs
 * through HttpManager.commonRequest with a BJYNetObserver whose callbacks drive the loading view.
 */
package com.baijiayun.module_order.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.module_common.common.bean.AddressBean;
import com.baijiayun.module_order.bean.CanCoupon;
import com.baijiayun.module_order.bean.OrderPayInfo;
import com.baijiayun.module_order.bean.OrderShopInfo;
import com.baijiayun.module_order.bean.ShopInfoBean;
import com.baijiayun.module_order.mvp.contranct.AgainOrderContract;
import com.baijiayun.module_order.mvp.model.AgainOrderModel;

import io.reactivex.disposables.Disposable;

public class AgainOrderPresenter extends AgainOrderContract.IAgainOrderPresenter {

    /**
     * Set only by a 200 coupon response. It stays null until then, so showPouponDialog passes null
     * to the view if called before that response arrives.
     */
    private CanCoupon mCouponInfo;
    /**
     * Set by handleSelectCoupon; null means no coupon is applied.
     */
    private CanCoupon.IsCanUseBean selectedCoupon;
    private int payPrice;

    public AgainOrderPresenter(AgainOrderContract.IAgainOrderView mView) {
        this.mView = mView;
        this.mModel = new AgainOrderModel();
    }

    private ShopInfoBean mShopInfo;

    private AddressBean mSelectedAddress;

    @Override
    public void getShopInfo(String shopId) {
        HttpManager.newInstance().commonRequest(mModel.getShopInfo(shopId), new BJYNetObserver<HttpResult<OrderShopInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Registering the disposable lets the base presenter cancel this request along
                // with its other subscriptions.
                addSubscribe(d);
            }

            @Override
            public void onPreRequest() {
                mView.showLoadV();
            }

            @Override
            public void onSuccess(HttpResult<OrderShopInfo> result) {
                // On success the loading view is closed inside showShopInfo. The result status is
                // not checked here, unlike in the buy and coupon handlers.
                showShopInfo(result);

            }

            @Override
            public void onFail(ApiException e) {
                mView.closeLoadV();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void showShopInfo(HttpResult<OrderShopInfo> result) {
        mView.closeLoadV();
        mView.showContent(result.getData());
    }

    @Override
    public void buy(String shopId, String shopType, String addressId) {
        // The shopType argument fills the model's amount parameter.
        HttpManager.newInstance().commonRequest(mModel.buy(shopId, shopType,addressId), new BJYNetObserver<HttpResult<OrderPayInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }

            @Override
            public void onPreRequest() {
                mView.showLoadV();
            }

            @Override
            public void onSuccess(HttpResult<OrderPayInfo> result) {
                handleBuyResult(result);
            }

            @Override
            public void onFail(ApiException e) {
                // A transport or API failure both closes the loading view and shows the exception
                // message, so the screen is not left spinning.
                mView.closeLoadV();
                mView.showToastMsg(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void getCanUserCoupon(String shopId) {
        // This request has no loading view, and its failure callback is empty, so a failed coupon
        // fetch leaves the view unchanged.
        HttpManager.newInstance().commonRequest(mModel.getCanUserCoupon(shopId), new BJYNetObserver<HttpResult<CanCoupon>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onPreRequest() {
            }

            @Override
            public void onSuccess(HttpResult<CanCoupon> result) {
                handleCouponResult(result);
            }

            @Override
            public void onFail(ApiException e) {
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Only status 200 caches and shows coupons. Any other status closes the loading view and
     * toasts the server message, leaving the earlier mCouponInfo in place.
     */
    private void handleCouponResult(HttpResult<CanCoupon> result) {
        if (result.getStatus() == 200) {
            mCouponInfo = result.getData();
            mView.showCouponCanUse(result.getData());
        } else {
            mView.closeLoadV();
            mView.showToastMsg(result.getMsg());
        }
    }

    @Override
    public void showPouponDialog() {
        mView.showPouponDialog(mCouponInfo);
    }

    @Override
    public void handleSelectCoupon(CanCoupon.IsCanUseBean selectedCoupon) {
        // The field is stored before the null check, so passing null also clears a previously
        // chosen coupon.
        this.selectedCoupon = selectedCoupon;
        if (selectedCoupon != null) {
            // The view receives the coupon's account value as the discount to display.
            mView.showCouponDiscount(selectedCoupon.getAccount());
        } else {
            mView.hideCouponDiscount();
        }
    }


    /**
     * Status 200 opens payment with the returned OrderPayInfo, and 301 opens the not-enough
     * dialog. Any other status, for example 500, closes loading and toasts the message. Only that
     * last branch closes the loading view here.
     */
    private void handleBuyResult(HttpResult<OrderPayInfo> result) {
        if (result.getStatus() == 200) {
            mView.startPayActivity(result.getData());
        } else if (result.getStatus() == 301) {
            mView.showIconNotEnoughDialog();
        } else {
            mView.closeLoadV();
            mView.showToastMsg(result.getMsg());
        }
    }
}
