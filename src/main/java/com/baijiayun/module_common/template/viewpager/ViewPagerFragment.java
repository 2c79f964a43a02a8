/*
 * Base for the pager's tab fragments: newInstance creates a subclass by reflection and stores the
 * tab type in its arguments, and the lazy view callback reads the type back before running setup.
 */
package com.baijiayun.module_common.template.viewpager;

import android.os.Bundle;

import com.baijiayun.basic.fragment.MvpFragment;
import com.baijiayun.basic.mvp.IBasePresenter;
import com.baijiayun.logger.log.Logger;

public abstract class ViewPagerFragment<P extends IBasePresenter> extends MvpFragment<P> {
    public static final String EXTRA_TYPE = "type";
    protected int mType;

    /**
     * fragment实例化
     */
    public static <P extends IBasePresenter, TYPE> ViewPagerFragment<P> newInstance(int type, Class<TYPE> fragment) {
        ViewPagerFragment myFragment = null;
        try {
            // Reflection needs an accessible no-argument constructor, and the class must extend
            // ViewPagerFragment for the cast to succeed.
            myFragment = (ViewPagerFragment) fragment.newInstance();
        } catch (IllegalAccessException | java.lang.InstantiationException e) {
            Logger.e(e.getMessage());
        }
        Bundle mBundle = new Bundle();
        mBundle.putInt(EXTRA_TYPE, type);
        myFragment.setArguments(mBundle);
        return myFragment;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // mType is read first so that initView, initData and registerListener, called in that
        // order, can all use it.
        mType = getArguments().getInt(EXTRA_TYPE);
        initView();
        initData(mType);
        registerListener();
    }

    protected abstract void initData(int type);
}
