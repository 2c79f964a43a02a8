package com.baijiayun.basic.libwapper.http.interceptor;

import android.support.annotation.NonNull;
import android.util.Log;

import com.baijiayun.basic.bean.UserLoginBean;
import com.baijiayun.basic.helper.AppUserInfoHelper;
import com.baijiayun.logger.log.Logger;

import java.io.IOException;

import okhttp3.ab;
import okhttp3.u;
import okhttp3.z;

public class RequestInterceptor implements u {
    @Override
    public ab intercept(@NonNull u.a chain) throws IOException {

        z.a originalRequest = chain.a().f();
        UserLoginBean token = AppUserInfoHelper.getInstance().getUserInfo();
        originalRequest.b("Connection", "close");
        if (token == null) {
            Log.e("无包头", "------");
        } else {
            Logger.d("Authorization: bearer ***");
            originalRequest.b("Authorization", "bearer " + token.getUserToken());
        }
        return chain.a(originalRequest.d());
    }

}
