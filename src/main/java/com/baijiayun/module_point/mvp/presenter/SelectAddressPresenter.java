/*
 * Loads the user's addresses for selection in one request through HttpManager.commonRequest and
 * hands the list to the view's showAddList.
 */
package com.baijiayun.module_point.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResultList;
import com.baijiayun.basic.libwapper.http.exception.ApiErrorCode;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.module_common.common.bean.Address;
import com.baijiayun.module_point.mvp.contract.SelectAddressContract;
import com.baijiayun.module_point.mvp.model.SelectAddressModel;

import io.reactivex.disposables.Disposable;

public class SelectAddressPresenter extends SelectAddressContract.ISelectAddressPresenter {
    public SelectAddressPresenter(SelectAddressContract.ISelectAddressView iSelectAddressView) {
        mView = iSelectAddressView;
        mModel = new SelectAddressModel();
    }

    @Override
    public void getAddressList() {
        // The reply arrives as a raw HttpResultList in onSuccess and is cast before use.
        HttpManager.newInstance().commonRequest(mModel.getAddressList(), new BJYNetObserver() {
            @Override
            public void onSuccess(Object o) {
                handleResult((HttpResultList) o);
            }

            void handleResult(HttpResultList<Address> list) {
                // Only status 200 replies reach the view, and the list is passed on unchanged,
                // empty or not.
                if (list.getStatus() == ApiErrorCode.SUCCESS_CLIENT) {
                    mView.showAddList(list.getData());
                }
            }

            @Override
            public void onComplete() {

            }

            // Failures produce no view call, so the view keeps showing whatever it had.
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
