/*
 * Drives the SMS steps of registration. sendCode asks the model to send a code for the "register"
 * purpose, and verifyCode checks a code for the same purpose. Each passes the model's request to
 * HttpManager with an observer that reports back to the view. The view's countdown starts before
 * the send request and stops again if that request fails. A successful verification moves the view
 * on to the password screen.
 */
package com.baijiayun.module_login.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.module_login.bean.SmsCodeBean;
import com.baijiayun.module_login.mvp.contract.RegisterContract;
import com.baijiayun.module_login.mvp.model.RegisterModel;

import io.reactivex.disposables.Disposable;

public class RegisterPresenter extends RegisterContract.RegisterPresenter {


    public RegisterPresenter(RegisterContract.RegisterView mView) {
        this.mView = mView;
        this.mModel = new RegisterModel();
    }

    @Override
    public void sendCode(String phone) {
        HttpManager.newInstance().commonRequest(mModel.sendCode(phone,"register"), new BJYNetObserver() {
            @Override
            public void onSuccess(Object o) {
                // The response is cast to HttpResult<SmsCodeBean>, and only its message is shown.
                showSendCodeResult((HttpResult<SmsCodeBean>) o);
            }

            @Override
            public void onPreRequest() {
                // The countdown starts before any response arrives, so the send button is locked
                // while the request is in flight.
                mView.beginCountDown();
            }

            private void showSendCodeResult(HttpResult<SmsCodeBean> bean) {
                mView.showToastMsg(bean.getMsg());
            }

            @Override
            public void onFail(ApiException e) {
                // Ending the countdown on failure lets the user ask for a new code at once.
                mView.endCountDown();
               mView.showToastMsg(e.getMessage());
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                // Each request's Disposable is handed to addSubscribe from the base presenter.
                addSubscribe(disposable);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void verifyCode(String phone, String code) {
        // The model takes the code first and the phone second, which is the reverse of this
        // method's parameter order.
        HttpManager.newInstance().commonRequest(mModel.verifyCode(code, phone, "register"), new BJYNetObserver() {
            @Override
            public void onSuccess(Object o) {
                showVerifyCodeResult((HttpResult<SmsCodeBean>) o);
            }

            private void showVerifyCodeResult(HttpResult<SmsCodeBean> bean) {
                mView.showToastMsg(bean.getMsg());
                // Navigation happens only on success; a failed check leaves the user on this
                // screen with a toast.
                mView.startRegisterPasswordActivity();
            }

          @Override
            public void onFail(ApiException e) {
                mView.showToastMsg(e.getMessage());
            }

            @Override
            public void onSubscribe(Disposable disposable) {
               addSubscribe(disposable);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onPreRequest() {
            }
        });
    }
}
