/*
 * Redeems a learning card by number and password, optionally sending the id of an address the user
 * picked earlier. handleSelectAddress stores the pick and cancelConvert clears it, so each
 * convertLearningCard call sends whichever address is held at that moment. Results go to the view:
 * success notifies it, error code 210 asks it to open the address-setting dialog, and any other
 * error becomes a toast.
 */
package com.baijiayun.module_user.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.module_common.common.bean.AddressBean;
import com.baijiayun.module_user.mvp.contract.LearningCardConvertContract;
import com.baijiayun.module_user.mvp.model.LearningCardConvertModel;

import io.reactivex.disposables.Disposable;

public class LearningCardConvertPresenter extends LearningCardConvertContract.ILearningCardConvertPresenter {

    /**
     * Address chosen for delivery; null means none is chosen, and the request then sends a null
     * address id.
     */
    private AddressBean selectedAddress;

    public LearningCardConvertPresenter(LearningCardConvertContract.ILearningCardConvertView view) {
        mView = view;
        mModel = new LearningCardConvertModel();
    }

    @Override
    public void convertLearningCard(String number, String password) {
        // Stays null when nothing is selected; otherwise the numeric id becomes its decimal
        // string, for example id 12 becomes "12".
        String addressId = null;
        if (selectedAddress != null)
            addressId = String.valueOf(selectedAddress.getId());
        HttpManager.newInstance().commonRequest(
                mModel.convertLearningCard(
                        number, password, addressId
                ), new BJYNetObserver<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult result) {
                        mView.convertSuccess();
                    }

                    // The loading view is closed after either branch, so a failed request does not
                    // leave it showing.
                    @Override
                    public void onFail(ApiException e) {
                        // 210: no delivery address has been set yet
                        if (e.getErrorCode() == 210)
                            mView.showSetAddressDialog();
                        else {
                            mView.showToastMsg(e.getMessage());
                        }
                        mView.closeLoadV();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is handed to the base presenter's addSubscribe.
                        addSubscribe(d);
                    }

                    @Override
                    public void onComplete() {
                        mView.closeLoadV();
                    }

                    @Override
                    public void onPreRequest() {
                        // The loading view appears before the request is sent and is closed in
                        // onFail or onComplete.
                        mView.showLoadV();
                    }
                });
    }

    @Override
    public void handleSelectAddress(AddressBean bean) {
        selectedAddress = bean;
        mView.showAddressDialog(bean);
    }

    @Override
    public void cancelConvert() {
        // With the selection dropped, a later redemption sends no address id unless a new address
        // is picked.
        selectedAddress = null;
    }
}
