/*
 * Fetches a teacher's details for the view. getTeacherDetail passes the model's Observable to
 * HttpManager.commonRequest along with an observer whose callbacks show the loading state,
 * register the subscription and then deliver either the data or the error state to the view.
 */
package com.baijiayun.module_teacher.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.module_teacher.bean.TeacherDetailBean;
import com.baijiayun.module_teacher.mvp.contact.TeacherDetailContact;
import com.baijiayun.module_teacher.mvp.model.TeacherDetailModel;

import io.reactivex.disposables.Disposable;

public class TeacherDetailPresenter extends TeacherDetailContact.ITeacherDetailPresenter {

    public TeacherDetailPresenter(TeacherDetailContact.ITeacherDetailView mView) {
        this.mView = mView;
        this.mModel = new TeacherDetailModel();
    }

    @Override
    public void getTeacherDetail(String id) {
        // Loading is shown in onPreRequest; the view then leaves that state only through
        // dataSuccess or showErrorData.
        HttpManager.newInstance().commonRequest(mModel.getTeacherDetail(id), new BJYNetObserver() {
            @Override
            public void onSuccess(Object o) {
                // BJYNetObserver hands over an Object, so the reply is cast back to its known type
                // here.
                handleResult((HttpResult<TeacherDetailBean>) o);
            }

            @Override
            public void onPreRequest() {
                mView.showLoadView();
            }

            @Override
            public void onSubscribe(Disposable d) {
                // The subscription is handed to the base presenter's addSubscribe so it is tracked
                // along with the presenter's other requests.
                addSubscribe(d);
            }

            @Override
            public void onComplete() {

            }

            // Passes the reply's data straight to the view.
            public void handleResult(HttpResult<TeacherDetailBean> result) {
                TeacherDetailBean data = result.getData();
                mView.dataSuccess(data);
            }

            @Override
            public void onFail(ApiException e) {
                mView.showErrorData();
            }
        });
    }
}
