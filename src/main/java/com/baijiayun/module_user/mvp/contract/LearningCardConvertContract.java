/*
 * MVP contract for redeeming a learning card against a delivery address. The view either prompts
 * the user to set an address or shows the chosen one, and convertSuccess reports the redemption.
 * The presenter's convertLearningCard takes card and address ids, but the model call also needs an
 * express type, which the presenter has to supply itself.
 */
package com.baijiayun.module_user.mvp.contract;

import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.basic.mvp.IBasePresenter;
import com.baijiayun.module_common.common.bean.AddressBean;

import io.reactivex.Observable;

public interface LearningCardConvertContract {
    interface ILearningCardConvertView extends BaseView{
        void showSetAddressDialog();
        void showAddressDialog(AddressBean addressBean);

        void convertSuccess();
    }


    abstract class ILearningCardConvertPresenter extends IBasePresenter<ILearningCardConvertView, ILearningCardConvertModel>{
        public abstract void convertLearningCard(String learningCardId, String addressId);
        /**
         * Receives the address chosen elsewhere; its id is what convertLearningCard later sends.
         */
        public abstract void handleSelectAddress(AddressBean extra);

        public abstract void cancelConvert();
    }

    interface ILearningCardConvertModel extends BaseModel{
        /**
         * Returns an untyped HttpResult, so only success or failure is used.
         */
        Observable<HttpResult> convertLearningCard(String learningCardId, String addressId, String expressType);
    }
}
