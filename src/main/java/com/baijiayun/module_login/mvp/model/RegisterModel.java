/*
 * Register-screen model that forwards code sending and code checking to LoginService, returning
 * each call's Observable for the presenter to subscribe to.
 */
package com.baijiayun.module_login.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.module_login.api.LoginService;
import com.baijiayun.module_login.bean.SmsCodeBean;
import com.baijiayun.module_login.mvp.contract.RegisterContract;

import io.reactivex.Observable;

public class RegisterModel implements RegisterContract.RegisterModel {

    @Override
    public Observable<HttpResult<SmsCodeBean>> sendCode(String phone, String type) {
        return HttpManager
                .newInstance().getService(LoginService.class)
                .getSmsCode(phone, type, null);
    }

    @Override
    public Observable<HttpResult<SmsCodeBean>> verifyCode(String code, String mobile, String type) {
        // Arguments reach verifySmsCode as code, type, mobile, an order unlike this method's own
        // parameter order.
        return HttpManager
                .newInstance().getService(LoginService.class)
                .verifySmsCode(code, type, mobile);
    }
}
