/*
 * Connects a big-shot list screen to BigShotListModel: each public method sends one request
 * through HttpManager.commonRequest and passes the decoded payload to one view callback. The
 * constructor sets both mView and mModel, so it must run before any request method is called. Each
 * request's Disposable goes to the inherited addSubscribe. The failure, completion and pre-request
 * hooks are all empty, so a failed request produces no view call at all.
 */
package com.baijiayun.xydx.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.exception.ApiErrorCode;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.xydx.bean.BigShotTokenBean;
import com.baijiayun.xydx.bean.BigshotListBean;
import com.baijiayun.xydx.bean.ColumnBean;
import com.baijiayun.xydx.mvp.contract.BigShotListContract;
import com.baijiayun.xydx.mvp.model.BigShotListModel;

import io.reactivex.disposables.Disposable;

public class BigShotListPresenter extends BigShotListContract.IBigShotListPresenter{


    /**
     * Builds its own BigShotListModel; only the view is supplied by the caller.
     */
    public BigShotListPresenter(BigShotListContract.IBigShotListView iBigShotListView){
        mView=iBigShotListView;
        mModel=new BigShotListModel();
    }
    @Override
    public void getBigShotList() {
        HttpManager.newInstance().commonRequest(mModel.getBigShotList(), new BJYNetObserver() {
            @Override
            public void onSuccess(Object data) {
                // Unchecked cast: the generic type is not verified here, so a payload of another
                // type fails only when getData's result is assigned below.
                handleResult((HttpResult<BigshotListBean>) data);
            }

            // No status check is made, unlike getColumn, so the view receives whatever getData
            // returns for any status that reaches onSuccess.
            public void handleResult(HttpResult<BigshotListBean> httpResult){
                BigshotListBean bigshotListBean=httpResult.getData();
                mView.showBigShotList(bigshotListBean);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                addSubscribe(disposable);
            }

            @Override
            public void onFail(ApiException apiException) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onPreRequest() {

            }
        });
    }

    @Override
    public void getColumn() {
        HttpManager.newInstance().commonRequest(mModel.getColumn(), new BJYNetObserver() {
            @Override
            public void onSuccess(Object data) {
                handleResult((HttpResult<ColumnBean>) data);
            }

            public void handleResult(HttpResult<ColumnBean> httpResult){
                // The column is shown only when the status equals ApiErrorCode.SUCCESS_CLIENT; any
                // other status ends silently with no view call.
                if(httpResult.getStatus()==ApiErrorCode.SUCCESS_CLIENT){
                    ColumnBean columnBean=httpResult.getData();
                    mView.showColumn(columnBean);
                }
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                addSubscribe(disposable);
            }

            @Override
            public void onFail(ApiException apiException) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onPreRequest() {

            }
        });


    }

    @Override
    public void getToken(String id,String name) {

        // Only id is sent to the server; name is captured by the observer and passed back
        // unchanged with the token and video id, so it must stay effectively final.
        HttpManager.newInstance().commonRequest(mModel.getToken(id), new BJYNetObserver() {
            @Override
            public void onSuccess(Object data) {
                handleResult((HttpResult<BigShotTokenBean>) data);
            }

            public void handleResult(HttpResult<BigShotTokenBean> httpResult){
                // Both values are read from getData(), so this handler needs a non-null payload or
                // it throws inside the callback.
                String token=httpResult.getData().getToken();
                int video_id=httpResult.getData().getVideo_id();
                mView.tokenLoad(token,video_id,name);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                addSubscribe(disposable);
            }

            @Override
            public void onFail(ApiException apiException) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onPreRequest() {

            }
        });

    }

}
