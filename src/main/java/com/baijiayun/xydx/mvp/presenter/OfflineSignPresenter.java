/*
 * Drives an offline sign-in in two steps. getCourseId loads the course attendance record and, when
 * it is usable, caches it in data; sign then sends that record's basis_id and chapter_id to the
 * model. sign therefore does nothing until a getCourseId call has succeeded. The view gets
 * errorView plus a toast when the nested list code is 201, a toast on any request failure, and
 * signResult(true) or signResult(false) from the sign status.
 */
package com.baijiayun.xydx.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.exception.ApiErrorCode;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.xydx.bean.AttendCourseBeaan;
import com.baijiayun.xydx.mvp.contract.OfflineSignContract;
import com.baijiayun.xydx.mvp.model.OfflineSignModel;

import io.reactivex.disposables.Disposable;

public class OfflineSignPresenter extends OfflineSignContract.IOfflineSignPresenter {
    /**
     * Set only by a successful getCourseId response whose nested list code is not 201.
     */
    AttendCourseBeaan data;

    public OfflineSignPresenter(OfflineSignContract.IOfflineSignView view) {
        this.mView = view;
        mModel = new OfflineSignModel();
    }


    @Override
    public void sign() {
        // With no cached course the call returns silently, and the view never receives signResult.
        if (data != null) {
            HttpManager.newInstance().commonRequest(mModel.sign(data.getList().getBasis_id(),
                    data.getList().getChapter_id()), new BJYNetObserver() {
                // The sign request's Disposable is not passed to addSubscribe, unlike the one in
                // getCourseId.
                @Override
                public void onSubscribe(Disposable disposable) {

                }

                @Override
                public void onSuccess(Object baseBeen) {
                    handleResult((HttpResult) baseBeen);
                }


                @Override
                public void onFail(ApiException error) {
                    mView.showToastMsg(error.getMessage());
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onPreRequest() {

                }

                public void handleResult(HttpResult httpResult) {
                    // Any status other than SUCCESS_CLIENT is reported as a failed sign, while
                    // transport errors go to onFail as a toast instead of signResult.
                    if (httpResult.getStatus() == ApiErrorCode.SUCCESS_CLIENT) {
                        mView.signResult(true);
                    } else {
                        mView.signResult(false);
                    }
                }
            });
        }
    }

    @Override
    public void getCourseId(int id) {
        HttpManager.newInstance().commonRequest(mModel.getCourseId(id), new BJYNetObserver() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addSubscribe(disposable);
            }

            @Override
            public void onSuccess(Object baseBeen) {
                handleResult((HttpResult<AttendCourseBeaan>) baseBeen);
            }

            @Override
            public void onFail(ApiException error) {
                mView.showToastMsg(error.getMessage());
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onPreRequest() {

            }

            public void handleResult(HttpResult<AttendCourseBeaan> httpResult) {
                // The check has two levels: first the outer HttpResult status, then the code
                // inside getList(). A non-success outer status produces no view call at all.
                if (httpResult.getStatus() == ApiErrorCode.SUCCESS_CLIENT) {
                    // When the nested code is 201, data keeps its previous value, so sign still
                    // uses any course cached earlier.
                    if (httpResult.getData().getList().getCode() == 201) {
                        mView.errorView();
                        mView.showToastMsg(httpResult.getData().getList().getMsg());

                    } else {
                        mView.showSuccessCourseInfo(httpResult.getData());
                        // The record is cached only after the view shows it, so sign uses the most
                        // recently shown course.
                        data = httpResult.getData();
                    }
                }
            }

        });
    }
}
