/*
 * A presenter that only stores its view; it sends no requests and keeps no other state.
 */
package com.baijiayun.module_user.mvp.presenter;

import com.baijiayun.module_user.mvp.contract.MemberListContract;

public class MemberListPresenter extends MemberListContract.IMemberListPresenter {

    public MemberListPresenter(MemberListContract.IMemberListView view) {
        mView = view;

    }
}
