/*
 * Base presenter that holds an optional model and view and collects Rx subscriptions in a lazily
 * created CompositeDisposable. unSubscribe drops the view reference and disposes everything
 * collected so far, and callers should run it when the view goes away.
 */
package com.baijiayun.basic.mvp;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class IBasePresenter<V extends BaseView, M extends BaseModel> {

    protected M mModel;
    protected V mView;

    public IBasePresenter() {

    }

    public IBasePresenter(V mView) {
        this.mView = mView;
    }

    public IBasePresenter(M mModel, V mView) {
        this.mModel = mModel;
        this.mView = mView;
    }

    private CompositeDisposable mCompositeSubscription;

    public void addSubscribe(Disposable subscription) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeDisposable();
        }
        mCompositeSubscription.add(subscription);
    }

    public void unSubscribe() {
        if (mView != null) {
            this.mView = null;
        }
        if (mCompositeSubscription != null) {
            // clear() disposes the current subscriptions but leaves the container usable, so
            // addSubscribe still works after unSubscribe.
            mCompositeSubscription.clear();
        }
    }
}
