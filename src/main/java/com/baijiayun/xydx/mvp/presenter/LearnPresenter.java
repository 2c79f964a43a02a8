/*
 * Loads the learn page data from LearnModel and hands it to the view, following the same pattern
 * as the home index request. The Disposable goes to addSubscribe; success, failure and completion
 * each call closeLoadV, and failure also shows the error state.
 */
package com.baijiayun.xydx.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.xydx.bean.LearnIndexBean;
import com.baijiayun.xydx.mvp.contract.LearnContract;
import com.baijiayun.xydx.mvp.model.LearnModel;

import io.reactivex.disposables.Disposable;

public class LearnPresenter   extends LearnContract.ILearnPresenter {

   public LearnPresenter(LearnContract.ILearnView view){
       this.mView=view;

       mModel= new LearnModel();
   }




    @Override
    public void getLearnPageData() {
        HttpManager.newInstance().commonRequest(mModel.getLearnPageData(), new BJYNetObserver() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addSubscribe(disposable);
            }

            @Override
            public void onSuccess(Object baseBeen) {
                handleResult((HttpResult<LearnIndexBean>)baseBeen);
            }

            @Override
            public void onFail(ApiException error) {
                // onPreRequest opens no indicator, so closeLoadV here must be harmless when
                // nothing is showing.
                mView.closeLoadV();
                mView.showErrorData();
            }

            @Override
            public void onComplete() {
                mView.closeLoadV();
            }

            @Override
            public void onPreRequest() {

            }
            public void handleResult(HttpResult<LearnIndexBean> httpResult){
                mView.closeLoadV();
                // The data is shown without checking the response status.
                mView.showSuccessIndexData(httpResult.getData());
            }
        });

    }


}
