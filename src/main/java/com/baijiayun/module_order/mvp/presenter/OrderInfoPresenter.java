/*
 * Presenter for the order-info screen. getOrderInfo loads the order and caches the full bean in
 * mData and its info part in mInfo. Pay, comment, cancel, receive, share and group-buy actions
 * then read those fields, so a successful load must come first. After a successful cancel or
 * receive, the order is reloaded quietly and an RxBus event is posted so other screens can react.
 * CommonModel supplies share info, and AppUserInfoHelper supplies the uid for cancel and receive.
 */
package com.baijiayun.module_order.mvp.presenter;

import com.baijiayun.basic.bean.ShareInfo;
import com.baijiayun.basic.bean.UserLoginBean;
import com.baijiayun.basic.helper.AppUserInfoHelper;
import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.module_common.common.model.CommonModel;
import com.baijiayun.module_order.bean.OrderGroupInfo;
import com.baijiayun.module_order.bean.OrderInfoBean;
import com.baijiayun.module_order.bean.OrderInfoData;
import com.baijiayun.module_order.mvp.contranct.OrderInfoContract;
import com.baijiayun.module_order.mvp.model.OrderInfoModel;
import com.baijiayun.rxbus.RxBus;
import com.baijiayun.rxbus.taskBean.RxMessageBean;
import com.baijiayun.rxbus.taskBean.RxOrderMessage;

import io.reactivex.disposables.Disposable;

public class OrderInfoPresenter extends OrderInfoContract.OrderInfoPresenter {

    /**
     * The info part of the last loaded order. It is overwritten on every load, even with null, and
     * read by nearly every action.
     */
    private OrderInfoData mInfo;
    private CommonModel mCommonModel;
    /**
     * The whole last loaded bean; its group part drives group-buy sharing and updateGroupBuy.
     */
    private OrderInfoBean mData;

    public OrderInfoPresenter(OrderInfoContract.OrderInfoView mView) {
        this.mView = mView;
        mModel = new OrderInfoModel();
        this.mCommonModel = new CommonModel();
    }

    @Override
    public void getOrderInfo(int orderId) {
        // The public entry is the first load, so it passes true to show the full loading view.
        // Reloads after actions pass false.
        getOrderInfo(orderId, true);
    }

    @Override
    public void postComment(String content, int grade) {
        // The comment targets the loaded order's shop id and shop type rather than an id from the
        // caller; mInfo must already be set.
        HttpManager.newInstance().commonRequest(mModel.postComment(String.valueOf(mInfo.getShop_id()), mInfo.getShop_type(), content, String.valueOf(grade)), new BJYNetObserver<HttpResult>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }

            @Override
            public void onPreRequest() {
                mView.showLoadV();
            }

            @Override
            public void onSuccess(HttpResult result) {
                handleCommentResult(result);
            }

            @Override
            public void onFail(ApiException e) {
                mView.closeLoadV();
                mView.showToastMsg(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }


    @Override
    public void cancelOrder() {
        UserLoginBean loginBean = AppUserInfoHelper.getInstance().getUserInfo();
        // The uid comes from the logged-in user at call time, and the order id from the cached
        // mInfo.
        HttpManager.newInstance().commonRequest(mModel.cancelOrder(String.valueOf(mInfo.getOrder_id()), loginBean.getUid()), new BJYNetObserver<HttpListResult>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }

            @Override
            public void onPreRequest() {
                mView.showLoadV();
            }

            @Override
            public void onSuccess(HttpListResult result) {
                handleCancelResult(result);
            }

            @Override
            public void onFail(ApiException e) {
                mView.closeLoadV();
                mView.showToastMsg(e.getMessage());
            }

            @Override
            public void onComplete() {
                // onComplete closes loading again after success. onFail also closes it, so every
                // exit path hides it.
                mView.closeLoadV();
            }
        });
    }


    @Override
    public void handlePayClick() {
        // The action depends on the cached pay state; any state other than 1, 7 or 2 does nothing.
        switch (mInfo.getPay_states()) {
            case 1://待支付
                mView.payOrder(mInfo.getOrder_price(), mInfo.getOrder_number(), mInfo.getPay_type(), mInfo.getShop_type(), mInfo.getShop_id());
                break;
            case 7:
                mView.userComment();
                break;
            case 2://等待确认收货
                // Sharing replaces receipt only when shop type is 8 and the group status is 2. For
                // example, shop type 8 with group status 1 falls through to the receive dialog.
                // This check reads mData.getGroup().
                if (mInfo.getShop_type() == 8 && mData.getGroup() != null && mData.getGroup().getStatus() == 2) {//拼团分享
                    getShareInfo();
                    return;
                }
                // The dialog is shown and the receive request is sent straight away, without
                // waiting for the user to respond.
                mView.showReceiveDialog();
                receiveOrder();
                break;
            default:
                break;
        }
    }

    public void getShareInfo() {
        // This guard covers only mInfo; the request below also reads mData's group.
        if (mInfo == null) {
            return;
        }
        // The share request is keyed by the group's type id and the order id, and is sent through
        // CommonModel rather than the order model.
        HttpManager.newInstance().commonRequest(mCommonModel.getShareInfo(mData.getGroup().getType_id(), mInfo.getOrder_id()), new BJYNetObserver<HttpResult<ShareInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }

            @Override
            public void onPreRequest() {
                mView.showLoadV();
            }

            @Override
            public void onSuccess(HttpResult<ShareInfo> result) {
                handleShareInfo(result);
            }

            @Override
            public void onFail(ApiException e) {
                mView.showToastMsg(e.getMessage());
                mView.closeLoadV();
            }

            @Override
            public void onComplete() {
                mView.closeLoadV();
            }
        });

    }

    private void handleShareInfo(HttpResult<ShareInfo> result) {
        // The share data is passed to the view without checking the status.
        mView.share(result.getData());
    }


    @Override
    public void updateGroupBuy() {
        OrderGroupInfo group = mData.getGroup();
        if (group != null) {
            // The remaining-member count is user_num minus the joined list size. For example, 5
            // needed with 3 joined passes 2, along with the current time and end time for a
            // countdown. Without a group, nothing is updated.
            mView.updateGroupDesc(System.currentTimeMillis(), group.getEnd_time(), group.getUser_num() - group.getUserList().size());
        }
    }

    public void receiveOrder() {
        // Like cancelOrder, this uses the current login uid and the cached order id.
        UserLoginBean loginBean = AppUserInfoHelper.getInstance().getUserInfo();
        HttpManager.newInstance().commonRequest(mModel.receiveOrder(mInfo.getOrder_id(), loginBean.getUid()), new BJYNetObserver<HttpResult>() {
            @Override
            public void onSubscribe(Disposable d) {
                OrderInfoPresenter.this.addSubscribe(d);
            }

            @Override
            public void onPreRequest() {
                mView.showLoadV();
            }

            @Override
            public void onSuccess(HttpResult result) {
                handleReceiveResult(result);
            }

            @Override
            public void onFail(ApiException e) {
                mView.closeLoadV();
                mView.showToastMsg(e.getMessage());
            }

            @Override
            public void onComplete() {
                mView.closeLoadV();
            }
        });
    }

    private void getOrderInfo(int orderId, boolean isFirst) {
        HttpManager.newInstance().commonRequest(mModel.getOrderInfo(orderId), new BJYNetObserver<HttpResult<OrderInfoBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }

            @Override
            public void onPreRequest() {
                // Only the first load shows the full loading view; reloads after cancel or receive
                // update the view without it.
                if (isFirst) {
                    mView.showLoadView();
                }
            }

            @Override
            public void onSuccess(HttpResult<OrderInfoBean> result) {
                showOrderInfo(result);
            }

            @Override
            public void onFail(ApiException e) {
                // Any failed load, including a silent reload, switches the view to the error
                // state.
                mView.showErrorData();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void showOrderInfo(HttpResult<OrderInfoBean> result) {
        mData = result.getData();
        OrderInfoData info = mData.getInfo();
        // mInfo is assigned before the null check, so a response without info clears any earlier
        // order and actions then find mInfo null.
        mInfo = info;
        if (info == null) {
            mView.showErrorData();
        } else {
            mView.SuccessOrderData(mData);
        }
    }

    private void handleCancelResult(HttpListResult result) {
        if (result.getStatus() == 200) {
            // A successful cancel reloads the same order quietly, so the view shows its new state.
            getOrderInfo(mInfo.getOrder_id(), false);
            // Posting the bus message lets subscribers elsewhere refresh after a cancel; only code
            // 3401 is sent, with no payload.
            RxBus.getInstanceBus().post(new RxMessageBean(3401, null, null));
        } else {
            mView.showToastMsg(result.getMsg());
        }

    }

    private void handleCommentResult(HttpResult result) {
        // Loading is closed before the status is checked, so both outcomes hide it.
        mView.closeLoadV();
        if (result.getStatus() == 200) {
            mView.successPostComment();
        } else {
            mView.showToastMsg(result.getMsg());
        }
    }

    private void handleReceiveResult(HttpResult result) {
        if (result.getStatus() == 200) {
            getOrderInfo(mInfo.getOrder_id(), false);
            // After a successful receipt the order is reloaded, and a 444 RxOrderMessage carrying
            // the shop type and order id is posted for other subscribers.
            RxBus.getInstanceBus().post(new RxOrderMessage(444, mInfo.getShop_type(), mInfo.getOrder_id()));
        } else {
            mView.showToastMsg(result.getMsg());
        }
    }

    private int getShareType(int type) {
        switch (type) {
            case 3:
                return 3;
            case 4:
                return 4;
            default:
                return 1;
        }
    }
}
