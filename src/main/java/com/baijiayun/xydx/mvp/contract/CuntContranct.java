/*
 * MVP contract for a count screen: the presenter takes a key, the model fetches a CountBean by
 * token as an RxJava Observable, and the view's SuccessData receives the unwrapped bean. The view
 * extends MultiStateView rather than BaseView.
 */
package com.baijiayun.xydx.mvp.contract;

import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.IBasePresenter;
import com.baijiayun.basic.mvp.MultiStateView;
import com.baijiayun.xydx.bean.CountBean;

import io.reactivex.Observable;

public interface CuntContranct {

    abstract class CuntPresenter extends IBasePresenter<CuntView, CuntModel> {
        /**
         * Parameter is named key here but token in the model; the same string is expected to pass
         * through.
         */
        public abstract void getCuntData(String key);
    }

    interface CuntModel extends BaseModel {
        Observable<HttpResult<CountBean>> getCuntData(String token);
    }

    interface CuntView extends MultiStateView {
        void SuccessData(CountBean data);
    }

}
