package com.baijiayun.basic.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.baijiayun.basic.mvp.IBasePresenter;

/**
 * A BaseActivity with a presenter: the presenter is made before the screen's views and
 * unsubscribed when the screen goes.
 */
public abstract class MvpActivity<P extends IBasePresenter> extends BaseActivity {

    protected P mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        mPresenter = onCreatePresenter();
        super.onCreate(savedInstanceState);
    }

    /** Makes the screen's presenter. */
    protected abstract P onCreatePresenter();

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.unSubscribe();
        }
        super.onDestroy();
    }
}
