/*
 * Base fragment whose subclasses supply their layout by calling setContentView inside the
 * onCreateView(Bundle) hook. The framework onCreateView is final: it stores the inflater and
 * container, runs the hook, then returns whatever view the hook set. The class also implements the
 * BaseView loading dialog, toast and login-check calls, and offers shortcuts that forward fragment
 * transactions to the host BaseActivity. View references are cleared in onDestroyView, so
 * setContentView and findViewById only work between those two callbacks.
 */
package com.baijiayun.basic.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.R;
import com.baijiayun.basic.activity.BaseActivity;
import com.baijiayun.basic.helper.AppUserInfoHelper;
import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.basic.utils.AppUtils;
import com.baijiayun.basic.widget.BJYDialogFactory;

import java.lang.reflect.Field;

public abstract class BaseFragment extends Fragment implements View.OnClickListener, BaseView {


    protected BaseActivity mActivity;
    private View contentView;
    private Context context;
    private Dialog mDiaLog;
    protected LayoutInflater inflater;
    private ViewGroup container;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity, or this cast fails at attach time.
        mActivity = (BaseActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Toasts use this application context rather than the activity.
        context = getActivity().getApplicationContext();
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        // The hook runs before the check, so any view it set is returned. If it set none, the
        // default Fragment view, which is null, is returned.
        onCreateView(savedInstanceState);
        if (contentView == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        } else {
            return contentView;
        }
    }

    /**
     * 在子类中的onCreateView(Bundle savedInstanceState)调用.
     */
    public void setContentView(int res) {
        // The layout is inflated with the saved container for its layout params but is not
        // attached. The cast fails if the layout's root is not a ViewGroup.
        ViewGroup view= (ViewGroup)inflater.inflate(res, container, false);
        setContentView(view);
    }

    public void setContentView(View view) {
        contentView=view;
    }
    public View getContentView() {
        return contentView;
    }

    /**
     * 在子类中的onCreateView(Bundle savedInstanceState)调用.
     * 初始化View等操作
     */
    protected void onCreateView(Bundle savedInstanceState) {

    }


    @Override
    public void onDestroyView() {
        // Any loading dialog is dismissed before the view goes away.
        hidLoadDiaLog();
        super.onDestroyView();
        contentView = null;
        container=null;
        // setContentView(int) needs this inflater, so it only works from the hook until the next
        // onCreateView sets the inflater again.
        inflater=null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Reflection clears the support Fragment's private child manager on detach. A missing
            // field or access failure is rethrown unchecked, which ends the detach with an
            // exception.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**在子类中的onCreateView(Bundle savedInstanceState)调用,注册监听*/
    protected void registerListener() {

    }

    @Override
    public void onClick(View v) {

    }

    /**在子类中的onCreateView(Bundle savedInstanceState)调用,初始化一起操作*/
    public void initView() {

    }

    public Context getApplicationContext() {
        return context;
    }

    public View findViewById(int id){
        // Returns null before a content view is set and after onDestroyView.
        if(contentView!=null) {
            return contentView.findViewById(id);
        }
        return null;
    }
    protected  <VT extends View> VT getViewById(@IdRes int id) {
        // This cast is unchecked: the type the caller declares must match the view, or
        // ClassCastException is thrown where the result is assigned.
        return (VT)findViewById(id);
    }

    // ---------------------------------------Fragment相关操作-----------------------------------

    /**
     * 获取宿主Activity
     */
    protected BaseActivity getHoldingActivity() {
        return mActivity;
    }

    protected void addFragment(BaseFragment fragment, @IdRes int containid) {
        // Each transaction shortcut passes the fragment to AppUtils.checkNotNull, then hands the
        // work to the host activity.
        AppUtils.checkNotNull(fragment);
        getHoldingActivity().addFragment(fragment, containid);
    }

    /**
     * 替换 fragment
     */
    protected void replaceFragment(BaseFragment fragment, @IdRes int containid) {
        AppUtils.checkNotNull(fragment);
        getHoldingActivity().replaceFragment(fragment, containid);
    }

    /**
     * 隐藏fragment
     */
    protected void hideFragment(BaseFragment fragment) {
        AppUtils.checkNotNull(fragment);
        getHoldingActivity().hideFragment(fragment);
    }

    /**
     * 显示 isHide 状态的 fragment
     */
    protected void showFragment(BaseFragment fragment) {
        AppUtils.checkNotNull(fragment);
        getHoldingActivity().showFragment(fragment);
    }

    /**
     * 移除fragment
     */
    protected void removeFragment(BaseFragment fragment) {
        AppUtils.checkNotNull(fragment);
        getHoldingActivity().removeFragment(fragment);
    }

    /**
     * 出栈fragment
     */
    protected void popFragment() {
        getHoldingActivity().popFragment();
    }

//-------------------------------------------------------------------------------------------------

    @Override
    public void showLoadV() {
        // The default text is the common_loading string resource.
        showLoadDiaLog(getString(R.string.common_loading));
    }

    /**
     * @param msg 显示的提示语
     */
    @Override
    public void showLoadV(String msg) {
        showLoadDiaLog(msg);
    }

    @Override
    public void closeLoadV() {
        hidLoadDiaLog();
    }

    protected void showLoadDiaLog(String txt){
        // Each call dismisses any earlier dialog, then builds a new one and stores it in the field.
        hidLoadDiaLog();
        mDiaLog= BJYDialogFactory.buildLoadingDialog(mActivity).setLoadingTxt(txt);
        mDiaLog.show();
    }

    protected void hidLoadDiaLog(){
        // Does nothing when no dialog has ever been shown.
        if(null==mDiaLog){
            return;
        }
        mDiaLog.dismiss();
    }

//-------------------------------toast相关操作----------------------------------------
    @Override
    public void showToastMsg(String msg) {
        showShortToast(msg);
    }

    @Override
    public void showToastMsg(@StringRes int res) {
        showShortToast(getString(res));
    }

    /**短显示提醒*/
    public void showShortToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**长显示提醒*/
    public void showLongToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

//---------------------------------用户判断-------------------------------

    @Override
    public void jumpToLogin() {
        // Opens the login route through ARouter with isAgainLogin set to true.
        ARouter.getInstance().build("/login/LoginActivity")
                .withBoolean("isAgainLogin",true)
                .navigation();
    }

    /**
     * 检查用户是否登录
     */
    public boolean checkLogin(){
        // Null user info counts as logged out: the method jumps to login and returns false.
        if(AppUserInfoHelper.getInstance().getUserInfo()==null){
            jumpToLogin();
            return false;
        }
        return true;
    }


}
