/*
 * Completes registration: register builds a request map from the phone, password and stored device
 * token and sends it through RegisterPasswordModel. On success the view's activity is closed
 * without reading the returned SigninBean; on failure the error message is shown as a toast.
 */
package com.baijiayun.module_login.mvp.presenter;

import com.baijiayun.basic.helper.SharedPrefsHelper;
import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.basic.utils.AppUtils;
import com.baijiayun.module_login.bean.SigninBean;
import com.baijiayun.module_login.mvp.contract.RegisterPasswordContract;
import com.baijiayun.module_login.mvp.model.RegisterPasswordModel;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public class RegisterPasswordPresenter extends RegisterPasswordContract.RegisterPasswordPresenter {
    public RegisterPasswordPresenter(RegisterPasswordContract.RegisterPasswordView mView) {
        this.mView = mView;
        mModel = new RegisterPasswordModel();
    }

    @Override
    public void register(String phone, String password) {
        // A missing stored device token falls back to an empty default, so device_id is always
        // present in the map.
        final String fcmToken = SharedPrefsHelper
                .getCommonInfo(AppUtils.getContext(),
                        "deviceToken", "");
        HashMap<String, String> loginMap = new HashMap<>();
        loginMap.put("mobile", phone);
        // The password goes under user_pass, the key the password-change request also uses, and
        // device_type is the fixed string "2" as in the login requests.
        loginMap.put("user_pass", password);
        loginMap.put("device_id", fcmToken);
        loginMap.put("device_type", "2");
        HttpManager.newInstance()
                .commonRequest(mModel.register(loginMap),
                        new BJYNetObserver() {
                            @Override
                            public void onSuccess(Object o) {
                                handleRegisterResult((HttpResult<SigninBean>) o);
                            }

                            // No loading state is shown, so nothing needs closing in onComplete or
                            // onFail.
                            @Override
                            public void onPreRequest() {

                            }

                            public void handleRegisterResult(HttpResult<SigninBean> bean) {
                                mView.finishActivity();
                            }

                            @Override
                            public void onFail(ApiException e) {
                                mView.showToastMsg(e.getMessage());
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                // The subscription is registered with the presenter through
                                // addSubscribe.
                                addSubscribe(d);
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
    }
}
