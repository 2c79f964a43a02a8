/*
 * Network layer behind the address list and address save flows, used by both AddressPresenter and
 * AddressEditPresenter. Every method gets HttpApiService through a new HttpManager instance and
 * returns the service call's Observable without transforming it. Subscribing, status checks and
 * error handling are left to the presenters, which pass these Observables to commonRequest.
 */
package com.baijiayun.module_user.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.bean.HttpResultList;
import com.baijiayun.module_common.common.bean.Address;
import com.baijiayun.module_user.api.HttpApiService;
import com.baijiayun.module_user.mvp.contract.AddressContact;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.Map;

public class AddressModel implements AddressContact.IAddressModel {
    @Override
    public Observable<HttpResultList<Address>> getAddressList() {
        return HttpManager.newInstance().getService(HttpApiService.class).getAddressList();
    }

    @Override
    public Observable<HttpResult<JsonObject>> submit(Map<String, String> body) {
        return HttpManager.newInstance().getService(HttpApiService.class).submit(body);
    }

    /**
     * The same map serves as both the id argument and the request body, so callers must put the
     * address id under the "id" key first; AddressEditPresenter does this before calling edit. If
     * that key is missing, the first argument is null.
     */
    @Override
    public Observable<HttpResult<JsonObject>> edit(Map<String, String> body) {
        return HttpManager.newInstance().getService(HttpApiService.class).edit(body.get("id"), body);
    }

    @Override
    public Observable<HttpResult> setDefault(int addressId) {
        return HttpManager.newInstance().getService(HttpApiService.class).setDefault(addressId);
    }

    @Override
    public Observable<HttpResult> deleteAddress(int addressId) {
        return HttpManager.newInstance().getService(HttpApiService.class).deleteAddress(addressId);
    }

    @Override
    public Observable<HttpResult> editAddress(String addressId,String name, String phone, String provinceid, String cityid, String locationid, String detail, String code, String tag) {
        return HttpManager.newInstance().getService(HttpApiService.class).editAddress(addressId,name, phone, provinceid, cityid, locationid, detail, code, tag);
    }
}
