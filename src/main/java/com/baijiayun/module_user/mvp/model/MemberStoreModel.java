/*
 * Places an order by forwarding the caller's parameter map untouched to HttpApiService.downOrder.
 * The caller chooses the keys and values, and the response is a list result of DownOrderData.
 */
package com.baijiayun.module_user.mvp.model;

import com.baijiayun.basic.bean.DownOrderData;
import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.module_user.api.HttpApiService;
import com.baijiayun.module_user.mvp.contract.MemberStoreContract;

import io.reactivex.Observable;

import java.util.Map;

public class MemberStoreModel implements MemberStoreContract.IMemberStoreModel {
    @Override
    public Observable<HttpListResult<DownOrderData>> downOrder(Map<String, String> map) {
        return HttpManager.newInstance().getService(HttpApiService.class).downOrder(map);
    }
}
