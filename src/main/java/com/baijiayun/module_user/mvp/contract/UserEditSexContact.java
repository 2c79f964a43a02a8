/*
 * MVP contract for editing the user's sex. The view has one display method for each state (male,
 * female, default), and finishEdit takes an int. The presenter extends IBasePresenter raw, with no
 * view or model type arguments.
 */
package com.baijiayun.module_user.mvp.contract;

import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.basic.mvp.IBasePresenter;
import com.baijiayun.module_user.bean.UserBean;

/**
 * desc   : 用户修改性别contact
 */

public interface UserEditSexContact {
    interface IUserSexEditView extends BaseView{
        void finishEdit(int data);
        void   showMaleView();
        void   showFeMaleView();
        void   showDefaultView();


    }
    abstract class IUserSexEditPresenter extends IBasePresenter {

        public abstract void updateUserInfo();
        /**
         * Overloaded: one version takes an int flag from the UI, the other a UserBean passed in to
         * set the starting state.
         */
        public abstract void handleSexSelected(int isMale);
        public abstract void handleSexSelected(UserBean extra);
    }
}
