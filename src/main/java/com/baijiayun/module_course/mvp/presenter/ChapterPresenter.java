/*
 * Fetches a playback token for a chapter video and hands it to the chapter view, together with the
 * caller's download flag and chapter entry. Each public method builds the request from the model
 * with the role "user" and runs it through HttpManager. An anonymous BJYNetObserver handles the
 * result: onPreRequest opens a loading view, and both the success and failure paths close it
 * before any toast or result call. The two methods differ only in which bean type carries the
 * chapter child, so any change to the flow has to be made in both.
 */
package com.baijiayun.module_course.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.exception.ApiErrorCode;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.module_course.bean.BjyToken;
import com.baijiayun.module_course.bean.CourseInfoBean;
import com.baijiayun.module_course.bean.CourseInfoDetailBean;
import com.baijiayun.module_course.mvp.contract.ChapterContract;
import com.baijiayun.module_course.mvp.model.ChapterModel;

import io.reactivex.disposables.Disposable;

public class ChapterPresenter extends ChapterContract.IChapterPresenter {

    /**
     * The model is created here, so each presenter instance owns its own ChapterModel, and the
     * view is stored for the callbacks below.
     */
    public ChapterPresenter(ChapterContract.IChapterView mView) {
        this.mView = mView;
        this.mModel = new ChapterModel();
    }

    @Override
    public void getBjyToken(String videoId, final boolean isDownload, final CourseInfoBean.ChapterBean.ChildBean childBean) {
        // isDownload and childBean are final so the observer can capture them and return them
        // unchanged with the token, which lets the view match the token to the request that asked
        // for it.
        HttpManager.newInstance()
                .commonRequest(mModel.getBjyToken(videoId, "user"), new BJYNetObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        // The result arrives as Object and is cast unchecked, so a response of
                        // another type would raise ClassCastException here rather than in the
                        // handler.
                        handleBjyToken((HttpResult<BjyToken>) o);
                    }

                    @Override
                    public void onPreRequest() {
                        mView.showLoadV("请求中.....");
                    }

                    @Override
                    public void onFail(ApiException ex) {
                        mView.closeLoadV();
                        mView.showToastMsg(ex.getMessage());
                    }

                    public void handleBjyToken(HttpResult<BjyToken> bjyTokenHttpResult) {
                        mView.closeLoadV();
                        // A delivered response can still carry a non-success status. Only
                        // SUCCESS_CLIENT passes the token on, and any other status shows the
                        // server's message instead.
                        if (bjyTokenHttpResult.getStatus() == ApiErrorCode.SUCCESS_CLIENT) {
                            mView.successBjyToken(bjyTokenHttpResult.getData(), isDownload, childBean);

                        } else {
                            mView.showToastMsg(bjyTokenHttpResult.getMsg());
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Passes the request's Disposable to the inherited addSubscribe, as every
                        // request in these presenters does.
                        ChapterPresenter.this.addSubscribe(d);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getBjyTokenNew(String videoId, final boolean isDownload, final CourseInfoDetailBean.ChapterBean.ChildBean childBean) {
        HttpManager.newInstance()
                .commonRequest(mModel.getBjyToken(videoId, "user"), new BJYNetObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        handleBjyTokenNew((HttpResult<BjyToken>) o);
                    }

                    @Override
                    public void onPreRequest() {
                        mView.showLoadV("请求中.....");
                    }

                    @Override
                    public void onFail(ApiException ex) {
                        mView.closeLoadV();
                        mView.showToastMsg(ex.getMessage());
                    }

                    public void handleBjyTokenNew(HttpResult<BjyToken> bjyTokenHttpResult) {
                        mView.closeLoadV();
                        if (bjyTokenHttpResult.getStatus() == ApiErrorCode.SUCCESS_CLIENT) {
                            mView.successBjyToken(bjyTokenHttpResult.getData(), isDownload, childBean);
                        } else {
                            mView.showToastMsg(bjyTokenHttpResult.getMsg());
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        ChapterPresenter.this.addSubscribe(d);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
