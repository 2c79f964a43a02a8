/*
 * Gives every screen one fixed start-up sequence and the helpers its presenter calls through
 * BaseView. onCreate first fills ARouter-routed fields, then runs the subclass hooks, and colours
 * the status bar between view setup and listener setup. The loading dialog lives in one field, so
 * each new one first hides the last, and the screen's Rx subscriptions are gathered in one
 * composite that is cleared in onDestroy. The fragment helpers commit allowing state loss and tag
 * each fragment by its class's simple name.
 */
package com.baijiayun.basic.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.R;
import com.baijiayun.basic.helper.AppUserInfoHelper;
import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.basic.utils.StatusBarUtil;
import com.baijiayun.basic.widget.BJYDialogFactory;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the app's screens. onCreate runs initView (which sets the layout), registerListener and
 * processLogic in that order; it also offers the loading dialog, toasts, the login check and the
 * fragment transactions that BaseFragment forwards to its host.
 */
public abstract class BaseActivity extends BaseFragmentActivity implements View.OnClickListener, BaseView {

    /**
     * The screen's single loading dialog; it is kept after dismissal, so a later hide only checks
     * isShowing.
     */
    private Dialog mDiaLog;
    /**
     * Created by the first addSubscribe and stays null on screens that never subscribe, which is
     * why onDestroy checks it.
     */
    private CompositeDisposable mDisposables;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before initView, so fields filled from the route's extras are ready when
        // the views and first requests use them.
        ARouter.getInstance().inject(this);
        initView(savedInstanceState);
        // This is asked after initView, so an override may depend on state that initView has set.
        if (useDefaultImmersive()) {
            StatusBarUtil.setStatusBarColor(this);
        }
        registerListener();
        // processLogic runs last, so the requests it starts can reach views and listeners that are
        // already in place.
        processLogic(savedInstanceState);
    }

    /** Sets the layout and finds the views. */
    protected abstract void initView(Bundle savedInstanceState);

    /** Sets the listeners of the views. */
    protected abstract void registerListener();

    /** Starts the screen's work, such as its first requests. */
    protected abstract void processLogic(Bundle savedInstanceState);

    /** Whether the status bar takes the app's colour; screens drawn under it answer false. */
    public boolean useDefaultImmersive() {
        return true;
    }

    /**
     * Empty by default; clicks arrive here only where a subclass registers this activity as a
     * view's listener and overrides the method.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * The cast is unchecked, so a wrong VT shows up as a ClassCastException at the caller's
     * assignment, not here.
     */
    @SuppressWarnings("unchecked")
    protected <VT extends View> VT getViewById(@IdRes int id) {
        return (VT) findViewById(id);
    }

    // ---------------------------------------Fragment相关操作-----------------------------------

    public void addFragment(Fragment fragment, @IdRes int containerId) {
        // Two fragments of the same class get the same tag; commitAllowingStateLoss lets this run
        // after onSaveInstanceState, where commit() would throw, but the change can be lost when
        // the activity is restored.
        getSupportFragmentManager().beginTransaction().add(containerId, fragment, fragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }

    public void replaceFragment(Fragment fragment, @IdRes int containerId) {
        // replace removes every fragment already in containerId before adding this one.
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment, fragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }

    /**
     * hide and show keep the fragment added and its view alive; only its visibility changes.
     */
    public void hideFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
    }

    public void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
    }

    public void removeFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    /**
     * None of these helpers call addToBackStack, so the stack only holds entries added elsewhere;
     * when it is empty, the whole screen finishes.
     */
    public void popFragment() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            finish();
        }
    }

    // ---------------------------------------BaseView-----------------------------------

    @Override
    public void showLoadV() {
        showLoadDiaLog(getString(R.string.common_loading));
    }

    @Override
    public void showLoadV(String msg) {
        showLoadDiaLog(msg);
    }

    @Override
    public void closeLoadV() {
        hidLoadDiaLog();
    }

    /**
     * Hiding first means a second call dismisses the dialog on screen before the field is
     * overwritten, so no shown dialog is left unreachable.
     */
    protected void showLoadDiaLog(String txt) {
        hidLoadDiaLog();
        mDiaLog = BJYDialogFactory.buildLoadingDialog(this).setLoadingTxt(txt);
        mDiaLog.show();
    }

    /**
     * The null check covers a screen that never showed a dialog, and isShowing skips one that is
     * already closed.
     */
    protected void hidLoadDiaLog() {
        if (mDiaLog != null && mDiaLog.isShowing()) {
            mDiaLog.dismiss();
        }
    }

    @Override
    public void showToastMsg(String msg) {
        showShortToast(msg);
    }

    @Override
    public void showToastMsg(@StringRes int res) {
        showShortToast(getString(res));
    }

    public void showShortToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public void showLongToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void jumpToLogin() {
        // Navigates by route path through ARouter and passes isAgainLogin=true as an extra.
        ARouter.getInstance().build("/login/LoginActivity")
                .withBoolean("isAgainLogin", true)
                .navigation();
    }

    /** Whether a user is logged in; if not, opens the login screen. */
    public boolean checkLogin() {
        // When no user is stored, navigation to login has already started by the time false is
        // returned, so callers should stop their action.
        if (AppUserInfoHelper.getInstance().getUserInfo() == null) {
            jumpToLogin();
            return false;
        }
        return true;
    }

    /** Keeps a request of this screen, disposed when the screen is destroyed. */
    public void addSubscribe(Disposable disposable) {
        if (mDisposables == null) {
            mDisposables = new CompositeDisposable();
        }
        mDisposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window goes, so it does not outlive the destroyed
        // activity.
        hidLoadDiaLog();
        if (mDisposables != null) {
            // clear() disposes every kept subscription so that their callbacks no longer reach
            // this screen, and unlike dispose() it leaves the composite usable.
            mDisposables.clear();
        }
        super.onDestroy();
    }
}
