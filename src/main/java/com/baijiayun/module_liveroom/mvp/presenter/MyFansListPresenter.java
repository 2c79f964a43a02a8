/*
 * Drives the fan-list screen. Each public call builds a request from MyFansListModel and runs it
 * through HttpManager.commonRequest with an anonymous BJYNetObserver. On success the observer
 * casts the payload and hands it to a private handler that updates the view. The constructor sets
 * the view and model once. The failure, subscribe and complete callbacks are empty, so the view
 * changes only from onSuccess.
 */
package com.baijiayun.module_liveroom.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.exception.ApiErrorCode;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.module_liveroom.bean.FansListBean;
import com.baijiayun.module_liveroom.mvp.contract.MyFansListContract;
import com.baijiayun.module_liveroom.mvp.model.MyFansListModel;

import io.reactivex.disposables.Disposable;

public class MyFansListPresenter extends MyFansListContract.IMyFansListPresenter {
    /**
     * mView and mModel are inherited fields that every request and handler below reads, so they
     * are set here before any request can run.
     */
    public MyFansListPresenter(MyFansListContract.IMyFansListView v) {
        mView = v;
        mModel = new MyFansListModel();
    }

    @Override
    public void getFansList(int teacherId, int type) {
        HttpManager
                .newInstance()
                .commonRequest(mModel.getFansList(teacherId, type), new BJYNetObserver() {
                    @Override
                    public void onPreRequest() {
                    }

                    @Override
                    public void onSuccess(Object o) {
                        // The cast is unchecked and relies on commonRequest passing back the
                        // model's HttpResult<FansListBean>. A payload of another class would throw
                        // ClassCastException here.
                        handleFansList((HttpResult<FansListBean>) o);
                    }

                    @Override
                    public void onFail(ApiException error) {

                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void doFollow(String teacherId) {
        HttpManager
                .newInstance()
                .commonRequest(mModel.doFollow(teacherId), new BJYNetObserver() {
                    @Override
                    public void onPreRequest() {
                    }

                    @Override
                    public void onSuccess(Object o) {
                        handleFollow((HttpResult) o);
                    }

                    @Override
                    public void onFail(ApiException error) {

                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * No status check is made here, unlike handleFollow: whatever list the response's data carries
     * goes straight to the view.
     */
    private void handleFansList(HttpResult<FansListBean> data) {
        mView.showSuccessData(data.getData().getList());
    }

    /**
     * Only a status equal to ApiErrorCode.SUCCESS_CLIENT reaches the view, along with the server's
     * message. Any other status is dropped without feedback.
     */
    private void handleFollow(HttpResult result) {
        if (result.getStatus() == ApiErrorCode.SUCCESS_CLIENT) {
            mView.followSuccess(result.getMsg());
        }
    }
}
