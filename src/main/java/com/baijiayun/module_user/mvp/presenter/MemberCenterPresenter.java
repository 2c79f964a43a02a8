/*
 * Loads the member-centre data for the logged-in user and hands the VIP part, together with the
 * locally saved login info, to the view. The uid comes from the saved user info, which is read
 * once before the request. The same object is passed back on success, so the screen can show
 * profile and membership together. Loading is shown in onPreRequest and closed in onFail or
 * onComplete.
 */
package com.baijiayun.module_user.mvp.presenter;

import com.baijiayun.basic.bean.UserLoginBean;
import com.baijiayun.basic.helper.AppUserInfoHelper;
import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.module_user.bean.MemberBean;
import com.baijiayun.module_user.mvp.contract.MemberCenterContract;
import com.baijiayun.module_user.mvp.model.MemberCenterModel;

import io.reactivex.disposables.Disposable;

public class MemberCenterPresenter extends MemberCenterContract.IMemberCenterPresenter {

    public MemberCenterPresenter(MemberCenterContract.IMemberCenterView view) {
        mView = view;
        mModel = new MemberCenterModel();
    }

    @Override
    public void getMemberInfo() {
        // Declared final so the anonymous observer can hand this same instance to the view after
        // the response arrives.
        final UserLoginBean userInfo = AppUserInfoHelper.getInstance().getUserInfo();
        HttpManager.newInstance().commonRequest(
                mModel.getMemberInfo(userInfo.getUid()),
                new BJYNetObserver<HttpResult<MemberBean>>() {
                    @Override
                    public void onSuccess(HttpResult<MemberBean> result) {
                        MemberBean bean = result.getData();
                        // Only the vip_data part of the response reaches the view; no other
                        // MemberBean field is read here.
                        mView.dataSuccess(bean.getVip_data(), userInfo);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        mView.closeLoadV();
                        mView.showToastMsg(e.getMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onComplete() {
                        mView.closeLoadV();
                    }

                    @Override
                    public void onPreRequest() {
                        mView.showLoadV();
                    }
                });
    }
}
