/*
 * Runs a teacher application in two steps that the view calls separately. uploadHeadImg sends a
 * picture through OssService on an io-scheduler thread and passes the returned string to the view.
 * commit sends the name, avatar and info through TeacherApplyModel. The OssService is fetched once
 * in the constructor from OssServiceUtils. During the upload a loading view stays open until a
 * result, an error or completion closes it.
 */
package com.baijiayun.module_liveroom.mvp.presenter;

import android.content.Context;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.exception.ApiErrorCode;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.logger.log.Logger;
import com.baijiayun.module_common.common.oss.OssService;
import com.baijiayun.module_common.common.oss.OssServiceUtils;
import com.baijiayun.module_liveroom.mvp.contract.TeacherApplyContract;
import com.baijiayun.module_liveroom.mvp.model.TeacherApplyModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.Observer;

import java.io.File;
import java.util.concurrent.Callable;

public class TeacherApplyPresenter extends TeacherApplyContract.ITeacherApplyPresenter {
    /**
     * Set once in the constructor; uploadHeadImg calls it from an io-scheduler thread.
     */
    private OssService ossService;

    public TeacherApplyPresenter(Context context, TeacherApplyContract.ITeacherApplyView v) {
        mView = v;
        mModel = new TeacherApplyModel();
        // The Context is used only to obtain the OSS helper and is not kept by the presenter.
        ossService = OssServiceUtils.getInstance(context).getOssService();
    }

    @Override
    public void commit(String name, String avatar, String teacherInfo) {
        HttpManager
                .newInstance()
                .commonRequest(mModel.commit(name, avatar, teacherInfo), new BJYNetObserver() {
                    @Override
                    public void onPreRequest() {

                    }

                    @Override
                    public void onSuccess(Object o) {
                        handleCommit((HttpResult) o);
                    }

                    @Override
                    public void onFail(ApiException error) {
                        // Failed requests show the exception message. A response that arrives with
                        // a non-success status is handled in handleCommit instead.
                        mView.showToastMsg(error.getMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void uploadHeadImg(final File file) {
        // A null file is only logged. The loading view is not shown, and the view gets no
        // callback.
        if (file == null) {
            Logger.e("photo file is null!");
            return;
        }
        // The loading view opened here is closed in every path of the observer below: onError,
        // onComplete, and handleUploadResult on success.
        mView.showLoadV("上传中....");
        // upload on the io scheduler, deliver the result on the main thread
        Observable.fromCallable(new Callable<String>() {
                    @Override
                    public String call() throws Exception {
                        // This is a blocking upload of the file's absolute path. An exception it
                        // throws goes to onError. Under RxJava 2, a null return also reaches
                        // onError, as a NullPointerException.
                        return ossService.syncPutImage(file.getAbsolutePath());
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Registers the upload's subscription with the inherited addSubscribe, as
                        // the push presenter does.
                        addSubscribe(disposable);
                    }

                    @Override
                    public void onNext(String s) {
                        // On a successful upload, closeLoadV runs twice: first in
                        // handleUploadResult, then in onComplete. Closing the loading view must
                        // therefore tolerate repeat calls.
                        handleUploadResult(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The loading view is closed before the toast, so a failed upload never
                        // leaves it open.
                        mView.closeLoadV();
                        mView.showToastMsg(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        mView.closeLoadV();
                    }
                });
    }

    /**
     * src is the string returned by syncPutImage. It is passed to the view unchanged, after the
     * success toast.
     */
    private void handleUploadResult(String src) {
        mView.closeLoadV();
        mView.showToastMsg("上传成功");
        mView.uploadPicSuccess(src);
    }

    /**
     * Only SUCCESS_CLIENT triggers commitResult. Any other delivered status gives the user no
     * feedback.
     */
    private void handleCommit(HttpResult result) {
        if (result.getStatus() == ApiErrorCode.SUCCESS_CLIENT) {
            mView.commitResult();
        }
    }
}
