/*
 * MVP contract for the login screen. The view forwards user actions to LoginPresenter, the
 * presenter calls LoginModel for network work, and results come back through LoginView callbacks.
 * Presenter methods return void, so outcomes reach the screen only through view methods: starting
 * or ending a countdown, finishing a login, or reporting a failed third-party login.
 */
package com.baijiayun.module_login.mvp.contract;

import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.basic.mvp.IBasePresenter;
import com.baijiayun.module_login.bean.LoginBean;
import com.baijiayun.module_login.bean.SmsCodeBean;

import io.reactivex.Observable;

import java.util.Map;

public interface LoginController {

    abstract class LoginPresenter extends IBasePresenter<LoginView, LoginModel> {
        public abstract void changeLoginType();

        public abstract void handleRegisterClick();

        public abstract void handleForgetClick();

        public abstract void sendCode(String phone);

        public abstract void login(String phone, String pwd);

        public abstract void pwdLogin(String phone, String pwd);

        public abstract void smsLogin(String phone, String sms);

        /**
         * Two-argument form: the third-party type comes first, then openId.
         */
        public abstract void oauthLogin(String type, String openId);

        /**
         * Four-argument form: phone and code come first and type comes last, the reverse of the
         * shorter overload, so arguments are easy to swap.
         */
        public abstract void oauthLogin(String phone, String sms, String openId, String type);
    }

    interface LoginModel extends BaseModel {
        Observable<HttpResult<SmsCodeBean>> sendCode(String phone, String type);

        Observable<HttpResult<LoginBean>> login(Map<String, String> pwdMap);

        Observable<HttpResult<LoginBean>> smslogin(Map<String, String> smsMap);

        Observable<HttpResult<LoginBean>> oauthsLogin(Map<String, String> map);

        Observable<HttpResult> changePwd(Map<String, String> map);

        Observable<HttpResult> verify(String phone, String type, String code);
    }

    interface LoginView extends BaseView {
        void showPwdLoginView();

        void showCodeLoginView();

        void updateLoginType(int loginType);

        void startRegisterActivity();

        void startForgetActivity();

        void beginCountDown();

        void endCountDown();

        /**
         * Returns the error code together with the phone, openid and type that were used, so the
         * view keeps the whole context.
         */
        void oauthLoginFails(String phoneStr, int errCode, String openid, String type);

        void oauthLoginSuccess(HttpResult<LoginBean> loginBeanHttpResult);

        void jumpToPasswordPage(String phone, String code);

        void savePhone(String phone);

        void loginFinish(HttpResult<LoginBean> loginBeanHttpResult);
    }
}
