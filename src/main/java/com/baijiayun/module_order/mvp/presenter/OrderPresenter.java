/*
 * Presenter for the order list screen that connects the order view to three models: OrderModel
 * supplies paged order lists, and OrderInfoModel sends receive and comment requests. Each request
 * goes through HttpManager with a BJYNetObserver that shows the loading view before sending,
 * registers its Disposable with the presenter, closes the loader on failure and shows the error as
 * a toast. A receive that succeeds is announced on RxBus instead of updating the view directly. A
 * comment that succeeds refreshes the single list item at the position the caller passed in.
 */
package com.baijiayun.module_order.mvp.presenter;

import com.baijiayun.basic.bean.UserLoginBean;
import com.baijiayun.basic.helper.AppUserInfoHelper;
import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.module_common.common.model.CommonModel;
import com.baijiayun.module_order.bean.OrderData;
import com.baijiayun.module_order.bean.OrderSpellInfo;
import com.baijiayun.module_order.mvp.contranct.OrderContract;
import com.baijiayun.module_order.mvp.model.OrderInfoModel;
import com.baijiayun.module_order.mvp.model.OrderModel;
import com.baijiayun.rxbus.RxBus;
import com.baijiayun.rxbus.taskBean.RxOrderMessage;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class OrderPresenter extends OrderContract.OrderPresenter {

    /**
     * Created once in the constructor and never reassigned; nothing in the code shown reads it.
     */
    private final CommonModel mCommonModel;
    /**
     * Builds the receive and comment request observables; both network calls in this presenter
     * depend on it.
     */
    private final OrderInfoModel mOrderInfoModel;

    public OrderPresenter(OrderContract.OrderView view) {
        super(view);
        // The list model is stored in the inherited mModel, which getListObservable reads.
        mModel = new OrderModel();
        mCommonModel = new CommonModel();
        mOrderInfoModel = new OrderInfoModel();
    }

    public void getShareInfo(OrderSpellInfo spellInfo) {
    }

    /**
     * Types 3 and 4 pass through unchanged and every other value becomes 1. For example, 4 gives 4
     * and 2 gives 1.
     */
    private int getShareType(int type) {
        switch (type) {
            case 3:
            case 4:
                return type;
            default:
                return 1;
        }
    }

    @Override
    public void handleOrderAction(int status, OrderData data, int position) {

    }

    @Override
    public Observable<HttpListResult<OrderData>> getListObservable(int page, int type) {
        return mModel.getOrderList(page, type);
    }

    @Override
    public void receiveOrder(int order, int pos) {
        // Expects a user to be logged in, because getUid() is called on the result without a null
        // check.
        UserLoginBean userInfo = AppUserInfoHelper.getInstance().getUserInfo();
        HttpManager.newInstance().commonRequest(mOrderInfoModel.receiveOrder(order, userInfo.getUid()), new BJYNetObserver() {
            @Override
            public void onSuccess(Object data) {
                handleReceiveResult((HttpResult) data);
            }

            @Override
            public void onFail(ApiException e) {
                mView.closeLoadV();
                mView.showToastMsg(e.getMessage());
            }

            @Override
            public void onPreRequest() {
                mView.showLoadV();
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Registering the subscription lets the presenter dispose of the request together
                // with its other requests.
                addSubscribe(d);
            }

            @Override
            public void onComplete() {
                mView.closeLoadV();
            }

            public void handleReceiveResult(HttpResult data) {
                // A 200 status is the only success. Any other status still arrives through
                // onSuccess, and its server message is shown as a toast.
                if (data.getStatus() == 200) {
                    // Other subscribers learn of the received order through the bus rather than
                    // through the view. The loader is closed by onComplete, not here.
                    RxBus.getInstanceBus().post(new RxOrderMessage(444,0,0));

                } else {
                    mView.showToastMsg(data.getMsg());
                }
            }
        });
    }

    @Override
    public void postComment(String content, int grade, int orderId, int isRoom, int pos) {

        // The order id and the grade are converted to strings before being passed to the comment
        // request.
        HttpManager.newInstance().commonRequest(mOrderInfoModel.postComment(String.valueOf(orderId), isRoom, content, String.valueOf(grade)), new BJYNetObserver() {
            @Override
            public void onSuccess(Object o) {
                handleCommentResult((HttpResult) o);
            }

            @Override
            public void onFail(ApiException e) {
                mView.closeLoadV();
                mView.showToastMsg(e.getMessage());
            }

            @Override
            public void onPreRequest() {
                mView.showLoadV();
            }

            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }

            @Override
            public void onComplete() {

            }

            // The loader is closed here because this observer's onComplete does nothing.
            public void handleCommentResult(HttpResult result) {
                mView.closeLoadV();
                // On success only the item at the caller's position is refreshed, not the whole
                // list.
                if (result.getStatus() == 200) {
                    mView.refreshItemCommented(pos);
                } else {
                    mView.showToastMsg(result.getMsg());
                }
            }

        });
    }
}
