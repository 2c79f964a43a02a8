/*
 * Declares a payment flow with two channels: the presenter asks the model for payWx or payZfb
 * parameters for an order, and the view receives the matching bean on success.
 */
package com.baijiayun.module_order.mvp.contranct;

import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.basic.mvp.IBasePresenter;
import com.baijiayun.module_common.common.bean.WxPayBean;
import com.baijiayun.module_common.common.bean.ZfbPayBean;

import io.reactivex.Observable;

public interface PayOrderContract {

    interface PayOrderView extends BaseView {

        void successWx(WxPayBean datas);

        void successZfb(ZfbPayBean datas);

    }

    interface PayOrderModel extends BaseModel {

        Observable<HttpResult<WxPayBean>> payWx(String orderNum);

        /**
         * payZfb is keyed by an order id, while payWx takes an order number.
         */
        Observable<HttpResult<ZfbPayBean>> payZfb(String orderId);
    }

    abstract class PayOrderPresenter extends IBasePresenter<PayOrderView, PayOrderModel> {

        public abstract void payWx(String orderNum);

        public abstract void payZfb(String orderId);

    }
}
