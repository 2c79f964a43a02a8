/*
 * Fetches member information for one user id by returning the HttpApiService Observable as it is.
 * The id is passed through unchecked, and the result is typed as a MemberBean payload.
 */
package com.baijiayun.module_user.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.module_user.api.HttpApiService;
import com.baijiayun.module_user.bean.MemberBean;
import com.baijiayun.module_user.mvp.contract.MemberCenterContract;

import io.reactivex.Observable;

public class MemberCenterModel implements MemberCenterContract.IMemberCenterModel {
    @Override
    public Observable<HttpResult<MemberBean>> getMemberInfo(String userId) {
        return HttpManager.newInstance().getService(HttpApiService.class).getMemberInfo(userId);
    }
}
