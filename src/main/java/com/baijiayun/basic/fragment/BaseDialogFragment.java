/*
 * Base dialog fragment that builds its root view once, through the subclass's initFragmentView,
 * and returns the same view on later onCreateView calls. Before a reused root is returned, it is
 * taken off its old parent. The host activity is cast and cached when the fragment is created.
 */
package com.baijiayun.basic.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baijiayun.basic.activity.BaseFragmentActivity;

public abstract class BaseDialogFragment extends DialogFragment {


    protected BaseFragmentActivity baseA;
    protected View fragmentRoot;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This cast throws ClassCastException if the host activity is not a BaseFragmentActivity.
        baseA = (BaseFragmentActivity) getActivity();

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (fragmentRoot == null) {//为空时，创建View
            fragmentRoot = initFragmentView(inflater, container, savedInstanceState);

        }
        if (fragmentRoot != null) {
            // A reused root can still sit in the previous container. Clearing that parent detaches
            // it, so returning it again avoids the error Android raises for a view that already
            // has a parent.
            ViewGroup viewGroup = (ViewGroup) fragmentRoot.getParent();

            if (viewGroup != null) {
                viewGroup.removeAllViews();
            }

        } else {
            // Reached only when initFragmentView returned null. The default DialogFragment view is
            // used instead.
            fragmentRoot = super.onCreateView(inflater, container, savedInstanceState);
        }


        return fragmentRoot;
    }

    public abstract View initFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
