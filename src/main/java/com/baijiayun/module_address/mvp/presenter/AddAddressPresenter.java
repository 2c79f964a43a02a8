/*
 * Drives the address-editing screen. Each public method passes the model's Observable to
 * HttpManager.commonRequest along with an anonymous BJYNetObserver, then reports the outcome to
 * the view. Loading details pushes the AddressDetails into the view, adding or updating only shows
 * a fixed success toast, and any failure shows the ApiException message. The constructor sets
 * mView and mModel, and every request method and callback reads both, so the presenter must be
 * constructed before any request is made.
 */
package com.baijiayun.module_address.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.module_address.bean.Addaddress;
import com.baijiayun.module_address.bean.AddressDetails;
import com.baijiayun.module_address.bean.Updateaddress;
import com.baijiayun.module_address.mvp.contract.AddAddressContract;
import com.baijiayun.module_address.mvp.model.AddAddressModel;

import io.reactivex.disposables.Disposable;

public class AddAddressPresenter extends AddAddressContract.IAddAddressPresenter {

    public AddAddressPresenter(AddAddressContract.IAddAddressView view) {
        mView = view;
        mModel = new AddAddressModel();
    }

    @Override
    public void getAddressDetails(String addrId) {
        HttpManager.newInstance().commonRequest(mModel.getAddressDetails(addrId), new BJYNetObserver() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onPreRequest() {

            }

            @Override
            public void onSuccess(Object result) {
                // onSuccess receives a plain Object. The cast checks only that it is an
                // HttpResult, because the type argument is erased at runtime.
                handleAddressDetails((HttpResult<AddressDetails>)result);
            }

            public void handleAddressDetails(HttpResult<AddressDetails> result) {
                AddressDetails addressDetails = result.getData();
                // Whatever getData returns, null included, goes to the view without any check.
                mView.setAddressDetails(addressDetails);
            }

            @Override
            public void onFail(ApiException e) {
                // On failure the view shows the exception message as a toast and nothing is
                // retried.
                mView.showToastMsg(e.getMessage());
            }

            @Override
            public void onComplete() {

            }

        });
    }

    @Override
    public void addAddress(String name, String phone, String province, String city, String area, String address, String isDefault) {
        HttpManager.newInstance().commonRequest(mModel.addAddress(name, phone, province, city, area, address, isDefault), new BJYNetObserver() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onPreRequest() {

            }

            @Override
            public void onSuccess(Object result) {
                handleAddAddressResult((HttpResult<Addaddress>)result);
            }

            public void handleAddAddressResult(HttpResult<Addaddress> result) {
                // The response body is not read; a fixed success toast is the only sign the add
                // went through.
                mView.showToastMsg("添加地址成功");
            }

            @Override
            public void onFail(ApiException e) {
                mView.showToastMsg(e.getMessage());
            }

            @Override
            public void onComplete() {

            }

        });
    }

    @Override
    public void updateAddress(String addrId, String name, String phone, String province, String city, String area, String address, String zipCode, String isDefault) {
        HttpManager.newInstance().commonRequest(mModel.updateAddress(addrId, name, phone, province, city, area, address, zipCode, isDefault), new BJYNetObserver() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onPreRequest() {

            }

            @Override
            public void onSuccess(Object result) {
                handleUpdateAddressResult((HttpResult<Updateaddress>)result);
            }

            public void handleUpdateAddressResult(HttpResult<Updateaddress> result) {
                // As with adding, the returned Updateaddress is ignored and only a fixed toast is
                // shown.
                mView.showToastMsg("修改地址成功");
            }

            @Override
            public void onFail(ApiException e) {
                mView.showToastMsg(e.getMessage());
            }

            @Override
            public void onComplete() {

            }

        });
    }


}
