/*
 * Binds the order list screen to a paged, refreshable presenter. The model fetches one page of
 * orders for a status filter, and the presenter extends the shared multi-refresh presenter with
 * comment, receipt and row actions. The view adds callbacks that the presenter uses to open
 * payment, the comment and receipt dialogs, and sharing.
 */
package com.baijiayun.module_order.mvp.contranct;

import com.baijiayun.basic.bean.ShareInfo;
import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.module_common.template.multirefresh.IMultiRefreshView;
import com.baijiayun.module_common.template.multirefresh.MultiRefreshPresenter;
import com.baijiayun.module_order.bean.OrderData;

import io.reactivex.Observable;

public interface OrderContract {

    interface OrderView extends IMultiRefreshView<OrderData> {

        void payOrder(int price, int shopId, String orderNum, int payType, int shopType);

        void showCommentDialog(int orderId, int reviewType, int shopId);

        void refreshItemCommented(int order_id);

        void showReceiveOrder(int orderId, int shopId);

        void share(ShareInfo shareInfo);
    }


    interface OrderModel extends BaseModel {
        /**
         * The page number and status filter select which orders the server returns in the
         * HttpListResult.
         */
        Observable<HttpListResult<OrderData>> getOrderList(int page, int status);
    }


    abstract class OrderPresenter extends MultiRefreshPresenter<OrderData, HttpListResult<OrderData>, OrderView, OrderModel> {

        public abstract void postComment(String reviewServiceContent, int reviewServiceStar, int orderId, int shopType, int shopId);

        public abstract void receiveOrder(int orderId, int shopId);

        public OrderPresenter(OrderView view) {
            super(view);
        }

        /**
         * Handles a row action chosen by its type, given the row's data and list position.
         */
        public abstract void handleOrderAction(int actionType, OrderData data, int position);
    }
}
