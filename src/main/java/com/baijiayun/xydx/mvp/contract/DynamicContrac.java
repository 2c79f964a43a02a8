/*
 * MVP contract for a paged dynamics list: the presenter takes only a load-more flag, the model
 * fetches one page as an HttpListResult, and the view gets the items plus a hasMore flag. A
 * separate loadFinish call reports whether the load succeeded.
 */
package com.baijiayun.xydx.mvp.contract;

import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.IBasePresenter;
import com.baijiayun.basic.mvp.MultiStateView;
import com.baijiayun.xydx.bean.DynamicBean;

import io.reactivex.Observable;

import java.util.List;

public interface DynamicContrac {

    abstract class IDynamicPresenter extends IBasePresenter<IDynamicView, IDynamicModel> {
        /**
         * Callers never supply a page number, yet the model needs one, so the page counter has to
         * be kept by the presenter implementation.
         */
        public abstract void getMyDynamics(boolean isLoadMore);
    }

    interface IDynamicModel extends BaseModel {
        Observable<HttpListResult<DynamicBean>> getMyDynamics(int page);
    }

    interface IDynamicView extends MultiStateView {
        void showDataSuccess(List<DynamicBean> data, boolean hasMore);

        void loadFinish(boolean isSuccess);
    }

}
