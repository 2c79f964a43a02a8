/*
 * Fetches the item list for one subject and routes the outcome to one of three view states: data,
 * empty or error. The loading view is shown from onPreRequest, before the request runs, and the
 * subscription is passed to addSubscribe when it arrives in onSubscribe.
 */
package com.baijiayun.module_course.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.module_course.bean.SubjectItemBean;
import com.baijiayun.module_course.mvp.contract.SubjectListContract;
import com.baijiayun.module_course.mvp.model.SubjectListModule;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class SubjectListPresenter extends SubjectListContract.SubjectListPresenter {
    /**
     * Binds the view and creates a SubjectListModule as the model used by getSubjectInfo.
     */
    public SubjectListPresenter(SubjectListContract.ISubjectListView mView) {
        this.mView = mView;
        this.mModel = new SubjectListModule();
    }
    @Override
    public void getSubjectInfo(String subjectId) {
        HttpManager.newInstance().commonRequest(mModel.getSubjectInfo(subjectId),
                new BJYNetObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        // The result is cast to HttpListResult of SubjectItemBean, so the model's
                        // observable must emit that type.
                        showSubjectList((HttpListResult<SubjectItemBean>) data);
                    }

                    @Override
                    public void onPreRequest() {
                        mView.showLoadView();
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // Any failure, whatever its code, shows the error state and no message.
                        mView.showErrorData();
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void showSubjectList(HttpListResult<SubjectItemBean> data) {
                        List<SubjectItemBean> lists=data.getList();
                        // A null list and an empty list are treated alike and show the no-data
                        // view, so dataSuccess only receives a list with at least one item.
                        if (lists==null ||lists.size()==0){
                          mView.showNoData();
                        } else{
                            mView.dataSuccess(lists);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addSubscribe(disposable);
                    }
                });
    }
}
