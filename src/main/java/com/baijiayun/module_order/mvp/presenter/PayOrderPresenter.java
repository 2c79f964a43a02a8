/*
 * Presenter that starts payment for one order through either payZfb or payWx. Both methods follow
 * the same path: they send the model's request through HttpManager, show a loader with an
 * order-placing message before the request, and register the subscription for disposal. On failure
 * the loader is closed and the error is shown as a toast. On success the loader is closed and the
 * response's data payload goes to the matching successZfb or successWx view callback. The success
 * handlers never inspect the response status, so whatever getData returns is passed on.
 */
package com.baijiayun.module_order.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.module_common.common.bean.WxPayBean;
import com.baijiayun.module_common.common.bean.ZfbPayBean;
import com.baijiayun.module_order.mvp.contranct.PayOrderContract;
import com.baijiayun.module_order.mvp.model.PayOrderModel;

import io.reactivex.disposables.Disposable;

public class PayOrderPresenter extends PayOrderContract.PayOrderPresenter {

    public PayOrderPresenter(PayOrderContract.PayOrderView mView) {
        // The view is assigned to the inherited field directly rather than through a super(view)
        // call, and the model is created right after it.
        this.mView = mView;
        mModel = new PayOrderModel();
    }

    @Override
    public void payZfb(String orderId) {
        // The model comes from the inherited mModel, cast to the payment contract, and turns the
        // order id into the Zfb payment request.
        HttpManager.newInstance().commonRequest(((PayOrderContract.PayOrderModel) mModel).payZfb(orderId), new BJYNetObserver() {
            @Override
            public void onSuccess(Object data) {
                // The raw result is cast to HttpResult and handled as a ZfbPayBean payload. Its
                // generic type is not checked at runtime.
                handleZfbResult((HttpResult) data);
            }

            @Override
            public void onFail(ApiException e) {
                ((PayOrderContract.PayOrderView) mView).closeLoadV();
                ((PayOrderContract.PayOrderView) mView).showToastMsg(e.getMessage());
            }

            @Override
            public void onPreRequest() {
                ((PayOrderContract.PayOrderView) mView).showLoadV("下单中...");
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Keeps the request disposable together with the presenter's other subscriptions.
                addSubscribe(d);
            }

            @Override
            public void onComplete() {

            }

            // The loader is closed here rather than in onComplete, which is empty.
            public void handleZfbResult(HttpResult<ZfbPayBean> data) {
                ((PayOrderContract.PayOrderView) mView).closeLoadV();
                ((PayOrderContract.PayOrderView) mView).successZfb(data.getData());
            }

        });
    }

    @Override
    public void payWx(String orderId) {
        // Works the same way as payZfb, but uses the model's Wx request and the successWx
        // callback.
        HttpManager.newInstance().commonRequest(((PayOrderContract.PayOrderModel) mModel).payWx(orderId), new BJYNetObserver() {
            @Override
            public void onSuccess(Object data) {
                handleWxResult((HttpResult) data);
            }
            @Override
            public void onPreRequest() {
                ((PayOrderContract.PayOrderView) mView).showLoadV("下单中...");
            }
            @Override
            public void onFail(ApiException e) {
                ((PayOrderContract.PayOrderView) mView).closeLoadV();
                ((PayOrderContract.PayOrderView) mView).showToastMsg(e.getMessage());
            }
            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }

            @Override
            public void onComplete() {

            }

            // Closes the loader and passes the WxPayBean payload to the view without checking the
            // status.
            public void handleWxResult(HttpResult<WxPayBean> data) {
                ((PayOrderContract.PayOrderView) mView).closeLoadV();
                ((PayOrderContract.PayOrderView) mView).successWx(data.getData());
            }
        });
    }
}
