/*
 * Drives the recharge flow. Each public method takes an Observable from ChargeModel and hands it
 * to HttpManager.commonRequest with an anonymous BJYNetObserver whose callbacks route the outcome
 * to the view. Price list results go straight to dataSuccess. Order creation and pay-info requests
 * check the HttpResult status, pass data to addOrderSuccess, jumpToWX or jumpToAliPay only on 200,
 * and otherwise toast the server message. onPreRequest, onComplete and onSubscribe are left empty
 * in every observer, and no method keeps request state between calls.
 */
package com.baijiayun.module_wallet.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.module_common.common.bean.WxPayBean;
import com.baijiayun.module_common.common.bean.ZfbPayBean;
import com.baijiayun.module_wallet.bean.OrderInfo;
import com.baijiayun.module_wallet.bean.WalletPrice;
import com.baijiayun.module_wallet.mvp.contract.ChargeContract;
import com.baijiayun.module_wallet.mvp.model.ChargeModel;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class ChargePresenter extends ChargeContract.IChargePresenter {
    /**
     * The view and a fresh ChargeModel are set here, before any request method runs; every request
     * reads mModel and every callback reads mView.
     */
    public ChargePresenter(ChargeContract.IChargeView mView) {
        super();
        this.mView = mView;
        this.mModel = new ChargeModel();
    }

    @Override
    public void getPriceList() {
        // Unlike the order and pay calls, the price list has no status check: any result that
        // reaches onSuccess has its getData() passed to dataSuccess as is.
        HttpManager.newInstance().commonRequest(mModel.getPriceList(),
                new BJYNetObserver<HttpResult<List<WalletPrice>>>() {
                    @Override
                    public void onPreRequest() {
                    }

                    @Override
                    public void onSuccess(HttpResult<List<WalletPrice>> data) {
                        handlePriceList(data);
                    }

                    public void handlePriceList(HttpResult<List<WalletPrice>> data) {
                        mView.dataSuccess(data.getData());
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // Failures surface only as a toast of the exception message; the view gets
                        // no separate failure callback for prices.
                        mView.showToastMsg(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });


    }

    @Override
    public void addOrder(String priceId, String payType) {
        HttpManager.newInstance().commonRequest(mModel.addOrder(priceId, payType),
                new BJYNetObserver<HttpResult<OrderInfo>>() {
                    @Override
                    public void onPreRequest() {
                    }

                    @Override
                    public void onSuccess(HttpResult<OrderInfo> data) {
                        handleOrder(data);
                    }

                    public void handleOrder(HttpResult<OrderInfo> data) {
                        // A delivered response can still carry a non-200 status. With 200,
                        // addOrderSuccess receives the OrderInfo; with any other status, such as
                        // 500, the order is not passed on and showToastMsg shows data.getMsg()
                        // instead.
                        if (data.getStatus() == 200) {
                            mView.addOrderSuccess(data.getData());
                        } else {
                            mView.showToastMsg(data.getMsg());
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        mView.showToastMsg(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }

    @Override
    public void getPayInfoWx(String order) {
        HttpManager.newInstance().commonRequest(mModel.getPayInfoWx(order),
                new BJYNetObserver<HttpResult<WxPayBean>>() {
                    @Override
                    public void onPreRequest() {
                    }

                    @Override
                    public void onSuccess(HttpResult<WxPayBean> data) {
                        handleWxPay(data);
                    }

                    public void handleWxPay(HttpResult<WxPayBean> data) {
                        if (data.getStatus() == 200) {
                            mView.jumpToWX(data.getData());
                        } else {
                            mView.showToastMsg(data.getMsg());
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }

    @Override
    public void getPayInfoAliPay(String order) {
        HttpManager.newInstance().commonRequest(mModel.getPayInfoAliPay(order),
                new BJYNetObserver<HttpResult<ZfbPayBean>>() {
                    @Override
                    public void onPreRequest() {
                    }

                    @Override
                    public void onSuccess(HttpResult<ZfbPayBean> data) {
                        handleAliPay(data);
                    }

                    public void handleAliPay(HttpResult<ZfbPayBean> data) {
                        if (data.getStatus() == 200) {
                            mView.jumpToAliPay(data.getData());
                        } else {
                            mView.showToastMsg(data.getMsg());
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    @Override
    public void addOrder(String id, String productId, String payMethod) {
        HttpManager.newInstance().commonRequest(mModel.addOrder(id, productId, payMethod),
                new BJYNetObserver<HttpResult<OrderInfo>>() {
                    @Override
                    public void onPreRequest() {
                    }

                    @Override
                    public void onSuccess(HttpResult<OrderInfo> data) {
                        handleOrder(data);
                    }

                    public void handleOrder(HttpResult<OrderInfo> data) {
                        if (data.getStatus() == 200) {
                            mView.addOrderSuccess(data.getData());
                        } else {
                            mView.showToastMsg(data.getMsg());
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        mView.showToastMsg(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }
}
