/*
 * Saves a new user name: updateUserInfo puts the name in a one-entry map, hands the request built
 * by UserInfoModel to HttpManager, and drives the view through the request's lifecycle. The
 * loading dialog opens in onPreRequest and is closed by onComplete or by onFail, which also shows
 * the error text. On success the view receives the same name that was submitted.
 */
package com.baijiayun.module_user.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.module_user.mvp.contract.UserInfoContract;
import com.baijiayun.module_user.mvp.contract.UserNameEditContact;
import com.baijiayun.module_user.mvp.model.UserInfoModel;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class UserNameEditPresenter extends UserNameEditContact.IUserNameEditPresenter {

    private final UserNameEditContact.IUserNameEditView mView;
    private final UserInfoContract.UserInfoModel mModel;


    public UserNameEditPresenter(UserNameEditContact.IUserNameEditView view) {
        mView = view;
        mModel = new UserInfoModel();
    }

    @Override
    public void updateUserInfo(final String name) {
        // The server reads the new value under the "name" key. The name parameter is final so the
        // anonymous observer can pass it back in onSuccess.
        final Map<String, String> params = new HashMap<>();
        params.put("name", name);
        HttpManager.
                newInstance().
                commonRequest(mModel.updateUserInfo(params), new BJYNetObserver<HttpResult>() {
                    @Override
                    public void onPreRequest() {
                        mView.showLoadV("保存中....");
                    }


                    @Override
                    public void onSubscribe(Disposable d) {
                        // Passes the subscription to the inherited addSubscribe so the presenter
                        // tracks this request with its others.
                        addSubscribe(d);
                    }

                    @Override
                    public void onSuccess(HttpResult result) {
                        mView.finishEdit(name);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        mView.closeLoadV();
                        mView.showToastMsg(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        mView.closeLoadV();
                    }
                });
    }
}
