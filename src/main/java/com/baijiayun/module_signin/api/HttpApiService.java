package com.baijiayun.module_signin.api;

import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.module_signin.bean.SignIn;
import com.baijiayun.module_signin.bean.SignList;

import io.reactivex.j;

import retrofit2.b.f;

public interface HttpApiService {

    /**
     * 签到
     */
    @f(a = HttpUrlConfig.SIGNIN)
    j<SignIn> signIn();

    /**
     * 签到列表
     */
    @f(a = HttpUrlConfig.SIGNLIST)
    j<HttpResult<SignList>> getSignList();
}
