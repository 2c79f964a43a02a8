/*
 * Drives a big-shot detail screen: it loads share info and the detail record, and sends collect
 * and delete actions, each through HttpManager.commonRequest with results passed to mView. Share
 * info comes from a CommonModel held in its own field, while the other three calls use
 * BigshotinfoModel in mModel. The share, collect and delete requests show a loading view in
 * onPreRequest and close it in both onFail and onComplete. getBigShotInfo shows no loading view
 * and closes it only in onComplete. Every request's Disposable is passed to addSubscribe.
 */
package com.baijiayun.xydx.mvp.presenter;

import com.baijiayun.basic.bean.ShareInfo;
import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.exception.ApiErrorCode;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.module_common.common.model.CommonModel;
import com.baijiayun.xydx.bean.BigShotInfo;
import com.baijiayun.xydx.mvp.contract.BigshotinfoContract;
import com.baijiayun.xydx.mvp.model.BigshotinfoModel;

import io.reactivex.disposables.Disposable;

public class BigshotinfoPresenter extends BigshotinfoContract.IBigshotinfoPresenter{

    /**
     * Second model, used only by getShareInfo; it is created in the constructor, next to mModel.
     */
    private CommonModel mCommonModel;

    public BigshotinfoPresenter(BigshotinfoContract.IBigshotinfoView bigshotinfoView){
        mCommonModel=new CommonModel();
        this.mView=bigshotinfoView;
        mModel=new BigshotinfoModel();
    }

    @Override
    public void getShareInfo(int id) {
        // The request comes from mCommonModel rather than mModel, with a fixed first argument of 5
        // and the caller's id.
        HttpManager.newInstance().commonRequest(mCommonModel.getShareInfo(5,id), new BJYNetObserver() {

            @Override
            public void onSuccess(Object data) {
                handleResult((HttpResult<ShareInfo>) data);
            }

            @Override
            public void onPreRequest() {
                mView.showLoadV();
            }

            public void handleResult(HttpResult<ShareInfo> httpResult){
                ShareInfo shareInfo=httpResult.getData();
                mView.showShare(shareInfo);
            }

            @Override
            public void onFail(ApiException apiException) {
                // Closing the loading view here as well as in onComplete dismisses it on either
                // ending path.
                mView.showToastMsg(apiException.getMessage());
                mView.closeLoadV();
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

    @Override
    public void doCollect(String id) {
        HttpManager.newInstance().commonRequest(mModel.doCollect(id), new BJYNetObserver() {
            @Override
            public void onSuccess(Object data) {
                handleResult((HttpResult)data);
            }

            @Override
            public void onPreRequest() {
                mView.showLoadV();
            }

            // No status check: any result reaching onSuccess updates the collected state and
            // toasts the server's own message from getMsg.
            public void handleResult(HttpResult httpResult){
                mView.showCollection();
                mView.showToastMsg(httpResult.getMsg());
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                addSubscribe(disposable);
            }

            @Override
            public void onFail(ApiException apiException) {
                mView.showToastMsg(apiException.getMessage());
                mView.closeLoadV();
            }

            @Override
            public void onComplete() {
                mView.closeLoadV();
            }
        });
    }

    @Override
    public void doDelete(String id) {
        HttpManager.newInstance().commonRequest(mModel.doDelete(id), new BJYNetObserver() {
            @Override
            public void onSuccess(Object data) {
                handleResult((HttpResult)data);
            }

            @Override
            public void onPreRequest() {
                mView.showLoadV();
            }

            // The delete result body is not read; reaching onSuccess is enough to call showDelete.
            public void handleResult(HttpResult httpResult){
                mView.showDelete();
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                addSubscribe(disposable);
            }

            @Override
            public void onFail(ApiException apiException) {
                mView.showToastMsg(apiException.getMessage());
                mView.closeLoadV();
            }

            @Override
            public void onComplete() {
                mView.closeLoadV();
            }
        });

    }

    @Override
    public void getBigShotInfo(String id) {
        HttpManager.newInstance().commonRequest(mModel.getBigShotInfo(id), new BJYNetObserver() {
            @Override
            public void onSuccess(Object data) {
                handleResult((HttpResult<BigShotInfo>) data);

            }

            public void handleResult(HttpResult<BigShotInfo> httpResult){
                // Detail data reaches the view only when the status equals
                // ApiErrorCode.SUCCESS_CLIENT; otherwise no view call is made.
                if(httpResult.getStatus()==ApiErrorCode.SUCCESS_CLIENT){
                    BigShotInfo bigShotInfo=httpResult.getData();
                    mView.showBigShotInfo(bigShotInfo);
                }
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                addSubscribe(disposable);
            }

            @Override
            public void onFail(ApiException apiException) {
                // Failure only shows the message; unlike the other three requests it does not call
                // closeLoadV here.
                mView.showToastMsg(apiException.getMessage());
            }

            @Override
            public void onComplete() {
                mView.closeLoadV();
            }

            // Empty, so no loading view is shown when this request starts.
            @Override
            public void onPreRequest() {

            }
        });
    }
}
