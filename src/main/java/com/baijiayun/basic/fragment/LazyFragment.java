/*
 * Fragment base that waits to build a page's real content until the page becomes visible through
 * setUserVisibleHint. When laziness is on and the page is not yet visible, onCreateView sets an
 * empty FrameLayout placeholder as the content. The first visible hint then runs onCreateViewLazy,
 * and its setContentView calls are sent into that placeholder. The lifecycle callbacks are final
 * and reach the Lazy hooks only once isInit is set, while isStart keeps start and stop calls
 * paired.
 */
package com.baijiayun.basic.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baijiayun.rxbus.RxBus;

/**
 * 使用懒加载 Fragment <p/>，如果有懒加载的需求，才适合继承这个类.
 * 处理懒加载 Fragment<p/>，当 Fragment 位于 ViewPager 中
 * 当用户可见的时候，我们会先加载数据，然后显示出来，让用户觉得这个切换
 * 很快，同时体验也比较好。同时也避免因为需要不可见的 Fragment 需要加载
 * 大量的数据，造成卡顿、泄露等问题。
 *
 */

public abstract class LazyFragment extends BaseFragment {


    private static final String TAG = "lazy";

    private static final boolean SHOW_LOGGER = true;

    /**
     * Argument key; when it is present in getArguments, it overrides isLazyFragment().
     */
    public static final String INTENT_BOOLEAN_LAZY_LOAD = "intent_boolean_lazyLoad";

    /**
     * 是否进行懒加载
     */
    private boolean isLazyLoad = true;

    /**
     * 是否已初始化
     */

    private boolean isInit = false;


    /**
     * True after onFragmentStartLazy until the matching stop, so hints and onStart/onStop never
     * start or stop the page twice in a row.
     */
    private boolean isStart = false;

    /**
     * Created only on the lazy, not-yet-visible path, where it serves as the content view until
     * the real layout is placed inside it.
     */
    private FrameLayout placeholderLayout;

    /**
     * Saved in onCreateView, so an onCreateViewLazy triggered later by a hint receives the saved
     * state as well.
     */
    private Bundle savedInstanceState;


    /**
     * Fragment 当前状态是否可见
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (SHOW_LOGGER) {
            Log.d(TAG, "setUserVisibleHint: " + this.getClass().getSimpleName() + " " + isVisibleToUser);
        }
        // First visible hint once the placeholder exists. It builds the content and calls
        // onResumeLazy by hand, because an onResume that ran before init skipped that hook.
        if (!isInit && getContentView() != null && isVisibleToUser) {
            if (SHOW_LOGGER) {
                Log.d(TAG, "setUserVisibleHint: " + this.getClass().getSimpleName() + " init lazy");
            }
            isInit = true;
            /*初始化view*/
            onCreateViewLazy(savedInstanceState);
            onResumeLazy();
        }
        // This block also runs right after the init above, so a first visible hint gives create,
        // then resume, then start.
        if (isInit && getContentView() != null) {
            if (SHOW_LOGGER) {
                Log.d(TAG, "setUserVisibleHint: " + this.getClass().getSimpleName() + " init " + isVisibleToUser);
            }

            if (isVisibleToUser) {
                isStart = true;
                onFragmentStartLazy();
            } else {
                isStart = false;
                onFragmentStopLazy();
            }
        }

    }

    @Override
    public void setContentView(int res) {
        // Content is redirected only once the placeholder is the content view and has a parent.
        // Before that, the view is stored directly as the content.
        if (isLazyLoad&&placeholderLayout != null && getContentView() == placeholderLayout && getContentView().getParent() != null) {

            // Old lazy content is cleared first, so repeated calls replace the content rather than
            // stack it.
            placeholderLayout.removeAllViews();
            View view = inflater.inflate(res, placeholderLayout, false);
            placeholderLayout.addView(view);
        } else {
            super.setContentView(res);
        }
    }

    @Override
    public void setContentView(View view) {
        if (isLazyLoad&&placeholderLayout != null && getContentView() == placeholderLayout && getContentView().getParent() != null) {
            placeholderLayout.removeAllViews();
            placeholderLayout.addView(view);
        } else {
            super.setContentView(view);
        }
    }

    @Deprecated
    @Override
    protected final void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        // Laziness defaults to isLazyFragment(); the argument, when present, wins.
        isLazyLoad = isLazyFragment();
        Bundle bundle = getArguments();
        if (bundle != null) {
            isLazyLoad = bundle.getBoolean(INTENT_BOOLEAN_LAZY_LOAD, isLazyLoad);
        }
        if (isLazyLoad) {
            // The page is already visible at creation, so the real content is built now and no
            // placeholder is used.
            if (getUserVisibleHint() && !isInit) {
                if (SHOW_LOGGER) {
                    Log.d(TAG, "onCreateView: " + this.getClass().getSimpleName() + " visible");
                }
                isInit = true;
                this.savedInstanceState = savedInstanceState;
                onCreateViewLazy(savedInstanceState);
            } else {
                if (SHOW_LOGGER) {
                    Log.d(TAG, "onCreateView: " + this.getClass().getSimpleName() + " invisible");
                }
                // The placeholder uses the application context and fills its parent.
                this.savedInstanceState = savedInstanceState;
                placeholderLayout = new FrameLayout(getApplicationContext());
                placeholderLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                super.setContentView(placeholderLayout);//抽象类委派
            }
        } else { // 正常状态，不用进行 Fragment 懒加载
            // A non-lazy fragment is set up at once, whether or not it is visible.
            isInit = true;
            onCreateViewLazy(savedInstanceState);
            if (SHOW_LOGGER) {
                Log.d(TAG, "onCreateView: " + this.getClass().getSimpleName()+" normal");
            }
        }
    }

    /**
     * Fragment 视图对用户可见的时候，会回调 onStart()
     */
    @Deprecated
    @Override
    public final void onStart() {
        super.onStart();
        // Starts only a page that is set up, visible and not already started, so a visible hint
        // followed by onStart gives one start.
        if (isInit && !isStart && getUserVisibleHint()) {
            isStart = true;
            onFragmentStartLazy();
        }
    }


    @Deprecated
    @Override
    public final void onResume() {
        super.onResume();
        if (isInit) {
            onResumeLazy();
        }

    }

    @Override
    @Deprecated
    public final void onPause() {
        super.onPause();
        if (isInit) {
            onPauseLazy();
        }
    }


    @Deprecated
    @Override
    public final void onStop() {
        super.onStop();
        // Mirrors onStart: only a started, visible page is stopped.
        if (isInit && isStart && getUserVisibleHint()) {
            isStart = false;
            onFragmentStopLazy();
        }
    }

    @Deprecated
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (isInit) {
            onDestroyViewLazy();
        }
        // Reset so that a recreated view goes through lazy setup again.
        isInit = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getInstanceBus().unSubscribe(this);
    }





    /**
     * 仅在当前 Fragment 对用户可见时
     * 调用一次, for one time
     */

    protected void onCreateViewLazy(Bundle savedInstanceState) {
        if (SHOW_LOGGER) {
            Log.d(TAG, "onCreateViewLazy: " + this.getClass().getSimpleName());
        }
    }

    /**
     * Called when a set-up page becomes visible or starts while visible; paired with
     * onFragmentStopLazy through isStart.
     */
    protected void onFragmentStartLazy() {
        if (SHOW_LOGGER) {
            Log.d(TAG, "onFragmentStartLazy: " + this.getClass().getSimpleName());
        }
    }

    protected void onResumeLazy() {
        if (SHOW_LOGGER) {
            Log.d(TAG, "onResumeLazy: " + this.getClass().getSimpleName());
        }
    }

    protected void onPauseLazy() {
        if (SHOW_LOGGER) {
            Log.d(TAG, "onPauseLazy: " + this.getClass().getSimpleName());
        }
    }

    protected void onFragmentStopLazy() {
        if (SHOW_LOGGER) {
            Log.d(TAG, "onFragmentStopLazy: " + this.getClass().getSimpleName());
        }
    }

    protected void onDestroyViewLazy() {
        if (SHOW_LOGGER) {
            Log.d(TAG, "onDestroyViewLazy: " + this.getClass().getSimpleName());
        }
    }


    /**
     * The subclass's default for laziness. Returning false builds content in onCreateView, as a
     * plain fragment does.
     */
    public abstract boolean isLazyFragment();



}
