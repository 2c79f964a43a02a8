/*
 * MVP contract for a count screen: the presenter takes a key, the model fetches a WjBean by token
 * as an RxJava Observable, and the view's SuccessData receives the unwrapped bean. The view
 * extends MultiStateView.
 */
package com.baijiayun.xydx.mvp.contract;

import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.IBasePresenter;
import com.baijiayun.basic.mvp.MultiStateView;
import com.baijiayun.xydx.bean.WjBean;

import io.reactivex.Observable;

public interface WjCountContranct {

    abstract class WjCountPresenter extends IBasePresenter<WjCountView, WjCountModel> {
        /**
         * Named key here but token in the model; the same string is expected to pass through.
         */
        public abstract void getWjCountData(String key);
    }

    interface WjCountModel extends BaseModel {
        Observable<HttpResult<WjBean>> getWjCountData(String token);
    }

    interface WjCountView extends MultiStateView {
        void SuccessData(WjBean data);
    }
}
