/*
 * Loads the address list. The constructor binds the view and a new AddressListModel, and
 * getAddressList runs the model's Observable through HttpManager.commonRequest. On success it
 * hands the list from the HttpListResult straight to the view.
 */
package com.baijiayun.module_address.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.module_address.bean.Address;
import com.baijiayun.module_address.mvp.contract.AddressListContract;
import com.baijiayun.module_address.mvp.model.AddressListModel;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class AddressListPresenter extends AddressListContract.IAddressListPresenter {

    public AddressListPresenter(AddressListContract.IAddressListView view) {
        mView = view;
        mModel = new AddressListModel();
    }

    @Override
    public void getAddressList() {
        HttpManager.newInstance().commonRequest(mModel.getAddressList(), new BJYNetObserver() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onPreRequest() {

            }

            @Override
            public void onSuccess(Object result) {
                handleAddressList((HttpListResult<Address>)result);
            }

            public void handleAddressList(HttpListResult<Address> result) {
                // The list is passed on with no null or empty check, so an empty list reaches the
                // view as is.
                List<Address> addressList = result.getList();
                mView.setAddressList(addressList);
            }

            @Override
            public void onFail(ApiException e) {

            }

            @Override
            public void onComplete() {

            }

        });
    }

}
