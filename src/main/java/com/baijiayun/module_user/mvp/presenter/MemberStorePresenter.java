/*
 * Drives a VIP purchase screen by tracking which VIP option is selected and placing an order for
 * it. selectVip toggles a single selection and tells the view which rows to mark or unmark.
 * setVipInfo supplies the option list, and handleBuy turns the selected index into a shop id for
 * the order request. On success, the first returned order is passed to the view to start payment.
 * setVipInfo must be called before handleBuy, because the selected position indexes into that
 * bean's children.
 */
package com.baijiayun.module_user.mvp.presenter;

import com.baijiayun.basic.bean.DownOrderData;
import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.module_user.bean.VipInfoBean;
import com.baijiayun.module_user.mvp.contract.MemberStoreContract;
import com.baijiayun.module_user.mvp.model.MemberStoreModel;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class MemberStorePresenter extends MemberStoreContract.IMemberStorePresenter {

    /**
     * Index of the selected VIP option; -1 means nothing is selected.
     */
    private int mCurrentVip = -1;
    private VipInfoBean mVipInfo;

    public MemberStorePresenter(MemberStoreContract.IMemberStoreView view) {
        mView = view;
        mModel = new MemberStoreModel();
    }

    @Override
    public void selectVip(int position) {
        // Tapping the selected row again deselects it: with 2 selected, selectVip(2) unmarks 2 and
        // resets to -1. Otherwise the old row, if any, is unmarked before the new one is marked:
        // with 2 selected, selectVip(4) unmarks 2 and then marks 4.
        if (mCurrentVip == position) {
            mView.handleSelectionChanged(mCurrentVip, false);
            mCurrentVip = -1;
        } else {
            if (mCurrentVip != -1)
                mView.handleSelectionChanged(mCurrentVip, false);
            mCurrentVip = position;
            mView.handleSelectionChanged(mCurrentVip, true);
        }
    }

    @Override
    public void setVipInfo(VipInfoBean bean) {
        mVipInfo = bean;
    }

    @Override
    public void handleBuy() {
        // Without a selection, no request is made.
        if (mCurrentVip == -1) {
            mView.showToastMsg("请选择vip类型");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The selected index picks the child option whose id is sent as the shop id.
        params.put("shop_id", String.valueOf(mVipInfo.getChild().get(mCurrentVip).getId()));
        // order_type and tag_type are fixed values sent with every purchase from this screen.
        params.put("order_type", "5");
        params.put("tag_type", "2");
        HttpManager.newInstance().commonRequest(
                mModel.downOrder(params),
                new BJYNetObserver<HttpListResult<DownOrderData>>() {
                    @Override
                    public void onSuccess(HttpListResult<DownOrderData> result) {
                        // Only the first element of the returned list is used as the order.
                        DownOrderData bean = result.getList().get(0);
                        mView.startPayActivity(bean.getOrder_number(), bean.getOrder_price(),
                                bean.getShop_type(), bean.getShop_id());
                    }

                    @Override
                    public void onFail(ApiException e) {
                        mView.closeLoadV();
                        mView.showToastMsg(e.getMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onComplete() {
                        mView.closeLoadV();
                    }

                    @Override
                    public void onPreRequest() {
                        mView.showLoadV();
                    }
                });
    }
}
