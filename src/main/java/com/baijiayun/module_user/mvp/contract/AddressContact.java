/*
 * MVP contract for the shipping address list: the presenter loads addresses, deletes entries and
 * marks one as default. It reports to the view either the whole list or the position that changed.
 * The model offers a field-by-field editAddress and also map-based submit and edit calls that
 * return a JSON object.
 */
package com.baijiayun.module_user.mvp.contract;

import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.bean.HttpResultList;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.IBasePresenter;
import com.baijiayun.basic.mvp.MultiStateView;
import com.baijiayun.module_common.common.bean.Address;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/**
 * desc   : 收货地址list
 */

public interface AddressContact {

    /**
     * Based on MultiStateView, so the presenter can use its loading and toast methods.
     */
    interface  IAddressView extends MultiStateView{
        void dataSuccess(List<Address> data);

        void deleteAddress(int position);

        void setAddressDefault(int position);
    }

    abstract class IAddressPresenter extends IBasePresenter< AddressContact.IAddressView,AddressContact.IAddressModel>{
        public abstract void getAddressList();

        /**
         * The id goes to the model request; the position tells the view which row to update once
         * it succeeds.
         */
        public abstract void handleDelete(int position,int id);

        public abstract void handleSetDefault(int position,int id);

        /**
         * shipmentId names the record to change; unlike the add/edit contract, this version also
         * carries a postCode.
         */
        public abstract void editAddress(String shipmentId,String realName, String phone,String province,String city,String regionId, String fullAddress,String postCode, String isDefault);

    }



    interface IAddressModel extends BaseModel {
        Observable<HttpResultList<Address>> getAddressList();

        Observable<HttpResult> setDefault(int id);

        Observable<HttpResult> deleteAddress(int id);

        Observable<HttpResult> editAddress(String shipmentId,String realName, String phone,String province,String city,String regionId, String fullAddress,String postCode, String isDefault);

        /**
         * The map carries the request fields as string pairs, so callers must use the keys the
         * server expects.
         */
        Observable<HttpResult<JsonObject>> submit(Map<String, String> map);

        Observable<HttpResult<JsonObject>> edit(Map<String, String> map);
    }
}
