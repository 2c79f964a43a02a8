/*
 * MVP contract for the first registration step. The presenter's sendCode and verifyCode lead to
 * model calls that add a type argument. The view can start or end a code countdown and open the
 * password step.
 */
package com.baijiayun.module_login.mvp.contract;

import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.basic.mvp.IBasePresenter;
import com.baijiayun.module_login.bean.SmsCodeBean;

import io.reactivex.Observable;

public interface RegisterContract {

    abstract class RegisterPresenter extends IBasePresenter<RegisterView, RegisterModel> {
        public abstract void sendCode(String phone);

        public abstract void verifyCode(String phone, String code);
    }

    interface RegisterModel extends BaseModel {
        Observable<HttpResult<SmsCodeBean>> sendCode(String phone, String type);

        /**
         * Takes the code first and the mobile second, the reverse of the presenter's
         * verifyCode(phone, code).
         */
        Observable<HttpResult<SmsCodeBean>> verifyCode(String code, String mobile, String type);
    }

    interface RegisterView extends BaseView {
        void startRegisterPasswordActivity();

        void beginCountDown();

        void endCountDown();
    }
}
