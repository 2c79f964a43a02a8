/*
 * MVP contract for the user panel's login state: the presenter initialises user data, handles the
 * login tap and refreshes user info. The view shows either a logged-out state or a UserLoginBean,
 * and navigates to login or the user info screen. No model interface is declared, and the
 * presenter extends IBasePresenter without type arguments.
 */
package com.baijiayun.xydx.mvp.contract;

import com.baijiayun.basic.bean.UserLoginBean;
import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.basic.mvp.IBasePresenter;

public interface MainUserContract {

    abstract class IMainUserPresenter extends IBasePresenter {
        public abstract void initUserData();

        public abstract void handleLoginClick();

        public abstract void updateUserInfo();
    }

    interface IMainUserView extends BaseView {
        void showNoLoginView();

        void showLoginView(UserLoginBean data);

        @Override
        void jumpToLogin();

        void jumpToUserInfoActivity();
    }
}
