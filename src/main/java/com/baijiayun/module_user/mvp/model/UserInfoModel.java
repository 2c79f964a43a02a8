/*
 * Sends profile updates and reads the audit state for the user info screen. updateUserInfo
 * forwards the caller's field map unchanged as the request body. getAuditing differs from the
 * other models here because it returns an AuditingBean itself rather than a HttpResult wrapper.
 */
package com.baijiayun.module_user.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.module_user.api.HttpApiService;
import com.baijiayun.module_user.bean.AuditingBean;
import com.baijiayun.module_user.mvp.contract.UserInfoContract;

import io.reactivex.Observable;

import java.util.Map;

public class UserInfoModel implements UserInfoContract.UserInfoModel {

    @Override
    public Observable<HttpResult> updateUserInfo(Map<String, String> body) {
        return HttpManager.newInstance().getService(HttpApiService.class).updateUserInfo(body);
    }

    @Override
    public Observable<AuditingBean> getAuditing() {
        return HttpManager.newInstance().getService(HttpApiService.class).getAuditing();
    }
}
