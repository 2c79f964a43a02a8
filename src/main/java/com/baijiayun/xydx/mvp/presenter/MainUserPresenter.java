/*
 * Tracks the logged-in user for the main screen and routes avatar clicks. initUserData subscribes
 * to AppUserInfoHelper for changes to isVip, userAva and userNiceName. It caches each
 * UserLoginBean it receives and switches the view between the login and no-login layouts.
 * unSubscribe removes that registration.
 */
package com.baijiayun.xydx.mvp.presenter;

import com.baijiayun.basic.bean.UserLoginBean;
import com.baijiayun.basic.helper.AppUserInfoHelper;
import com.baijiayun.logger.log.Logger;
import com.baijiayun.xydx.mvp.contract.MainUserContract;

import io.reactivex.functions.Consumer;

public class MainUserPresenter extends MainUserContract.IMainUserPresenter {
    private final MainUserContract.IMainUserView mView;
    /**
     * Null until the first subscription callback arrives; after that it is a bean whose empty flag
     * marks that no one is logged in.
     */
    private UserLoginBean userLoginInfo;

    public MainUserPresenter(MainUserContract.IMainUserView view) {
        mView = view;
    }



    /**
     * 点击默认头像，登陆或跳转到个人信息Activity
     * */
    @Override
    public void handleLoginClick() {
        // A null cache, meaning no callback has arrived yet, is treated the same as a logged-out
        // user.
        if (userLoginInfo != null && !userLoginInfo.empty) {
            mView.jumpToUserInfoActivity();
        } else {
            mView.jumpToLogin();
        }
    }

    @Override
    public void initUserData() {
        AppUserInfoHelper.getInstance().subscribe(this, new Consumer<UserLoginBean>() {
            @Override
            public void accept(UserLoginBean userInfo) throws Exception {
                Logger.d("User Main user info changed ,userInfo is " + (userInfo.empty ? "null" : userInfo.toString()));
                userLoginInfo = userInfo;
                if (userLoginInfo.empty) {
                    mView.showNoLoginView();
                } else {
                    mView.showLoginView(userLoginInfo);
                }

            }
        }, "isVip",
                "userAva",
                "userNiceName");
    }

    @Override
    public void updateUserInfo() {
        // Requires initUserData to have delivered a user first; while userLoginInfo is still null
        // this line throws NullPointerException.
        userLoginInfo.setVip(true);
        AppUserInfoHelper.getInstance().saveLoginInfo(userLoginInfo);
    }

    @Override
    public void unSubscribe() {
        // Releases both the base presenter's subscriptions and the helper registration keyed on
        // this presenter.
        super.unSubscribe();
        AppUserInfoHelper.getInstance().unSubscribe(this);
    }
}
