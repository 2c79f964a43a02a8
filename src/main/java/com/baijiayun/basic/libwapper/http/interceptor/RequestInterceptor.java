/*
 * Adds headers to each outgoing OkHttp request before passing it on. "Connection: close" is always
 * set. When AppUserInfoHelper holds a logged-in user, an Authorization header of "bearer " plus
 * the user token is added; otherwise the request goes out without it, and only a log line marks
 * the case.
 */
package com.baijiayun.basic.libwapper.http.interceptor;

import android.support.annotation.NonNull;
import android.util.Log;

import com.baijiayun.basic.bean.UserLoginBean;
import com.baijiayun.basic.helper.AppUserInfoHelper;
import com.baijiayun.logger.log.Logger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RequestInterceptor implements Interceptor {
    @Override
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {

        Request.Builder requestBuilder = chain.request().newBuilder();
        UserLoginBean userInfo = AppUserInfoHelper.getInstance().getUserInfo();
        requestBuilder.header("Connection", "close");
        if (userInfo == null) {
            Log.e("无包头", "------");
        } else {
            // The log line masks the token; the real value goes only into the header.
            Logger.d("Authorization: bearer ***");
            requestBuilder.header("Authorization", "bearer " + userInfo.getUserToken());
        }
        return chain.proceed(requestBuilder.build());
    }

}
