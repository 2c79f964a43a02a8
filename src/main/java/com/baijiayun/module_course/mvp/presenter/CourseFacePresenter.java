/*
 * Loads the CourseFaceBean list from CourseFaceModel and moves the view through its loading,
 * error, empty and data states. getFaceList starts the request through HttpManager, and
 * onPreRequest shows the loading view. A failure shows a toast and then the error state. A
 * response ends in either the no-data state or the success state, depending on the list it
 * carries.
 */
package com.baijiayun.module_course.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.module_course.bean.CourseFaceBean;
import com.baijiayun.module_course.mvp.contract.CourseFaceContract;
import com.baijiayun.module_course.mvp.model.CourseFaceModel;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class CourseFacePresenter extends CourseFaceContract.AbstractCourseFacePresenter {

    public CourseFacePresenter(CourseFaceContract.ICourseFaceView mView) {
        // The constructor assigns mView and mModel directly instead of passing the view to a super
        // constructor, so both fields have to be set here before getFaceList can run.
        this.mView = mView;
        this.mModel = new CourseFaceModel();
    }

    @Override
    public void getFaceList() {
        HttpManager.newInstance()
                .commonRequest(mModel.getFaceList(), new BJYNetObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        handleFaceList((HttpListResult<CourseFaceBean>) o);
                    }

                    @Override
                    public void onPreRequest() {
                        mView.showLoadView();
                    }

                    @Override
                    public void onFail(ApiException ex) {
                        mView.showToastMsg(ex.getMessage());
                        mView.showErrorData();
                    }


                    public void handleFaceList(HttpListResult<CourseFaceBean> basicListResult) {
                        List<CourseFaceBean> list = basicListResult.getList();
                        // Null and empty lists are treated the same way, so showSuccessData only
                        // ever receives a list with at least one entry.
                        if (list == null || list.size() == 0) {
                            mView.showNoData();
                        } else {

                            mView.showSuccessData(list);

                        }
                    }


                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
