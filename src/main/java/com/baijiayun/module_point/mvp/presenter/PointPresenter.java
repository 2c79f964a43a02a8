/*
 * Drives the points screen with three separate requests sent through HttpManager.commonRequest:
 * the paged flow of point changes, the current total and the point rule. The only shared state is
 * mPage, used by the flow request alone. Each reply is cast in onSuccess and handed to the view,
 * while only a failed flow request reaches the view, as a toast.
 */
package com.baijiayun.module_point.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.exception.ApiErrorCode;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.module_point.bean.Point;
import com.baijiayun.module_point.bean.PointFlow;
import com.baijiayun.module_point.bean.PointRule;
import com.baijiayun.module_point.mvp.contract.PointContract;
import com.baijiayun.module_point.mvp.model.PointModel;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class PointPresenter extends PointContract.IPointPresenter {
    /**
     * Last requested flow page; 0 means none yet, so the first request after a refresh asks for
     * page 1.
     */
    private int mPage = 0;

    public PointPresenter(PointContract.IPointView iPointView) {
        this.mView = iPointView;
        this.mModel = new PointModel();
    }

    @Override
    public void getPointFlow(final boolean refresh) {
        if (refresh) {
            mPage = 0;
        }
        // The counter moves before the request is sent; a failed request moves it back, so the
        // next call asks for the same page again.
        mPage++;
        final int page = mPage;

        HttpManager.newInstance().commonRequest(mModel.getPointFlow(mPage), new BJYNetObserver() {
            @Override
            public void onSuccess(Object o) {
                handleResult((HttpResult) o);
            }

            void handleResult(HttpResult<PointFlow> result) {
                // No status check here: whatever list the reply carries goes straight to the view.
                List<PointFlow.ListBean> list = result.getData().getList();
                mView.setPointFlow(list, refresh);
                // A full page of 10 means there may be more: 10 items pass true, 7 items pass false.
                mView.loadFinish(list.size() == 10);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onFail(ApiException ex) {
                if (mPage == page) {
                    mPage--;
                }
                mView.showToastMsg(ex.getMessage());
            }

            @Override
            public void onPreRequest() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        });
    }

    @Override
    public void getPoint() {

        HttpManager.newInstance().commonRequest(mModel.getPoint(), new BJYNetObserver() {
            @Override
            public void onSuccess(Object o) {
                handleResult((HttpResult) o);
            }

            void handleResult(HttpResult<Point> result) {
                // The data object is forwarded as is, without looking at the status.
                Point point = result.getData();
                mView.setPoint(point);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onFail(ApiException ex) {

            }

            @Override
            public void onPreRequest() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        });
    }

    @Override
    public void getPointRUle() {

        HttpManager.newInstance().commonRequest(mModel.getPointRule(), new BJYNetObserver() {
            @Override
            public void onSuccess(Object o) {
                handleResult((HttpResult) o);
            }

            void handleResult(HttpResult<PointRule> result) {
                // The rule reaches the view only on status 200; any other status is dropped
                // without telling the view.
                if (result.getStatus() == ApiErrorCode.SUCCESS_CLIENT) {
                    mView.ruleSuccess(result.getData());
                }

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onFail(ApiException ex) {

            }

            @Override
            public void onPreRequest() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        });

    }

}
