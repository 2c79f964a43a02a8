/*
 * Lazy fragment base that creates its presenter when the content is built and calls unSubscribe on
 * it when the view is destroyed, so each view instance has its own presenter.
 */
package com.baijiayun.basic.fragment;

import android.os.Bundle;

import com.baijiayun.basic.mvp.IBasePresenter;

/**
 * 泛型参数只要IBasePresenter或其子类即可,简化创建Presenter流程
 *
 */
public abstract class MvpFragment<P extends IBasePresenter> extends LazyFragment {

    protected P mPresenter;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // onCreatePresenter runs twice when it returns non-null, and the second result is kept. A
        // null result leaves mPresenter unchanged.
        if(onCreatePresenter()!=null){
            mPresenter=onCreatePresenter();
        }

    }

    /**
     * 要求子类创建泛型Presenter
     */
    protected abstract P onCreatePresenter();

    /**
     * 销毁时，取消订阅
     */
    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        if(null!=mPresenter){
            mPresenter.unSubscribe();
        }
    }
}
