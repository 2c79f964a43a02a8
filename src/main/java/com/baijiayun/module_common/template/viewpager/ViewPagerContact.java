/*
 * Contract for loading the classify list behind the tabbed pager. The view receives the list or a
 * state change, the model returns the list as an Observable, and the presenter runs the request
 * through HttpManager and maps each outcome to one view call.
 */
package com.baijiayun.module_common.template.viewpager;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.RefreshList;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.IBasePresenter;
import com.baijiayun.basic.mvp.MultiStateView;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.List;

public interface ViewPagerContact {

    interface IViewPagerView<C> extends MultiStateView {
        void dataSuccess(List<C> result);
    }

    public abstract class ViewPagerPresenter<C,L extends RefreshList<C>> extends IBasePresenter<IViewPagerView<C>, IViewPagerModel<C,L>> {
        public ViewPagerPresenter(IViewPagerView<C> mView) {
            // The model comes from the subclass hook during construction, which runs before the
            // subclass's own field initializers, so getViewPagerModel cannot rely on them.
            this.mView = mView;
            mModel = getViewPagerModel();
        }

        public void getClassify(int companyId) {
            // Before the request the view shows loading, and the subscription is handed to
            // addSubscribe.
            HttpManager.newInstance().commonRequest(mModel.getClassify(companyId), new BJYNetObserver<L>() {
                @Override
                public void onSuccess(L list) {
                    dispatchList(list);
                }

                @Override
                public void onPreRequest() {
                    mView.showLoadView();
                }

                @Override
                public void onSubscribe(Disposable disposable) {
                    addSubscribe(disposable);
                }

                public void dispatchList(L list) {
                    List<C> result = list.getList();
                    // A null or empty list shows the empty state instead of reaching dataSuccess.
                    if (result == null || result.size() == 0) {
                        mView.showNoData();
                    } else {
                        mView.dataSuccess(result);
                    }
                }

                @Override
                public void onFail(ApiException e) {
                    // Any API failure maps to the error state; no-network is not told apart here.
                    mView.showErrorData();
                }

                @Override
                public void onComplete() {

                }
            });
        }

        public abstract IViewPagerModel<C,L> getViewPagerModel();
    }

    interface IViewPagerModel<C,L extends RefreshList<C>> extends BaseModel {
        Observable<L> getClassify(int companyId);
    }
}
