/*
 * MVP contract for an address edit screen that reuses the list contract's IAddressModel instead of
 * its own. The presenter receives an AddressBean through handleExtra to fill the form and handles
 * the region pick. It hands the saved AddressBean back to the view through finishSave.
 */
package com.baijiayun.module_user.mvp.contract;

import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.basic.mvp.IBasePresenter;
import com.baijiayun.module_common.common.bean.AddressBean;

/**
 * desc   : 收获地址编辑
 */

public interface AddressEditContact {
    interface IAddressEditView extends BaseView {
        void showAddressPick(String province, String city, String district);


        void showFullAddress(String fullAddress);


        void showAddress(AddressBean addressBean);

        void finishSave(AddressBean addressBean);
    }

    abstract class IAddressEditPresenter extends IBasePresenter<IAddressEditView, AddressContact.IAddressModel> {
        public abstract void handleAddressPick();

        public abstract void handleAddressPicked(String provinceName, String provinceCode, String cityName, String cityCode, String distName, String distCode);

        /**
         * Takes no region fields, so the values from handleAddressPicked must already be set.
         */
        public abstract void handleSaveAddress(String realName, String mobile, String address);

        public abstract void handleExtra(AddressBean extra);
    }
}
