/*
 * Declares the view, presenter and model roles for the wallet screen. The presenter fetches the
 * balance summary and one page of history through the model, and hands results to a
 * MultiStateView-based view. History has its own failure callback, historyDataFail, next to its
 * success one; the summary has none.
 */
package com.baijiayun.module_wallet.mvp.contract;

import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.IBasePresenter;
import com.baijiayun.basic.mvp.MultiStateView;
import com.baijiayun.module_wallet.bean.WalletBean;
import com.baijiayun.module_wallet.bean.WalletHistory;

import io.reactivex.Observable;

import java.util.List;

public interface WalletContract {
    interface IWalletView extends MultiStateView {
        void sumDataSuccess(WalletBean walletBean);

        void historyDataSuccess(List<WalletHistory> list);

        void historyDataFail(ApiException e);
    }

    abstract class IWalletPresenter extends IBasePresenter<IWalletView, IWalletModel> {
        public abstract void getWalletSum();

        /**
         * page and pageSize go unchanged through the presenter and model into the service call.
         */
        public abstract void getWalletHistory(int page, int pageSize);
    }

    interface IWalletModel extends BaseModel {
        Observable<HttpResult<WalletBean>> getWalletSum();

        Observable<HttpListResult<WalletHistory>> getWalletHistory(int page, int pageSize);
    }
}
