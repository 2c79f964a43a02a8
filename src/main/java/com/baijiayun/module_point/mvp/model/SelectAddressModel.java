/*
 * Fetches the full address list in one call to the HttpApiService from HttpManager, with no paging
 * or filtering on this side.
 */
package com.baijiayun.module_point.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResultList;
import com.baijiayun.module_common.common.bean.Address;
import com.baijiayun.module_point.api.HttpApiService;
import com.baijiayun.module_point.mvp.contract.SelectAddressContract;

import io.reactivex.Observable;

public class SelectAddressModel implements SelectAddressContract.ISelectAddressModel {
    @Override
    public Observable<HttpResultList<Address>> getAddressList() {
        return HttpManager.newInstance().getService(HttpApiService.class).getAddressList();
    }

}
