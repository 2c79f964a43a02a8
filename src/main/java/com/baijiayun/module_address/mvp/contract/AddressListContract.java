/*
 * MVP contract for the address list: the model returns the list request as an Observable, the
 * presenter starts loading, and the view receives the finished list through setAddressList.
 */
package com.baijiayun.module_address.mvp.contract;

import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.basic.mvp.IBasePresenter;
import com.baijiayun.module_address.bean.Address;

import io.reactivex.Observable;

import java.util.List;

public interface AddressListContract {
    interface IAddressListView extends BaseView{
        void setAddressList(List<Address> addressList);
    };
    interface IAddressListModel extends BaseModel{
        Observable<HttpListResult<Address>> getAddressList();
    };
    /**
     * Typed by the view and model declared above.
     */
    abstract class IAddressListPresenter extends IBasePresenter<IAddressListView,IAddressListModel>{
        public abstract void getAddressList();
    };
}
