/*
 * Keeps the sex choice for the user edit screen. handleSexSelected(UserBean) stores the bean and
 * forwards its sex to handleSexSelected(int), which records the sex and asks the view to redraw
 * its default state. updateUserInfo reads both stored values, so the bean overload must run before
 * it.
 */
package com.baijiayun.module_user.mvp.presenter;

import com.baijiayun.module_user.bean.UserBean;
import com.baijiayun.module_user.mvp.contract.UserEditSexContact;
import com.baijiayun.module_user.mvp.contract.UserInfoContract;
import com.baijiayun.module_user.mvp.model.UserInfoModel;

import java.util.HashMap;
import java.util.Map;

public class UserSexEditPresenter extends UserEditSexContact.IUserSexEditPresenter {



    private final UserEditSexContact.IUserSexEditView mView;
    private final UserInfoContract.UserInfoModel mModel;

    /**
     * Sex as an int code, turned into a string only when the request map is built.
     */
    private int mCurrentSex;

    private UserBean mUserBean;


    public UserSexEditPresenter(UserEditSexContact.IUserSexEditView view) {
        mView = view;
        mModel = new UserInfoModel();
    }

    @Override
    public void updateUserInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(mUserBean.getUser_id()));
        params.put("sex", String.valueOf(mCurrentSex));
    }

    @Override
    public void handleSexSelected(UserBean userBean) {
        this.mUserBean = userBean;
        handleSexSelected(userBean.getSex());
    }

    @Override
    public void handleSexSelected(int sex) {
        this.mCurrentSex = sex;
        mView.showDefaultView();
    }
}
