/*
 * MVP contract for adding and editing an address: the model exposes the three requests as
 * Observables, the presenter offers matching void methods that take the same raw strings, and the
 * view declares the callbacks through which outcomes are shown.
 */
package com.baijiayun.module_address.mvp.contract;

import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.basic.mvp.IBasePresenter;
import com.baijiayun.module_address.bean.Addaddress;
import com.baijiayun.module_address.bean.AddressDetails;
import com.baijiayun.module_address.bean.Updateaddress;

import io.reactivex.Observable;

public interface AddAddressContract {
    /**
     * Add and update results reach the view as strings, while details arrive as the parsed
     * AddressDetails bean.
     */
    interface IAddAddressView extends BaseView {
        void addAddress(String baseResponse);

        void setAddressDetails(AddressDetails details);

        void updateAddress(String baseResponse);
    }

    interface IAddAddressModel extends BaseModel {
        Observable<HttpResult<Addaddress>> addAddress(String name, String moblie, String province_id, String city_id, String county_id, String address, String is_default);

        Observable<HttpResult<Updateaddress>> updateAddress(String id, String name, String moblie, String province_id, String city_id, String county_id, String address, String is_default, String type);

        Observable<HttpResult<AddressDetails>> getAddressDetails(String id);
    }

    /**
     * An abstract class rather than an interface so it can inherit IBasePresenter, which is typed
     * by this contract's view and model.
     */
    abstract class IAddAddressPresenter extends IBasePresenter<IAddAddressView, IAddAddressModel> {
        public abstract void addAddress(String name, String moblie, String province_id, String city_id, String county_id, String address, String is_default);

        public abstract void updateAddress(String id, String name, String moblie, String province_id, String city_id, String county_id, String address, String is_default, String type);

        public abstract void getAddressDetails(String id);
    }
}
