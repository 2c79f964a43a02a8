/*
 * MVP contract for one password screen. initPageType receives a page type plus a code, phone,
 * openid and third-party type, and the view offers four show methods for different layouts.
 * handleSubmit takes the password twice. Problems are reported through the three toast methods,
 * not through a return value.
 */
package com.baijiayun.module_login.mvp.contract;

import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.basic.mvp.IBasePresenter;

public interface PasswordSettingsContract {

    abstract class PasswordSettingsPresenter extends IBasePresenter<IPasswordSettingsView, IPasswordSettingsModel> {
        public abstract void initPageType(int pageType, String code, String phone, String openId, String thirdType);

        public abstract void handleSendCode(String phone);

        public abstract void handleChangePsdSendCode(String phone);

        /**
         * frimPassword is the second entry; showPasswordNotEqualsToast is the view's message for
         * when the two differ.
         */
        public abstract void handleSubmit(String phone, String code, String password, String frimPassword);
    }

    /**
     * Adds no methods beyond BaseModel.
     */
    interface IPasswordSettingsModel extends BaseModel {
    }

    interface IPasswordSettingsView extends BaseView {
        void showSetPwdViewFirst();

        void showSetPwdView();

        void showBindPhoneView();

        void showFindPwdView();

        void beginCountDown();

        void endCountDown();

        void finishWork();

        void showPasswordEmptyToast();

        void showPasswordNotEqualsToast();

        void showPasswordAndCodeEmptyToast();

        void startRegisterActivity();

        void bindPhone(String phone, String code, String openid, String thirtype);
    }
}
