/*
 * Wraps the single address-list request: it builds the HttpApiService through HttpManager and
 * hands back the Observable of list results, which AddressListPresenter runs through
 * commonRequest.
 */
package com.baijiayun.module_address.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.module_address.api.HttpApiService;
import com.baijiayun.module_address.bean.Address;
import com.baijiayun.module_address.mvp.contract.AddressListContract;

import io.reactivex.Observable;

public class AddressListModel implements AddressListContract.IAddressListModel {
    @Override
    public Observable<HttpListResult<Address>> getAddressList() {
        return HttpManager.newInstance().getService(HttpApiService.class).getAddressList();
    }
}
