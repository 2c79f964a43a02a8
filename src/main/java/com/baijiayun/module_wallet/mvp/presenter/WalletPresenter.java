/*
 * Loads the wallet balance summary and pages of history for an IWalletView. Each method sends a
 * WalletModel Observable through HttpManager.commonRequest and routes the result to the view from
 * an anonymous BJYNetObserver. Neither handler checks a status code; whatever data the result
 * carries is passed on. History failures both toast and call historyDataFail, while summary
 * failures only toast.
 */
package com.baijiayun.module_wallet.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.module_wallet.bean.WalletBean;
import com.baijiayun.module_wallet.bean.WalletHistory;
import com.baijiayun.module_wallet.mvp.contract.WalletContract;
import com.baijiayun.module_wallet.mvp.model.WalletModel;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class WalletPresenter extends WalletContract.IWalletPresenter {
    /**
     * Sets the view and a new WalletModel. Both must be in place before getWalletSum or
     * getWalletHistory run, because building each request reads mModel and each callback reads
     * mView.
     */
    public WalletPresenter(WalletContract.IWalletView iWalletView) {
        super();
        this.mView = iWalletView;
        this.mModel = new WalletModel();
    }

    @Override
    public void getWalletSum() {
        HttpManager.newInstance().commonRequest(mModel.getWalletSum(),
                new BJYNetObserver<HttpResult<WalletBean>>() {
                    @Override
                    public void onPreRequest() {
                    }

                    @Override
                    public void onSuccess(HttpResult<WalletBean> data) {
                        handleWalletSum(data);
                    }

                    public void handleWalletSum(HttpResult<WalletBean> data) {
                        WalletBean bean = data.getData();
                        mView.sumDataSuccess(bean);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        mView.showToastMsg(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    @Override
    public void getWalletHistory(int page, int pageSize) {
        HttpManager.newInstance().commonRequest(mModel.getWalletHistory(page, pageSize),
                new BJYNetObserver<HttpListResult<WalletHistory>>() {
                    @Override
                    public void onPreRequest() {
                    }

                    @Override
                    public void onSuccess(HttpListResult<WalletHistory> data) {
                        handleWalletHistory(data);
                    }

                    public void handleWalletHistory(HttpListResult<WalletHistory> data) {
                        // History arrives as an HttpListResult, so the items come from getList
                        // rather than getData.
                        List<WalletHistory> walletHistory = data.getList();
                        mView.historyDataSuccess(walletHistory);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // The toast comes first; historyDataFail then hands the same exception to
                        // the view for its own handling of the failed page.
                        mView.showToastMsg(e.getMessage());
                        mView.historyDataFail(e);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }
}
