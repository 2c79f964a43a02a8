/*
 * Loads data for an id through WjCountModel and shows it or an error view. It uses BaseObserver
 * rather than BJYNetObserver, so it has no onPreRequest hook. A response is accepted only when its
 * status is SUCCESS_CLIENT and its data is non-null; every other outcome, including a request
 * failure, ends in showErrorData.
 */
package com.baijiayun.xydx.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.exception.ApiErrorCode;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BaseObserver;
import com.baijiayun.xydx.bean.WjBean;
import com.baijiayun.xydx.mvp.contract.WjCountContranct;
import com.baijiayun.xydx.mvp.model.WjCountModel;

import io.reactivex.disposables.Disposable;

public class WjCountPresenter extends WjCountContranct.WjCountPresenter {

    public WjCountPresenter(WjCountContranct.WjCountView view) {
        this.mView = view;
        mModel = new WjCountModel();
    }

    @Override
    public void getWjCountData(String id) {
        // The id is forwarded without checks, so unlike getTaskInfoList a null or empty id still
        // sends a request.
        HttpManager.newInstance().commonRequest(mModel.getWjCountData(id), new BaseObserver() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addSubscribe(disposable);
            }

            @Override
            public void onSuccess(Object baseBeen) {
                handleResult((HttpResult<WjBean>)baseBeen);
            }

            @Override
            public void onFail(ApiException error) {
                mView.showErrorData();
            }

            @Override
            public void onComplete() {

            }

            public void handleResult(HttpResult<WjBean> httpResult){
                // Both failing checks, a non-success status and null data, make the same
                // showErrorData call, so the view cannot tell them apart.
                if(httpResult.getStatus()==ApiErrorCode.SUCCESS_CLIENT){
                   if(httpResult.getData()==null){
                       mView.showErrorData();
                   }else{
                       mView.SuccessData(httpResult.getData());
                   }
                }else{
                    mView.showErrorData();
                }
            }
        });
    }
}
