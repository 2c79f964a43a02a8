/*
 * Thin data layer for the screen that adds or edits an address. Each method gets the
 * HttpApiService instance from a new HttpManager and returns that service's Observable unchanged,
 * so no request runs until the caller subscribes. The presenter resolves the region ids itself and
 * passes them in here as plain strings.
 */
package com.baijiayun.module_user.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.module_user.api.HttpApiService;
import com.baijiayun.module_user.bean.AddressDetailBean;
import com.baijiayun.module_user.mvp.contract.AddressAddEditContract;

import io.reactivex.Observable;

public class AddressAddeditModel implements AddressAddEditContract.IAddressAddEditModel {

    /**
     * The region ids and the trailing tag are forwarded in the same order the service method takes
     * them, so the argument order must match that method.
     */
    @Override
    public Observable<HttpResult> editAddress(String addressId,String name, String phone, String provinceid, String cityid, String locationid, String detail, String code, String tag) {
        return HttpManager.newInstance().getService(HttpApiService.class).editAddress(addressId,name, phone, provinceid, cityid, locationid, detail, code, tag);
    }

    @Override
    public Observable<HttpResult> addAddress(String name, String phone, String provinceid, String cityid, String locationid, String detail, String code) {
        return HttpManager.newInstance().getService(HttpApiService.class).addAddress(name, phone, provinceid, cityid, locationid, detail, code);
    }

    @Override
    public Observable<HttpResult<AddressDetailBean>> getAddressDetail(String address_id) {
        return HttpManager.newInstance().getService(HttpApiService.class).getAddressDetail(address_id);
    }
}
