/*
 * MVP contract for adding or editing one shipping address. The view shows the picked region names
 * and the assembled full address, fills a loaded address detail, and is told when a save finishes.
 * Presenter calls take only what the form holds: name, phone, full address and default flag. The
 * model calls also need province, city and region id, so the presenter has to supply them from the
 * earlier region pick.
 */
package com.baijiayun.module_user.mvp.contract;

import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.basic.mvp.IBasePresenter;
import com.baijiayun.module_user.bean.AddressDetailBean;

import io.reactivex.Observable;

public interface AddressAddEditContract {
    interface IAddressAddEditView extends BaseView{
        void showAddressPick(String province, String city, String dist);
        void showFullAddress(String fullAddress);
        void showAddressDetail(AddressDetailBean addressDetailBean);
        void editResult();

    }

    abstract class IAddressAddEditPresenter extends IBasePresenter<IAddressAddEditView, IAddressAddEditModel>{
        public abstract void handleAddressPick();
        /**
         * Each region level arrives as a name and code pair; names feed showAddressPick, and codes
         * are what the model's region fields need.
         */
        public abstract void handleAddressPicked(String provinceName, String provinceCode, String cityName, String cityCode, String distName, String distCode);

        public abstract void addAddress(String realName, String phone, String fullAddress, String isDefault);

        /**
         * userAddressId identifies the record being changed, and it is the same id
         * getAddressDetail uses to load it.
         */
        public abstract void editAddress(String userAddressId, String realName, String phone, String fullAddress, String addressId, String isDefault);

        public abstract void getAddressDetail(String userAddressId);
    }


    interface IAddressAddEditModel extends BaseModel{
        Observable<HttpResult<AddressDetailBean>> getAddressDetail(String addressId);
        /**
         * Unlike the presenter's addAddress, this takes the region as separate province, city and
         * regionId values.
         */
        Observable<HttpResult> addAddress(String realName, String phone, String province,String city,String regionId, String fullAddress, String isDefault);
        Observable<HttpResult> editAddress(String userAddressId, String realName, String phone, String province,String city,String regionId, String fullAddress, String addressId, String isDefault);
    }
}
