/*
 * Declares the roles for picking an address: the presenter asks for the whole list in one unpaged
 * request, the model returns it as an Observable of HttpResultList of Address, and the view shows the
 * resulting list.
 */
package com.baijiayun.module_point.mvp.contract;

import com.baijiayun.basic.libwapper.http.bean.HttpResultList;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.basic.mvp.IBasePresenter;
import com.baijiayun.module_common.common.bean.Address;

import io.reactivex.Observable;

import java.util.List;

public interface SelectAddressContract {


    abstract class ISelectAddressPresenter extends IBasePresenter<ISelectAddressView, ISelectAddressModel> {
        public abstract void getAddressList();
    }

    interface ISelectAddressModel extends BaseModel {
        Observable<HttpResultList<Address>> getAddressList();

    }


    interface ISelectAddressView extends BaseView {
        void showAddList(List<Address> addresses);

    }


}
