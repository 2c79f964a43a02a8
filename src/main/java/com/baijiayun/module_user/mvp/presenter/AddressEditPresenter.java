/*
 * Presenter for creating or editing an address held as a single AddressBean. handleExtra must run
 * first: it either adopts the address passed in, or creates an empty one and marks the session as
 * new. The later pick and save calls read and write that same mAddress. handleSaveAddress chooses
 * submit or edit on the AddressModel and, on success, writes the saved fields back into mAddress
 * before handing it to the view.
 */
package com.baijiayun.module_user.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.exception.ApiErrorCode;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.module_common.common.bean.AddressBean;
import com.baijiayun.module_user.mvp.contract.AddressEditContact;
import com.baijiayun.module_user.mvp.model.AddressModel;
import com.google.gson.JsonObject;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.HashMap;

public class AddressEditPresenter extends AddressEditContact.IAddressEditPresenter {
    // 是否是新增地址
    private boolean isNew;

    /**
     * The address being edited. It is null until handleExtra runs, and after that, pick results
     * and saved values are written into it.
     */
    private AddressBean mAddress;

    public AddressEditPresenter(AddressEditContact.IAddressEditView mView) {
        this.mView = mView;
        mModel = new AddressModel();
    }

    /**
     * A null address means add mode: an empty bean becomes mAddress and isNew becomes true.
     * Otherwise the given bean is reused and shown, and isNew keeps its default of false.
     */
    @Override
    public void handleExtra(AddressBean address) {
        if (address != null) {
            mAddress = address;
            mView.showAddress(mAddress);
        } else {
            mAddress = new AddressBean();
            isNew = true;
        }
    }

    @Override
    public void handleAddressPick() {
        if (mAddress != null) {
            mView.showAddressPick(mAddress.getRegion_lv1(), mAddress.getRegion_lv2(), mAddress.getRegion_lv3());
        } else {
            mView.showAddressPick(null, null, null);
        }
    }

    /**
     * Overwrites both the names and the ids of all three region levels, so a later save sends the
     * newly picked ids.
     */
    @Override
    public void handleAddressPicked(String province, String provinceId, String city, String cityId, String location, String locationId) {
        mAddress.setRegion_lv1(province);
        mAddress.setRegion_lv2(city);
        mAddress.setRegion_lv3(location);
        mAddress.setRegion_lv1_id(provinceId);
        mAddress.setRegion_lv2_id(cityId);
        mAddress.setRegion_lv3_id(locationId);
        mView.showFullAddress(mAddress.getFullAddress());
    }

    @Override
    public void handleSaveAddress(String name, String phone, String detail) {
        HashMap<String, String> body = new HashMap<>();
        body.put("user_name", name);
        body.put("mobile", phone);
        body.put("consignee", detail);
        // The request sends only the region ids, never the names. The detail text goes under the
        // consignee key and the name under user_name.
        body.put("region_lv1", mAddress.getRegion_lv1_id());
        body.put("region_lv2", mAddress.getRegion_lv2_id());
        body.put("region_lv3", mAddress.getRegion_lv3_id());
        Observable<HttpResult<JsonObject>> observable;

        // New addresses go to submit. Existing ones add their id under "id", which
        // AddressModel.edit also reads as the address id.
        if (isNew) {
            observable = mModel.submit(body);
        } else {

            body.put("id", String.valueOf(mAddress.getId()));
            observable = mModel.edit(body);
        }

        HttpManager.newInstance().commonRequest(observable, new BJYNetObserver() {
            @Override
            public void onSuccess(Object result) {
                handleSaveResult((HttpResult<JsonObject>) result);
            }

            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }

            @Override
            public void onComplete() {
                mView.closeLoadV();
            }

            // On SUCCESS_CLIENT, the typed values are copied into mAddress and its id is taken as
            // an int from the response's "id" field, so a new address gets its server id before
            // finishSave. Any other status goes through onFail, which closes the loading view and
            // shows the message as a toast.
            public void handleSaveResult(HttpResult<JsonObject> o) {
                if (o.getStatus() == ApiErrorCode.SUCCESS_CLIENT) {
                    mAddress.setUser_name(name);
                    mAddress.setMobile(phone);
                    mAddress.setConsignee(detail);
                    mAddress.setId(o.getData().get("id").getAsInt());
                    mView.finishSave(mAddress);
                } else {
                    onFail(new ApiException(o.getStatus(), o.getMsg()));
                }
            }

            @Override
            public void onFail(ApiException e) {
                mView.closeLoadV();
                mView.showToastMsg(e.getMessage());
            }

            @Override
            public void onPreRequest() {
                mView.showLoadV();
            }
        });

    }
}
