/*
 * Loads the push entries for a course and submits a push, each through HttpManager.commonRequest
 * using an Observable from PushCourseModel. Both requests register their Disposable with the
 * inherited addSubscribe. A request failure shows the exception message as a toast. A successful
 * response goes to a private handler that compares its status with ApiErrorCode.SUCCESS_CLIENT
 * before updating the view.
 */
package com.baijiayun.module_liveroom.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.bean.HttpResultList;
import com.baijiayun.basic.libwapper.http.exception.ApiErrorCode;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.module_liveroom.bean.PushBean;
import com.baijiayun.module_liveroom.mvp.contract.PushCourseContract;
import com.baijiayun.module_liveroom.mvp.model.PushCourseModel;

import io.reactivex.disposables.Disposable;

public class PushCoursePresenter extends PushCourseContract.IPushCoursePresenter {
    /**
     * Sets the inherited mView and mModel that both requests and both handlers use.
     */
    public PushCoursePresenter(PushCourseContract.IPushCourseView v) {
        mView = v;
        mModel = new PushCourseModel();
    }

    @Override
    public void getPushList(int courseId) {
        HttpManager
                .newInstance()
                .commonRequest(mModel.getPushList(courseId), new BJYNetObserver() {
                    @Override
                    public void onPreRequest() {

                    }

                    @Override
                    public void onSuccess(Object o) {
                        handlePushList((HttpResultList<PushBean>) o);
                    }

                    @Override
                    public void onFail(ApiException error) {
                        mView.showToastMsg(error.getMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Passes the Disposable to the inherited addSubscribe, so the presenter
                        // tracks this request's subscription.
                        addSubscribe(disposable);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void push(int courseId, String ids) {
        HttpManager
                .newInstance()
                .commonRequest(mModel.push(courseId, ids), new BJYNetObserver() {
                    @Override
                    public void onPreRequest() {

                    }

                    @Override
                    public void onSuccess(Object o) {
                        handlePush((HttpResult) o);
                    }

                    @Override
                    public void onFail(ApiException error) {
                        mView.showToastMsg(error.getMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Tracks the push request's subscription the same way as getPushList.
                        addSubscribe(disposable);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * A non-success status is ignored here with no message, unlike in handlePush.
     */
    private void handlePushList(HttpResultList<PushBean> httpResultList) {
        if (httpResultList.getStatus() == ApiErrorCode.SUCCESS_CLIENT) {
            mView.showPushList(httpResultList.getData());
        }
    }

    /**
     * Covers responses that arrived but carry another status: the server message is shown as a
     * toast. Transport or API failures are toasted from onFail instead.
     */
    private void handlePush(HttpResult result) {
        if (result.getStatus() == ApiErrorCode.SUCCESS_CLIENT) {
            mView.pushSuccess();
        } else {
            mView.showToastMsg(result.getMsg());
        }
    }
}
