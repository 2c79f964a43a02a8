/*
 * Presenter for the order-detail screen. It fetches one order and passes its data to the view, and
 * posts a user comment, reporting success or the server message. Neither request shows a loading
 * view, and neither registers its disposable with the presenter.
 */
package com.baijiayun.module_order.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.module_order.bean.OrderInfo;
import com.baijiayun.module_order.mvp.contranct.OrderDetailContract;
import com.baijiayun.module_order.mvp.model.OrderDetailModel;

import io.reactivex.disposables.Disposable;

public class OrderDetailPresenter extends OrderDetailContract.OrderDetailPresenter {

    public OrderDetailPresenter(OrderDetailContract.IOrderDetailView mView) {
        this.mView = mView;
        this.mModel = new OrderDetailModel();
    }

    @Override
    public void getOrderDetail(String orderId) {
        HttpManager.newInstance().commonRequest(mModel.getOrderDetail(orderId), new BJYNetObserver<HttpResult<OrderInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onPreRequest() {
            }

            @Override
            public void onSuccess(HttpResult<OrderInfo> result) {
                // The data is forwarded without checking the status, so a non-200 response still
                // reaches showDetailSuccess with whatever getData returns.
                showDetail(result);
            }

            @Override
            public void onFail(ApiException e) {
                mView.showToastMsg(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void showDetail(HttpResult<OrderInfo> result) {
        OrderInfo data = result.getData();
        mView.showDetailSuccess(data);
    }

    @Override
    public void postCommit(String orderId, String grade, String shopType, String content) {
        // The presenter's shopType argument fills the model's shopId parameter.
        HttpManager.newInstance().commonRequest(mModel.postCommit(orderId, grade,shopType ,content), new BJYNetObserver<HttpResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onPreRequest() {
            }

            @Override
            public void onSuccess(HttpResult result) {
                handleCommitResult(result);
            }

            @Override
            public void onFail(ApiException e) {
                mView.showToastMsg(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void handleCommitResult(HttpResult result) {
        // Only status 200 counts as a successful evaluation; any other status shows the server's
        // message.
        if (result.getStatus()==200) {
            mView.showEvaluteSuccess();
        } else {
            mView.showToastMsg(result.getMsg());
        }
    }
}
