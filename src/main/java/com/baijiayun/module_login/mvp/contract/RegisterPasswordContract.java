/*
 * MVP contract for the last registration step. The presenter's register takes a phone and
 * password. The model sends a HashMap of form values and returns a SigninBean result. The view
 * only offers finishActivity.
 */
package com.baijiayun.module_login.mvp.contract;

import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.basic.mvp.IBasePresenter;
import com.baijiayun.module_login.bean.SigninBean;

import io.reactivex.Observable;

import java.util.HashMap;

public interface RegisterPasswordContract {

    abstract class RegisterPasswordPresenter extends IBasePresenter<RegisterPasswordView, RegisterPasswordModel> {
        public abstract void register(String phone, String password);
    }

    interface RegisterPasswordModel extends BaseModel {
        /**
         * Declared with HashMap rather than Map, so callers must pass that concrete type.
         */
        Observable<HttpResult<SigninBean>> register(HashMap<String, String> map);
    }

    interface RegisterPasswordView extends BaseView {
        void finishActivity();
    }
}
