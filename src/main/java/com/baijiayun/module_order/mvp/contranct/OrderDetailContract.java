/*
 * Defines the order detail screen's view, model and presenter. The presenter loads an OrderInfo by
 * id and posts an evaluation, and the view is told when each one succeeds.
 */
package com.baijiayun.module_order.mvp.contranct;

import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.basic.mvp.IBasePresenter;
import com.baijiayun.module_order.bean.OrderInfo;

import io.reactivex.Observable;

public interface OrderDetailContract {

    interface IOrderDetailView extends BaseView {

        void showDetailSuccess(OrderInfo orderInfo);

        void showEvaluteSuccess();
    }

    interface IOrderDetailModel extends BaseModel {

        Observable<HttpResult<OrderInfo>> getOrderDetail(String orderId);

        /**
         * Every evaluation field, including score and shop type, is sent as a string, and the
         * reply has no typed payload.
         */
        Observable<HttpResult> postCommit(String orderId, String disc, String score, String shopType);
    }

    abstract class OrderDetailPresenter extends IBasePresenter<IOrderDetailView, IOrderDetailModel> {
        public abstract void getOrderDetail(String orderId);

        public abstract void postCommit(String orderId, String disc, String score, String shopType);
    }
}
