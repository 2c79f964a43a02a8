/*
 * Presenter for the screen that adds a new address or edits an existing one. The region picker
 * reports its choice through handleAddressPicked, which caches the three names and three ids in
 * fields. addAddress and editAddress later read those cached ids, so a pick must happen before a
 * save for the ids to be non-null. getAddressDetail loads an existing address for display, and
 * each request result reaches the view through the model's Observable and commonRequest.
 */
package com.baijiayun.module_user.mvp.presenter;

import android.text.TextUtils;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.exception.ApiErrorCode;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.module_user.bean.AddressDetailBean;
import com.baijiayun.module_user.mvp.contract.AddressAddEditContract;
import com.baijiayun.module_user.mvp.model.AddressAddeditModel;

import io.reactivex.disposables.Disposable;

public class AddressAddEditPresenter extends AddressAddEditContract.IAddressAddEditPresenter {

    /**
     * Region names from the last pick. They are used only to reopen the picker at the previous
     * choice and to build the displayed text.
     */
    private String province, city, location;
    /**
     * Region ids from the last pick. These ids, not the names, are what addAddress and editAddress
     * send, and they stay null until handleAddressPicked first runs.
     */
    private String provinceid, cityid, locationid;

    public AddressAddEditPresenter(AddressAddEditContract.IAddressAddEditView mView) {
        this.mView = mView;
        mModel = new AddressAddeditModel();
    }

    /**
     * Sends an update for addressId using the cached region ids. Any response that reaches
     * onSuccess triggers editResult without its status being read, while a failure only shows its
     * message as a toast.
     */
    @Override
    public void editAddress(String addressId,String name, String phone, String detail, String code, String tag) {
        HttpManager.newInstance().commonRequest(
                mModel.editAddress(addressId,name, phone, provinceid, cityid, locationid, detail, code, tag),
                new BJYNetObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleEditResult((HttpResult) result);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        mView.showToastMsg(e.getMessage());
                    }
                    public void handleEditResult(HttpResult o) {
                        mView.editResult();
                    }
                    @Override
                    public void onPreRequest() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }
                }
        );
    }

    /**
     * Follows the same flow as editAddress but has no address id or tag. The cached region ids are
     * sent, onSuccess ends in the view's editResult, and onFail shows the error message.
     */
    @Override
    public void addAddress(String name, String phone, String detail, String code) {

        HttpManager.newInstance().commonRequest(
                mModel.addAddress(name, phone, provinceid, cityid, locationid, detail, code),
                new BJYNetObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleAddResult((HttpResult) result);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        mView.showToastMsg(e.getMessage());
                    }
                    public void handleAddResult(HttpResult o) {
                        mView.editResult();
                    }
                    @Override
                    public void onPreRequest() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }
                }
        );
    }

    /**
     * Reopens the picker at the previous choice. If the province is null or empty, this counts as
     * no choice yet, and the picker is opened with three nulls.
     */
    @Override
    public void handleAddressPick() {
        if (!TextUtils.isEmpty(province)) {
            mView.showAddressPick(province, city, location);
        } else {
            mView.showAddressPick(null, null, null);
        }
    }

    @Override
    public void handleAddressPicked(String province, String provinceId, String city, String cityId, String location, String locationId) {
        this.province = province;
        this.city = city;
        this.location = location;
        this.provinceid = provinceId;
        this.cityid = cityId;
        this.locationid = locationId;
        // Shows the names joined by hyphens. For example, province A, city B and location C
        // display as "A-B-C", and a null name appears as the text "null".
        mView.showFullAddress(this.province + "-" + this.city + "-" + this.location);
    }

    /**
     * Loads one address for display. Only a status equal to ApiErrorCode.SUCCESS_CLIENT passes the
     * data to showAddressDetail; other statuses show nothing, and failures show a toast.
     */
    @Override
    public void getAddressDetail(String address_id) {
        HttpManager.newInstance().commonRequest(
                mModel.getAddressDetail(address_id),
                new BJYNetObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleDetailResult((HttpResult) result);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        mView.showToastMsg(e.getMessage());
                    }
                    public void handleDetailResult(HttpResult<AddressDetailBean> o) {
                        if (o.getStatus() == ApiErrorCode.SUCCESS_CLIENT) {
                            mView.showAddressDetail(o.getData());
                        }
                    }
                    @Override
                    public void onPreRequest() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }
                }
        );
    }
}
