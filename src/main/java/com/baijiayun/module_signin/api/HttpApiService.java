/*
 * Retrofit endpoint interface with paths from HttpUrlConfig; signIn emits a bare SignIn, while
 * getSignList wraps its SignList payload in HttpResult.
 */
package com.baijiayun.module_signin.api;

import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.module_signin.bean.SignIn;
import com.baijiayun.module_signin.bean.SignList;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface HttpApiService {

    /**
     * 签到
     */
    @GET(HttpUrlConfig.SIGNIN)
    Observable<SignIn> signIn();

    /**
     * 签到列表
     */
    @GET(HttpUrlConfig.SIGNLIST)
    Observable<HttpResult<SignList>> getSignList();
}
