/*
 * Loads a training course's details and lets the user join its study, reloading the details after
 * a join the server reports as successful. getTrainInfo keeps the info part of the response in
 * mCourseInfo and hands the whole bean to the view. joinStudy calls getTrainInfo again when the
 * returned status equals ApiErrorCode.SUCCESS_CLIENT, so a successful join is followed by a second
 * request. Failures of either request toast the exception message, and both register their
 * subscriptions through addSubscribe.
 */
package com.baijiayun.module_course.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.exception.ApiErrorCode;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.module_common.common.model.CommonModel;
import com.baijiayun.module_course.bean.CourseInfoDetailBean;
import com.baijiayun.module_course.mvp.contract.TrainInfoDetailContract;
import com.baijiayun.module_course.mvp.model.TrainInfoDetailModel;

import io.reactivex.disposables.Disposable;

public class TrainInfoDetailPresenter extends TrainInfoDetailContract.ITrainInfoDetailPresenter {
    private CourseInfoDetailBean.InfoBean mCourseInfo;
    private CommonModel mCommonModel;

    /**
     * Binds the view and creates a TrainInfoDetailModel for the course requests and a CommonModel
     * held in mCommonModel.
     */
    public TrainInfoDetailPresenter(TrainInfoDetailContract.ITrainInfoDetailView mView) {
        this.mView = mView;
        this.mModel = new TrainInfoDetailModel();
        mCommonModel = new CommonModel();
    }
    @Override
    public void getTrainInfo(String courseId) {
        HttpManager.newInstance().commonRequest(
                mModel.getTrainInfo(courseId),
                new BJYNetObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        showTrainInfo((HttpResult<CourseInfoDetailBean>) data);
                    }

                    @Override
                    public void onPreRequest() {
                    }

                    @Override
                    public void onFail(ApiException e) {
                        mView.showToastMsg(e.getMessage());
                        // Every failure shows its message as a toast; only error code 210 also
                        // switches the view to its error state.
                        if (e.getErrorCode()==210){
                            mView.errorView();
                        }

                    }

                    @Override
                    public void onComplete() {

                    }

                    public void showTrainInfo(HttpResult<CourseInfoDetailBean> data) {
                        CourseInfoDetailBean course=data.getData();
                        // mCourseInfo is assigned before the view is notified, so it holds the
                        // newest info by the time trainInfo runs.
                        mCourseInfo=course.getInfo();
                        mView.trainInfo(course);

                    }
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addSubscribe(disposable);
                    }
                }
        );
    }


    @Override
    public void joinStudy(String courseId) {
        HttpManager.newInstance().commonRequest(mModel.study(courseId),
                new BJYNetObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        handleJoinResult((HttpResult) data);
                    }

                    @Override
                    public void onPreRequest() {
                    }

                    @Override
                    public void onFail(ApiException e) {
                        mView.showToastMsg(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleJoinResult(HttpResult data) {
                        // The status is checked inside onSuccess as well; a response with any
                        // other status produces no toast and no reload.
                        if (data.getStatus()==ApiErrorCode.SUCCESS_CLIENT){
                            mView.showToastMsg(data.getMsg());
                            // courseId is the joinStudy parameter captured by the anonymous
                            // observer, so the reload fetches the same course that was just
                            // joined.
                            getTrainInfo(courseId);
                        }

                    }


                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addSubscribe(disposable);
                    }
                });
    }


}
