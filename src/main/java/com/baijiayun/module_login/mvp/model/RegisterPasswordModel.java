/*
 * Model for the final registration step: it sends the presenter's filled map to
 * LoginService.register and returns the Observable of the sign-in result without subscribing.
 */
package com.baijiayun.module_login.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.module_login.api.LoginService;
import com.baijiayun.module_login.bean.SigninBean;
import com.baijiayun.module_login.mvp.contract.RegisterPasswordContract;

import io.reactivex.Observable;

import java.util.HashMap;

public class RegisterPasswordModel implements RegisterPasswordContract.RegisterPasswordModel {
    @Override
    public Observable<HttpResult<SigninBean>> register(HashMap<String, String> map) {
        // The map is passed through as given; the caller adds every field, including the device
        // fields.
        return HttpManager.newInstance()
                .getService(LoginService.class)
                .register(map);
    }
}
