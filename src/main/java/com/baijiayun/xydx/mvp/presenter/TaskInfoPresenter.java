/*
 * Fetches a task info list by id from TaskInfoModel and passes it to the view, sending every
 * unusable case to showErrorData. A null or empty id is rejected before any request is made.
 * Request failures and a null payload take the same error path, and the response status itself is
 * never checked.
 */
package com.baijiayun.xydx.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.xydx.bean.TaskInfoListBean;
import com.baijiayun.xydx.mvp.contract.TaskInfoContranct;
import com.baijiayun.xydx.mvp.model.TaskInfoModel;

import io.reactivex.disposables.Disposable;

public class TaskInfoPresenter  extends TaskInfoContranct.TaskInfoPresenter {
    public TaskInfoPresenter(TaskInfoContranct.TaskInfoView view) {
        this.mView = view;
        mModel = new TaskInfoModel();
    }

    @Override
    public void getTaskInfoList(String id) {
        // For a null id or "" no request is made and the error view appears at once; a blank id
        // such as " " is still sent to the server.
        if (id == null || id.equals("")) {
            mView.showErrorData();
        } else {
            HttpManager.newInstance().commonRequest(mModel.getTaskInfoList(id), new BJYNetObserver() {
                @Override
                public void onSubscribe(Disposable disposable) {

                    addSubscribe(disposable);
                }


                @Override
                public void onFail(ApiException error) {
                    mView.showErrorData();
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onPreRequest() {

                }
                @Override
                public void onSuccess(Object baseBeen) {
                  handleResult((HttpResult<TaskInfoListBean>)baseBeen);

                }
                public void handleResult(HttpResult<TaskInfoListBean> httpResult){
                    // Only the payload is checked, so a response with an error status but non-null
                    // data still reaches SuccessData.
                    if(httpResult.getData()==null){

                        mView.showErrorData();
                    }else{
                        mView.SuccessData(httpResult.getData());
                    }
                }
            });
        }
    }
}
