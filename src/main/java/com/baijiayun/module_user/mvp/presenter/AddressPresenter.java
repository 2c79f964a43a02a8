/*
 * Presenter for the address list. getAddressList fetches and shows the list, and the delete and
 * edit flows call it again afterwards so the view is rebuilt from the server's data instead of
 * being patched locally. Setting a default instead updates only the row at the given position.
 * Every request except editAddress passes its subscription to addSubscribe.
 */
package com.baijiayun.module_user.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.bean.HttpResultList;
import com.baijiayun.basic.libwapper.http.exception.ApiErrorCode;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.module_common.common.bean.Address;
import com.baijiayun.module_user.mvp.contract.AddressContact;
import com.baijiayun.module_user.mvp.model.AddressModel;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class AddressPresenter extends AddressContact.IAddressPresenter {

    public AddressPresenter(AddressContact.IAddressView mView) {
        this.mView = mView;
        mModel = new AddressModel();
    }

    @Override
    public void getAddressList() {
        HttpManager.newInstance().commonRequest(mModel.getAddressList(), new BJYNetObserver() {
            @Override
            public void onSuccess(Object result) {
                handleListResult((HttpResultList<Address>) result);
            }

            // A failed load hides the loading view, shows the error as a toast and switches the
            // view to its error state.
            @Override
            public void onFail(ApiException e) {
                mView.closeLoadV();
                mView.showToastMsg(e.getMessage());
                mView.showErrorData();
            }

            @Override
            public void onPreRequest() {
            }

            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }

            @Override
            public void onComplete() {
                mView.closeLoadV();
            }

            // A null or empty list shows the no-data state instead of calling dataSuccess; for
            // example, zero entries leads to showNoData.
            public void handleListResult(HttpResultList<Address> o) {
                List<Address> data = o.getData();
                if (data != null && data.size() != 0) {
                    mView.dataSuccess(data);
                } else {
                    mView.showNoData();
                }
            }
        });
    }

    /**
     * Deletes by address id and, when the status is SUCCESS_CLIENT, reloads the whole list. The
     * loading view is hidden on success, on failure and on completion.
     */
    @Override
    public void handleDelete(final int position, int id) {
        HttpManager.newInstance().commonRequest(mModel.deleteAddress(id), new BJYNetObserver() {
            @Override
            public void onSuccess(Object result) {
                handleDeleteResult((HttpResult) result);
            }

            @Override
            public void onFail(ApiException e) {
                mView.closeLoadV();
                mView.showToastMsg(e.getMessage());
            }

            @Override
            public void onPreRequest() {
            }

            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }

            @Override
            public void onComplete() {
                mView.closeLoadV();
            }

            public void handleDeleteResult(HttpResult o) {
                if (o.getStatus() == ApiErrorCode.SUCCESS_CLIENT) {
                    getAddressList();
                    mView.closeLoadV();
                }
            }
        });
    }

    /**
     * Sets the default by address id. position is the list row the view marks, so it must match
     * the row holding that id. A status other than success is turned into an ApiException and
     * handled the same way as a network failure.
     */
    @Override
    public void handleSetDefault(final int position, int id) {
        HttpManager.newInstance().commonRequest(mModel.setDefault(id), new BJYNetObserver() {
            @Override
            public void onSuccess(Object result) {
                handleSetDefaultResult((HttpResult) result);
            }

            @Override
            public void onFail(ApiException e) {
                mView.closeLoadV();
                mView.showToastMsg(e.getMessage());
            }

            @Override
            public void onPreRequest() {
            }

            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }

            @Override
            public void onComplete() {
                mView.closeLoadV();
            }

            public void handleSetDefaultResult(HttpResult o) {
                if (o.getStatus() == ApiErrorCode.SUCCESS_CLIENT) {
                    mView.setAddressDefault(position);
                } else {
                    onFail(new ApiException(o.getStatus(), o.getMsg()));
                }
            }
        });
    }

    /**
     * The isDefault argument is passed to the model as its tag parameter. Both outcomes end with a
     * new list: success reloads it when the status is SUCCESS_CLIENT, and a failure shows a toast
     * and then reloads, so the view again matches the server's list.
     */
    @Override
    public void editAddress(String addressId, String name, String phone, String provinceId, String cityId, String locationId, String detail, String code, String isDefault) {
        HttpManager.newInstance().commonRequest(mModel.editAddress(addressId, name, phone, provinceId, cityId, locationId, detail, code, isDefault), new BJYNetObserver() {
            @Override
            public void onSuccess(Object result) {
                handleEditResult((HttpResult) result);
            }

            @Override
            public void onFail(ApiException e) {
                mView.showToastMsg(e.getMessage());
                getAddressList();
            }

            @Override
            public void onPreRequest() {
            }

            // This observer does not pass its subscription to addSubscribe and never shows or
            // hides the loading view.
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onComplete() {
            }

            public void handleEditResult(HttpResult o) {
                if (o.getStatus() == ApiErrorCode.SUCCESS_CLIENT) {
                    getAddressList();
                }
            }
        });
    }
}
