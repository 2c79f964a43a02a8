/*
 * Handles the share and collect actions of the course audio screen. doShare asks CommonModel for
 * share info keyed by the numeric course id and passes the result to the view's share call.
 * doCollect sends the collect request through the screen's own CourseAudioModel and then calls
 * collect on the view. Both go through HttpManager with a BJYNetObserver, show the exception
 * message as a toast on failure, and register their Disposable with the presenter.
 */
package com.baijiayun.module_course.mvp.presenter;

import com.baijiayun.basic.bean.ShareInfo;
import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.exception.ApiErrorCode;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.module_common.common.model.CommonModel;
import com.baijiayun.module_course.mvp.contract.CourseAudioContract;
import com.baijiayun.module_course.mvp.model.CourseAudioModel;

import io.reactivex.disposables.Disposable;

public class CourseAudioPresenter extends CourseAudioContract.ICourseAudioPresenter {

    /**
     * A second model, used only for the share-info request and created in the constructor
     * alongside mModel.
     */
    CommonModel commonModel;

    public CourseAudioPresenter(CourseAudioContract.ICourseAudioView mView) {
        this.mView = mView;
        this.mModel = new CourseAudioModel();
        this.commonModel = new CommonModel();
    }

    @Override
    public void doShare(String courseId) {
        HttpManager.newInstance()
                .commonRequest(commonModel.getShareInfo(1, Integer.parseInt(courseId)), new BJYNetObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        handleShareInfo((HttpResult<ShareInfo>) o);
                    }

                    @Override
                    public void onPreRequest() {

                    }

                    @Override
                    public void onFail(ApiException ex) {
                        mView.showToastMsg(ex.getMessage());
                    }


                    public void handleShareInfo(HttpResult<ShareInfo> shareInfoHttpResult) {
                        // A non-success status shows the server's message instead of opening the
                        // share.
                        if (shareInfoHttpResult.getStatus() == ApiErrorCode.SUCCESS_CLIENT) {
                            mView.share(shareInfoHttpResult.getData());
                        } else {
                            mView.showToastMsg(shareInfoHttpResult.getMsg());
                        }
                    }


                    @Override
                    public void onSubscribe(Disposable d) {
                        CourseAudioPresenter.this.addSubscribe(d);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void doCollect(String mCollectId) {
        HttpManager.newInstance()
                .commonRequest(mModel.collect(mCollectId), new BJYNetObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        handleCollect((HttpResult<?>) o);
                    }

                    @Override
                    public void onPreRequest() {

                    }

                    @Override
                    public void onFail(ApiException ex) {
                        mView.showToastMsg(ex.getMessage());
                    }


                    public void handleCollect(HttpResult<?> basicResult) {
                        // Only SUCCESS_CLIENT triggers collect. Other statuses produce neither a
                        // toast nor a view call, unlike the share path.
                        if (basicResult.getStatus() == ApiErrorCode.SUCCESS_CLIENT) {
                            mView.collect();
                        }
                    }


                    @Override
                    public void onSubscribe(Disposable d) {
                        CourseAudioPresenter.this.addSubscribe(d);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
