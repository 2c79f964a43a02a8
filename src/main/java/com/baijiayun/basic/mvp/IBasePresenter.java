package com.baijiayun.basic.mvp;

import io.reactivex.disposables.a;
import io.reactivex.disposables.b;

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

    private a mCompositeSubscription;

    public void addSubscribe(b subscription) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new a();
        }
        mCompositeSubscription.a(subscription);
    }

    public void unSubscribe() {
        if (mView != null) {
            this.mView = null;
        }
        if (mCompositeSubscription != null) {
            mCompositeSubscription.a();
        }
    }
}
