/*
 * Network side of the login screens: each method asks HttpManager for the LoginService client and
 * returns that service call's Observable unchanged, so nothing is sent until a caller subscribes.
 * The class keeps no state; presenters pass in request maps already filled and handle results and
 * errors themselves.
 */
package com.baijiayun.module_login.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.module_login.api.LoginService;
import com.baijiayun.module_login.bean.LoginBean;
import com.baijiayun.module_login.bean.SmsCodeBean;
import com.baijiayun.module_login.mvp.contract.LoginController;

import io.reactivex.Observable;

import java.util.Map;

public class LoginModel implements LoginController.LoginModel {

    @Override
    public Observable<HttpResult<SmsCodeBean>> sendCode(String phone, String type) {
        // The third argument to getSmsCode is always null here, so only the phone and the type
        // string vary between requests.
        return HttpManager
                .newInstance().getService(LoginService.class)
                .getSmsCode(phone, type, null);
    }


    @Override
    public Observable<HttpResult<LoginBean>> login(Map<String, String> pwdMap) {
        return HttpManager
                .newInstance().getService(LoginService.class)
                .login(pwdMap);
    }

    @Override
    public Observable<HttpResult<LoginBean>> smslogin(Map<String, String> smsMap) {
        return HttpManager
                .newInstance().getService(LoginService.class)
                .smsLogin(smsMap);
    }

    @Override
    public Observable<HttpResult<LoginBean>> oauthsLogin(Map<String, String> map) {
        return HttpManager
                .newInstance().getService(LoginService.class)
                .oauthsLogin(map);
    }

    @Override
    public Observable<HttpResult> changePwd(Map<String, String> map) {
        // Returns a raw HttpResult with no typed data, so callers can read only its status and
        // message.
        return HttpManager
                .newInstance().getService(LoginService.class)
                .changePwd(map);
    }

    @Override
    public Observable<HttpResult> verify(String phone, String type, String code) {
        return HttpManager
                .newInstance().getService(LoginService.class)
                .verify(phone, type, code);
    }


}
