/*
 * Declares the three roles of the wallet recharge screen. The view receives price options, a
 * created order and pay data. The presenter starts each step, and the model returns each step as
 * an RxJava Observable of an HttpResult. A full flow lists prices, creates an order for one price,
 * then fetches WX or AliPay pay data for that order.
 */
package com.baijiayun.module_wallet.mvp.contract;

import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.basic.mvp.IBasePresenter;
import com.baijiayun.module_common.common.bean.WxPayBean;
import com.baijiayun.module_common.common.bean.ZfbPayBean;
import com.baijiayun.module_wallet.bean.OrderInfo;
import com.baijiayun.module_wallet.bean.WalletPrice;

import io.reactivex.Observable;

import java.util.List;

public interface ChargeContract {
    interface IChargeView extends BaseView {
        void dataSuccess(List<WalletPrice> walletBean);

        void addOrderSuccess(OrderInfo orderInfo);

        void jumpToWX(WxPayBean data);

        void jumpToAliPay(ZfbPayBean data);
    }

    abstract class IChargePresenter extends IBasePresenter<IChargeView, IChargeModel> {
        public abstract void getPriceList();

        public abstract void addOrder(String id, String type);

        /**
         * Overload with a separate pay argument; ChargePresenter passes all three strings on to
         * the three-argument model call.
         */
        public abstract void addOrder(String id, String type, String payType);

        public abstract void getPayInfoWx(String order);

        public abstract void getPayInfoAliPay(String order);
    }

    interface IChargeModel extends BaseModel {
        Observable<HttpResult<List<WalletPrice>>> getPriceList();

        /**
         * ChargePresenter passes its type argument here as the second string.
         */
        Observable<HttpResult<OrderInfo>> addOrder(String id, String cou_id);

        Observable<HttpResult<OrderInfo>> addOrder(String id, String productId, String payMethod);

        Observable<HttpResult<WxPayBean>> getPayInfoWx(String order);

        Observable<HttpResult<ZfbPayBean>> getPayInfoAliPay(String order);
    }
}
