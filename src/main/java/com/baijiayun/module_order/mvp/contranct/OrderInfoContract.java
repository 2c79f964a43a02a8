/*
 * Covers an order info screen whose view supports several load states and shows the order,
 * group-buy progress, the receipt and comment dialogs, payment and sharing. Each model call
 * returns an Observable that wraps the server reply, and orderId is an int in some calls and a
 * String in others.
 */
package com.baijiayun.module_order.mvp.contranct;

import com.baijiayun.basic.bean.ShareInfo;
import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.IBasePresenter;
import com.baijiayun.basic.mvp.MultiStateView;
import com.baijiayun.module_order.bean.OrderInfoBean;

import io.reactivex.Observable;

public interface OrderInfoContract {

    interface OrderInfoView extends MultiStateView {

        void SuccessOrderData(OrderInfoBean data);

        void userComment();

        /**
         * Group progress arrives as a system time, an end time and the number of people still
         * needed, so the view can work out the time left from the first two.
         */
        void updateGroupDesc(long systemTime, long endTime, int remainPerson);

        void successPostComment();

        void showReceiveDialog();

        void payOrder(int orderId, String orderNum, int shopId, int price, int paytype);

        void share(ShareInfo shareInfo);
    }


    interface OrderInfoModel extends BaseModel {
        Observable<HttpListResult> cancelOrder(String orderId, String shopId);

        Observable<HttpResult> postComment(String reviewServiceContent, int reviewServiceStar, String id, String shopId);

        Observable<HttpResult<OrderInfoBean>> getOrderInfo(int orderId);

        Observable<HttpResult> receiveOrder(int orderId, String shopId);
    }


    abstract class OrderInfoPresenter extends IBasePresenter<OrderInfoView, OrderInfoModel> {

        /**
         * Unlike getOrderInfo, these actions take no order id, so an implementation has to get it
         * elsewhere, such as from the order it loaded.
         */
        public abstract void cancelOrder();

        public abstract void postComment(String content, int grade);

        public abstract void getOrderInfo(int orderId);

        public abstract void updateGroupBuy();

        public abstract void handlePayClick();
    }
}
