/*
 * MVP contract for task details: the presenter takes a key, the model fetches a TaskInfoListBean
 * by token as an RxJava Observable of HttpResult, and the view's SuccessData receives the
 * unwrapped bean. The view extends MultiStateView.
 */
package com.baijiayun.xydx.mvp.contract;

import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.IBasePresenter;
import com.baijiayun.basic.mvp.MultiStateView;
import com.baijiayun.xydx.bean.TaskInfoListBean;

import io.reactivex.Observable;

public interface TaskInfoContranct {

    abstract class TaskInfoPresenter extends IBasePresenter<TaskInfoView, TaskInfoModel> {
        /**
         * Named key here but token in the model; the same string is expected to pass through.
         */
        public abstract void getTaskInfoList(String key);
    }

    interface TaskInfoModel extends BaseModel {
        Observable<HttpResult<TaskInfoListBean>> getTaskInfoList(String token);

    }

    interface TaskInfoView extends MultiStateView {
        void SuccessData(TaskInfoListBean data);
    }
}
