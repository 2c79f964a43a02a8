/*
 * Handles profile edits: uploading an avatar image, saving profile fields to the server, and
 * fetching an audit state. An avatar change takes two steps. The image file is uploaded on an IO
 * thread through the storage service, and the returned URL is then sent in a profile update. After
 * the server accepts an update, the locally saved login info is changed to match and the view is
 * refreshed with it. getAuditing is separate and passes its result on only when the code is
 * success.
 */
package com.baijiayun.module_user.mvp.presenter;

import android.content.Context;

import com.baijiayun.basic.bean.UserLoginBean;
import com.baijiayun.basic.helper.AppUserInfoHelper;
import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.exception.ApiErrorCode;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.logger.log.Logger;
import com.baijiayun.module_common.common.oss.OssService;
import com.baijiayun.module_common.common.oss.OssServiceUtils;
import com.baijiayun.module_user.bean.AuditingBean;
import com.baijiayun.module_user.mvp.contract.UserInfoContract;
import com.baijiayun.module_user.mvp.model.UserInfoModel;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UserInfoPresent extends UserInfoContract.UserInfoPresenter {
    /**
     * Storage service obtained from the shared helper for the given context; here it is used only
     * to upload the avatar file.
     */
    private OssService ossService;

    public UserInfoPresent(Context context, UserInfoContract.UserInfoView view) {
        mView = view;
        mModel = new UserInfoModel();
        ossService = OssServiceUtils.getInstance(context).getOssService();
    }

    @Override
    public void uploadHeadImg(File photoFile) {
        // A null file is logged and ignored, so no loading view is shown and no request is made.
        if (photoFile == null) {
            Logger.e("photo file is null!");
            return;
        }
        mView.showLoadV("上传中....");
        // fromCallable runs the blocking upload on an IO thread and delivers the returned URL
        // string on the main thread, where the view calls are made.
        Observable.fromCallable(() -> ossService.syncPutImage(photoFile.getAbsolutePath()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Registered through addSubscribe, as the HTTP requests are.
                        addSubscribe(disposable);
                    }

                    @Override
                    public void onNext(final String url) {
                        // The upload's loading view is closed before the second step, which shows
                        // its own loading view in onPreRequest.
                        mView.closeLoadV();
                        mView.showToastMsg("上传成功");
                        // The returned URL becomes the avatar value sent in the profile update.
                        uploadAvatar(url);
                    }

                    @Override
                    public void onError(Throwable exception) {
                        mView.closeLoadV();
                        // Upload errors show the exception's message, and the profile update is
                        // not attempted.
                        mView.showToastMsg(exception.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        mView.closeLoadV();
                    }
                });
    }

    @Override
    public void getAuditing() {
        HttpManager.newInstance().commonRequest(mModel.getAuditing(),
                new BJYNetObserver<AuditingBean>() {
                    @Override
                    public void onSuccess(AuditingBean bean) {
                        // Only a success code reaches the view; on failure the view gets only a
                        // toast.
                        if (bean.getCode() == ApiErrorCode.SUCCESS_CLIENT) {
                            mView.setAuditing(bean);
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        mView.showToastMsg(e.getMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onPreRequest() {

                    }
                });
    }

    /**
     * Sends the uploaded URL as the avatar field and, on success, updates the saved login info so
     * the stored avatar matches the server.
     */
    private void uploadAvatar(final String url) {
        Map<String, String> params = new HashMap<>();
        params.put("avatar", url);
        HttpManager.newInstance().commonRequest(mModel.updateUserInfo(params),
                new BJYNetObserver<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult result) {
                        // The saved user is read, changed and written back, and the same bean is
                        // then passed to the view so the screen shows the new avatar.
                        UserLoginBean bean = AppUserInfoHelper.getInstance().getUserInfo();
                        bean.setUserAva(url);
                        AppUserInfoHelper.getInstance().saveLoginInfo(bean);
                        mView.updateUserInfo(bean);
                        // Loading is closed here on success and in onFail on error; onComplete
                        // does nothing.
                        mView.closeLoadV();
                        mView.showToastMsg("头像修改成功");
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

                    }

                    @Override
                    public void onPreRequest() {
                        mView.showLoadV();
                    }
                });
    }

    /**
     * Follows the same update flow as uploadAvatar for the name field, but shows no loading view
     * and no message on either outcome.
     */
    private void uploadName(final String name) {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        HttpManager.newInstance().commonRequest(mModel.updateUserInfo(params),
                new BJYNetObserver<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult result) {
                        UserLoginBean bean = AppUserInfoHelper.getInstance().getUserInfo();
                        bean.setUserName(name);
                        AppUserInfoHelper.getInstance().saveLoginInfo(bean);
                        mView.updateUserInfo(bean);
                    }

                    @Override
                    public void onFail(ApiException e) {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onPreRequest() {

                    }
                });
    }

    /**
     * Follows the same flow for the email field: the server update comes first, then the saved
     * login info and the view; onFail does nothing.
     */
    private void uploadEmail(final String email) {
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        HttpManager.newInstance().commonRequest(mModel.updateUserInfo(params),
                new BJYNetObserver<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult result) {
                        UserLoginBean bean = AppUserInfoHelper.getInstance().getUserInfo();
                        bean.setEmail(email);
                        AppUserInfoHelper.getInstance().saveLoginInfo(bean);
                        mView.updateUserInfo(bean);
                    }

                    @Override
                    public void onFail(ApiException e) {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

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
