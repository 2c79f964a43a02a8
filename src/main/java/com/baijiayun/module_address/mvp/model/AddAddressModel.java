/*
 * Supplies the address-editing screen's three server calls. Each method gets an HttpApiService
 * from HttpManager and returns that service's Observable unchanged, so the presenter decides when
 * the request runs and how its result is handled. No state is kept between calls.
 */
package com.baijiayun.module_address.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.module_address.api.HttpApiService;
import com.baijiayun.module_address.bean.Addaddress;
import com.baijiayun.module_address.bean.AddressDetails;
import com.baijiayun.module_address.bean.Updateaddress;
import com.baijiayun.module_address.mvp.contract.AddAddressContract;

import io.reactivex.Observable;

public class AddAddressModel implements AddAddressContract.IAddAddressModel {

    @Override
    public Observable<HttpResult<AddressDetails>> getAddressDetails(String addrId) {
        return HttpManager.newInstance().getService(HttpApiService.class).getAddressDetails(addrId);
    }

    @Override
    public Observable<HttpResult<Addaddress>> addAddress(String name, String phone, String province, String city, String area, String address, String isDefault) {
        return HttpManager.newInstance().getService(HttpApiService.class).addAddress(name, phone, province, city, area, address, isDefault);
    }

    @Override
    public Observable<HttpResult<Updateaddress>> updateAddress(String id, String name, String phone, String province, String city, String area, String address, String isDefault, String type) {
        return HttpManager.newInstance().getService(HttpApiService.class).updateAddress(id, name, phone, province, city, area, address, isDefault, type);
    }


}
