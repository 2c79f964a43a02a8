/*
 * Loads a paged list for the live-course main screen and requests a BJY token for a class, passing
 * results and errors to the view through BaseObserver callbacks. The isrefreshed flag picks the
 * feedback: a load with it false shows a loading dialog, closes it and toasts failures, while a
 * load with it true skips the dialog and shows the view's error state on failure. Both requests
 * hand the model's observable to HttpManager's commonRequest, and the token request shows its
 * dialog unconditionally and closes it on either outcome.
 */
package com.baijiayun.module_course.mvp.presenter;

import android.util.Log;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BaseObserver;
import com.baijiayun.module_course.bean.BjyToken;
import com.baijiayun.module_course.bean.LiveMianListData;
import com.baijiayun.module_course.mvp.contract.LiveMainContranct;
import com.baijiayun.module_course.mvp.model.LiveMainModel;

import io.reactivex.disposables.Disposable;

public class LiveMainPresenter extends LiveMainContranct.LiveMainPresenter {
    /**
     * Binds the given view and creates a LiveMainModel, so mView and mModel are set before either
     * request method can run.
     */
    public LiveMainPresenter(LiveMainContranct.LiveMainView mView) {
        this.mView = mView;
        this.mModel = new LiveMainModel();
    }

    @Override
    public void getCurrentListMain(final String type, String page,final boolean isrefreshed) {
        Log.e("这个是请求的数据",type+"--"+page);
        // The dialog opens only when isrefreshed is false, and onFail and showListData close it
        // under the same condition, so opening and closing stay paired for each call.
        if (!isrefreshed){
            mView.showLoadV("请稍等...");
        }
        HttpManager.newInstance().commonRequest(
                mModel.getCurrentListMain(type, page),
                new BaseObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        // The response is cast directly to LiveMianListData, so the model's
                        // observable must emit that type or a ClassCastException is thrown here.
                        showListData((LiveMianListData) data);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // Example: a load with isrefreshed false that fails closes the dialog and
                        // toasts the message, while the same failure with isrefreshed true shows
                        // the error view and no toast.
                        if (!isrefreshed){
                            mView.closeLoadV();
                            mView.showToastMsg(e.getMessage());
                        }else{
                            mView.showErrorData();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void showListData(final LiveMianListData httpResult) {
                        if (!isrefreshed){
                            mView.closeLoadV();
                        }
                        mView.SuccessData(httpResult);


                    }
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }
                }
        );
    }

    @Override
    public void getBjyToken(String classId, boolean videoOrPlayback) {
        // Both onFail and handleBjyToken call closeLoadV, so this dialog is closed whether the
        // request succeeds or fails.
        mView.showLoadV("请求中.....");
        HttpManager.newInstance().commonRequest(
                mModel.getBjyToken(classId, videoOrPlayback),
                new BaseObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        handleBjyToken((HttpResult<BjyToken>) data);
                    }

                    @Override
                    public void onFail(ApiException e) {
                       mView.closeLoadV();
                       mView.showToastMsg(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleBjyToken(HttpResult<BjyToken> httpResult) {
                        mView.closeLoadV();


                    }
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }
                }
        );
    }
}
