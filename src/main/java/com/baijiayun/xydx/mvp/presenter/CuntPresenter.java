/*
 * Fetches count data for one type through CuntModel and reduces every outcome to two view calls.
 * SuccessData receives a non-null payload; a null payload and a failed request both lead to
 * showErrorData. The request uses BaseObserver, which has no pre-request hook here, and its
 * Disposable is passed to addSubscribe.
 */
package com.baijiayun.xydx.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BaseObserver;
import com.baijiayun.xydx.bean.CountBean;
import com.baijiayun.xydx.mvp.contract.CuntContranct;
import com.baijiayun.xydx.mvp.model.CuntModel;

import io.reactivex.disposables.Disposable;

public class CuntPresenter extends CuntContranct.CuntPresenter {
    public CuntPresenter(CuntContranct.CuntView view) {
        mView = view;
        mModel = new CuntModel();
    }



    @Override
    public void getCuntData(String type) {
        HttpManager.newInstance().commonRequest(mModel.getCuntData(type), new BaseObserver() {
            @Override
            public void onSuccess(Object data) {
                handleResult((HttpResult<CountBean>) data);
            }

            public void handleResult(HttpResult<CountBean> httpResult) {
                // A null payload is treated like a failed request, so the view needs only one
                // error path.
                if(httpResult.getData()==null){
                    mView.showErrorData();
                }else {
                    mView.SuccessData(httpResult.getData());
                }
            }

            @Override
            public void onFail(ApiException apiException) {
                mView.showErrorData();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable disposable) {
                addSubscribe(disposable);
            }
        });

    }
}
