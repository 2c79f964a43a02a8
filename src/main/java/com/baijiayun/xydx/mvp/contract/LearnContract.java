/*
 * MVP contract for the learning page: the presenter takes no arguments, and the model returns a
 * single LearnIndexBean as an RxJava Observable of HttpResult. The unwrapped bean is handed to
 * showSuccessIndexData on a MultiStateView.
 */
package com.baijiayun.xydx.mvp.contract;

import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.IBasePresenter;
import com.baijiayun.basic.mvp.MultiStateView;
import com.baijiayun.xydx.bean.LearnIndexBean;

import io.reactivex.Observable;

public interface LearnContract {

    abstract class ILearnPresenter extends IBasePresenter<ILearnView, ILearnModel> {
        public abstract void getLearnPageData();
    }

    interface ILearnModel extends BaseModel {
        Observable<HttpResult<LearnIndexBean>> getLearnPageData();
    }

    interface ILearnView extends MultiStateView {
        void showSuccessIndexData(LearnIndexBean data);
    }
}
